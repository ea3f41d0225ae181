/*
 * Iterates an IndexList by position from 0, rechecking size on each hasNext.
 */
package sybelix.kotlin.utils

public class IndexListIterator<T>(private val list: IndexList<T>): Iterator<T> {

    private var index: Int = 0
    override fun hasNext() : Boolean = index < list.size
    override fun next(): T = list[index++]
}
