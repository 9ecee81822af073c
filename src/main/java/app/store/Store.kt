/*
 * Keeps string keys mapped to non-null values in a concurrent map.
 */
package app.store

import java.util.concurrent.ConcurrentHashMap

/**
 * Values shared between a registry and its tasks, safe to use from any thread.
 */
class Store {
    private val values = ConcurrentHashMap<String, Any>()

    fun put(key: String, value: Any) {
        values[key] = value
    }

    /**
     * Gives null for a key that was never put.
     */
    fun get(key: String): Any? = values[key]
}
