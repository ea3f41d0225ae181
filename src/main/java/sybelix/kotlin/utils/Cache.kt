/*
 * Serves values from a bounded in-memory map that sits in front of an ordered list of sources, and
 * is itself usable as an Obtainable. On a miss, get asks each source in order and stores the first
 * non-null answer along with that source's index. If the map is full, the least-accessed entries
 * are evicted first. On a hit, get asks again only the sources ranked ahead of the stored one and
 * swaps in any answer found; otherwise it counts the access.
 */
package sybelix.kotlin.utils

public class Cache<K: Any, V: Any> private constructor (private val capacity: Int, private val sources: List<Pair<Obtainable<in K, out V>, /*weight*/Int>>): Obtainable<K, V> {

    public constructor(capacity: Int, source: Obtainable<in K, out V>): this(capacity, listOf(source to 0))
    /**
     * Sorting by weight in ascending order means lower weights are queried first; sortedBy is
     * stable, so equal weights keep their argument order.
     */
    public constructor(capacity: Int, source1: Pair<Obtainable<in K, out V>, Int>, source2: Pair<Obtainable<in K, out V>, Int>, vararg sources: Pair<Obtainable<in K, out V>, Int>):
            this(capacity, (listOf(source1, source2) + sources).sortedBy { it.second } )

    init {
        require(capacity > 0)
    }

    private class Node<V>(val value: V, val sourceIndex: Int, public var accessCount: Int = 1) {

        fun access(): V {
            this.accessCount++
            return value
        }
    }

    private val cache = mutableMapOf<K, Node<V>>()

    public val size: Int get() = cache.size
    public fun isEmpty(): Boolean = cache.isEmpty();

    private fun lookupValue(key: K, limit: Int = sources.size, accessCount: Int = 1): Node<V>? {
        for( i in 0 until limit) {
            val value : V? = sources[i].first.get(key)
            if( value != null) {
                return Node(value, i, accessCount)
            }
        }

        return null
    }

    private fun insert(key: K, node: Node<V>) {
        optimize()
        put(key, node)
    }

    private fun put(key: K, node: Node<V>) {
        cache[key] = node
    }

    // Evicts the least accessed entries until there is room for a new one
    private fun optimize() {
        // With capacity 3 and 3 entries, one entry is removed, so the new entry brings the size
        // back to 3; ties go to the first entry in the map's insertion order.
        while (cache.size >= capacity) {
            val entry = cache.entries.minByOrNull { it.value.accessCount } ?: break
            cache.remove(entry.key)
        }
    }

    override public fun get(key: K): V? {

        val cachedNode = cache[key]
        if( cachedNode != null) {
            // Prefer a value from a source ranked before the one that produced the cached value
            val node = lookupValue(key, cachedNode.sourceIndex, cachedNode.accessCount + 1)
            if( node == null) {
                cachedNode.accessCount++
                return cachedNode.value
            }
            else {
                this.cache[key] = node
                return node.value
            }
        }
        else {
            val node = lookupValue(key)
            if (node != null) {
                insert(key, node)
                return node.value
            }
        }

        return null
    }

    public fun contains(key: K): Boolean {
        return cache.containsKey(key)
    }

    public fun remove(key: K): Boolean {
        return cache.remove(key) != null
    }

    public fun clear() {
        cache.clear()
    }
}
