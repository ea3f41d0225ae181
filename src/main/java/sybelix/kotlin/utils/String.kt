/*
 * Adds String.Empty as a companion extension returning EMPTY_STRING.
 */
package sybelix.kotlin.utils

const val EMPTY_STRING = ""

inline val String.Companion.Empty get() = EMPTY_STRING
