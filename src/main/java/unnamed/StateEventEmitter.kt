/*
 * Emits the press wrapped as a release event when kind is 0, otherwise emits the press itself.
 */
package unnamed

class StateEventEmitter(
    private val payload: PressEvent,
    private val flow: EventFlow,
    private val kind: Byte = 0
) {
    suspend fun run() {
        when (kind.toInt()) {
            0 -> flow.emit(ReleaseEvent(payload))
            1 -> flow.emit(payload)
            else -> flow.emit(payload)
        }
    }
}
