/*
 * Defines queries over a fixed graph. getShortestEdge is the only member with a body, and it picks
 * the cheapest direct edge from graph.getEdges.
 */
package sybelix.kotlin.utils.graph

interface Analyst<V: Any, E: Any> {
    val graph: Graph<V, E>

    fun sortTopological ()
        : List < Set <V> >

    /**
     * With onlyWeighted true, unweighted edges are skipped, so null can result even when edges
     * exist. Otherwise unweighted edges count as defaultWeight.
     */
    fun getShortestEdge (startFrom: V, endWith: V, onlyWeighted: Boolean = true, defaultWeight: Double = Edge.DefaultWeight)
        : Edge <V, E>? = if (onlyWeighted)
            graph
                .getEdges(startFrom, endWith)
                .filter { it.hasWeight }
                .minByOrNull { it.weight }
        else
            graph.getEdges(startFrom, endWith).minByOrNull { it.weightOrDefault(defaultWeight) }

    fun hasPath (startFrom: V, endWith: V)
        : Boolean

    fun getPath (startFrom: V, endWith: V)
        : Path <V, E>?

    fun getPaths (startFrom: V, endWith: V, limit: Int = -1)
        : List < Path <V, E> >
}
