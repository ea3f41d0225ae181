package sybelix.kotlin.utils.graph

import sybelix.kotlin.utils.IndexList

/**
 * Path in a graph consisting of edges.
 *
 * @param V the vertex node value type
 * @param E the edge value type
 */
interface Path<V : Any, E : Any> : IndexList<Pair<V, Edge<V, E>>>, Comparable<Path<V, E>> {

    /**
     * The vertex node's value where this path starts.
     */
    val startFrom: V

    /**
     * The vertex node's value where this path ends.
     */
    val endWith: V

    /**
     * The list of edges in this path.
     */
    val edges: List<Edge<V, E>>

    /**
     * The total weight of this path.
     */
    val weight: Double

    /**
     * Returns `true` if the specified [value] is contained in the path.
     */
    operator fun contains(value: V): Boolean = edges.any { it.startFrom == value || it.endWith == value }

    /**
     * Allows destructuring as val (from, to) = path.
     */
    operator fun component1(): V = startFrom
    operator fun component2(): V = endWith
}
