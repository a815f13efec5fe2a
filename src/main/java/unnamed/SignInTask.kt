/*
 * Runs one settings sync through the client and records its progress in the store's shared state.
 * It marks the sync as loading, calls the client, then stores the response or a fallback, or maps
 * a failure to a sync error. Each state write uses a compareAndSet retry loop, and the generation
 * read at the start keeps a superseded run from writing anything.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.CancellationException

class SignInTask(
    private val store: AccountStore,
    private val request: SyncPayload,
    private val fallback: SyncData
) {
    suspend fun run() {
        // Read before the suspending call so later checks can detect that the store's generation
        // changed meanwhile.
        val generation = store.generation
        val state = store.state
        // If another writer replaced the state between the read and compareAndSet, the copy is
        // rebuilt from the fresh value, so no concurrent update is lost.
        while (true) {
            val current = state.value as UiState
            if (state.compareAndSet(
                    current,
                    current.copy(sync = current.sync.copy(loading = true, error = null)),
                )
            ) {
                break
            }
        }

        try {
            val client = store.services.client
            val response = client.updateRingSettings(request)
            // A newer request has started since; its result wins.
            if (generation != store.generation) return
            while (true) {
                val current = state.value as UiState
                if (state.compareAndSet(
                        current,
                        current.copy(
                            sync = current.sync.copy(
                                data = if (response != null) {
                                    SyncData(response.ringUrgent, response.ringApprovals, response.ringOrdersDone, Lists.snapshot(response.briefingAt), Lists.snapshot(response.quietStart), Lists.snapshot(response.quietEnd), response.approvalWaitMinutes)
                                } else {
                                    // A null response stores the constructor's fallback data, and
                                    // the sync is still marked loaded.
                                    fallback
                                },
                                loading = false,
                                loaded = true,
                            ),
                        ),
                    )
                ) {
                    break
                }
            }
        } catch (ex: CancellationException) {
            // Rethrown before the general handler so cancellation stops the coroutine instead of
            // being recorded as an error.
            throw ex
        } catch (ex: Exception) {
            // Failures from a superseded run are dropped, like its results.
            if (generation == store.generation) {
                val reason = when (ex) {
                    is IOException -> SyncError.NETWORK
                    is ServerException -> when {
                        ex.status == 401 -> SyncError.SIGNED_OUT
                        ex.status == 403 -> SyncError.NOT_ALLOWED
                        // A 404, or any status with reason NO_TOKEN, maps here; 401 and 403 are
                        // tested first, so a 401 with NO_TOKEN still means SIGNED_OUT.
                        ex.reason == "NO_TOKEN" || ex.status == 404 -> SyncError.UNSUPPORTED_SERVER
                        else -> SyncError.SERVER
                    }
                    else -> SyncError.SERVER
                }
                // SIGNED_OUT is handed to store.signOut, and this branch does not clear the
                // loading flag itself.
                if (reason == SyncError.SIGNED_OUT) {
                    store.signOut(reason)
                } else {
                    while (true) {
                        val current = state.value as UiState
                        if (state.compareAndSet(
                                current,
                                current.copy(sync = current.sync.copy(loading = false, error = reason)),
                            )
                        ) {
                            return
                        }
                    }
                }
            }
        }
    }
}
