package sybelix.kotlin.utils.graph

/**
 * MutableGraph is an extension of a graph with editing operations (adding and removing nodes and edges).
 */
interface MutableGraph<V : Any, E : Any> : Graph<V, E> {

    /**
     * Creates and adds a new vertex with [value] to the graph.
     *
     * Existing vertex will be automatically returned if the same [value] is already in the graph.
     */
    fun addVertex(value: V): Vertex<V, E>

    /**
     * Removes vertex with [value] from the graph.
     */
    fun removeVertex(value: V)

    /**
     * Creates and adds a new vertex with [value] to the graph
     */
    operator fun plusAssign(value: V) {
        // The vertex returned by addVertex is discarded; an already present value leaves the graph
        // unchanged.
        addVertex(value)
    }

    /**
     * Removes vertex with [value] from the graph.
     */
    operator fun minusAssign(value: V) {
        // Throws NoSuchElementException in the implementation when the value is not a vertex.
        removeVertex(value)
    }

    /**
     *
     * Creates and adds a new edge which starts from [startFrom] and ends in [endWith] with [value] to the graph.
     *
     * Parameter [value] will be used as edge value if [E] is not `AbstractEdge` and as edge itself if [E] is `AbstractEdge`.
     * Parameters [isOriented], [isDynamicWeight], [hasWeight] and [weight] will be ignored if parameter [value] is `AbstractEdge`.
     *
     * @param startFrom identifier of the edge start vertex
     * @param endWith identifier of the edge end vertex
     * @param value new edge value which defines type of created edge
     * @param isOriented indicates type of edge (oriented or non-oriented)
     * @param hasWeight indicates whether an edge has weight (also known as cost)
     * @param isDynamicWeight indicates whether an edge has weight which calculated dynamically
     * @param weight defines the weight of edge if it's static
     * @return created edge
     */
    fun addEdge(
        startFrom: V,
        endWith: V,
        value: E,
        isOriented: Boolean = true,
        isDynamicWeight: Boolean = false,
        hasWeight: Boolean = true,
        weight: Double = Edge.DefaultWeight
    ): Edge<V, E> = when {
        // An edge value that is itself an AbstractEdge is wrapped as the edge, so the orientation
        // and weight arguments are not used on this branch.
        value is AbstractEdge -> ExternalEdge(startFrom, endWith, value)
        // A dynamic edge gets weight settings after construction; the static edge takes them in
        // its constructor instead.
        isDynamicWeight -> DynamicEdge(startFrom, endWith, value, isOriented).apply {
            this.hasWeight = hasWeight
            this.weight = weight
        }
        else -> StaticEdge(startFrom, endWith, value, isOriented, hasWeight, weight)
    }.let {
        // The created edge is handed to the abstract addEdge, so the implementation decides how it
        // is stored and counted.
        @Suppress("UNCHECKED_CAST") addEdge(it as Edge<V, E>)
    }

    /**
     * Adds edge to the graph.
     */
    fun addEdge(edge: Edge<V, out E>): Edge<V, E>

    /**
     * Removes edge from the graph.
     */
    fun removeEdge(edge: Edge<V, out E>)

    /**
     * Removes all edges from [startFrom] to [endWith] as well as back if the edges between them are non-oriented.
     * @return number of removed edges
     */
    fun removeEdges(startFrom: V, endWith: V) = getEdges(startFrom, endWith).onEach { removeEdge(it) }.size

    /**
     * Adds edge to the graph
     */
    operator fun plusAssign(edge: Edge<V, out E>) {
        // Any exception from addEdge propagates unchanged; the returned edge is dropped.
        addEdge(edge)
    }

    /**
     * Removes edge from the graph.
     */
    operator fun minusAssign(edge: Edge<V, out E>) {
        // Fails in the implementation if the edge is not registered at both of its ends.
        removeEdge(edge)
    }

    /**
     * Removes all elements from the graph.
     */
    fun clear()
}
