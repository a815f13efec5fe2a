/*
 * Emits a release event for a stored pending press when persistent, otherwise a cancel event, then
 * clears the stored press.
 */
package unnamed

class PendingEventConsumer(
    private val pendingState: ValueCell<PressEvent?>,
    private val persistent: Boolean,
    private val onEvent: EventFlow?
) {
    suspend fun consume() {
        val pending = pendingState.value ?: return
        val event = if (persistent) ReleaseEvent(pending) else CancelEvent(pending)
        onEvent?.emit(event)
        pendingState.value = null
    }
}
