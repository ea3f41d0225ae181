/*
 * Top-level builders that return the graph, edge and analyst implementations behind their
 * interfaces. edge builds a StaticEdge for plain values and an ExternalEdge when the value already
 * implements AbstractEdge.
 */
package sybelix.kotlin.utils.graph

fun <V: Any, E: Any> graphOf (
    vararg edges: Edge <V, E>
)
    : Graph <V, E>
    = GraphImpl(*edges)

fun <V: Any, E: Any> mutableGraphOf ()
    : MutableGraph <V, E>
    = MutableGraphImpl()

/**
 * Named arguments send the vertices and the edges to separate MutableGraphImpl parameters, which
 * keeps the two vararg overloads apart.
 */
fun <V: Any, E: Any> mutableGraphOf (vararg values: V)
    : MutableGraph <V, E>
    = MutableGraphImpl(values = values)

fun <V: Any, E: Any> mutableGraphOf (
    vararg edges: Edge <V, E>,
)
    : MutableGraph <V, E>
    = MutableGraphImpl(edges = edges)

inline fun <V: Any, E: Any> edge (
    startFrom: V,
    endWith: V,
    value: E,
    isOriented: Boolean = true,
    hasWeight: Boolean = true,
    weight: Double = Edge.DefaultWeight
)
    : Edge <V, E>
    = StaticEdge(
        startFrom = startFrom,
        endWith = endWith,
        value = value,
        isOriented = isOriented,
        hasWeight = hasWeight,
        weight = weight,
    )

/**
 * When called with three arguments and a value implementing AbstractEdge, this more specific
 * overload is chosen, so the weight comes from the value itself.
 */
inline fun <V: Any, E: AbstractEdge> edge (
    startFrom: V,
    endWith: V,
    value: E
)
    : Edge <V, E>
    = ExternalEdge(startFrom, endWith, value)

fun <V: Any, E: Any> analystOf (
    graph: Graph <V, E>
)
    : Analyst <V, E>
    = AnalystImpl(graph)

/**
 * Builds an immutable graph from the edges first, then wraps that graph in an analyst.
 */
inline fun <V: Any, E: Any> analystOf (
    vararg edges: Edge <V, E>
)
    : Analyst <V, E>
    = analystOf(graphOf(edges = edges))
