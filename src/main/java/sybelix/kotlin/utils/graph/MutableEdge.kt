/*
 * An edge whose weight and weight flag can be reassigned, reported as dynamic-weight by default.
 */
package sybelix.kotlin.utils.graph

open interface  MutableEdge<V : Any, out E : Any> : Edge<V,E>{
    override var weight: Double

    override val isDynamicWeight: Boolean
        get() = true

    override var hasWeight: Boolean

}
