// Stand-in for the unidentified process that processCoroutine starts: the ProcessScope carries it out.
package unnamed

import kotlinx.coroutines.CoroutineScope

interface ProcessScope {
    suspend fun process(
        scope: CoroutineScope,
        state: PendingState,
        onToken: (Any?) -> Unit,
        onEvent: (Any?, Any?, Any?) -> Unit,
        onStop: (Any?) -> Unit,
    )
}

interface PendingState { suspend fun await() }

internal suspend fun runProcess(
    processScope: ProcessScope,
    scope: CoroutineScope,
    state: PendingState,
    onToken: (Any?) -> Unit,
    onEvent: (Any?, Any?, Any?) -> Unit,
    onStop: (Any?) -> Unit,
) =
    processScope.process(scope, state, onToken, onEvent, onStop)
