/*
 * Mutable graph on top of GraphImpl's state. Vertices are keyed by value in vertexesMap, each edge
 * sits in its start vertex's startsIn and its end vertex's endsIn, and the counters track totals;
 * every removal keeps all three in step.
 */
package sybelix.kotlin.utils.graph

class MutableGraphImpl<V : Any, E : Any> : GraphImpl<V, E>, MutableGraph<V, E> {

    constructor() : super()

    constructor(vararg values: V) {
        // Duplicate values share one vertex because getOrPut reuses the existing entry.
        values.forEach {
            vertexesMap.getOrPut(it) { VertexImpl(it) }
        }
    }

    constructor(vararg edges: Edge<V, out E>) : super(*edges)

    constructor(graph: Graph<V, E>) : super(graph)

    override fun clone(): MutableGraph<V, E> = MutableGraphImpl(this)

    override fun addVertex(value: V): Vertex<V, E> = vertexesMap.getOrPut(value) { VertexImpl(value) }

    override fun removeVertex(value: V) {
        (vertexesMap[value] ?: throw NoSuchElementException()).run {
            (startsIn union endsIn).forEach {
                removeEdge(it)
            }
            vertexesMap.remove(value)
        }
    }

    override fun addEdge(edge: Edge<V, out E>): Edge<V, E> = insertEdge(edge)

    override fun removeEdge(edge: Edge<V, out E>) {
        getVertex(edge.startFrom)
            .run {
                // The edge must be present at both ends, otherwise NoSuchElementException.
                if (startsIn.remove(edge)) {
                    getVertex(edge.endWith)
                        .run { if (endsIn.remove(edge)) this else throw NoSuchElementException() }
                } else throw NoSuchElementException()
            }
        // Counters never go below zero.
        if (edgesCount > 0) edgesCount--
        if (edge.isOriented && orientedEdgesCount > 0) orientedEdgesCount--
        if (edge.isDynamicWeight && dynamicEdgesCount > 0) dynamicEdgesCount--
    }

    override fun clear() {
        vertexesMap.clear()

        edgesCount = 0
        orientedEdgesCount = 0
        dynamicEdgesCount = 0
    }
}
