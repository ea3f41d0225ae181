/*
 * Builds a four-edge weighted graph, prints its topological layers and the cheapest and all a-to-d
 * paths, then prints a formatted integer.
 */
import sybelix.kotlin.utils.get
import sybelix.kotlin.utils.graph.analystOf
import sybelix.kotlin.utils.graph.edge

fun main() {
    val analyst = analystOf(
        edge("a", "b", "ab", weight = 4.0),
        edge("a", "c", "ac", weight = 1.0),
        edge("c", "b", "cb", weight = 2.0),
        edge("b", "d", "bd", weight = 5.0),
    )
    println("topological order: ${analyst.sortTopological()}")
    // The non-null assertion relies on d being reachable from a; ac, cb, bd costs 1 + 2 + 5 = 8,
    // which beats ab, bd at 4 + 5 = 9.
    val cheapest = analyst.getPath("a", "d")!!
    println("cheapest a -> d: ${cheapest.edges.map { it.value }} weight ${cheapest.weight}")
    analyst.getPaths("a", "d").forEach { println("path a -> d: ${it.edges.map { e -> e.value }} weight ${it.weight}") }
    println("255 as \"+08X\": ${255["+08X"]}")
}
