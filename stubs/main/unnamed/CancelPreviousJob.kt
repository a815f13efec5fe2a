// Stand-in for the unidentified job body of RealtimeEventProcessor kind 0: it first cancels and awaits the previous job.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlin.coroutines.Continuation

@Suppress("UNUSED_PARAMETER")
class CancelPreviousJob(private val previous: Job?, owner: JobSlot, completion: Continuation<*>?, kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        previous?.cancelAndJoin()
    }
}
