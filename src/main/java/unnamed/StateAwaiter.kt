/*
 * Suspends the caller until await on the given state returns.
 */
package unnamed

internal suspend fun stateAwaiter(state: PendingState) {
    state.await()
}
