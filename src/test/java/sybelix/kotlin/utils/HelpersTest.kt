/*
 * Tests a buffer base class that tracks offset, used and capacity with clamping. It also tests an
 * index-based list walked by its own iterator, a repeat helper on Int and the empty-string
 * constant.
 */
package sybelix.kotlin.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HelpersTest {
    class Buffer(override val size: Int) : AbstractBuffer()

    class Squares(override val size: Int) : IndexList<Int> {
        override fun get(index: Int) = index * index
        override fun iterator() = IndexListIterator(this)
    }

    @Test
    fun tracksBufferPositions() {
        val buffer = Buffer(10)
        assertFalse(buffer.hasData)
        buffer.used = 6
        buffer.offset = 2
        // With size 10, used 6 and offset 2, available is 6 - 2 = 4 and capacity is 10 - 6 = 4.
        assertEquals(listOf(2, 6, 4, 4), listOf(buffer.offset, buffer.used, buffer.available, buffer.capacity))
        assertTrue(buffer.hasData)
        // reset zeroes offset and used but keeps the size.
        buffer.reset()
        assertEquals(listOf(0, 0, 0, 10), listOf(buffer.offset, buffer.used, buffer.available, buffer.capacity))
    }

    @Test
    fun clampsOffsetAndUsed() {
        val buffer = Buffer(10)
        buffer.used = 14
        // used is clamped to the size.
        assertEquals(10, buffer.used)
        buffer.used = 5
        buffer.offset = 7
        // Moving offset past used drags used up to 7.
        assertEquals(7, buffer.used)
        buffer.used = 3
        // used cannot drop below offset, so setting 3 leaves 7 and nothing available.
        assertEquals(listOf(7, 7, 0), listOf(buffer.offset, buffer.used, buffer.available))
        buffer.offset = -2
        // A negative offset clamps to zero.
        assertEquals(0, buffer.offset)
    }

    @Test
    fun iteratesIndexList() {
        assertEquals(listOf(0, 1, 4, 9), Squares(4).toList())
    }

    @Test
    fun smallHelpers() {
        val indexes = mutableListOf<Int>()
        3.repeat { indexes += it }
        (-1).repeat { indexes += it }
        // Only 3.repeat added indexes, 0 to 2; the negative count ran the block zero times.
        assertEquals(listOf(0, 1, 2), indexes)
        assertEquals("", String.Empty)
    }
}
