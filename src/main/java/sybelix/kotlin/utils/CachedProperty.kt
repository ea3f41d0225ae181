/*
 * Backs a delegated property with the result of maker run on instance, recomputed according to
 * hint. None reuses the result until the instance's revision or hash code changes, Immutable
 * computes it once, and Dynamic computes it on every read.
 */
package sybelix.kotlin.utils

import kotlin.reflect.KProperty

public class CachedProperty<T, E>(private val instance: E, private val hint: CacheHint = CacheHint.None, private val maker: E.() -> T) {

    public enum class CacheHint { None, Immutable, Dynamic }
    private var currentValue: T? = null
    private var currentRevision: Int = 0

    operator fun getValue(obj: Any, prop: KProperty<*>): T {

        when (hint) {
            CacheHint.None -> {
                val value = currentValue
                val instanceRevision = if (instance is StateTrackable<*>) instance.revision else instance.hashCode()
                // A null result is never kept, so it is recomputed on each read.
                if (value != null && currentRevision == instanceRevision) return value

                val newValue = instance.maker()
                currentValue = newValue
                currentRevision = instanceRevision
                return newValue
            }

            CacheHint.Immutable -> {
                val value = currentValue
                return value ?: instance.maker().apply { currentValue = this }
            }

            CacheHint.Dynamic -> {
                return instance.maker()
            }
        }
    }
}
