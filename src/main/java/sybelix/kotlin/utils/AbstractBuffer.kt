/*
 * Base for buffers that track consumed (offset) and filled (used) positions within an abstract
 * size, with setters clamping writes toward 0 ≤ offset ≤ used ≤ size.
 */
package sybelix.kotlin.utils

abstract class AbstractBuffer {
    abstract val size: Int

    var offset = 0
        set(value) {
            field = when {
                value < 0 -> 0
                value > size -> size
                else -> value
            }
            if (field > used) used = field
        }

    var used = 0
        set(value) {
            field = when {
                value < offset -> offset
                value > size -> size
                else -> value
            }
        }

    fun reset() {
        // Offset is zeroed first because used is clamped up to offset, so zeroing used first would
        // leave it unchanged.
        offset = 0
        used = 0
    }

    val available get() = used - offset
    val capacity get() = size - used
    val hasData get() = used > 0
}
