/*
 * Tests mutable and fixed graphs keyed by vertex values. It covers adding vertexes and edges, and
 * the counters for all, oriented and dynamic edges. It also covers edge lookup between vertexes
 * and non-oriented external edges whose weight comes from the caller's object. The remaining cases
 * are bulk removal, clones that change independently, and errors on unknown vertexes.
 */
package sybelix.kotlin.utils.graph

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class GraphTest {
    /**
     * A non-oriented edge whose weight is read live from length, so edits show through the graph.
     */
    class Road(var length: Double) : AbstractEdge {
        override val isOriented = false
        override val hasWeight = true
        override val isDynamicWeight = true
        override val weight get() = length
    }

    /**
     * Collects the total, oriented and dynamic edge counts for one comparison.
     */
    private fun MutableGraph<String, String>.counters() = listOf(edgesCount, orientedEdgesCount, dynamicEdgesCount)

    @Test
    fun buildsAndEditsGraph() {
        val graph = mutableGraphOf<String, String>()
        assertTrue(graph.isEmpty)
        graph += "a"
        graph.addVertex("b")
        val ab = graph.addEdge("a", "b", "ab", weight = 2.0)
        // Vertex c does not exist yet; addEdge creates it.
        val bc = graph.addEdge("b", "c", "bc", isDynamicWeight = true)
        graph += edge("c", "a", "ca", isOriented = false)
        assertEquals(listOf("a", "b", "c"), graph.values.toList())
        // There are three edges; ab and bc are oriented, and only bc is dynamic.
        assertEquals(listOf(3, 2, 1), graph.counters())
        // The single non-oriented edge ca makes the whole graph report non-oriented.
        assertFalse(graph.isOriented)
        assertEquals(listOf(ab), graph.getEdges("a", "b"))
        // startsIn holds the edges that start at a; ca, which starts at c, is not listed.
        assertEquals(setOf(ab), graph["a"].startsIn.toSet())
        assertTrue(graph.isConnected("b", "c"))
        // bc is oriented, so the connection holds only from b to c.
        assertFalse(graph.isConnected("c", "b"))
        assertTrue(bc in graph && "c" in graph)

        graph -= bc
        assertFalse(bc in graph)
        // Removing a drops ab and ca along with it, and bc is already gone, so no edges are left.
        graph -= "a"
        assertEquals(listOf("b", "c"), graph.values.toList())
        assertEquals(listOf(0, 0, 0), graph.counters())
        graph.addEdge("b", "c", "bc")
        // clear removes the vertexes too and resets the counters.
        graph.clear()
        assertTrue(graph.isEmpty)
        assertEquals(listOf(0, 0, 0), graph.counters())

        val fixed = graphOf(edge("x", "y", "xy", weight = 3.0), edge("y", "z", "yz"))
        assertEquals(2, fixed.edgesCount)
        // Both edges are oriented by default, so the fixed graph is oriented.
        assertTrue(fixed.isOriented)
        assertEquals(listOf("x", "y"), mutableGraphOf<String, String>("x", "y").values.toList())
        // A freshly built edge with the same arguments compares equal to the one copied out of
        // fixed.
        assertEquals(listOf(edge("x", "y", "xy", weight = 3.0)), mutableGraphOf(*fixed["x"].startsIn.toTypedArray()).getEdges("x", "y"))
    }

    @Test
    fun nonOrientedAndExternalEdges() {
        val road = Road(4.0)
        val graph = mutableGraphOf<String, Road>()
        val external = graph.addEdge("a", "b", road)
        assertEquals(4.0, external.weight)
        road.length = 6.0
        // The external edge's weight follows the road object's length.
        assertEquals(6.0, external.weight)
        // The non-oriented edge is found from either end.
        assertEquals(listOf(external), graph.getEdges("b", "a"))
        assertEquals(listOf(external), graph.getEdges("a", "b"))
        // Road counts as dynamic and not oriented, giving 1, 0, 1.
        assertEquals(listOf(1, 0, 1), listOf(graph.edgesCount, graph.orientedEdgesCount, graph.dynamicEdgesCount))
        // removeEdges matches the edge from the reverse direction too and returns how many it
        // removed.
        assertEquals(1, graph.removeEdges("b", "a"))
        assertEquals(0, graph.edgesCount)
    }

    @Test
    fun removesEdgesAndVertexes() {
        val graph = mutableGraphOf<String, String>().apply {
            addEdge("a", "b", "ab1")
            addEdge("a", "b", "ab2")
            addEdge("b", "a", "ba")
            addEdge("c", "c", "loop")
        }
        // Both parallel a to b edges go, while ba stays because it runs the other way.
        assertEquals(2, graph.removeEdges("a", "b"))
        // What remains is ba and the loop, both oriented and neither dynamic.
        assertEquals(listOf(2, 2, 0), listOf(graph.edgesCount, graph.orientedEdgesCount, graph.dynamicEdgesCount))
        graph.removeVertex("c")
        assertEquals(listOf("a", "b"), graph.values.toList())
        // Removing c takes its loop with it.
        assertEquals(1, graph.edgesCount)
    }

    @Test
    fun clonesAreIndependent() {
        val graph = mutableGraphOf<String, String>()
        val dynamic = graph.addEdge("a", "b", "ab", isDynamicWeight = true, weight = 2.0)
        graph.addEdge("b", "c", "bc")
        val copy = graph.clone()
        val mutableCopy = graph.cloneAsMutable()
        (copy.getEdges("a", "b").single() as MutableEdge).weight = 7.0
        mutableCopy.removeVertex("c")
        // Setting the weight on the copy's edge leaves the original at 2, so the copies hold their
        // own edges.
        assertEquals(2.0, dynamic.weight)
        assertEquals(listOf("a", "b", "c"), graph.values.toList())
        assertEquals(2, graph.edgesCount)
        // The mutable copy lost bc together with c, while the other copy keeps both edges and its
        // dynamic one.
        assertEquals(listOf(2, 1, 1), listOf(copy.edgesCount, mutableCopy.edgesCount, copy.dynamicEdgesCount))
        val fixedCopy = graphOf(edge("x", "y", "xy")).clone()
        // A fixed graph's clone keeps its vertexes.
        assertEquals(listOf("x", "y"), fixedCopy.values.toList())
    }

    @Test
    fun unknownVertexThrows() {
        val graph = mutableGraphOf<String, String>("a")
        // Unknown vertexes throw on lookup, on edge queries and on removal from either end, while
        // the membership test just answers false.
        assertThrows<NoSuchElementException> { graph["z"] }
        assertThrows<NoSuchElementException> { graph.getEdges("a", "z") }
        assertThrows<NoSuchElementException> { graph.removeVertex("z") }
        assertThrows<NoSuchElementException> { graph.removeEdge(edge("a", "z", "az")) }
        assertThrows<NoSuchElementException> { graph.removeEdge(edge("z", "a", "za")) }
        assertFalse(edge("a", "z", "az") in graph)
    }
}
