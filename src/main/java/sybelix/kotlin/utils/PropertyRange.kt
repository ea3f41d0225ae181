/*
 * Acts as a property delegate that holds one comparable value and checks every assigned value,
 * including the initial one, against optional min and max bounds, with the violation function
 * choosing the stored result.
 */
package sybelix.kotlin.utils

import kotlin.reflect.KProperty

/**
 * Default violation handler: ignores the rejected value and returns the crossed bound, so values
 * are clamped.
 */
inline fun <T : Comparable<T>> defaultViolation(newValue: T, bound: T) = bound

inline fun <T : Comparable<T>> exceptionViolation(newValue: T, bound: T): T {
    throw IllegalArgumentException()
}

class PropertyRange<T: Comparable<T>>(initValue: T,
                                      private val min: T? = null, private val max: T? = null,
                                      private val violation: (T, T) -> T = ::defaultViolation) {

    /**
     * Runs during construction; min, max and violation are constructor properties, so they are
     * already set here.
     */
    private var value: T = validateValue(initValue)

    constructor(initValue: T, range: ClosedRange<T>, violation: (T, T) -> T = ::defaultViolation) : this(initValue,
            range.start, range.endInclusive, violation) {
    }

    operator fun getValue(obj: Any, prop: KProperty<*>): T {
        return value
    }

    operator fun setValue(obj: Any, prop: KProperty<*>, newValue: T) {
        value = validateValue(newValue)
    }

    /**
     * Min is tested before max; with min 0 and max 10, assigning 15 calls violation(15, 10), which
     * clamps to 10 by default.
     */
    private inline fun validateValue(value: T) =
            when {
                min != null && value < min -> violation(value, min)
                max != null && value > max -> violation(value, max)
                else -> value
            }
}
