/*
 * Builds a BitEnumSet giving each constant of T the bit 1 shl ordinal, then adds the values.
 */
@file:JvmName("BitEnumSetKt")

package sybelix.kotlin.utils

inline fun <reified T : Enum<T>> bitEnumSetOf(vararg values: T): BitEnumSet<T> {
    val map = enumValues<T>()
        .associateWith { 1 shl it.ordinal }

    return BitEnumSet(map).apply { addAll(values) }
}
