/*
 * Suspends while runProcess handles the given scopes, state and callbacks, which are passed
 * through unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal suspend fun processCoroutine(
    processScope: ProcessScope,
    scope: CoroutineScope,
    state: PendingState,
    onToken: (Any?) -> Unit,
    onEvent: (Any?, Any?, Any?) -> Unit,
    onStop: (Any?) -> Unit,
) {
    runProcess(processScope, scope, state, onToken, onEvent, onStop)
}
