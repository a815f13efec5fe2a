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
import unnamed.BaseActivity
import unnamed.CallState
import unnamed.CallStateStore

/** Asks for the microphone, starts a talk and shows its tool calls. */
class MainActivity : BaseActivity() {
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scope.launch { CallStateStore.talk.collect { show(it) } }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startTalk()
        } else {
            val wanted = listOf(Manifest.permission.RECORD_AUDIO) +
                if (Build.VERSION.SDK_INT >= 33) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList()
            requestPermissions(wanted.toTypedArray(), 1)
        }
    }

    // Without the permission the service reports the talk as failed for the microphone.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) = startTalk()

    private fun startTalk() {
        startForegroundService(TalkService.startIntent(this, Locale.getDefault().toLanguageTag(), null))
    }

    private fun show(state: CallState) {
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
