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

class CallSession(
    private val scope: CoroutineScope,
    private val transport: Connection,
    private val keepAlive: Timer,
    private val recorder: Recorder,
    private val client: ChatClient,
    private val clock: Clock,
    private val logger: Logger
) {
    /**
     * Starts true, so sendMessage drops everything and hangUp returns at once until something
     * marks the session as running.
     */
    private var finished = true

    @Volatile
    var listening: kotlin.Boolean = false

    @Volatile
    var connected: kotlin.Boolean = false

    private var startTime: Long = 0L
    var session: SessionInfo? = null
    private var socket: Connection? = null
    var sessionId: String? = null

    private var model: String? = null

    var muted: kotlin.Boolean = false

    val queued = mutableListOf<Deferred<QueuedResult>>()

    private val state = MutableStateFlow(CallState())

    val stateFlow: StateFlow<CallState> = state

    private var inputJob: Job? = null
    private var outputJob: Job? = null
    var endCalled: kotlin.Boolean = false
    private var pendingCalls: List<Connection> = emptyList()

    suspend fun sendQueuedResults() {
        // Snapshot then clear, so results queued while awaiting stay for the next call instead of
        // being sent twice.
        val pending = queued.toList()
        queued.clear()
        val results = if (pending.isEmpty()) {
            emptyList<QueuedResult>()
        } else {
            pending.awaitAll()
        }
        // The call may have ended while awaiting; then nothing is sent, not even response.create.
        if (finished) return
        results.forEach { res ->
            val id = res.callId
            // A result without a call id sends no output item but still counts toward the end_call
            // check below.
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
        // Sent even when no results were queued.
        sendMessage(responseCreateEvent())
    }

    private fun sendMessage(payload: kotlin.String) {
        if (!finished) {
            socket?.send(payload)
        }
    }

    fun hangUp(reason: StopReason, result: HangUpCallback?) {
        if (finished) return
        // Set before any release step, so a second hangUp returns early and sendMessage stops
        // sending.
        finished = true
        listening = false
        inputJob?.cancel()
        outputJob?.cancel()
        // Errors while releasing resources are ignored.
        try {
            socket?.let { (it.channel as RealtimeChannel).close("hangup", 1000) }
        } catch (e: Throwable) {
        }
        socket = null
        try {
            keepAlive.cancel()
        } catch (e: Throwable) {
        }
        try {
            recorder.release()
        } catch (e: Throwable) {
        }
        // Whole seconds, truncated: a difference of 61999 gives 61. A zero startTime means no
        // start was recorded, so the duration is 0.
        val duration = if (startTime > 0L) {
            ((clock.now() - startTime) / 1000L).toInt()
        } else 0
        // Captured here so the launched finishCall gets the values as they were at hang-up.
        val sid = session?.id
        val calls = pendingCalls
        state.update { it.copy(phase = CallPhase.ENDING) }
        scope.launch {
            finishCall(sid, this@CallSession, calls, reason, result, duration)
        }
    }

    suspend fun waitForIdle() {
        val sess = session ?: return
        val maxDuration = sess.maxDurationSeconds
        if (!scope.isActive || finished) return
        delay(250)
        while (true) {
            val elapsed = ((clock.now() - startTime) / 1000L).toInt()
            state.update { it.copy(elapsedSeconds = elapsed) }
            // Checked every 250 ms, so an automatic hang-up can come up to one tick after the
            // limit.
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
        // Kept when the tool throws or returns something other than a ToolResult, so the caller
        // always gets an output with ok set to false.
        var result = QueuedResult(callId, OUTPUT_TEMPLATE, null)
        try {
            val args = call.getString("arguments") ?: "{}"
            val invoked = client.callTool(name, item, args)
            if (invoked is ToolResult) {
                result = QueuedResult(
                    callId,
                    invoked.output,
                    invoked.message
                )
            }
        } catch (e: Exception) {
            // Cancellation must propagate; every other failure falls back to the template.
            if (e is CancellationException) throw e
        }
        val output = result.output
        // simulated takes priority over ok; a missing or non-boolean field counts as false.
        val isSimulated = (output["simulated"] as? JsonPrimitive)?.booleanOrNull == true
        val callOutcome = when {
            isSimulated -> CallOutcome.SIMULATED
            (result.output["ok"] as? JsonPrimitive)?.booleanOrNull == true -> CallOutcome.DONE
            else -> CallOutcome.NOT_DONE
        }
        state.update { current ->
            val id = if (callId.isEmpty()) {
                // Without a call id, the record is keyed by its position: with two earlier records
                // it gets "2".
                current.calls.size.toString()
            } else {
                callId
            }
            current.copy(calls = current.calls + ToolCallRecord(id, item, callOutcome))
        }
        return result
    }

    companion object {
        val OUTPUT_TEMPLATE = buildJsonObject {
            put("ok", false)
            put("error", "failed")
            put("message", "The action failed. Offer to take a message.")
        }
    }
}
