/*
 * Drives one whole talk on Robolectric and prints its course. It signs in and grants the
 * microphone, then lets MainActivity request the service start and runs that intent through
 * TalkService. It polls the shared talk state and notification 7 until the talk ends or fails.
 * Last, it prints the transcript, the tool calls, the screen's text views and the backend's stored
 * transcript.
 */
package net.alvavan.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.TextView
import net.alvavan.app.talk.TalkService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CallPhase

/** The start: `mvn -q test -Dtest=LaunchApp`. Runs the app against the stand-in servers and prints what a person would see. */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun run() = TalkRig().use { rig ->
        rig.signIn()
        println("Signed in as ${rig.user.email} for ${rig.holder.tokenStore.organization} at ${rig.backend.url}")
        shadowOf(rig.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // nextStartedService is the intent MainActivity asked for; create plus startCommand runs
        // it with startId 1.
        val service = Robolectric.buildService(TalkService::class.java, shadowOf(rig.app).nextStartedService).create().startCommand(0, 1).get()
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))
        var phase: CallPhase? = null
        var title = shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE)
        println("Notification: $title")
        // phase starts as null, so the first pass always prints it; the loop stops on ENDED or
        // FAILED, and the assert at the end tells the two apart.
        rig.until(60_000) {
            if (rig.talk.phase != phase) println("Phase: ${rig.talk.phase.also { phase = it }}")
            val shown = notifications.getNotification(7)?.extras?.getString(Notification.EXTRA_TITLE)
            if (shown != null && shown != title) println("Notification: ${shown.also { title = it }}")
            phase == CallPhase.ENDED || phase == CallPhase.FAILED
        }
        val talk = rig.talk
        println("Ended: ${talk.endReason}, failure ${talk.failure}, ${talk.durationSeconds} s")
        talk.transcript.forEach { println("  ${it.speaker}: ${it.text}") }
        talk.calls.forEach { println("  Tool ${it.name}: ${it.status}") }
        val screen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        println("Screen:")
        for (i in 0 until screen.childCount) (screen.getChildAt(i) as? TextView)?.let {
            val badge = (it.background as? ColorDrawable)?.let { b -> " on #%08X".format(b.color) } ?: ""
            // Colours print as ARGB hex and sizes as pixels divided by scaledDensity, so 32 px at
            // 2.0 gives 16sp.
            println("  '${it.text}' #%08X %.0fsp$badge".format(it.currentTextColor, it.textSize / it.resources.displayMetrics.scaledDensity))
        }
        // single() throws unless the backend kept exactly one transcript.
        println("Backend kept the transcript: ${rig.backend.transcripts.values.single()}")
        println("Service stopped: ${shadowOf(service).isStoppedBySelf}")
        assertTrue(phase == CallPhase.ENDED)
    }
}
