/*
 * Tests an event signal that passes the sender fixed at construction, plus each event, to its
 * receivers. Receivers can be anonymous or keyed. The tests cover the add and remove operators,
 * replacement under an existing key, unsubscribeAll, and a receiver that removes itself during
 * emit.
 */
package sybelix.kotlin.utils.event

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SignalTest {
    private val log = mutableListOf<String>()
    /**
     * JUnit creates a new test-class instance per test method, so every test starts with an empty
     * log and signal.
     */
    private val signal = SignalImpl<String, Int>("src")

    @Test
    fun publishesEventsToSubscribers() {
        val receiver = { sender: String, event: Int -> log += "r:$sender:$event" }
        signal.subscription += receiver
        signal.subscription["key"] = { _, event -> log += "k:$event" }
        // subscribe returns the key it was given.
        assertEquals("other", signal.subscription.subscribe("other") { _, event -> log += "o:$event" })
        signal.emit(1)
        // Receivers fire in subscription order, and the sender is the "src" passed to the
        // constructor.
        assertEquals(listOf("r:src:1", "k:1", "o:1"), log)
        assertEquals(3, signal.receivers.size)
        assertTrue(receiver in signal)
        assertTrue(signal.hasSubscriber("key"))

        // Removal by receiver matches the same lambda object that was added.
        signal.subscription -= receiver
        assertTrue(signal.subscription.unsubscribe("other"))
        // A second unsubscribe of the same key reports false.
        assertFalse(signal.subscription.unsubscribe("other"))
        signal.emit(2)
        assertEquals(listOf("r:src:1", "k:1", "o:1", "k:2"), log)
        signal.unsubscribeAll()
        signal.emit(3)
        // Nothing is logged after unsubscribeAll.
        assertEquals(4, log.size)
        assertFalse("key" in signal)
    }

    @Test
    fun subscriberKeys() {
        signal.subscription["a"] = { _, event -> log += "a1:$event" }
        signal.subscription["b"] = { _, event -> log += "b:$event" }
        // Reassigning key a replaces the first receiver and keeps its place, so a2 fires before b.
        signal.subscription["a"] = { _, event -> log += "a2:$event" }
        // Removing a fresh lambda that was never subscribed changes nothing.
        signal.subscription -= { _: String, _: Int -> log += "never" }
        signal.emit(1)
        assertEquals(listOf("a2:1", "b:1"), log)
    }

    @Test
    fun receiverMayUnsubscribeDuringEmit() {
        signal.subscription["once"] = { _, event -> log += "once:$event"; signal.subscription -= "once" }
        signal.subscription["always"] = { _, event -> log += "always:$event" }
        // The once receiver unsubscribes itself mid-emit, and always still runs in that same emit;
        // on the next emit only always runs.
        signal.emit(1)
        signal.emit(2)
        assertEquals(listOf("once:1", "always:1", "always:2"), log)
    }
}
