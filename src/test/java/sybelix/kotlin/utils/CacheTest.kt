/*
 * Exercises a size-bounded cache that fills itself from one or more sources. A cached value stays
 * put after its source changes, and a miss is not stored. A source ranked above the one that
 * supplied a value can replace it. When the cache is full, one entry is evicted to make room.
 */
package sybelix.kotlin.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CacheTest {
    /**
     * Test source that counts every lookup, so a test can tell whether the cache went back to it.
     */
    class Source(vararg entries: Pair<String, Int>) : Obtainable<String, Int> {
        val map = mutableMapOf(*entries)
        var calls = 0
        override fun get(key: String): Int? = map[key].also { calls++ }
    }

    @Test
    fun cachesValuesFromSources() {
        val source = Source("a" to 1, "b" to 2)
        val cache = Cache(4, source)
        assertTrue(cache.isEmpty())
        assertEquals(1, cache["a"])
        source.map["a"] = 10
        // This still reads 1, because the cached entry wins even though the source now holds 10.
        assertEquals(1, cache["a"])
        assertNull(cache["x"])
        assertEquals(1, cache.size)
        assertTrue(cache.contains("a"))
        assertFalse(cache.contains("x"))
        assertTrue(cache.remove("a"))
        assertFalse(cache.remove("a"))
        // After removal the next read goes back to the source and picks up 10.
        assertEquals(10, cache["a"])
        cache.clear()
        assertEquals(0, cache.size)
    }

    @Test
    fun higherPrioritySourceReplacesCachedValue() {
        val low = Source("k" to 1)
        val high = Source()
        // The value first comes from low, paired with 5; the lines below show high, paired with 1,
        // replacing it once high has the key.
        val cache = Cache(2, low to 5, high to 1)
        assertEquals(1, cache["k"])
        high.map["k"] = 2
        assertEquals(2, cache["k"])
        low.calls = 0
        low.map["k"] = 3
        assertEquals(2, cache["k"])
        // Once the value comes from high, low is no longer queried at all.
        assertEquals(0, low.calls)
    }

    @Test
    fun evictsLeastAccessedEntry() {
        val cache = Cache(2, Source("a" to 1, "b" to 2, "c" to 3))
        cache["b"]
        cache["a"]
        cache["b"]
        cache["c"]
        // Before c is loaded, a has fewer reads than b and also the older last read, so a is the
        // entry evicted.
        assertEquals(listOf(false, true, true), listOf("a", "b", "c").map { cache.contains(it) })
        assertThrows<IllegalArgumentException> { Cache(0, Source()) }
    }
}
