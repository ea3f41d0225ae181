/*
 * Graph vertex: a value plus its starting and ending edges.
 */
package sybelix.kotlin.utils.graph

interface Vertex<V : Any, E : Any> {
    val value: V

    val startsIn: Collection<Edge<V, E>>

    val endsIn: Collection<Edge<V, E>>

    /**
     * Matches an edge found in either collection.
     */
    fun contains(edge: Edge<*, *>) = startsIn.contains(edge) || endsIn.contains(edge)

    fun isConnectedWith(value: V): Boolean
}
