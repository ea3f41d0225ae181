/*
 * Pairs an instance with an integer revision; implementers decide when it changes.
 */
package sybelix.kotlin.utils

interface StateTrackable<T> {
    val instance: T
    val revision: Int
}
