/*
 * Follows a pointer gesture event by event, reading each event on the main pass and then on the
 * final pass. The loop ends when all pointers are released, a change is consumed or out of bounds,
 * or an event has type 2, which also sets the sync flag. Setting the flag does not exit early, so
 * each round still finishes.
 */
package unnamed

class SyncCoroutine(
    private val syncState: BooleanBox,
    private val selected: ValueBox<PointerChange>,
    private val candidate: ValueBox<PointerChange?>
) {
    suspend fun run(scope: PointerScope) {
        var discovered = false
        // Keeps following the gesture until it ends, is consumed or leaves the bounds.
        while (!discovered) {
            val preferred = scope.awaitEvent(EventPass.Main)
            if (preferred.changes.all { PointerChecks.isReleased(it) }) {
                discovered = true
            }
            if (preferred.changes.any { it.isConsumed() || PointerChecks.isOutOfBounds(it, scope.layout.size, scope.touchPadding()) }) {
                discovered = true
            }
            if (preferred.type == 2) {
                syncState.value = true
                discovered = true
            }
            val fallback = scope.awaitEvent(EventPass.Final)
            if (fallback.changes.any { it.isConsumed() }) {
                discovered = true
            }
            // When the selected pointer lifts, tracking moves to another pressed pointer; if none
            // remain, the gesture ends.
            if (EventChecks.isPointerUp(preferred, selected.value.id)) {
                val selectedTrack = preferred.changes.firstOrNull { it.pressed }
                if (selectedTrack == null) {
                    discovered = true
                } else {
                    selected.value = selectedTrack
                    candidate.value = selectedTrack
                }
            } else {
                candidate.value = preferred.changes.firstOrNull { it.id == selected.value.id }
            }
        }
    }
}
