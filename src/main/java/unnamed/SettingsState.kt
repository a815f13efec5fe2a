/*
 * Holds the ring settings as an immutable UI value and keeps the signed-in account's UiState in a
 * flow. signOut raises the generation, clears the saved token and replaces the whole state, so
 * that results carried by older requests can be told apart. Lists.snapshot turns any value into
 * text.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

data class SettingsState(
    val ringUrgent: Boolean,
    val ringApprovals: Boolean,
    val ringOrdersDone: Boolean,
    val briefingAt: String?,
    val quietStart: String?,
    val quietEnd: String?,
    val approvalWaitMinutes: Int,
) {
    /**
     * Example: mask 65 (bits 0 and 6) keeps ringUrgent and approvalWaitMinutes from s and takes
     * the other five from the arguments, while mask 0 takes all seven from the arguments.
     */
    companion object {
        /** Bit i of [mask] set keeps field i of [s]. */
        @JvmStatic
        fun copy(
            s: SettingsState, ringUrgent: Boolean, ringApprovals: Boolean, ringOrdersDone: Boolean,
            briefingAt: String?, quietStart: String?, quietEnd: String?, approvalWaitMinutes: Int, mask: Int,
        ) = SettingsState(
            if (mask and 1 != 0) s.ringUrgent else ringUrgent,
            if (mask and 2 != 0) s.ringApprovals else ringApprovals,
            if (mask and 4 != 0) s.ringOrdersDone else ringOrdersDone,
            if (mask and 8 != 0) s.briefingAt else briefingAt,
            if (mask and 16 != 0) s.quietStart else quietStart,
            if (mask and 32 != 0) s.quietEnd else quietEnd,
            if (mask and 64 != 0) s.approvalWaitMinutes else approvalWaitMinutes,
        )
    }
}

fun interface StateSink {
    fun emit(state: SettingsState)
}

data class SyncState(
    val data: SettingsState? = null,
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val error: AuthError? = null,
)

data class UiState(val sync: SyncState = SyncState(), val signedOut: AuthError? = null)

/** The signed-in account: a new generation makes results of older requests stale. */
class AccountStore(@JvmField val services: ClientHolder) {
    @Volatile
    var generation = 0

    val state = MutableStateFlow(UiState())

    fun signOut(reason: AuthError) {
        generation++
        services.tokenStore.saveToken(null)
        // The whole UiState is replaced, so loaded settings and any sync error are dropped along
        // with the session.
        state.value = UiState(signedOut = reason)
    }
}

object Lists {
    /**
     * A null value gives the empty string rather than "null".
     */
    @JvmStatic
    fun snapshot(value: Any?): String = value?.toString() ?: ""
}
