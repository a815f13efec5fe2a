/*
 * Wraps one of several objects behind a single type, and each method assumes the kind that fits
 * it. putString and getString on kind 23 use SharedPreferences, getString and responseId on kind
 * 26 read a JSON event, and send on kind 0 writes to the WebSocket. Calling a method on the wrong
 * kind throws a ClassCastException.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.serialization.json.JsonObject
import okhttp3.WebSocket

/**
 * The kind says what [wrapped] wraps: 23 the app's SharedPreferences, 26 one realtime JSON event,
 * 0 the realtime WebSocket, 1 the OkHttpClient that opens it.
 */
class Connection(@JvmField val wrapped: Any?, @JvmField val kind: Byte) {
    /** A null value removes the key. */
    fun putString(key: String, value: String?) {
        (wrapped as SharedPreferences).edit().putString(key, value).apply()
    }

    /**
     * The kinds without a string source (0 and 1) return null.
     */
    fun getString(key: String): String? = when (kind.toInt()) {
        23 -> (wrapped as SharedPreferences).getString(key, null)
        26 -> (wrapped as JsonObject).stringOrNull(key)
        else -> null
    }

    /**
     * For example, {"response":{"id":"r1"}} gives "r1". A missing response, a response that is not
     * an object, or an id that is not a string gives null.
     */
    fun responseId(): String? = (wrapped as JsonObject).objectOrNull("response")?.stringOrNull("id")

    fun send(text: String) {
        (wrapped as WebSocket).send(text)
    }
}
