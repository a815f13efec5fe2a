/*
 * Runs TalkService against the TalkRig backend and its scripted realtime server, and covers each
 * way a talk can go. That means a missing microphone, a full scripted talk, hang-up before and
 * after going live, the time limit, start and engine errors, and barge-in. Checks read the shared
 * CallStateStore, the backend's record of what it received, and Robolectric's service and
 * notification shadows.
 */
package net.alvavan.app.talk

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.alvavan.app.TalkRig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CallError
import unnamed.CallPhase
import unnamed.CallSession
import unnamed.CallStateStore
import unnamed.EndReason
import unnamed.RealtimeEventProcessor
import unnamed.Speaker
import unnamed.ToolStatus

@RunWith(RobolectricTestRunner::class)
class TalkServiceTest {
    private fun TalkService.title(): String? =
        shadowOf(getSystemService(NotificationManager::class.java)).getNotification(7)?.extras?.getString(Notification.EXTRA_TITLE)

    /**
     * True once every resource the service holds has been set back to null.
     */
    private fun TalkService.released() = talkScope == null && player == null && microphone == null && audioRouter == null && wakeLock == null

    @Test
    fun startWithoutMicrophoneFails() = TalkRig().use { rig ->
        val service = rig.start(grant = false).get()
        // The failure is already recorded when start() returns, without idling any looper.
        assertEquals(CallPhase.FAILED, rig.talk.phase)
        assertEquals(CallError.MICROPHONE, rig.talk.failure)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun scriptedTalkRunsFromStartToEnd() = TalkRig().use { rig ->
        rig.signIn()
        val service = rig.start().get()
        val shown = shadowOf(service).lastForegroundNotification
        // Right after start, the foreground notification shows the connecting title, has the call
        // category and one End action, and sits on the channel "talk".
        assertEquals("Connecting…", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Notification.CATEGORY_CALL, shown.category)
        assertEquals("End", shown.actions.single().title)
        assertEquals("Talks", service.getSystemService(NotificationManager::class.java).getNotificationChannel("talk").name)
        assertEquals(CallPhase.CONNECTING, rig.talk.phase)

        rig.until { rig.talk.phase == CallPhase.LIVE }
        // Once the talk is live, notification 7's title names the workspace's chief.
        assertEquals("Talking with Ava", service.title())
        // The start request carried the language tag from startIntent, and the WebSocket asked for
        // the realtime subprotocol.
        assertTrue(rig.backend.served.first { it.path == "/api/mobile/voice-session" }.body.contains("de-DE"))
        assertEquals("realtime", rig.backend.served.first { it.path.startsWith("/realtime/") }.headers["Sec-WebSocket-Protocol"])
        val session = rig.backend.voice.sessions.values.single()
        assertTrue(session.sessionUpdates.single().containsKey("audio"))

        rig.until { rig.talk.phase == CallPhase.ENDED }
        val talk = rig.talk
        assertEquals(EndReason.HANGUP, talk.endReason)
        assertNotNull(talk.durationSeconds)
        // The default script gives five turns, agent and caller alternating, all of them final by
        // the end.
        assertEquals(listOf(Speaker.AGENT, Speaker.CALLER, Speaker.AGENT, Speaker.CALLER, Speaker.AGENT), talk.transcript.map { it.speaker })
        assertEquals("Please email Dana that the order has shipped.", talk.transcript[1].text)
        assertTrue(talk.transcript.all { it.isFinal })
        // send_email is recorded as SIMULATED and end_call as DONE. Both outputs reached the
        // server, along with three response.create requests.
        assertEquals(listOf("send_email" to ToolStatus.SIMULATED, "end_call" to ToolStatus.DONE), talk.calls.map { it.name to it.status })
        assertEquals(2, session.functionOutputs.size)
        assertEquals(3, session.responseCreates.get())
        assertTrue(session.appendedAudioBytes.get() > 0)
        assertEquals(5, rig.backend.transcripts.values.single().size)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(service.released())
    }

    @Test
    fun endActionHangsUpAndEndsTheTestSession() = TalkRig(listOf("say Hello there.")).use { rig ->
        rig.signIn()
        val controller = rig.start()
        rig.until { rig.talk.phase == CallPhase.LIVE && rig.talk.transcript.isNotEmpty() }
        // Delivers the notification's END action to the running service as a second start command,
        // with startId 2.
        controller.withIntent(Intent(controller.get(), TalkService::class.java).setAction("net.alvavan.app.talk.END")).startCommand(0, 2)
        rig.until { rig.talk.phase == CallPhase.ENDED }
        assertEquals(EndReason.HANGUP, rig.talk.endReason)
        // The backend kept the one agent line as the transcript, and the socket closed with
        // WebSocket's normal code 1000.
        assertEquals("""[{"role":"agent","text":"Hello there."}]""", rig.backend.transcripts.values.single().toString())
        assertEquals(1000, rig.backend.voice.sessions.values.single().closeCode)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertTrue(controller.get().released())
    }

    @Test
    fun endWhileStartingIsKeptAndApplied() = TalkRig(listOf("say Hi.")).use { rig ->
        rig.signIn()
        val controller = rig.start()
        // No live CallSession exists yet, so the END arrives while the talk is still starting.
        assertNull(CallStateStore.liveCall)
        controller.withIntent(Intent(controller.get(), TalkService::class.java).setAction("net.alvavan.app.talk.END")).startCommand(0, 2)
        // The END is remembered in stopRequested. The talk later finishes, as FAILED or ENDED,
        // with reason HANGUP.
        assertTrue(controller.get().stopRequested)
        rig.until { rig.talk.phase == CallPhase.FAILED || rig.talk.phase == CallPhase.ENDED }
        assertEquals(EndReason.HANGUP, rig.talk.endReason)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun talkEndsByItselfAtMaxSecondsAndRefusedToolsFallBack() = TalkRig(listOf("tool book_flight {}", "say I cannot do that."), maxSeconds = 2).use { rig ->
        rig.signIn()
        rig.start()
        rig.until { rig.talk.phase == CallPhase.ENDED }
        // With a two-second limit the talk ends on its own, with reason AUTO.
        assertEquals(EndReason.AUTO, rig.talk.endReason)
        assertEquals(ToolStatus.NOT_DONE, rig.talk.calls.single().status)
        // The unknown book_flight tool is marked NOT_DONE, and its output tells the model to offer
        // to take a message.
        assertTrue(rig.backend.voice.sessions.values.single().functionOutputs.single().toString().contains("Offer to take a message"))
    }

    @Test
    fun startFailuresEndTheTalk() {
        TalkRig().use { rig ->
            rig.signIn()
            // refuseVoice makes the voice-session endpoint answer 503, so the talk fails before
            // going live.
            rig.backend.refuseVoice = 503
            val service = rig.start().get()
            rig.until { rig.talk.phase == CallPhase.FAILED }
            assertEquals(CallError.START_FAILED, rig.talk.failure)
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
        TalkRig(listOf("error")).use { rig ->
            rig.signIn()
            rig.start()
            rig.until { rig.talk.phase == CallPhase.FAILED }
            assertEquals(CallError.START_FAILED, rig.talk.failure)
            // An error event before the talk goes live also fails the start, with end reason
            // ERROR.
            assertEquals(EndReason.ERROR, rig.talk.endReason)
        }
    }

    @Test
    fun engineErrorWhileLiveKeepsTheTalkAndDestroyHangsUp() = TalkRig(listOf("say Hi.", "error")).use { rig ->
        rig.signIn()
        val controller = rig.start()
        rig.until { rig.talk.failure == CallError.ENGINE }
        // An engine error while live is recorded as the failure but leaves the talk LIVE with its
        // transcript.
        assertEquals(CallPhase.LIVE, rig.talk.phase)
        assertEquals("Hi.", rig.talk.transcript.single().text)
        controller.destroy()
        // destroy ends the talk at once as a hang-up. The socket close reaches the backend later,
        // hence the wait.
        assertEquals(CallPhase.ENDED, rig.talk.phase)
        assertEquals(EndReason.HANGUP, rig.talk.endReason)
        rig.until { rig.backend.voice.sessions.values.single().closeCode == 1000 }
    }

    @Test
    fun callerBargeInFlushesPlaybackCancelsAndTruncates() = TalkRig(listOf("say Hi.")).use { rig ->
        rig.signIn()
        rig.start()
        rig.until { rig.talk.transcript.isNotEmpty() && rig.backend.voice.sessions.values.single().responseCreates.get() == 1 }
        val call = CallStateStore.liveCall!!
        val player = call.player
        // Waits for the greeting's playback to finish before feeding events by hand.
        rig.until { !player.isPlaying() }
        // The player is switched off before feeding, and the asserts below expect fed audio to
        // stay in its queue.
        player.running = false
        Thread.sleep(100)
        // 9600 zero bytes of audio, Base64-encoded for the delta events.
        val audio = Base64.getEncoder().encodeToString(ByteArray(9600))
        call.feed("""{"type":"response.created","response":{"id":"r9"}}""", """{"type":"response.output_audio.delta","item_id":"x","delta":"$audio"}""")
        assertEquals(1, player.queue.size)
        call.feed("""{"type":"input_audio_buffer.speech_started"}""", """{"type":"response.output_audio.delta","item_id":"x","delta":"$audio"}""")
        // speech_started flushes the queue, and the delta that follows it is not queued either.
        assertTrue(player.queue.isEmpty())
        val session = rig.backend.voice.sessions.values.single()
        rig.until { session.truncates.isNotEmpty() }
        assertEquals(1, session.cancels.get())
        // The backend got exactly one cancel, and a truncate of item x at 0 ms.
        assertEquals("""{"type":"conversation.item.truncate","item_id":"x","content_index":0,"audio_end_ms":0}""", session.truncates.single().toString())
    }

    /**
     * Each event runs through RealtimeEventProcessor of kind 2 as its own coroutine on the call's
     * scope, launched in argument order.
     */
    private fun CallSession.feed(vararg events: String) = events.forEach {
        scope.launch(block = RealtimeEventProcessor(this, it, null, 2) as suspend CoroutineScope.() -> Unit)
    }
}
