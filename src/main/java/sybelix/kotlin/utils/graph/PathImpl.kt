package sybelix.kotlin.utils.graph

class PathImpl<V : Any, E : Any>(
    override val startFrom: V,
    override val endWith: V,
    edges: List<Edge<V, out E>>
) : Path<V, E> {

    @Suppress("UNCHECKED_CAST")
    override val edges: List<Edge<V, E>> = edges as List<Edge<V, E>>

    /**
     * Edges without weight add nothing, so a path of only unweighted edges has weight 0.0.
     */
    override val weight: Double = this.edges.filter { it.hasWeight }.sumOf { it.weight }

    /**
     * Built lazily on first access, so an empty or broken edge chain fails only when the path is
     * read, not when it is created.
     */
    private val path by lazy { makePath() }

    override val size get() = path.size

    override fun get(index: Int) = path[index]

    override fun iterator() = path.iterator()

    override fun equals(other: Any?) = other != null && (this === other ||
            other is PathImpl<*, *> && edges == other.edges)

    override fun hashCode() = edges.hashCode()

    /**
     * Orders paths by total weight alone; equal weights compare as 0 even when equals is false.
     */
    override fun compareTo(other: Path<V, E>) = compareValues(weight, other.weight)

    private fun makePath() = edges.let { edges ->
        require(edges.first().isStartFrom(startFrom))
        // first() and last() throw NoSuchElementException for an empty edge list.
        require(edges.last().isEndWith(endWith))

        // Convert edges chain to (Vertex, Edge) pairs. In case of non-oriented edges (which means that they are bi-directional)
        // some edges may need to be reversed (we don't have any extra info at this point to determine in which way the edge is paved).
        edges.mapIndexed { i, edge ->
            (if (i > 0) edges[i - 1].intersectionWith(edge) ?: throw IllegalStateException() else startFrom) to edge
        }
    }

    /**
     * Returns null when the edges share no vertex or share two, as two non-oriented edges between
     * the same pair do; makePath then throws.
     */
    private fun Edge<V, out E>.intersectionWith(other: Edge<V, out E>) =
        incomingNodes().intersect(other.outgoingNodes()).singleOrNull()

    private fun Edge<V, out E>.isStartFrom(value: V) =
        startFrom == value || !isOriented && endWith == value

    private fun Edge<V, out E>.isEndWith(value: V) =
        endWith == value || !isOriented && startFrom == value

    /**
     * A non-oriented edge can be entered or left at either end, so both vertices count.
     */
    private fun Edge<V, out E>.incomingNodes() = setOf(endWith).takeIf { isOriented } ?: setOf(startFrom, endWith)

    private fun Edge<V, out E>.outgoingNodes() = setOf(startFrom).takeIf { isOriented } ?: setOf(startFrom, endWith)
}
