/*
 * Checks MainActivity's start-up on Robolectric. The first launch asks for the microphone and
 * notifications and starts the talk only after the answer. A second launch, with the microphone
 * already granted, starts the talk at once and lists the tool calls it finds in CallStateStore.
 */
package net.alvavan.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CallPhase
import unnamed.CallState
import unnamed.CallStateStore
import unnamed.ToolCall
import unnamed.ToolStatus

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun asksForTheMicrophoneStartsATalkAndShowsItsToolCalls() {
        val asking = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(asking).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertNull(shadowOf(app).nextStartedService)
        // Both permissions are denied, yet a START intent is still sent. nextStartedService
        // removes each intent it returns, so the next check sees only a new start.
        asking.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("net.alvavan.app.talk.START", shadowOf(app).nextStartedService.action)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Seeds the shared store with a live talk that holds one finished send_email call for the
        // screen to render.
        CallStateStore.update(CallState(CallPhase.LIVE, calls = listOf(ToolCall("c1", "send_email", ToolStatus.DONE))))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("net.alvavan.app.talk.START", shadowOf(app).nextStartedService.action)
        // Runs pending main-thread work so the activity has drawn the seeded state before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val column = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val texts = (0 until column.childCount).mapNotNull { (column.getChildAt(it) as? TextView)?.text?.toString() }
        // The row shows its index with a leading space and send_email as "Send email".
        assertEquals(listOf("Actions", " 1", "Send email", "Done"), texts)
    }
}
