/*
 * Builds EnumSets from reified enum types.
 */
package sybelix.kotlin.utils

import java.util.EnumSet

public inline fun <reified T: Enum<T>> enumSetEmpty(): EnumSet<T> = EnumSet.noneOf(T::class.java)

public inline fun <reified T: Enum<T>> enumSetOf(vararg values: T): EnumSet<T> {
    // The first value is passed twice; the set keeps it once.
    return if( values.isEmpty()) enumSetEmpty<T>() else EnumSet.of(values.first(), *values)
}
