/*
 * Wraps an AbstractEdge value and takes its orientation and weight from that value by delegation.
 */
package sybelix.kotlin.utils.graph

data class ExternalEdge <V: Any, E: AbstractEdge>(
    override val startFrom: V,
    override val endWith: V,
    override val value: E
)
    : Edge <V, E>,
    AbstractEdge by value
