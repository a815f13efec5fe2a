// Stand-in for the app's backend (HTTP API): sign-in, tokens, org header, ring settings, voice sessions, tool calls, test-session transcripts.
package net.alvavan.app.standin

import java.net.InetAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class Backend(
    private val users: List<User>,
    val voice: RealtimeServer = RealtimeServer(),
    private val maxSeconds: Int = 600,
    private val rate: Int = 24_000,
) {
    data class Workspace(val orgId: String, val name: String, val role: String = "ADMIN", val chiefName: String? = null)

    class User(
        val id: String, val name: String, val email: String, val password: String,
        val workspaces: List<Workspace>, val locale: String = "en",
        @Volatile var settings: JsonObject? = null,
    )

    data class Served(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    private class Call(val id: String, val user: User, val org: Workspace, val started: Long = System.nanoTime())

    private class Refusal(val status: Int, val code: String, message: String) : Exception(message)

    val server = MockWebServer()
    val served = CopyOnWriteArrayList<Served>()
    val transcripts = ConcurrentHashMap<String, JsonArray>()

    /** The status voice-session requests are refused with, or null. */
    @Volatile var refuseVoice: Int? = null

    private val tokens = ConcurrentHashMap<String, User>()
    private val failures = ConcurrentHashMap<String, Int>()
    private val calls = ConcurrentHashMap<String, Call>()
    private val random = SecureRandom()

    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = serve(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return url
    }

    fun shutdown() = server.shutdown()

    private fun serve(request: RecordedRequest): MockResponse {
        val body = request.body.readUtf8()
        served += Served(request.method.orEmpty(), request.path.orEmpty(), request.headers.filter { it.first.lowercase() in KEPT_HEADERS }.toMap(), body)
        return try {
            route(request, body)
        } catch (e: Refusal) {
            reply(mapOf("code" to e.code, "error" to e.message), e.status)
        } catch (e: IllegalArgumentException) {
            reply(mapOf("code" to "BAD_REQUEST", "error" to e.message), 400)
        }
    }

    private fun route(request: RecordedRequest, text: String): MockResponse {
        val method = request.method.orEmpty()
        val segments = request.requestUrl!!.pathSegments
        val path = segments.joinToString("/", "/")
        if (method == "POST" && path == "/api/auth/sign-in/email") return signIn(body(text))
        if (segments.size == 2 && segments[0] == "realtime") {
            if (!calls.containsKey(segments[1])) refuse(404, "UNKNOWN_CALL", "No voice session ${segments[1]}")
            return voice.upgrade(segments[1])
        }
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let(tokens::get)
            ?: refuse(401, "UNAUTHENTICATED", "Sign in first")
        val orgId = request.getHeader("x-alvavan-org")
        val org = if (orgId == null) user.workspaces.firstOrNull()
        else user.workspaces.find { it.orgId == orgId } ?: refuse(403, "FORBIDDEN", "Not a member of $orgId")
        return when ("$method $path") {
            "GET /api/mobile/me" -> reply(mapOf("user" to profile(user), "workspaces" to user.workspaces.map {
                mapOf("orgId" to it.orgId, "name" to it.name, "role" to it.role, "chiefName" to it.chiefName) }))
            "GET /api/mobile/ring-settings" -> reply(mapOf("settings" to user.settings))
            "PATCH /api/mobile/ring-settings" -> {
                user.settings = JsonObject(user.settings.orEmpty() + body(text).filterKeys { it in SETTINGS })
                reply(mapOf("settings" to user.settings))
            }
            "POST /api/mobile/voice-session" -> startVoice(user, org, body(text))
            "POST /api/voice/tools" -> tool(user, body(text))
            else -> if (method == "POST" && segments.size == 5 && path.startsWith("/api/voice/test-session/") && segments[4] == "end")
                endTest(user, segments[3], body(text))
            else refuse(404, "NOT_FOUND", "No route $method $path")
        }
    }

    private fun signIn(body: JsonObject): MockResponse {
        val email = body.str("email").orEmpty().trim().lowercase()
        if ((failures[email] ?: 0) >= 5) refuse(429, "RATE_LIMITED", "Too many failed sign-ins")
        val user = users.find { it.email.lowercase() == email }
        if (user == null || user.password != body.str("password")) {
            failures.merge(email, 1, Int::plus)
            refuse(401, "INVALID_CREDENTIALS", "Wrong email or password")
        }
        failures.remove(email)
        val token = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also(random::nextBytes))
        tokens[token] = user
        return reply(mapOf("token" to token, "user" to profile(user)))
    }

    private fun startVoice(user: User, org: Workspace?, body: JsonObject): MockResponse {
        refuseVoice?.let { refuse(it, "VOICE_UNAVAILABLE", "Voice sessions are unavailable") }
        val workspace = org ?: refuse(403, "FORBIDDEN", "No workspace")
        val call = Call("call_" + UUID.randomUUID(), user, workspace).also { calls[it.id] = it }
        val format = mapOf("format" to mapOf("type" to "audio/pcm", "rate" to rate))
        return reply(mapOf(
            "callId" to call.id,
            "wsUrl" to "ws://127.0.0.1:${server.port}/realtime/${call.id}",
            "protocols" to listOf("realtime"),
            "sessionConfig" to mapOf(
                "type" to "realtime",
                "instructions" to "You are the agent of ${workspace.name}. Speak ${body.str("locale") ?: user.locale}.",
                "audio" to mapOf("input" to format, "output" to format),
            ),
            "maxSeconds" to maxSeconds,
            "agentName" to workspace.chiefName.orEmpty(),
        ))
    }

    private fun tool(user: User, body: JsonObject): MockResponse {
        val call = call(user, body.str("callId").orEmpty())
        val name = body.str("name").orEmpty()
        val args = Json.parseToJsonElement(body.str("arguments") ?: "{}").jsonObject
        val query = args.str("query").orEmpty()
        val team = users.mapNotNull { u -> u.workspaces.find { it.orgId == call.org.orgId }?.let { u to it } }
        val orgCalls = calls.values.filter { it.org.orgId == call.org.orgId && transcripts.containsKey(it.id) }
        val output: Map<String, Any?> = when (name) {
            "end_call" -> return reply(mapOf("output" to mapOf("ok" to true), "action" to "end_call"))
            "business_overview" -> mapOf("organization" to call.org.name, "members" to team.size, "calls" to orgCalls.size)
            "team_status" -> mapOf("team" to team.map { (u, w) -> mapOf("name" to u.name, "role" to w.role, "chiefName" to w.chiefName) })
            "find_contacts" -> mapOf("contacts" to team.map { it.first }
                .filter { it.name.contains(query, true) || it.email.contains(query, true) }
                .map { mapOf("name" to it.name, "email" to it.email) })
            "recent_calls", "find_calls" -> mapOf("calls" to orgCalls
                .filter { name == "recent_calls" || transcripts[it.id].toString().contains(query, true) }
                .map { mapOf("callId" to it.id, "transcript" to transcripts[it.id]) })
            in TOOLS -> mapOf("simulated" to true)
            else -> refuse(404, "UNKNOWN_TOOL", "No tool named $name")
        }
        return reply(mapOf("output" to mapOf("ok" to true) + output))
    }

    private fun endTest(user: User, callId: String, body: JsonObject): MockResponse {
        val call = call(user, callId)
        transcripts[callId] = body["transcript"] as? JsonArray ?: refuse(400, "BAD_REQUEST", "transcript is missing")
        return reply(mapOf("durationSeconds" to (System.nanoTime() - call.started) / 1_000_000_000))
    }

    private fun call(user: User, id: String) = calls[id]?.takeIf { it.user == user } ?: refuse(404, "UNKNOWN_CALL", "No voice session $id")

    private fun profile(user: User) = mapOf("id" to user.id, "name" to user.name, "email" to user.email, "locale" to user.locale)

    private fun body(text: String) = Json.parseToJsonElement(text.ifBlank { "{}" }).jsonObject

    private fun refuse(status: Int, code: String, message: String): Nothing = throw Refusal(status, code, message)

    private fun reply(body: Map<String, Any?>, status: Int = 200) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(toJson(body).toString())

    private companion object {
        val KEPT_HEADERS = setOf("authorization", "x-alvavan-org", "content-type", "accept", "user-agent", "sec-websocket-protocol")
        val SETTINGS = setOf("ringUrgent", "ringApprovals", "ringOrdersDone", "briefingAt", "quietStart", "quietEnd", "approvalWaitMinutes")
        val TOOLS = setOf(
            "latest_emails", "search_emails", "send_email", "order_call", "pending_approvals", "decide_approval",
            "draft_document", "revise_document", "search_knowledge", "list_skills", "give_skills", "list_positions",
            "hand_to_team", "list_tools", "give_tools", "create_agent", "verify_owner_pin", "think_it_through", "app_action",
        )
    }
}

internal fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

internal fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key as String to toJson(it.value) })
    is List<*> -> JsonArray(value.map(::toJson))
    else -> error("Not JSON: $value")
}
