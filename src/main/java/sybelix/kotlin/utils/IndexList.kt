/*
 * Read-only list accessed by position and iterable over its elements.
 */
package sybelix.kotlin.utils

public interface IndexList<out T>: Iterable<T> {
    public operator fun get(index: Int): T
    public val size: Int
}
