/*
 * Wraps CallSession work as suspend lambdas for coroutine builders. SessionTask picks its job by
 * kind, and ActionTask returns the tool call's QueuedResult. Neither uses the scope it is given.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Kind 1 runs the talk's timer and microphone, 2 hangs up once playback is done, 3 sends the queued tool results. */
class SessionTask(private val call: CallSession, completion: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            // coroutineScope returns only after both the launched tracker and the microphone
            // stream end, and a failure in either cancels the other.
            1 -> coroutineScope {
                launch { call.trackDuration() }
                call.streamMicrophone()
            }
            2 -> call.finishAfterPlayback()
            else -> call.sendQueuedResults()
        }
    }
}

/** Kind 12 runs one tool call of the talk [callId]. */
class ActionTask(
    private val call: CallSession,
    private val callId: String,
    private val event: Connection,
    completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> QueuedResult {
    override suspend fun invoke(scope: CoroutineScope): QueuedResult = call.handleToolCall(callId, event)
}
