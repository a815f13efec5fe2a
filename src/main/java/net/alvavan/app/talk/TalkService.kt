/*
 * Runs one voice talk as a foreground service. ACTION_START goes through startTalk, which checks
 * the microphone permission, moves the service to the foreground and launches runSession on the
 * main-thread scope. runSession opens the voice session, acquires the wake lock and audio objects,
 * and builds a CallSession whose state flow is copied into TalkStateHolder. ACTION_END reaches the
 * live call once runSession has published it; before that it either sets stopRequested or stops
 * the service. stopTalk and onDestroy both go through releaseResources, which nulls every field it
 * frees so it can run repeatedly.
 */
package net.alvavan.app.talk

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import net.alvavan.app.AlvavanApp
import net.alvavan.app.MainActivity
import net.alvavan.app.R

import kotlinx.coroutines.Job
import unnamed.AudioRouteListener
import unnamed.CallAudioRouter
import unnamed.CallSession
import unnamed.Clock
import unnamed.Connection
import unnamed.Logger
import unnamed.RealtimeEventProcessor
import unnamed.CallEndReason
import unnamed.ChatClient
import unnamed.FailureSource
import unnamed.Recorder
import unnamed.TalkPhase
import unnamed.TalkStateHolder
import unnamed.TalkStatus
import unnamed.Timer

/**
 * Foreground service that hosts one talk with the microphone and tears it down on the end
 * action or when the service goes away.
 */
class TalkService : Service() {

    /**
     * Service-wide scope on the main dispatcher. SupervisorJob keeps one failing child from
     * cancelling the others, and only onDestroy cancels the scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Child scope for the current talk. releaseResources cancels it to stop the call's coroutines
     * without cancelling scope.
     */
    var talkScope: CoroutineScope? = null
    var player: Recorder? = null
    var microphone: Timer? = null
    var audioRouter: CallAudioRouter? = null
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * True from a permitted startTalk until stopTalk. It rejects a second start and decides how
     * ACTION_END is handled before a call is published.
     */
    var started = false
    /**
     * Set when an end arrives after startTalk but before runSession publishes liveCall. runSession
     * checks it right after publishing.
     */
    var stopRequested = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // A missing locale extra falls back to "en". A null org is resolved in startTalk.
            ACTION_START -> startTalk(
                intent?.getStringExtra(EXTRA_LOCALE) ?: "en",
                intent?.getStringExtra(EXTRA_ORG),
            )

            ACTION_END -> {
                // With a talk alive the end goes to it; otherwise the service stops itself,
                // or remembers the request while a talk is still starting.
                val sink = TalkStateHolder.liveCall
                if (sink != null) {
                    // hangUp is suspending, so it is launched in the call's own scope.
                    sink.scope.launch { sink.hangUp(CallEndReason.HANGUP, null) }
                } else if (started) {
                    stopRequested = true
                } else {
                    stopTalk()
                }
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after a
        // kill, so a lost talk is not restarted.
        return START_NOT_STICKY
    }

