/*
 * Declares the orientation and weight properties that every edge kind exposes, including the
 * values wrapped by ExternalEdge.
 */
package sybelix.kotlin.utils.graph

interface AbstractEdge {
    val isOriented: Boolean
    val hasWeight: Boolean
    val isDynamicWeight: Boolean
    val weight: Double
}
