/*
 * Lets callers register and remove receivers under any subscriber key, with operator shortcuts.
 */
package sybelix.kotlin.utils.event

interface Subscription<out S, out E> {
    fun subscribe(subscriber: Any, receiver: (S,E) -> Unit): Any
    /**
     * Uses the lambda itself as the key, so removal needs the same lambda instance.
     */
    fun subscribe(receiver: (S,E) -> Unit) {
       subscribe(receiver, receiver)
    }
    fun unsubscribe(subscriber: Any): Boolean

    operator fun plusAssign(receiver: (S,E) -> Unit) {
        subscribe(receiver)
    }

    operator fun minusAssign(subscriber: Any) {
        unsubscribe(subscriber)
    }

    /**
     * Supports signal[key] = receiver, subscribing under key.
     */
    operator fun set(index: Any, receiver: (S,E) -> Unit) {
        subscribe(index, receiver)
    }
}