    fun startTalk(locale: String, org: String?) {
        // A repeated START while a talk is starting or running is ignored.
        if (started) { return }
        // The talk needs the microphone permission at runtime.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // Fails without entering the foreground, so stopSelf is enough here.
            TalkStateHolder.update(errorState)
            stopSelf()
            return
        }
        started = true
        stopRequested = false
        try {
            // The microphone foreground type is passed on API 30 (R) and later; older versions get
            // 0.
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            } else {
                0
            }
            ServiceCompat.startForeground(this, NOTIFICATION_ID, buildNotification(null), type)
        } catch (e: Exception) {
            Log.w(
                "AlvavanTalk",
                "The talk could not go to the foreground: ".plus(e.javaClass.name),
            )
            TalkStateHolder.update(
                TalkStatus(
                    TalkPhase.FAILED,
                    failure = FailureSource.START_FAILED,
                    endReason = CallEndReason.ERROR,
                ),
            )
            stopTalk()
            return
        }
        TalkStateHolder.update(TalkStatus(TalkPhase.CONNECTING))
        val holder = (application as AlvavanApp).alvavan.value
        // An explicit org wins; otherwise the organization saved in the token store is used.
        val resolvedOrg = org ?: holder.tokenStore.organization
        val template = holder.client
        // A client bound to the organization of this talk.
        val client = ChatClient(template.client, { template.sessionFor(resolvedOrg) }, template.realtimeClient)
        // startTalk returns at once; the session opens asynchronously on the main dispatcher.
        scope.launch {
            runSession(client, locale)
        }
    }

    /** Starts the session for [locale]; any failure other than cancellation ends the talk as FAILED. */
    suspend fun runSession(client: ChatClient, locale: String) {
        try {
            val info = client.startVoiceSession(locale)
            // The new SupervisorJob's parent is scope's Job. Cancelling scope in onDestroy
            // therefore also cancels the talk, while cancelling talkScope leaves scope running.
            val talk = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
                .also { talkScope = it }
            // The timeout runs a minute past the session limit. For example, maxDurationSeconds
            // 600 gives (600 + 60) * 1000 = 660000 ms, after which the lock releases itself.
            wakeLock = getSystemService(PowerManager::class.java)!!
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alvavan:talk")
                .apply { acquire((info.maxDurationSeconds + 60) * 1000L) }
            audioRouter = CallAudioRouter(this, object : AudioRouteListener {}).also { it.start() }
            val mic = Timer(info.inputRate).also { microphone = it }
            val player = Recorder(info.outputRate).also { this.player = it }
            val call = CallSession(talk, Connection(client.realtimeClient(), 1), mic, player, client, Clock(0), Logger())
            // Reuses NOTIFICATION_ID, so this replaces the foreground notification, changing
            // "connecting" to the agent name.
            getSystemService(NotificationManager::class.java)!!
                .notify(NOTIFICATION_ID, buildNotification(info.agentName))
            call.connect(info)
            talk.launch {
                call.stateFlow.collect {
                    TalkStateHolder.update(it)
                    // Terminal phases launch the processor on scope, not talk, so it is not cut
                    // off when releaseResources cancels talkScope.
                    if (it.phase == TalkPhase.ENDED || it.phase == TalkPhase.FAILED) {
                        scope.launch(
                            block = RealtimeEventProcessor(it, this@TalkService, null, 1)
                                as suspend CoroutineScope.() -> Unit,
                        )
                    }
                }
            }
            // liveCall is published only after the state collector starts. Any ACTION_END before
            // this point sets stopRequested instead.
            TalkStateHolder.liveCall = call
            // Honors an end that arrived while the session was still starting.
            if (stopRequested) call.hangUp(CallEndReason.HANGUP, null)
        } catch (cause: CancellationException) {
            throw cause
        } catch (e: Exception) {
            TalkStateHolder.update(
                TalkStatus(TalkPhase.FAILED, failure = FailureSource.START_FAILED, endReason = CallEndReason.ERROR),
            )
            stopTalk()
        }
    }

    fun buildNotification(target: String?): Notification {
        val channels = getSystemService(NotificationManager::class.java)
        // Runs on every build; creating a channel whose ID already exists does not add a second
        // one.
        channels!!.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                getString(R.string.notif_channel),
                NotificationManager.IMPORTANCE_LOW,
            ),
        )
        // Request codes 0 and 1 keep the two PendingIntents distinct.
        val open = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // The end action delivers ACTION_END back to onStartCommand.
        val end = PendingIntent.getService(
            this,
            1,
            Intent(this, TalkService::class.java).setAction(ACTION_END),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // A null or blank target, such as "  ", falls back to the connecting title.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_wave)
            .setContentTitle(
                target?.takeIf { it.isNotBlank() }
                    ?.let { getString(R.string.notif_talking, it) }
                    ?: getString(R.string.status_connecting),
            )
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(open)
            .addAction(0, getString(R.string.end), end)
            .build()
    }

    /** Releases the microphone, the calls, and the playback — safe to call more than once. */
    fun releaseResources() {
        // Cleared first, so a later ACTION_END cannot reach a call that is being torn down.
        TalkStateHolder.liveCall = null
        // Cancelling talkScope stops the state collector, so the call's later states no longer
        // reach TalkStateHolder.
        talkScope?.cancel()
        talkScope = null
        // Teardown errors are ignored so the rest still gets released.
        try {
            microphone?.stop()
        } catch (e: Throwable) {
        }
        microphone = null
        try {
            player?.release()
        } catch (e: Throwable) {
        }
        player = null
        audioRouter?.release()
        audioRouter = null
        // The lock may already have timed out, and releasing an unheld reference-counted wake lock
        // throws.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }

    fun stopTalk() {
        releaseResources()
        // Reset after release so a new START can begin a fresh talk.
        started = false
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy() {
        // A talk still live here ends as hung up.
        val value = TalkStateHolder.talk.value
        // Without this, a talk killed with the service would stay live in TalkStateHolder.
        if (value.isLive) {
            TalkStateHolder.update(
                value.copy(phase = TalkPhase.ENDED, endReason = CallEndReason.HANGUP),
            )
        }
        releaseResources()
        // Cancelled after release; this also ends any processor still running from a terminal
        // phase.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "talk"
        /**
         * Shared by startForeground and notify, so the agent-name update replaces the first
         * notification rather than adding one.
         */
        private const val NOTIFICATION_ID = 7
        private const val ACTION_START = "net.alvavan.app.talk.START"
        private const val ACTION_END = "net.alvavan.app.talk.END"
        private const val EXTRA_LOCALE = "locale"
        private const val EXTRA_ORG = "org"

        /** The intent that starts a talk in [locale], for [org] or the account's default organization. */
        @JvmStatic
        fun startIntent(context: Context, locale: String, org: String?): Intent =
            Intent(context, TalkService::class.java)
                .setAction(ACTION_START)
                .putExtra(EXTRA_LOCALE, locale)
                .putExtra(EXTRA_ORG, org)

        /** State published when the microphone permission is missing. */
        @JvmField
        val errorState: TalkStatus = TalkStatus(
            TalkPhase.FAILED,
            failure = FailureSource.MICROPHONE,
            endReason = CallEndReason.ERROR,
        )
    }
}
