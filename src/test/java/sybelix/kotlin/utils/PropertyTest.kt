/*
 * Tests two property delegates. The first caches a computed value and recomputes it when the
 * owner's revision or a watched list changes, with hints to compute once or on every read. The
 * second keeps an Int within bounds, either by replacing out-of-range writes or by throwing.
 */
package sybelix.kotlin.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class PropertyTest {
    class Tracked : StateTrackable<Tracked> {
        override val instance get() = this
        override var revision = 1
        var calls = 0
        /**
         * calls grows on every computation across the object, so each value read shows how many
         * computations have run so far.
         */
        val none by CachedProperty(this) { ++calls }
        val immutable by CachedProperty(this, CachedProperty.CacheHint.Immutable) { ++calls }
        val dynamic by CachedProperty(this, CachedProperty.CacheHint.Dynamic) { ++calls }
    }

    class Holder(val items: MutableList<Int>) {
        val sum by CachedProperty(items) { sum() }
    }

    class Ranged {
        var level: Int by PropertyRange(0, 5, 10)
        var strict: Int by PropertyRange(7, 1..9, ::exceptionViolation)
    }

    @Test
    fun cachesComputedValue() {
        val holder = Holder(mutableListOf(3, 4))
        assertEquals(7, holder.sum)
        holder.items += 5
        assertEquals(12, holder.sum)
    }

    @Test
    fun cacheHints() {
        val tracked = Tracked()
        // The default hint recomputes only after the revision changes, so reads give 1, 1, then 2.
        assertEquals(1, tracked.none)
        assertEquals(1, tracked.none)
        tracked.revision++
        assertEquals(2, tracked.none)
        // Immutable computes once (3) and ignores the revision bump that follows.
        assertEquals(3, tracked.immutable)
        tracked.revision++
        assertEquals(3, tracked.immutable)
        // Dynamic recomputes on every read, giving 4 then 5.
        assertEquals(4, tracked.dynamic)
        assertEquals(5, tracked.dynamic)
    }

    @Test
    fun keepsValueInRange() {
        val ranged = Ranged()
        assertEquals(5, ranged.level)
        ranged.level = 8
        assertEquals(8, ranged.level)
        ranged.level = 15
        // A write above the range reads back as the upper bound, 10.
        assertEquals(10, ranged.level)
        ranged.level = -3
        assertEquals(5, ranged.level)
        // strict throws on values outside 1..9 and keeps its previous value, 7.
        assertThrows<IllegalArgumentException> { ranged.strict = 12 }
        assertThrows<IllegalArgumentException> { ranged.strict = 0 }
        assertEquals(7, ranged.strict)
        ranged.strict = 9
        assertEquals(9, ranged.strict)
    }
}
