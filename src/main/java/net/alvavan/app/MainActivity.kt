/*
 * Shows the current talk and starts one. On create it collects CallStateStore.talk and redraws the
 * screen for each state. If the microphone permission is already granted it starts TalkService in
 * the foreground at once. Otherwise it asks for the permissions and starts the service after any
 * answer. The coroutine scope lives from creation to destruction, so the collector stops with the
 * activity.
 */
package net.alvavan.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.alvavan.app.talk.TalkService
import unnamed.AppColors
import unnamed.AppTheme
import unnamed.BaseActivity
import unnamed.CallState
import unnamed.CallStateStore
import unnamed.ComposeHost
import unnamed.Theme
import unnamed.ToolCallRow
import unnamed.ComposableLambdaKt
import unnamed.Composer
import unnamed.LazyItemScope

/** Asks for the microphone, starts a talk and shows its tool calls. */
class MainActivity : BaseActivity() {
    /**
     * Runs on the main dispatcher, so show() always builds UI on the main thread. It is cancelled
     * in onDestroy.
     */
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A StateFlow hands its current value to a new collector first, so the screen draws at
        // once, even before any talk has started.
        scope.launch { CallStateStore.talk.collect { show(it) } }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startTalk()
        } else {
            // POST_NOTIFICATIONS exists only from API 33 (TIRAMISU) on, so older devices are asked
            // for the microphone alone.
            val wanted = listOf(Manifest.permission.RECORD_AUDIO) +
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList()
            // The request code 1 is never checked in onRequestPermissionsResult, because every
            // answer leads to startTalk.
            requestPermissions(wanted.toTypedArray(), 1)
        }
    }

    // Without the permission the service reports the talk as failed for the microphone.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        startTalk()

    private fun startTalk() {
        // The device locale goes as a BCP 47 tag, for example "en-US". A service started this way
        // must enter the foreground soon after, or the platform stops it.
        startForegroundService(TalkService.startIntent(this, Locale.getDefault().toLanguageTag(), null))
    }

    /** The talk's tool calls as rows, in the app's theme. */
    private fun show(state: CallState) {
        // Every state replaces the whole content, so rows always match the latest list of calls.
        ComposeHost.setContent(this) { composer, _ ->
            AppTheme.applyColorTheme(false, ComposableLambdaKt.rememberComposableLambda(0, { inner: Any?, _: Any? ->
                val colors = (inner as Composer).consume(AppTheme.LocalAppColors) as AppColors
                val row = ToolCallRow(state.calls, Theme(colors.textMuted, colors.onBackground))
                // Each index is drawn through the same row object, with a fresh empty
                // LazyItemScope. An empty calls list draws nothing.
                state.calls.indices.forEach { row.invoke(object : LazyItemScope {}, it, inner, 0) }
            }, composer as Composer), composer, 0)
        }
    }

    override fun onDestroy() {
        // The scope is cancelled before the activity is torn down, so no late state reaches a
        // destroyed activity.
        scope.cancel()
        super.onDestroy()
    }
}
