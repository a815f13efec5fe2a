/*
 * Wraps the backend HTTP API for signing in, loading the user's profile and workspaces, reading
 * and patching ring settings, starting and ending voice sessions, and relaying tool calls. Every
 * endpoint except sign-in goes through request, which builds an authenticated call with
 * buildRequest and runs it on the IO dispatcher. On a non-success status request throws the
 * ApiError from toApiError; otherwise it returns the parsed JSON element. Callers cast that
 * element to JsonObject, read optional fields with defaults, and send absent required fields to
 * missingField.
 */
package unnamed

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ChatClient(
    val client: HttpClientFactory,
    private val sessionProvider: () -> ApiSession,
    val realtimeClient: RetryCallback,
) {
    private val json: Json = Json { ignoreUnknownKeys = true }

    /**
     * Sign-in does not go through request, so a failed sign-in does not throw: the status code and
     * trimmed body text come back in SignInResult, and no Authorization or organisation header is
     * sent.
     */
    suspend fun signIn(email: String, password: String): SignInResult {
        val body = buildJsonObject {
            put("email", email.trim())
            put("password", password)
        }
        val request = buildRequest("/api/auth/sign-in/email", "POST", body, auth = false)
        return withContext(Dispatchers.IO) {
            client.execute(request)
                .use {
                    SignInResult(it.code, it.body?.string().orEmpty().trim())
                }
        }
    }

    suspend fun getMe(): MeResult {
        val body = request("/api/mobile/me") as JsonObject
        val user = body.objectOrNull("user") ?: missingField("user")
        // Name and email fall back to empty and locale to "en", while a missing user id goes to
        // missingField.
        val profile = Profile(
            user.stringOrNull("id") ?: missingField("user.id"),
            user.stringOrNull("name").orEmpty(),
            user.stringOrNull("email").orEmpty(),
            user.stringOrNull("locale") ?: "en",
        )
        val workspaces = (body["workspaces"] as? JsonArray ?: missingField("workspaces"))
            .mapNotNull {
                // Entries that are not objects or that lack orgId are dropped silently; role falls
                // back to "ADMIN" and chiefName may stay null.
                val w = it as? JsonObject ?: return@mapNotNull null
                val orgId = w.stringOrNull("orgId") ?: return@mapNotNull null
                Membership(orgId, w.stringOrNull("name").orEmpty(), w.stringOrNull("role") ?: "ADMIN", w.stringOrNull("chiefName"),)
            }
        return MeResult(profile, workspaces)
    }

    suspend fun getRingSettings(): OperatorNotificationSettings =
        request("/api/mobile/ring-settings").let { WindowBounds.parseSettings(it as JsonObject) }

    suspend fun updateRingSettings(settings: RingSettingsPatch): OperatorNotificationSettings {
        val body = buildJsonObject {
            put("ringUrgent", settings.ringUrgent)
            put("ringApprovals", settings.ringApprovals)
            put("ringOrdersDone", settings.ringOrdersDone)
            settings.briefingAt.let { put("briefingAt", it) }
            settings.quietStart.let { put("quietStart", it) }
            settings.quietEnd.let { put("quietEnd", it) }
            put("approvalWaitMinutes", settings.approvalWaitMinutes)
        }
        val response = request("/api/mobile/ring-settings", "PATCH", body) as JsonObject
        return WindowBounds.parseSettings(response)
    }

    suspend fun startVoiceSession(
        locale: String,
    ): SessionInfo {
        val body = buildJsonObject { put("locale", locale) }
        val response = request("/api/mobile/voice-session", "POST", body) as JsonObject
        val sessionConfig = response.objectOrNull("sessionConfig") ?: missingField("sessionConfig")
        val audio = sessionConfig.objectOrNull("audio")
        val protocols = (response["protocols"] as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            ?: emptyList()
        // Each audio rate is read from sessionConfig.audio.input or output.format.rate and falls
        // back to 24000 on its own, so with no audio block both are 24000; maxSeconds falls back
        // to 600.
        return SessionInfo(
            callId = response.stringOrNull("callId") ?: missingField("callId"),
            wsUrl = response.stringOrNull("wsUrl") ?: missingField("wsUrl"),
            protocols = protocols,
            sessionConfig = sessionConfig,
            maxDurationSeconds = response.intOrNull("maxSeconds") ?: 600,
            agentName = response.stringOrNull("agentName").orEmpty(),
            inputRate = audio
                ?.objectOrNull("input")
                ?.objectOrNull("format")
                ?.intOrNull("rate")
                ?: 24_000,
            outputRate = audio
                ?.objectOrNull("output")
                ?.objectOrNull("format")
                ?.intOrNull("rate")
                ?: 24_000,
        )
    }

    suspend fun endVoiceTestSession(callId: String, transcript: List<TranscriptTurn>): Int? {
        val body = buildJsonObject {
            put("transcript", buildJsonArray { transcript.forEach { add(it.toJson()) } })
        }
        // URLEncoder encodes spaces as '+', which is not valid inside a path segment.
        val encoded = URLEncoder.encode(callId, "UTF-8").replace("+", "%20")
        // For example, "a b" becomes "a+b" and then "a%20b". An empty success body parses to an
        // empty object, which yields null here.
        return (request("/api/voice/test-session/$encoded/end", "POST", body) as JsonObject).intOrNull("durationSeconds")
    }

    suspend fun callTool(
        callId: String,
        name: String,
        argumentsJson: String,
    ): ToolCallResult? {
        val body = buildJsonObject {
            put("callId", callId)
            put("name", name)
            // The arguments text is sent as a JSON string value and is not parsed into an object.
            put("arguments", argumentsJson)
        }
        val response = try {
            request("/api/voice/tools", "POST", body) as JsonObject
        } catch (e: ApiError) {
            return null
        }
        val output = response["output"] as? JsonObject ?: return null
        return ToolCallResult(output, response.stringOrNull("action"))
    }

    private suspend fun request(
        path: String,
        method: String = "GET",
        body: JsonObject? = null,
    ): Any {
        val request = buildRequest(path, method, body, auth = true)
        return withContext(Dispatchers.IO) {
            client.execute(request).use { response ->
                val text = response.body?.string().orEmpty().trim()
                if (!response.isSuccessful) {
                    throw toApiError(text, response.code)
                }
                // An empty body becomes an empty JsonObject, so the callers' JsonObject casts
                // still succeed. The body is read inside use, so the response is closed before the
                // result is returned.
                if (text.isEmpty()) JsonObject(emptyMap()) else json.parseToJsonElement(text)
            }
        }
    }

    private fun buildRequest(
        path: String,
        method: String,
        body: JsonObject? = null,
        auth: Boolean,
    ): Request {
        // The session is fetched on every request, so a changed token, organisation or base URL
        // takes effect on the next call. trimEnd means a base URL ending in "/" joined with
        // "/api/..." gives only one slash.
        val session = sessionProvider()
        return Request.Builder()
            .url(session.baseUrl.trimEnd('/') + path)
            .header("Accept", "application/json")
            .header("User-Agent", "ExampleVoiceAndroid/0.1.1")
            .also { builder ->
                if (auth) {
                    // Each header is added only when auth is set and its value is non-null. A
                    // session with no token therefore sends the request without authorization.
                    session.token?.let { builder.header("Authorization", "Bearer $it") }
                    session.orgId?.let { builder.header("x-alvavan-org", it) }
                }
            }
            // Requests other than GET always carry a body, an empty JSON object if none is given.
            .method(method, body?.toString()?.toRequestBody(JSON_MEDIA_TYPE) ?: "{}".takeUnless {
                method == "GET"
            }?.toRequestBody(JSON_MEDIA_TYPE))
            .build()
    }

    private fun toApiError(
        raw: String,
        status: Int,
    ): ApiError {
        val body = try {
            json.parseToJsonElement(raw).jsonObject
        } catch (e: Exception) {
            null
        }
        // A JSON "code" field takes precedence over the status mapping. For example, a 404 with a
        // non-JSON body gives code "HTTP_404" and a null message.
        val code = body?.stringOrNull("code") ?: when (status) {
            401 -> "UNAUTHENTICATED"
            403 -> "FORBIDDEN"
            429 -> "RATE_LIMITED"
            else -> "HTTP_$status"
        }
        // The "error" field is preferred; "message" is used only when "error" is absent.
        val message = body?.stringOrNull("error") ?: body?.stringOrNull("message")
        return ApiError(status, code, message)
    }

    /**
     * Returns a copy of the current session with only orgId replaced. buildRequest still reads
     * sessionProvider, so the copy does not change outgoing requests.
     */
    fun sessionFor(org: String?): ApiSession = sessionProvider().copy(orgId = org)

    private companion object {
        val JSON_MEDIA_TYPE = "application/json".toMediaType()
    }
}
