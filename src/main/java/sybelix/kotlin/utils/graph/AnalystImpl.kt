/*
 * Answers reachability, path and layering queries over a graph. hasPath reads a boolean matrix
 * built from direct connections, which its initializer then extends along chains of reachable
 * pairs. getPath runs a Bellman-Ford relaxation over a matrix holding one chosen edge per ordered
 * vertex pair and walks the predecessors back from the end vertex. getPaths enumerates simple
 * paths depth-first, pruning with the same matrix. vertexesList and matrix go through
 * CachedProperty, hinted None for a MutableGraph and Immutable otherwise, while the edge matrix
 * and per-source node arrays are kept only when graphContainsDynamicEdges is false.
 */
package sybelix.kotlin.utils.graph

import sybelix.kotlin.utils.CachedProperty

class AnalystImpl<V : Any, E : Any>(override val graph: Graph<V, E>) : Analyst<V, E> {
    /**
     * Pairs an edge with the vertex at its far end and that vertex's index, so traversePath can
     * destructure it as (edge, vertex, pos); the index lookup throws NoSuchElementException if the
     * vertex is absent from vertexesList.
     */
    private inner class OutgoingEdges(edge: Edge<V, out E>, val vertex: V) {
        @Suppress("UNCHECKED_CAST")
        val edge = edge as Edge<V, E>
        val vertexPos = vertexesList.vertexIndex(vertex)

        operator fun component1() = edge
        operator fun component2() = vertex
        operator fun component3() = vertexPos
    }

    /**
     * One Bellman-Ford entry: distance from the source, predecessor index (-1 for the source or an
     * unreached vertex), and the edge used to arrive. A NaN weight marks an unreached vertex.
     */
    private class Node<V : Any, E : Any>(
        val weight: Double = Double.NaN,
        val vertexPos: Int = -1,
        val edge: Edge<V, E>? = null
    ) {
        val isEmpty = weight.isNaN()
    }

    private val cacheHint =
        if (graph is MutableGraph) CachedProperty.CacheHint.None else CachedProperty.CacheHint.Immutable
    private val vertexesList: Array<Vertex<V, E>> by CachedProperty(graph, cacheHint) {
        vertexes.toTypedArray()
    }
    /**
     * True for every MutableGraph, so the edges and allNodes caches are rebuilt on each call for
     * such graphs.
     */
    private val graphContainsDynamicEdges = graph is MutableGraph || graph.dynamicEdgesCount > 0
    private var edges: Array<Array<Edge<V, E>?>>? = null
    private val matrix: Array<BooleanArray> by CachedProperty(graph, cacheHint) {
        createMatrix(vertexesList, { BooleanArray(it) }) { vertexes, vertexFrom, vertexTo, row ->
            row[vertexTo] = graph.isConnected(vertexes[vertexFrom].value, vertexes[vertexTo].value)
        }.apply {
            // transitive closure: whatever reaches vertexFrom also reaches vertexTo
            loops(size) { vertexFrom, vertexTo ->
                if (this[vertexFrom][vertexTo]) {
                    // For a reachable pair (from, to), every row n that reaches from is also
                    // marked as reaching to.
                    for (n in indices) {
                        if (this[n][vertexFrom]) {
                            this[n][vertexTo] = true
                        }
                    }
                }
            }
        }
    }
    /**
     * Node arrays keyed by source index, filled only when graphContainsDynamicEdges is false.
     */
    private val allNodes = LinkedHashMap<Int, Array<Node<V, E>>>()

    override fun sortTopological(): List<Set<V>> {
        if (!graph.isOriented || graph.isEmpty) {
            return emptyList()
        }
        // Removing vertices from a clone leaves graph itself untouched.
        val tmp = graph.cloneAsMutable()
        val result = ArrayList<Set<V>>()
        while (!tmp.isEmpty) {
            // Each round takes the vertices with no incoming edges. For a→b, a→c, b→c this yields
            // [{a}, {b}, {c}].
            val onlyParents = tmp.vertexes.filter { it.endsIn.isEmpty() }.map { it.value }.toSet()
            // Vertices remain but none lacks incoming edges, so a cycle exists and the whole
            // result is dropped.
            if (onlyParents.isEmpty()) return emptyList()
            onlyParents.forEach { tmp.removeVertex(it) }
            result.add(onlyParents)
        }
        return result
    }

    override fun hasPath(startFrom: V, endWith: V): Boolean {
        val vertexes = vertexesList
        // vertexIndex throws NoSuchElementException for a value not in the graph.
        val from = vertexes.vertexIndex(startFrom)
        val end = vertexes.vertexIndex(endWith)
        return matrix[from][end]
    }

    override fun getPath(startFrom: V, endWith: V): Path<V, E>? {
        val vertexes = vertexesList
        val vertexStartFrom = vertexes.vertexIndex(startFrom)
        val vertexEndWith = vertexes.vertexIndex(endWith)
        if (!hasPath(vertexStartFrom, vertexEndWith)) {
            return null
        }
        val nodes = getNodes(vertexStartFrom) ?: return null
        val edges = ArrayList<Edge<V, E>>()
        var curr = vertexEndWith
        var prev = -1
        // walk back along the predecessors from the end vertex
        while (curr in 0 until nodes.size) {
            nodes[curr].edge?.let { edges.add(0, it) }
            prev = curr
            curr = nodes[curr].vertexPos
        }
        // A chain ending elsewhere than the start yields null, as does start equal to end, which
        // collects no edges.
        if (prev != vertexStartFrom || edges.isEmpty()) {
            return null
        }
        return PathImpl(startFrom, endWith, edges)
    }

