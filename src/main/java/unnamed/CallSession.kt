/*
 * Runs one realtime voice call over a WebSocket. connect opens the socket, sends the session
 * configuration and arms a 15-second start timeout, and each incoming text message is handed to
 * RealtimeEventProcessor in the session's scope. streamMicrophone pushes microphone audio as
 * base64 PCM, and trackDuration writes the elapsed time into state. Tool calls go through
 * handleToolCall, and their deferred results are later flushed by sendQueuedResults together with
 * a new response request. Socket failure or closing, the start timeout, the duration limit and the
 * end of playback all lead to hangUp, which releases everything and launches finishCall to report
 * the transcript and set the final phase in the shared state flow.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.Base64

class CallSession(
    @JvmField val scope: CoroutineScope,
    private val httpClient: Connection,
    private val microphone: Timer,
    @JvmField val player: Recorder,
    private val client: ChatClient,
    @JvmField val clock: Clock,
    private val logger: Logger
) {
    /**
     * Starts true, so sendMessage and hangUp do nothing until connect clears it. hangUp sets it
     * again first, so a second hang-up returns at once.
     */
    @JvmField var finished = true

    @Volatile
    @JvmField
    var listening: kotlin.Boolean = false

    @Volatile
    @JvmField
    var connected: kotlin.Boolean = false

    @JvmField var startTime: Long = 0L
    @JvmField
    var session: SessionInfo? = null
    private var socket: Connection? = null
    @JvmField
    var endResponseId: String? = null

    @JvmField var interruptedItemId: String? = null

    @JvmField
    var responseInProgress: kotlin.Boolean = false

    /**
     * sendQueuedResults takes a snapshot and clears this list before awaiting, so results added
     * while it waits are left for the next flush.
     */
    @JvmField val queuedResults = arrayListOf<Deferred<QueuedResult>>()

    @JvmField val state = MutableStateFlow(CallState())

    val stateFlow: StateFlow<CallState> = state

    @JvmField var inputJob: Job? = null
    @JvmField var outputJob: Job? = null
    @JvmField
    var endCalled: kotlin.Boolean = false
    @JvmField var transcript: List<TranscriptLine> = emptyList()

    /**
     * An empty queue still sends the response request. Only results with a non-empty call id
     * become function_call_output items.
     */
    suspend fun sendQueuedResults() {
        val pending = queuedResults.toList()
        queuedResults.clear()
        val results = if (pending.isEmpty()) {
            emptyList<QueuedResult>()
        } else {
            pending.awaitAll()
        }
        // The await can suspend across a hang-up, so nothing is sent once the call has finished.
        if (finished) return
        results.forEach { res ->
            val id = res.callId
            if (id.isNotEmpty()) {
                val event = buildJsonObject {
                    put("type", "conversation.item.create")
                    put("item", buildJsonObject {
                        put("type", "function_call_output")
                        put("call_id", id)
                        put("output", res.output.toString())
                    })
                }
                sendMessage(event.toString())
            }
        }
        // If any result is end_call, endCalled is set, but the response request below is still
        // sent.
        if (results.isNotEmpty()) {
            var sawEnd = false
            for (result in results) {
                if (result.name == "end_call") {
                    sawEnd = true
                    break
                }
            }
            if (sawEnd) {
                endCalled = true
            }
        }
        sendMessage(responseCreateEvent())
    }

    /**
     * Drops the payload before connect, after a hang-up, or when there is no socket.
     */
    fun sendMessage(payload: kotlin.String) {
        if (!finished) {
            socket?.send(payload)
        }
    }

    fun hangUp(reason: StopReason, result: HangUpCallback?) {
        if (finished) return
        finished = true
        listening = false
        // The jobs are cancelled before the socket, microphone and player are released, so the
        // microphone loop and the start timeout stop first.
        inputJob?.cancel()
        outputJob?.cancel()
        // Errors while releasing resources are ignored.
        try {
            socket?.let { (it.wrapped as RealtimeChannel).close(1000, "hangup") }
        } catch (e: Throwable) {
        }
        socket = null
        try {
            microphone.stop()
        } catch (e: Throwable) {
        }
        try {
            player.release()
        } catch (e: Throwable) {
        }
        // Whole seconds, truncated, with clock values taken as milliseconds. For example, 61,900
        // after the start gives 61, and a call that never started gives 0.
        val duration = if (startTime > 0L) {
            ((clock.now() - startTime) / 1000L).toInt()
        } else 0
        // The call id and transcript are captured now because finishCall runs later in its own
        // coroutine.
        val callId = session?.callId
        val lines = transcript
        state.update { it.copy(phase = CallPhase.ENDING) }
        // Reporting suspends, so it runs in the scope. There the phase moves from ENDING to FAILED
        // or ENDED.
        scope.launch {
            finishCall(callId, this@CallSession, lines, reason, result, duration)
        }
    }

    /**
     * Returns at once without a session. Otherwise it ticks four times a second, and on the first
     * tick where elapsed reaches maxDurationSeconds (e.g. 300 with a 300-second limit) it hangs up
     * with AUTO.
     */
    suspend fun trackDuration() {
        val sess = session ?: return
        val maxDuration = sess.maxDurationSeconds
        if (!scope.isActive || finished) return
        delay(250)
        while (true) {
            val elapsed = ((clock.now() - startTime) / 1000L).toInt()
            state.update { it.copy(elapsedSeconds = elapsed) }
            if (elapsed >= maxDuration) {
                hangUp(StopReason.AUTO, null)
                return
            }
            if (!scope.isActive || finished) return
            delay(250)
        }
    }

    suspend fun handleToolCall(name: kotlin.String, call: Connection): QueuedResult {
        val callId = call.getString("call_id") ?: ""
        val item = call.getString("name") ?: ""
        // Stays OUTPUT_TEMPLATE, with ok false, when callTool throws or returns something other
        // than a ToolResult.
        var result = QueuedResult(callId, OUTPUT_TEMPLATE, null)
        try {
            val args = call.getString("arguments") ?: "{}"
            val invoked = client.callTool(name, item, args)
            if (invoked is ToolResult) {
                result = QueuedResult(
                    callId,
                    invoked.output,
                    invoked.action
                )
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stays cancellable, while other failures
            // only fall back to the template.
            if (e is CancellationException) throw e
        }
        val output = result.output
        val isSimulated = (output["simulated"] as? JsonPrimitive)?.booleanOrNull == true
        // A simulated flag of true wins over ok. A missing or non-boolean ok counts as NOT_DONE.
        val callOutcome = when {
            isSimulated -> CallOutcome.SIMULATED
            (result.output["ok"] as? JsonPrimitive)?.booleanOrNull == true -> CallOutcome.DONE
            else -> CallOutcome.NOT_DONE
        }
        state.update { current ->
            val id = if (callId.isEmpty()) {
                current.calls.size.toString()
            } else {
                callId
            }
            current.copy(calls = current.calls + ToolCallRecord(id, item, callOutcome))
        }
        return result
    }

    fun connect(info: SessionInfo) {
        session = info
        // Cleared before the first send, so the session.update below is not dropped by
        // sendMessage.
        finished = false
        state.update { it.copy(phase = CallPhase.CONNECTING) }
        val request = Request.Builder().url(info.wsUrl)
            .apply {
                // Several protocols are joined into one header value, e.g. a and b become "a, b".
                if (info.protocols.isNotEmpty()) header("Sec-WebSocket-Protocol", info.protocols.joinToString(", "))
            }
            .build()
        socket = Connection((httpClient.wrapped as OkHttpClient).newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // Each message is processed in its own coroutine launched in the session's scope.
                scope.launch(
                    block = RealtimeEventProcessor(this@CallSession, text, null, 2) as suspend CoroutineScope.() -> Unit,
                )
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // Failing after the call was connected reports ENGINE, and failing before it
                // reports START_FAILED.
                scope.launch { hangUp(StopReason.ERROR, if (connected) CallError.ENGINE else CallError.START_FAILED) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                scope.launch {
                    if (connected) hangUp(StopReason.HANGUP, null) else hangUp(StopReason.ERROR, CallError.START_FAILED)
                }
            }
        }), 0)
        // When the talk's scope ends, the socket closes and nothing more is sent.
        scope.coroutineContext[Job]?.invokeOnCompletion {
            finished = true
            socket?.let { (it.wrapped as RealtimeChannel).close(1000, "hangup") }
        }
        // OkHttp queues this until the socket is open.
        sendMessage(buildJsonObject { put("type", "session.update"); put("session", info.sessionConfig) }.toString())
        // This job is the start timeout: if the call is still not connected after 15 s, it ends as
        // START_FAILED. hangUp cancels it.
        outputJob = scope.launch {
            delay(15_000)
            if (!connected) hangUp(StopReason.ERROR, CallError.START_FAILED)
        }
    }

    suspend fun streamMicrophone() = withContext(Dispatchers.IO) {
        microphone.start()
        // One frame holds a fiftieth of a second: at the default 24,000 Hz that is 480 samples, or
        // 960 bytes.
        val frame = ShortArray((session?.inputRate ?: 24_000) / 50)
        val bytes = ByteArray(frame.size * 2)
        while (listening && isActive) {
            val count = microphone.read(frame)
            // A negative read ends streaming, while a read of zero just loops again.
            if (count < 0) break
            for (i in 0 until count) {
                // Each sample is written little-endian: 0x1234 becomes 0x34 followed by 0x12.
                bytes[2 * i] = frame[i].toInt().toByte()
                bytes[2 * i + 1] = (frame[i].toInt() shr 8).toByte()
            }
            if (count > 0) sendMessage(buildJsonObject {
                put("type", "input_audio_buffer.append")
                // Only the bytes filled by this read are sent, since the buffer may still hold
                // data from a longer earlier read.
                put("audio", Base64.getEncoder().encodeToString(bytes.copyOf(count * 2)))
            }.toString())
        }
    }

    /** Lets the goodbye play out, for at most 10 s, before hanging up. */
    suspend fun finishAfterPlayback() {
        var waited = 0
        // Leaves early if another path already finished the call. hangUp then returns at once.
        while (!finished && player.isPlaying() && waited < 10_000) {
            delay(100)
            waited += 100
        }
        hangUp(StopReason.HANGUP, null)
    }

    private suspend fun finishCall(
        callId: String?,
        call: CallSession,
        transcript: List<TranscriptLine>,
        reason: StopReason,
        error: HangUpCallback?,
        duration: Int,
    ) {
        // The seconds from endVoiceTestSession are preferred. A null call id, a null reply or a
        // failure falls back to the local duration.
        val seconds = try {
            callId?.let { client.endVoiceTestSession(it, transcript) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            null
        }
        call.state.update {
            it.copy(
                phase = if (reason == StopReason.ERROR) CallPhase.FAILED else CallPhase.ENDED,
                failure = error ?: it.failure,
                endReason = reason,
                durationSeconds = seconds ?: duration,
            )
        }
    }

    companion object {
        /**
         * The fallback tool output, whose ok false makes handleToolCall record NOT_DONE.
         */
        val OUTPUT_TEMPLATE = buildJsonObject {
            put("ok", false)
            put("error", "failed")
            put("message", "The action failed. Offer to take a message.")
        }
    }
}
