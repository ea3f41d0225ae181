/*
 * Tests graph analysis over weighted edges. It covers topological layering, reachability and the
 * lightest single edge between two vertexes. It also covers the cheapest path with its weight and
 * vertexes, and the listing of every path in cost order with an optional limit. Further cases are
 * non-oriented edges walked backwards, negative cycles, self-paths, and edge weights that are read
 * again after they change.
 */
package sybelix.kotlin.utils.graph

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AnalystTest {
    /**
     * Extracts edge values so paths compare as plain lists.
     */
    private fun Path<String, String>.values() = edges.map { it.value }

    @Test
    fun analysesGraph() {
        val analyst = analystOf(
            edge("a", "b", "ab", weight = 6.0),
            edge("a", "c", "ac", weight = 1.0),
            edge("c", "b", "cb", weight = 2.0),
            edge("c", "b", "cb2", weight = 4.0),
            edge("b", "d", "bd", weight = 1.5),
        )
        // Each layer holds the vertexes whose predecessors all sit in earlier layers; the parallel
        // c-b edges still make only one step.
        assertEquals(listOf(setOf("a"), setOf("c"), setOf("b"), setOf("d")), analyst.sortTopological())
        assertTrue(analyst.hasPath("a", "d"))
        assertFalse(analyst.hasPath("d", "a"))
        // Of the parallel c to b edges, with weights 2 and 4, the lighter cb is returned.
        assertEquals("cb", analyst.getShortestEdge("c", "b")?.value)

        val path = analyst.getPath("a", "d")!!
        // Destructuring gives the start and end vertexes of the path.
        val (from, to) = path
        assertEquals(listOf("a", "d"), listOf(from, to))
        assertEquals(listOf("ac", "cb", "bd"), path.values())
        // Iterating a path yields pairs of the vertex each edge leaves from and the edge, so the
        // end vertex d does not appear.
        assertEquals(listOf("a", "c", "b"), path.map { it.first })
        // The weight is 1 + 2 + 1.5 = 4.5, against 6 + 1.5 = 7.5 for the route through ab.
        assertEquals(4.5, path.weight)
        assertTrue("c" in path)
        assertFalse("e" in path)

        val paths = analyst.getPaths("a", "d")
        // The weights are 4.5, 6.5 and 7.5, so paths come cheapest first.
        assertEquals(listOf(listOf("ac", "cb", "bd"), listOf("ac", "cb2", "bd"), listOf("ab", "bd")), paths.map { it.values() })
        // limit cuts the list after that many paths.
        assertEquals(listOf(listOf("ac", "cb", "bd")), analyst.getPaths("a", "d", limit = 1).map { it.values() })
        assertEquals(2, analyst.getPaths("a", "d", limit = 2).size)
        // With no route, the result is an empty list, not null.
        assertEquals(emptyList<Path<String, String>>(), analyst.getPaths("d", "a"))
    }

    @Test
    fun topologicalOrderNeedsOrientedAcyclicGraph() {
        // A cycle between a and b gives an empty result rather than a partial order.
        assertEquals(emptyList<Set<String>>(), analystOf(edge("x", "a", "xa"), edge("a", "b", "ab"), edge("b", "a", "ba")).sortTopological())
        // One non-oriented edge is enough for sorting to return nothing.
        assertEquals(emptyList<Set<String>>(), analystOf(edge("a", "b", "ab"), edge("b", "c", "bc", isOriented = false)).sortTopological())
        // Independent sources a and x share the first layer.
        assertEquals(listOf(setOf("a", "x"), setOf("b")), analystOf(edge("a", "b", "ab"), edge("x", "b", "xb")).sortTopological())
    }

    @Test
    fun cheapestPathOverReversedNonOrientedEdge() {
        val analyst = analystOf(
            edge("a", "b", "ab", weight = 5.0),
            edge("a", "c", "ac", weight = 1.0),
            edge("b", "c", "bc", isOriented = false, weight = 1.0),
        )
        val path = analyst.getPath("a", "b")!!
        // bc is non-oriented, so it is walked from c to b, and its pair records c as the vertex it
        // was left from.
        assertEquals(listOf("a" to "ac", "c" to "bc"), path.map { it.first to it.second.value })
        // 1 + 1 = 2 beats the direct ab edge of 5.
        assertEquals(2.0, path.weight)
        assertEquals(listOf(listOf("ac", "bc"), listOf("ab")), analyst.getPaths("a", "b").map { it.values() })
    }

    @Test
    fun noPathOrNegativeCycleGivesNull() {
        val analyst = analystOf(
            edge("a", "b", "ab"),
            edge("b", "c", "bc", weight = -3.0),
            edge("c", "b", "cb"),
            edge("c", "d", "cd"),
        )
        // The route to d passes a b-c cycle that includes the -3 edge, and the result is null.
        assertNull(analyst.getPath("a", "d"))
        // d has no outgoing edges.
        assertNull(analyst.getPath("d", "a"))
        // A path from a vertex to itself gives null, not an empty path.
        assertNull(analystOf(edge("a", "b", "ab")).getPath("a", "a"))
    }

    @Test
    fun newEdgeWeightsAreReadAnew() {
        val graph = mutableGraphOf<String, String>()
        // The analyst is built on an empty graph and still sees edges added to it afterwards.
        val analyst = analystOf(graph)
        // The edge is marked dynamic, and the cast exposes the weight setter used below.
        val direct = graph.addEdge("a", "c", "ac", isDynamicWeight = true, weight = 1.0) as MutableEdge
        graph.addEdge("a", "b", "ab")
        graph.addEdge("b", "c", "bc")
        assertEquals(listOf("ac"), analyst.getPath("a", "c")!!.values())
        direct.weight = 3.0
        // At weight 3, the two-edge route through b wins.
        assertEquals(listOf("ab", "bc"), analyst.getPath("a", "c")!!.values())

        // Road reports its weight from its mutable length.
        val road = GraphTest.Road(1.0)
        val external = analystOf(edge("a", "c", road), edge("a", "b", GraphTest.Road(1.0)), edge("b", "c", GraphTest.Road(1.0)))
        assertEquals(1, external.getPath("a", "c")!!.edges.size)
        // Changing only the external object's length reroutes the next query.
        road.length = 3.0
        assertEquals(2, external.getPath("a", "c")!!.edges.size)
    }
}