    override fun getPaths(startFrom: V, endWith: V, limit: Int): List<Path<V, E>> {
        if (!hasPath(startFrom, endWith)) {
            return emptyList()
        }
        // getPath may still be null, for example on a negative cycle, giving an empty list.
        if (limit == 1) {
            return getPath(startFrom, endWith).asList()
        }
        val paths = ArrayList<Path<V, E>>()
        val vertexes = vertexesList
        val vertexStartFrom = vertexes.vertexIndex(startFrom)
        val vertexEndWith = vertexes.vertexIndex(endWith)
        // A limit of zero or less sets no cap, because traversePath checks the limit only when it
        // is positive.
        traversePath(vertexes, vertexStartFrom, vertexEndWith, listOf(startFrom), emptyList(), limit, paths)
        // Orders the results by the natural ordering of Path.
        paths.sort()
        return paths
    }

    private inline fun Array<Vertex<V, E>>.vertexIndex(value: V): Int =
        indexOfFirst { it.value == value }.takeIf { it >= 0 } ?: throw NoSuchElementException()

    private inline fun <reified T> Any?.asList(): List<T> =
        if (this != null) listOf(this as T) else emptyList()

    private inline fun Vertex<V, out E>.getOutgoing(): Collection<OutgoingEdges> {
        // Outgoing means edges starting here plus non-oriented edges ending here. union removes an
        // edge that appears in both.
        return (startsIn union endsIn.filter { !it.isOriented }).map {
            OutgoingEdges(it, it.opposite(value))
        }
    }

    private fun hasPath(vertexStartFrom: Int, vertexEndWith: Int): Boolean {
        return matrix[vertexStartFrom][vertexEndWith]
    }

    private fun traversePath(
        vertexesList: Array<Vertex<V, E>>,
        vertexCurr: Int,
        vertexStop: Int,
        vertexes: List<V>,
        edges: List<Edge<V, E>>,
        limit: Int,
        paths: MutableList<Path<V, E>>
    ) {
        if (limit > 0 && paths.size >= limit) return
        if (vertexCurr == vertexStop) {
            paths.add(PathImpl(vertexes.first(), vertexesList[vertexStop].value, edges))
            return
        }
        // Prunes branches from which vertexStop cannot be reached.
        if (!hasPath(vertexCurr, vertexStop)) return
        val curr = vertexesList[vertexCurr]
        // A step is taken only toward a vertex that is the stop or reaches it, and that is not
        // already on the path, so only simple paths are collected.
        curr.getOutgoing().filter { (_, _, pos) -> pos == vertexStop || hasPath(pos, vertexStop) }.filter {
            !vertexes.contains(
                it.vertex
            )
        }.forEach {
            traversePath(vertexesList, it.vertexPos, vertexStop, vertexes + it.vertex, edges + it.edge, limit, paths)
        }
    }

    /**
     * Calls op for every (i, j) pair in row-major order, n² calls in all.
     */
    private inline fun loops(vertexesCountBound: Int, op: (Int, Int) -> Unit) {
        repeat(vertexesCountBound) { i ->
            repeat(vertexesCountBound) { j ->
                op(i, j)
            }
        }
    }

    private inline fun <reified T> createMatrix(
        vertexes: Array<Vertex<V, E>>,
        make: (Int) -> T,
        process: (Array<Vertex<V, E>>, Int, Int, T) -> Unit
    ): Array<T> {
        return Array(vertexes.size) { make(vertexes.size) }.apply {
            loops(size) { i, j ->
                process(vertexes, i, j, this[i])
            }
        }
    }

    /**
     * Each cell holds the edge getShortestEdge picks for that ordered pair, or null. The result is
     * reused only when graphContainsDynamicEdges is false.
     */
    private fun getShortestEdgeFrames(): Array<Array<Edge<V, E>?>> {
        val myEdges = edges
        if (!graphContainsDynamicEdges && myEdges != null) {
            return myEdges
        }
        val result = createMatrix(vertexesList, { size -> Array<Edge<V, E>?>(size) { null } }) { vertexes, a, b, row ->
            row[b] = getShortestEdge(vertexes[a].value, vertexes[b].value, false, Edge.DefaultWeight)
        }
        edges = result
        return result
    }

    private fun getNodes(forVertexPos: Int): Array<Node<V, E>>? {
        if (!graphContainsDynamicEdges) {
            allNodes[forVertexPos]?.let { return it }
        }
        val matrixEdges = getShortestEdgeFrames()
        // Bellman-Ford relaxation starting from the given vertex
        val nodes = Array(matrixEdges.size) {
            if (it == forVertexPos)
                Node<V, E>(0.0, -1, null)
            else
                Node<V, E>()
        }.apply {
            // size-1 rounds, each relaxing every matrix edge. From source 0 with edges 0→1 (2) and
            // 1→2 (3), node 1 becomes (2, 0) and node 2 becomes (5, 1).
            repeat(size - 1) {
                loops(size) { a, b ->
                    val edge = matrixEdges[a][b]
                    if (edge != null && !this[a].isEmpty) {
                        val weightAB = this[a].weight + edge.weightOrDefault()
                        if (this[b].isEmpty || this[b].weight > weightAB) {
                            this[b] = Node(weightAB, a, edge)
                        }
                    }
                }
            }
        }
        // an edge that can still be relaxed means a negative cycle
        loops(nodes.size) { a, b ->
            val edge = matrixEdges[a][b]
            if (edge != null && !nodes[a].isEmpty && !nodes[b].isEmpty &&
                nodes[b].weight > nodes[a].weight + edge.weightOrDefault()
            ) {
                // A negative cycle leaves no shortest path, so getPath returns null.
                return null
            }
        }
        if (!graphContainsDynamicEdges) {
            allNodes[forVertexPos] = nodes
        }
        return nodes
    }
}
