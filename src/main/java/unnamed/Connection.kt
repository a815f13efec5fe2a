package unnamed

import android.content.SharedPreferences
import kotlinx.serialization.json.JsonObject
import okhttp3.WebSocket

/**
 * The kind says what [preferences] wraps: 23 the app's SharedPreferences, 26 one realtime JSON event,
 * 0 the realtime WebSocket, 1 the OkHttpClient that opens it.
 */
class Connection(@JvmField val preferences: Any?, @JvmField val kind: Byte) {
    /** A null value removes the key. */
    fun putString(key: String, value: String?) {
        (preferences as SharedPreferences).edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = when (kind.toInt()) {
        23 -> (preferences as SharedPreferences).getString(key, null)
        26 -> (preferences as JsonObject).stringOrNull(key)
        else -> null
    }

    fun responseId(): String? = (preferences as JsonObject).objectOrNull("response")?.stringOrNull("id")

    fun send(text: String) {
        (preferences as WebSocket).send(text)
    }
}
