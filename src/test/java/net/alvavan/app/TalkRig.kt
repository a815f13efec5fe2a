/*
 * Sets up each Robolectric talk test: a local Backend with a scripted RealtimeServer, a user with
 * one workspace, a silent real-time microphone, and app preferences aimed at that backend. Tests
 * call signIn and then start to run TalkService, and they poll with until. They close the rig
 * through use, which destroys a started service and shuts the backend down. PcmAudioTrack makes
 * the player's 16-bit writes countable.
 */
package net.alvavan.app

import android.Manifest
import android.media.AudioTrack
import android.os.Looper
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.alvavan.app.standin.Backend
import net.alvavan.app.standin.DeviceKeyStore
import net.alvavan.app.standin.RealtimeServer
import net.alvavan.app.talk.TalkService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import unnamed.CallState
import unnamed.CallStateStore

/** The stand-in servers on loopback, and the app pointed at them as a signed-in operator would have it. */
class TalkRig(script: List<String> = RealtimeServer.EXAMPLE_SCRIPT, maxSeconds: Int = 600) : Closeable {
    val app = RuntimeEnvironment.getApplication() as AlvavanApp
    val user = Backend.User("u1", "Ada Lovelace", "ada@example.com", "s3cret", listOf(Backend.Workspace("org1", "Acme", chiefName = "Ava")))
    /**
     * maxSeconds goes straight to Backend, and a small value makes the talk end by itself.
     */
    val backend = Backend(listOf(user), RealtimeServer(script), maxSeconds).also { it.start() }
    /**
     * These getters read app.alvavan and CallStateStore afresh on every use, so they follow later
     * changes.
     */
    val holder get() = app.alvavan.value
    val talk: CallState get() = CallStateStore.talk.value
    private var service: ServiceController<TalkService>? = null

    init {
        DeviceKeyStore.install()
        // CallStateStore is shared across tests, so each rig starts from an empty CallState.
        CallStateStore.update(CallState())
        // A microphone that gives 20 ms of silence per read, in real time.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                return size
            }
        })
        // commit writes synchronously, so the client sees the server and org before its first
        // request.
        app.getSharedPreferences("alvavan", 0).edit().putString("server", backend.url).putString("org", "org1").commit()
    }

    fun signIn() {
        val result = runBlocking { holder.client.signIn(user.email, user.password) }
        // The token field of the sign-in answer is stored; !! throws if the answer has none.
        holder.tokenStore.saveToken(Json.parseToJsonElement(result.body).jsonObject["token"]!!.jsonPrimitive.content)
    }

    fun start(grant: Boolean = true): ServiceController<TalkService> {
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The intent carries the de-DE language tag, which later shows up in the voice-session
        // request, and runs as startId 1.
        return Robolectric.buildService(TalkService::class.java, TalkService.startIntent(app, "de-DE", null)).create().startCommand(0, 1)
            .also { service = it }
    }

    /** Runs the main looper until [done], in steps of 20 ms. */
    fun until(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // The deadline uses wall-clock time, and the message includes the talk state to show
            // where it stalled.
            check(System.currentTimeMillis() < end) { "Timed out; the talk is $talk" }
            // Each pass moves the main looper's clock on by 20 ms and runs what is due, then
            // sleeps 5 ms so background threads and the backend can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Destroys the service it started, so no talk of this test reaches the next one. */
    override fun close() {
        service?.destroy()
        backend.shutdown()
    }
}

/** Robolectric's AudioTrack only counts byte writes; the player writes 16-bit samples. */
@Implements(AudioTrack::class)
class PcmAudioTrack : ShadowAudioTrack() {
    @Implementation
    protected fun native_write_short(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, format: Int, isBlocking: Boolean): Int {
        val bytes = ByteBuffer.allocate(sizeInShorts * 2).order(ByteOrder.LITTLE_ENDIAN)
        bytes.asShortBuffer().put(audioData, offsetInShorts, sizeInShorts)
        // The byte write's count is halved back into shorts: 480 shorts become 960 little-endian
        // bytes, and 960 bytes written reports 480.
        return native_write_byte(bytes.array(), 0, sizeInShorts * 2, format, isBlocking) / 2
    }
}
