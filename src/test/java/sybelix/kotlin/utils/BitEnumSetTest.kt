/*
 * Checks that a bit-backed enum set stores its members as bits of one integer value. It covers the
 * usual mutable set operations, removal through the iterator, rejection of overlapping masks, and
 * the helpers that build standard EnumSets.
 */
package sybelix.kotlin.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.EnumSet

class BitEnumSetTest {
    enum class Color { RED, GREEN, BLUE, BLACK }

    @Test
    fun keepsFlagsAsBits() {
        val set = bitEnumSetOf(Color.RED, Color.BLUE)
        // With the default masks each constant takes the bit at its ordinal, so RED (0) and BLUE
        // (2) give 0b101.
        assertEquals(0b101, set.value)
        assertEquals(2, set.size)
        assertTrue(Color.BLUE in set)
        assertFalse(Color.GREEN in set)
        assertTrue(set.add(Color.BLACK))
        assertFalse(set.add(Color.BLACK))
        assertTrue(set.remove(Color.RED))
        assertFalse(set.remove(Color.RED))
        assertEquals(listOf(Color.BLUE, Color.BLACK), set.toList())

        val iterator = set.iterator()
        iterator.next()
        // The iterator's remove drops the element that next just returned, BLUE here.
        iterator.remove()
        assertEquals(listOf(Color.BLACK), set.toList())

        assertTrue(set.addAll(listOf(Color.RED, Color.GREEN)))
        assertTrue(set.removeAll(listOf(Color.GREEN, Color.BLUE)))
        // Only RED and BLACK remain, which are bits 0 and 3.
        assertEquals(0b1001, set.value)
        assertTrue(set.retainAll(listOf(Color.RED)))
        assertEquals(setOf(Color.RED), set.toSet())
        set.clear()
        assertTrue(set.isEmpty())
    }

    @Test
    fun masksAndMissingElements() {
        // The masks 0b011 and 0b110 share bit 1, so construction fails.
        assertThrows<IllegalArgumentException> { BitEnumSet(mapOf(Color.RED to 0b011, Color.GREEN to 0b110)) }

        val set = BitEnumSet(mapOf(Color.RED to 0b0011, Color.GREEN to 0b1100))
        set.add(Color.GREEN)
        // Adding GREEN sets every bit of its mask at once.
        assertEquals(0b1100, set.value)
        assertFalse(Color.BLUE in set)
        // BLUE has no mask in the map, so contains answers false, while add and remove throw.
        assertThrows<NoSuchElementException> { set.add(Color.BLUE) }
        assertThrows<NoSuchElementException> { set.remove(Color.BLUE) }
    }

    @Test
    fun makesEnumSets() {
        assertEquals(EnumSet.of(Color.GREEN, Color.BLACK), enumSetOf(Color.BLACK, Color.GREEN))
        assertTrue(enumSetOf<Color>().isEmpty())
        assertEquals(EnumSet.noneOf(Color::class.java), enumSetEmpty<Color>())
    }
}
