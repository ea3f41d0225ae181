/*
 * Edge whose endpoints, payload, direction and weight are fixed at construction; it is oriented
 * and weighted unless told otherwise.
 */
package sybelix.kotlin.utils.graph

data class StaticEdge<V : Any, E : Any>(override val startFrom: V
                                        , override val endWith: V
                                        , override val value: E
                                        , override val isOriented: Boolean = true
                                        , override val hasWeight: Boolean = true
                                        , override val weight: Double = Edge.DefaultWeight) : Edge<V, E> {

    /**
     * False, since weight never changes after construction.
     */
    override val isDynamicWeight: Boolean = false

}
