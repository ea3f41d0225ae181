/*
 * Stores a graph as a map from each vertex value to a vertex holding two insertion-ordered edge
 * sets: edges starting there and edges ending there. Every addition goes through insertEdge, which
 * creates missing endpoint vertexes, records the edge at both ends and keeps the three counters in
 * step. Queries read these sets, and equality compares the whole map.
 */
package sybelix.kotlin.utils.graph

import java.util.Objects

open class GraphImpl<V : Any,E : Any> : Graph<V,E>{
    /**
     * Insertion-ordered, so values and vertexes iterate in the order vertexes were first met.
     */
    protected val vertexesMap : MutableMap<V,Vertex<V,E>>  = LinkedHashMap();

    /**
     * Endpoints are created on demand, and an edge equal to one already added is ignored.
     */
    constructor(vararg  edges: Edge<V,E>){
        edges.forEach { insertEdge(it) }
    }

    override val values: Collection<V> get() = vertexesMap.keys
    override val vertexes: Collection<Vertex<V,E>> get() = vertexesMap.values
    override  fun get(value: V): Vertex<V,E>  = vertexesMap.get(value) ?: throw NoSuchElementException()
    /**
     * The counters change only in insertEdge here, and the protected setter lets subclasses adjust
     * them.
     */
    override var edgesCount: Int = 0 ; protected set
    override var orientedEdgesCount: Int = 0; protected set
    override var dynamicEdgesCount: Int = 0; protected set

    /**
     * Matches edges leaving startFrom that are also in endWith's incoming set. A limit of zero or
     * less means no cap, taken as edgesCount. Throws NoSuchElementException if either value is
     * absent.
     */
    override fun getEdges(startFrom: V, endWith: V, limit: Int): Collection<Edge<V, E>> {
        val startVertex = vertexesMap.get(startFrom) as VertexImpl? ?: throw NoSuchElementException()
        val endVertex =  vertexesMap.get(endWith) as VertexImpl? ?: throw NoSuchElementException()

        // Example: with limit 3 and two direct matches, the reverse pass may add one non-oriented
        // edge. With three matches, that pass is skipped.
        val edges = startVertex.startsIn.asSequence()
            .filter { endVertex.endsIn.contains(it) }
            .take(if (limit>0) limit else edgesCount)
            .toList();
        // in a non-oriented graph, non-oriented edges running the other way also connect two distinct vertexes
        return if (isOriented || startFrom == endWith || (limit>0 && edges.size >= limit)) edges else edges + startVertex.endsIn.asSequence()
            .filter { !it.isOriented && endVertex.startsIn.contains(it) }
            .take(if (limit>0) limit - edges.size else edgesCount)
    }

    /**
     * Graphs with the same vertexes and edge sets are equal whatever their counters say, and
     * hashCode follows the same map.
     */
    override fun equals(other: Any?)  = other != null && (this === other || other is GraphImpl<*,*> && vertexesMap == other.vertexesMap)
    override fun hashCode() = vertexesMap.hashCode()
    override fun clone(): Graph<V,E> = GraphImpl(this)
    override fun cloneAsMutable(): MutableGraph<V,E> = MutableGraphImpl(this)

    /**
     * Walks both edge sets of every vertex, so isolated vertexes are kept and each edge is offered
     * twice. An edge reused as-is is counted once, because the second startsIn.add returns false.
     */
    protected  constructor(graph: Graph<V,E>){
        graph.vertexes.forEach { v ->
            val newV = vertexesMap.getOrPut(v.value){VertexImpl(v.value)} as VertexImpl
            v.startsIn.forEach {
                // Same choice as copyEdge: reuse, wrap, or rebuild a dynamic edge with its weight.
                val newEdge = if (it is ExternalEdge<*,*> || it is StaticEdge<*,*>) it else
                        if (it.value is AbstractEdge) ExternalEdge(it.startFrom, it.endWith,
                        it.value as AbstractEdge) as Edge<V,E> else
                            if (it.isDynamicWeight) DynamicEdge(it.startFrom,it.endWith,it.value,it.isOriented).apply {
                                hasWeight = it.hasWeight
                                weight = it.weight
                            } else it
                insertEdge(newEdge)
            }
            v.endsIn.forEach {
                val newEdge = if (it is ExternalEdge<*,*> || it is StaticEdge<*,*>) it else
                    if (it.value is AbstractEdge) ExternalEdge(it.startFrom, it.endWith,
                        it.value as AbstractEdge) as Edge<V,E> else
                        if (it.isDynamicWeight) DynamicEdge(it.startFrom,it.endWith,it.value,it.isOriented).apply {
                            hasWeight = it.hasWeight
                            weight = it.weight
                        } else it
                insertEdge(newEdge)
            }
        }
    }

    /**
     * Inner, so connection checks go to the enclosing graph's isConnected. It equals any Vertex
     * with the same value and edge sets, and hashCode uses those three.
     */
    protected inner class VertexImpl(override val value : V) : Vertex<V,E> {
        override val startsIn : MutableSet<Edge<V,E>> = LinkedHashSet()
        override val endsIn : MutableSet<Edge<V,E>> = LinkedHashSet()

        override fun isConnectedWith(value: V): Boolean {
            return this@GraphImpl.isConnected(this.value,value)
        }

        override fun equals(other: Any?) = other != null && (this === other || other is Vertex<*,*> && value == other.value && startsIn == other.startsIn && endsIn == other.endsIn)
        override fun hashCode() = Objects.hash(startsIn,endsIn,value)
    }

    protected fun getVertex(value: V): VertexImpl = vertexesMap.get(value) as VertexImpl? ?: throw NoSuchElementException()
    /**
     * Returns the existing vertex when the value is present.
     */
    protected fun insertVertex(value: V): VertexImpl = vertexesMap.getOrPut(value){VertexImpl(value)} as VertexImpl

    protected  fun  insertEdge(edge : Edge<V,E>) : Edge<V,E> {
        // Adding to startsIn is the duplicate check: only a new edge reaches endsIn and the
        // counters. Example: inserting one edge twice leaves edgesCount at 1.
        if ((vertexesMap.getOrPut(edge.startFrom){VertexImpl(edge.startFrom)} as VertexImpl).startsIn.add(edge)){
            (vertexesMap.getOrPut(edge.endWith){VertexImpl(edge.endWith)} as VertexImpl).endsIn.add(edge);
            edgesCount++
            if (edge.isOriented) orientedEdgesCount++;
            if (edge.isDynamicWeight) dynamicEdgesCount++
        }
        return edge
    }

    private inline fun cloneEdge(edge: Edge<V, E>) {
        insertEdge(copyEdge(edge))
    }

    // external and static edges are shared, edges over other edges get wrapped, dynamic ones are copied
    private inline fun copyEdge(edge: Edge<V, E>) : Edge<V, E> {
        return if (edge is ExternalEdge<*,*> || edge is StaticEdge<*,*>) edge else
            if (edge.value is AbstractEdge) ExternalEdge(
                edge.startFrom,
                edge.endWith,
                edge.value as AbstractEdge
            ) as Edge<V, E> else
                if (edge.isDynamicWeight) DynamicEdge(
                    edge.startFrom,
                    edge.endWith,
                    edge.value,
                    edge.isOriented
                ).apply {
                    // The copy starts with the source's weight flag and weight.
                    hasWeight = edge.hasWeight
                    weight = edge.weight
                } else edge
    }

}
