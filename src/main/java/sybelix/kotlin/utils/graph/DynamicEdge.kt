/*
 * An edge whose endpoints and value are fixed, while its weight and hasWeight can be reassigned
 * after creation.
 */
package sybelix.kotlin.utils.graph

internal data class DynamicEdge<V: Any, E: Any>(
    override val startFrom: V,
    override val endWith: V,
    override val value: E,
    override val isOriented: Boolean = true
)
    : MutableEdge <V, E>
{
    /**
     * These are declared in the body, so the data class equals and hashCode ignore them, and
     * weight changes never alter equality.
     */
    override var hasWeight: Boolean = true
    override var weight: Double = Edge.DefaultWeight
}
