/*
 * Tests the account client, the token store, the ring settings and AccountStore on Robolectric.
 * Most tests use TalkRig's backend; others point the app at an OkHttp MockWebServer through
 * answering, whose answer can be swapped between calls by reassigning a captured variable.
 * SignInTask runs with a ring-settings request and the local SettingsState, and the resulting
 * UiState is checked for each server answer.
 */
package unnamed

import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import net.alvavan.app.TalkRig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountApiTest {
    /**
     * Baseline local settings: all three rings on, no times set, and a 30-minute approval wait.
     */
    private val settings = SettingsState(true, true, true, null, null, null, 30)

    /** The app's client pointed at a server that answers every request with [answer]. */
    private fun TalkRig.answering(answer: (RecordedRequest) -> MockResponse): MockWebServer = MockWebServer().also {
        it.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        // The client follows this stored server preference, so the next request goes to the new
        // server; the caller has to shut it down.
        app.getSharedPreferences("alvavan", 0).edit().putString("server", it.url("/").toString()).commit()
    }

    private fun json(body: String, status: Int = 200) = MockResponse().setResponseCode(status).setBody(body)

    @Test
    fun signInSendsTheTrimmedEmailAndNeverThrows() = TalkRig().use { rig ->
        val ok = runBlocking { rig.holder.client.signIn("  ada@example.com ", "s3cret") }
        // Spaces around the email are trimmed, so the padded address still signs in.
        assertEquals(200, ok.code)
        assertTrue(Json.parseToJsonElement(ok.body).jsonObject.containsKey("token"))
        val wrong = runBlocking { rig.holder.client.signIn("ada@example.com", " s3cret") }
        // A wrong password comes back as a 401 result with its code in the body, not as an
        // exception, and the password is sent untouched.
        assertEquals(401, wrong.code)
        assertTrue(wrong.body.startsWith("{\"code\":\"INVALID_CREDENTIALS\""))
        assertEquals("""{"email":"ada@example.com","password":" s3cret"}""", rig.backend.served.last().body)
    }

    @Test
    fun tokenStoreKeepsTheTokenEncryptedAndDropsAnUnreadableOne() = TalkRig().use { rig ->
        val prefs = rig.app.getSharedPreferences("alvavan", 0)
        fun fresh() = TokenStore(Connection(prefs, 23), KeyProvider())
        rig.holder.tokenStore.saveToken("tok-1")
        // The preference holds an encrypted form, yet a new TokenStore over the same preferences
        // reads the token back.
        assertNotEquals("tok-1", prefs.getString("token", null))
        assertEquals("tok-1", fresh().token)
        rig.holder.tokenStore.saveToken(null)
        assertFalse(prefs.contains("token"))
        assertNull(fresh().token)
        // A stored value that cannot be decrypted reads as null and is removed, while the
        // organization preference is left alone.
        prefs.edit().putString("token", Base64.getEncoder().encodeToString(ByteArray(40))).commit()
        assertNull(fresh().token)
        assertFalse(prefs.contains("token"))
        assertEquals("org1", fresh().organization)
    }

    @Test
    fun requestsFollowTheStoredTokenOrgAndServer() = TalkRig().use { rig ->
        rig.signIn()
        val me = runBlocking { rig.holder.client.getMe() }
        assertEquals(Membership("org1", "Acme", "ADMIN", "Ava"), me.workspaces.single())
        val sent = rig.backend.served.last().headers
        assertEquals("org1", sent["x-alvavan-org"])
        // Each request carries the stored organization and a Bearer header with the stored token.
        assertEquals("Bearer " + rig.holder.tokenStore.token, sent["Authorization"])
        rig.app.getSharedPreferences("alvavan", 0).edit().putString("org", "org2").commit()
        // The user has no org2 membership, so the backend refuses with FORBIDDEN.
        assertEquals("FORBIDDEN", assertThrows(ApiError::class.java) { runBlocking { rig.holder.client.getMe() } }.reason)
        val other = rig.answering { json("""{"user":{"id":"u9"},"workspaces":[]}""") }
        assertEquals("u9", runBlocking { rig.holder.client.getMe() }.profile.id)
        other.shutdown()
    }

    @Test
    fun meIsParsedWithItsDefaultsAndRequiredFields() = TalkRig().use { rig ->
        var body = """{"user":{"id":"u1","name":"Ada"},"workspaces":[{"name":"no org"},3,{"orgId":"o1","name":"Acme"}]}"""
        // The dispatcher captures body, so reassigning it changes later answers.
        val server = rig.answering { json(body) }
        val me = runBlocking { rig.holder.client.getMe() }
        // Missing profile fields default to an empty string and "en".
        assertEquals(Profile("u1", "Ada", "", "en"), me.profile)
        // Workspaces without an orgId, or that are not objects, are skipped; the role defaults to
        // ADMIN and the chief to null.
        assertEquals(listOf(Membership("o1", "Acme", "ADMIN", null)), me.workspaces)
        for (broken in listOf("""{"workspaces":[]}""", """{"user":{"name":"Ada"},"workspaces":[]}""", """{"user":{"id":"u1"}}""")) {
            body = broken
            // A missing user, user id or workspaces list makes getMe throw IllegalStateException.
            assertThrows(IllegalStateException::class.java) { runBlocking { rig.holder.client.getMe() } }
        }
        server.shutdown()
    }

    @Test
    fun ringSettingsAreReadWithDefaultsAndPatchedWhole() = TalkRig().use { rig ->
        rig.signIn()
        assertNull(runBlocking { rig.holder.client.getRingSettings() })
        val patched = runBlocking { rig.holder.client.updateRingSettings(RingSettings(false, true, false, null, 1320, 420, 15)) }
        assertEquals(RingSettings(false, true, false, null, 1320, 420, 15), patched)
        // The update sends all seven fields, an explicit null included.
        assertEquals(
            """{"ringUrgent":false,"ringApprovals":true,"ringOrdersDone":false,"briefingAt":null,"quietStart":1320,"quietEnd":420,"approvalWaitMinutes":15}""",
            rig.backend.served.last().body,
        )
        assertEquals(RingSettings(true, true, true, null, null, null, 30), WindowBounds.parseSettings(Json.parseToJsonElement("""{"settings":{}}""").jsonObject))
        // A settings value that is not an object gives null, while an empty object gives all the
        // defaults.
        assertNull(WindowBounds.parseSettings(Json.parseToJsonElement("""{"settings":[]}""").jsonObject))
    }

    @Test
    fun everyToggleChangesOnlyItsOwnField() {
        val emitted = mutableListOf<SettingsState>()
        val values = listOf<Any>(false, "08:00", "22:00", "07:00", false, false)
        // Kinds 0 to 5 target ringOrdersDone, briefingAt, quietStart, quietEnd, ringUrgent and
        // ringApprovals in that order. Each invocation emits the baseline with only that field
        // changed.
        for (kind in 0..5) ToggleAction({ emitted += it }, settings, kind.toByte()).invoke(values[kind])
        assertEquals(
            listOf(
                settings.copy(ringOrdersDone = false), settings.copy(briefingAt = "08:00"), settings.copy(quietStart = "22:00"),
                settings.copy(quietEnd = "07:00"), settings.copy(ringUrgent = false), settings.copy(ringApprovals = false),
            ),
            emitted,
        )
    }

    @Test
    fun savingRingSettingsLoadsTheAnswerOrMapsTheError() = TalkRig().use { rig ->
        rig.signIn()
        val request = RingSettings(true, false, true, 480, null, null, 20)
        val store = AccountStore(rig.holder)
        runBlocking { SignInTask(store, request, settings).run() }
        // The saved answer is loaded as data, with numeric times turned into text and missing ones
        // into empty strings.
        assertEquals(SyncState(SettingsState(true, false, true, "480", "", "", 20), loading = false, loaded = true), store.state.value.sync)

        var answer = json("{}")
        val server = rig.answering { answer }
        runBlocking { SignInTask(store, request, settings).run() }
        // An answer with no settings falls back to the local settings passed in.
        assertEquals(settings, store.state.value.sync.data)
        // Each failure lands in sync.error; a 400 with code NO_TOKEN counts as an unsupported
        // server, like 404.
        for ((response, error) in listOf(
            json("", 403) to AuthError.NOT_ALLOWED, json("", 404) to AuthError.UNSUPPORTED_SERVER,
            json("""{"code":"NO_TOKEN"}""", 400) to AuthError.UNSUPPORTED_SERVER, json("", 500) to AuthError.SERVER,
        )) {
            answer = response
            runBlocking { SignInTask(store, request, settings).run() }
            assertEquals(error, store.state.value.sync.error)
        }
        answer = json("", 401)
        runBlocking { SignInTask(store, request, settings).run() }
        // A 401 signs out: the whole UiState is replaced with SIGNED_OUT and the token is cleared.
        assertEquals(UiState(signedOut = AuthError.SIGNED_OUT), store.state.value)
        assertNull(rig.holder.tokenStore.token)

        server.shutdown()
        runBlocking { SignInTask(store, request, settings).run() }
        // With the server gone, the failure maps to NETWORK.
        assertEquals(AuthError.NETWORK, store.state.value.sync.error)
    }

    @Test
    fun aResultOfAnOlderGenerationIsDropped() = TalkRig().use { rig ->
        val store = AccountStore(rig.holder)
        val server = rig.answering {
            // Raising the generation while the request is in flight makes its result stale.
            store.generation++
            json("""{"settings":{}}""")
        }
        runBlocking { SignInTask(store, RingSettings(true, true, true, null, null, null, 30), settings).run() }
        // The stale result is dropped, so the state stays at the loading step set before the
        // request.
        assertEquals(SyncState(loading = true), store.state.value.sync)
        server.shutdown()
    }

    @Test
    fun everyAuthenticatedCallReportsApiErrors() = TalkRig().use { rig ->
        var answer = json("")
        val server = rig.answering { answer }
        val client = rig.holder.client
        for ((response, expected) in listOf(
            json("", 401) to "UNAUTHENTICATED/null", json("nope", 403) to "FORBIDDEN/null", json("", 429) to "RATE_LIMITED/null",
            json("""{"message":"m"}""", 500) to "HTTP_500/m", json("""{"code":"C","error":"e","message":"m"}""", 400) to "C/e",
        )) {
            answer = response
            val error = assertThrows(ApiError::class.java) { runBlocking { client.endVoiceTestSession("c 1", emptyList()) } }
            // reason is the body's code, else a name for the status such as HTTP_500. message
            // prefers error over message and is null when the body has neither or is not JSON.
            assertEquals(expected, "${error.reason}/${error.message}")
        }
        // answer is still the 400 from the loop, yet callTool returns null instead of throwing.
        assertNull(runBlocking { client.callTool("c1", "send_email", "{}") })
        // The call id is percent-encoded in the path, so "c 1" becomes c%201.
        assertEquals("/api/voice/test-session/c%201/end", server.takeRequestPaths().last { it.contains("test-session") })
        server.shutdown()
    }

    /**
     * Takes every request received so far, in arrival order, and keeps only the paths.
     */
    private fun MockWebServer.takeRequestPaths() = List(requestCount) { takeRequest().path!! }
}
