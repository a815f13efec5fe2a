/*
 * Defines the talk's state and the store the UI watches. CallState is immutable: it is copied with
 * changes and put into CallStateStore.talk, whose collectors see only the latest value. The static
 * copy lets Java code override chosen fields through a bit mask. liveCall points end actions at
 * the running session.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

typealias TalkStatus = CallState
typealias TalkPhase = CallPhase
typealias FailureSource = CallError
typealias HangUpCallback = CallError
typealias CallEndReason = EndReason
typealias StopReason = EndReason
typealias TalkStateHolder = CallStateStore
typealias ToolCallRecord = ToolCall
typealias CallOutcome = ToolStatus
typealias TranscriptTurn = TranscriptLine
typealias Recorder = PcmPlayer

/**
 * isLive counts CONNECTING, LIVE and ENDING. IDLE, ENDED and FAILED are not live.
 */
enum class CallPhase { IDLE, CONNECTING, LIVE, ENDING, ENDED, FAILED }

enum class CallError { START_FAILED, MICROPHONE, ENGINE }

enum class EndReason { HANGUP, AUTO, ERROR }

enum class Speaker { AGENT, CALLER }

enum class ToolStatus { DONE, SIMULATED, NOT_DONE }

data class TranscriptLine(
    @JvmField val id: String,
    @JvmField val speaker: Speaker,
    @JvmField val text: String,
    @JvmField val isFinal: Boolean,
) {
    /**
     * Only the speaker and the text are written: AGENT becomes "agent" and CALLER becomes
     * "caller". id and isFinal are left out.
     */
    fun toJson() = buildJsonObject {
        put("role", if (speaker == Speaker.AGENT) "agent" else "caller")
        put("text", text)
    }
}

data class ToolCall(@JvmField val id: String, @JvmField val name: String, @JvmField val status: ToolStatus)

data class CallState(
    val phase: CallPhase = CallPhase.IDLE,
    val transcript: List<TranscriptLine> = emptyList(),
    val calls: List<ToolCall> = emptyList(),
    val elapsedSeconds: Int = 0,
    val failure: CallError? = null,
    val endReason: EndReason? = null,
    val durationSeconds: Int? = null,
) {
    val isLive: Boolean
        get() = phase == CallPhase.CONNECTING || phase == CallPhase.LIVE || phase == CallPhase.ENDING

    companion object {
        /**
         * Bit i of [mask] set keeps slot i of [s]: phase 0, transcript 2, calls 3, elapsedSeconds 4,
         * failure 8, endReason 9 and durationSeconds 10. Slots 1 and 7 take no argument, and the
         * two Booleans at 5 and 6 hold no field.
         */
        @JvmStatic
        fun copy(
            s: CallState, phase: CallPhase?, transcript: List<TranscriptLine>?, calls: List<ToolCall>?,
            elapsedSeconds: Int, slot5: Boolean, slot6: Boolean, failure: CallError?, endReason: EndReason?,
            durationSeconds: Int?, mask: Int,
        ) = CallState(
            if (mask and 1 != 0) s.phase else phase!!,
            if (mask and 4 != 0) s.transcript else transcript!!,
            if (mask and 8 != 0) s.calls else calls!!,
            if (mask and 16 != 0) s.elapsedSeconds else elapsedSeconds,
            if (mask and 256 != 0) s.failure else failure,
            if (mask and 512 != 0) s.endReason else endReason,
            if (mask and 1024 != 0) s.durationSeconds else durationSeconds,
        )
    }
}

/** The talk the UI shows, and the live session an end action goes to. */
object CallStateStore {
    @JvmField
    val talk = MutableStateFlow(CallState())

    @JvmField
    var liveCall: CallSession? = null

    @JvmStatic
    fun update(s: CallState) {
        // Replaces the whole state at once. A collector that falls behind skips straight to the
        // newest state.
        talk.value = s
    }
}
