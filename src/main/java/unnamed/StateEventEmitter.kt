package unnamed

class StateEventEmitter(
    private val payload: PressEvent,
    private val block: EventFlow,
    private val kind: Byte = 0
) {
    suspend fun run() {
        // Kind 0 emits a release; every other kind emits the payload unchanged.
        when (kind.toInt()) {
            0 -> block.emit(ReleaseEvent(payload))
            1 -> block.emit(payload)
            else -> block.emit(payload)
        }
    }
}
