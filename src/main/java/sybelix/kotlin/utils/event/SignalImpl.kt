/*
 * Implements Signal with an insertion-ordered map from subscriber key to receiver; the
 * subscription object writes into that map, and emit reads a snapshot of it.
 */
package sybelix.kotlin.utils.event

class SignalImpl<S : Any, E : Any>(override val sender: S) : Signal<S, E> {

    private val subscriptions = LinkedHashMap<Any, (S, E) -> Unit>()

    override val subscription: Subscription<S, E> = object : Subscription<S, E> {
            override fun subscribe(subscriber: Any, receiver: (S, E) -> Unit): Any {
                // Reusing a key replaces its receiver but keeps the key's original position in the
                // order.
                subscriptions.put(subscriber, receiver)
                return subscriber
            }

            override fun unsubscribe(subscriber: Any) = subscriptions.remove(subscriber) != null
        }


    /**
     * Live view of the map's values, so later subscribe or unsubscribe calls show up in it.
     */
    override val receivers: Collection<(S, E) -> Unit>
        get() = subscriptions.values

    override fun hasSubscriber(subscriber: Any) = subscriptions.containsKey(subscriber)

    override fun unsubscribeAll() {
        subscriptions.clear()
    }

    /**
     * Copies the receivers first so one can change subscriptions during emit without disturbing
     * this loop; they run in subscription order.
     */
    override fun emit(event: E) = subscriptions.values.toList().forEach { it(sender, event) }
}
