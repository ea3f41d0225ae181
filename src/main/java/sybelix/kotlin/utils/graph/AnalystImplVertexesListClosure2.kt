package sybelix.kotlin.utils.graph

/**
 * Snapshots the graph's vertexes into an array, so later changes to the graph do not alter the
 * result.
 */
internal object AnalystImplVertexesListClosure2 : (Graph<*, *>) -> Array<Vertex<*, *>> {
    override fun invoke(graph: Graph<*, *>): Array<Vertex<*, *>> = graph.getVertexes().toTypedArray()
}
