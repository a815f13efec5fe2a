/*
 * Gives the rest of the code its API data types. Several typealiases are second names for one
 * class, so SyncPayload, RingSettingsPatch and RingSettings are the same type. The data classes
 * hold sign-in, profile, membership, ring settings, realtime session and queued tool results.
 * ErrorCallback and RetryCallback are function objects that read the session or the socket client
 * from a ClientHolder each time they are called, so callers always get the holder's current
 * values.
 */
package unnamed

import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

typealias HttpClientFactory = OkHttpClient
typealias RealtimeChannel = WebSocket
typealias ToolResult = ToolCallResult
/**
 * Unlike the other RingSettings aliases, this one includes nullability, so values of it may be
 * null.
 */
typealias OperatorNotificationSettings = RingSettings?
typealias RingSettingsPatch = RingSettings
typealias SyncPayload = RingSettings
typealias SyncData = SettingsState
typealias SyncError = AuthError
typealias ServerException = ApiError

/**
 * Runs the call synchronously and blocks the calling thread until the response arrives or the call
 * fails.
 */
fun OkHttpClient.execute(request: Request) = newCall(request).execute()

data class ApiSession(val baseUrl: String, val token: String?, val orgId: String?)

data class SignInResult(val code: Int, val body: String)

data class Profile(val id: String, val name: String, val email: String, val locale: String)

data class Membership(val orgId: String, val name: String, val role: String, val chiefName: String?)

data class MeResult(val profile: Profile, val workspaces: List<Membership>)

data class RingSettings(
    val ringUrgent: Boolean,
    val ringApprovals: Boolean,
    val ringOrdersDone: Boolean,
    val briefingAt: Int?,
    val quietStart: Int?,
    val quietEnd: Int?,
    val approvalWaitMinutes: Int,
)

/**
 * callId is a JVM field, so Java code reads it directly instead of through a getter.
 */
data class SessionInfo(
    @JvmField val callId: String,
    val wsUrl: String,
    val protocols: List<String>,
    val sessionConfig: JsonObject,
    val maxDurationSeconds: Int,
    val agentName: String,
    val inputRate: Int,
    val outputRate: Int,
)

data class QueuedResult(val callId: String, val output: JsonObject, val name: String?)

data class ToolCallResult(val output: JsonObject, val action: String?)

/**
 * status and reason are kept apart from the exception message, which may be null.
 */
class ApiError(val status: Int, val reason: String, message: String?) : Exception(message)

/** The API session of the holder: base URL setting, stored token and organization. */
class ErrorCallback(private val holder: ClientHolder, private val kind: Byte) : () -> ApiSession {
    // Each call reads the server setting, the token and the organization again. A changed setting
    // therefore affects the next session built, and a missing "server" key falls back to
    // DEFAULT_SERVER.
    override fun invoke() = holder.tokenStore.let {
        ApiSession(it.prefs.getString(SERVER_KEY) ?: DEFAULT_SERVER, it.token, it.organization)
    }

    companion object {
        const val SERVER_KEY = "server"
        const val DEFAULT_SERVER = "https://alvavan.net"
    }
}

/** The holder's client for the realtime socket. */
class RetryCallback(private val holder: ClientHolder, private val kind: Byte) : () -> OkHttpClient {
    /**
     * Returns the holder's longPollClient each time, so every caller shares the same client.
     */
    override fun invoke(): OkHttpClient = holder.longPollClient
}
