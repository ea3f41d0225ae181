/*
 * Defines a value-carrying edge between two vertices, with destructuring into (start, end, value)
 * and helpers for weight and endpoints.
 */
package sybelix.kotlin.utils.graph

interface Edge <V: Any, out E: Any>
    : AbstractEdge
{
    companion object {
        const val DefaultWeight = 1.0
    }

    val startFrom: V
    val endWith: V
    val value: E

    operator fun component1 (): V = startFrom
    operator fun component2 (): V = endWith
    operator fun component3 (): E = value

    // An unweighted edge reports defaultWeight, 1.0 unless given, instead of its stored weight.
    fun weightOrDefault (defaultWeight: Double = DefaultWeight)
        : Double = if (hasWeight) weight else defaultWeight

    // Returns the other endpoint. A self-loop returns the same vertex, and a value that is not an
    // endpoint throws NoSuchElementException.
    fun opposite (value: V)
        : V = when (value) {
            startFrom -> endWith
            endWith -> startFrom
            else -> throw NoSuchElementException()
        }
}
