/*
 * A mutable set of enum constants stored as bits of one Int, value, using the masks given in map.
 * All operations go through a few private mask helpers, and the init block rejects masks that
 * overlap. Iterators work on a copy of the matching entries but remove from the live value.
 */
package sybelix.kotlin.utils

data class BitEnumSet<T : Enum<T>>(val map: Map<T, Int>,
                                          var value: Int = 0
) : MutableSet<T> {

    init {
        // every mask must use bits not used by any other mask
        val values = ArrayList<Int>()
        map.values.forEach { mask ->
            if (values.any { mask.and(it.inv()) != mask }) throw IllegalArgumentException()
            values.add(mask)
        }
    }

    override val size: Int
        get() = map.values.count { hasMask(it) }

    override fun contains(element: T): Boolean = hasMask(map[element] ?: 0)

    override fun containsAll(elements: Collection<T>): Boolean = elements.all { contains(it) }

    override fun isEmpty(): Boolean = value == 0

    override fun iterator(): MutableIterator<T> {
        return object : MutableIterator<T> {
            /**
             * filter copies the matching entries into a new map, so calling remove during
             * iteration does not disturb this iterator.
             */
            private val iterator = map
                    .filter { hasMask(it.value) }
                    .iterator()
            private var currentItem: Map.Entry<T, Int>? = null

            override fun hasNext(): Boolean = iterator.hasNext()

            override fun next(): T {
                val next = iterator.next()
                this.currentItem = next
                return next.key
            }

            override fun remove() {
                currentItem?.let { removeMask(it.value) }
            }
        }
    }

    override fun add(element: T): Boolean = addMask(bit(element))

    override fun addAll(elements: Collection<T>): Boolean = addMask(bitMask(elements))

    override fun clear() {
        value = 0
    }

    override fun remove(element: T): Boolean = removeMask(bit(element))

    override fun removeAll(elements: Collection<T>): Boolean = removeMask(bitMask(elements))

    /**
     * Clears every bit outside the given elements' masks. For example, value 0b101 retaining only
     * the 0b001 element leaves 0b001.
     */
    override fun retainAll(elements: Collection<T>): Boolean = removeMask(bitMask(elements).inv())

    /**
     * Constants missing from map throw here, unlike contains, which returns false for them.
     */
    private fun bit(element: T): Int = map[element] ?: throw NoSuchElementException()

    private fun bitMask(elements: Collection<T>): Int = elements.fold(0) { mask, element -> mask or bit(element) }

    private fun hasMask(mask: Int): Boolean = value.and(mask) != 0

    private fun addMask(mask: Int): Boolean {
        // Reports no change only when every bit of the mask is already set.
        if (value.and(mask) == mask) return false
        value = value.or(mask)
        return true
    }

    private fun removeMask(mask: Int): Boolean {
        // Reports a change if any bit of the mask was set.
        if (!hasMask(mask)) return false
        value = value.and(mask.inv())
        return true
    }
}
