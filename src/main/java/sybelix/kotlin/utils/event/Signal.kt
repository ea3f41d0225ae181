/*
 * Declares an event source bound to one sender; emit calls subscribed receivers with sender and
 * event.
 */
package sybelix.kotlin.utils.event

interface Signal<S : Any, E : Any> {
    val sender: S
    val subscription: Subscription<S, E>

    val receivers: Collection<(S, E) -> Unit>

    fun hasSubscriber(subscriber: Any): Boolean
    operator fun contains(subscriber: Any) = hasSubscriber(subscriber)

    fun unsubscribeAll()

    fun emit(event: E)
}
