package sybelix.kotlin.utils

/**
 * Generalized type for objects that provide values [V] by keys [K]
 * */
public interface Obtainable<in K : Any, out V:Any> {
    /**
     * The result is nullable, so callers must handle a key that yields no value.
     */
    operator fun get(key:K): V?
}
