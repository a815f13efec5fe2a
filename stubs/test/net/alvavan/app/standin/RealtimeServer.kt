// Stand-in for the realtime voice server (WebSocket): plays its caller's script with tone audio and records what the app sent.
package net.alvavan.app.standin

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/**
 * Turns: "say TEXT", "hear TEXT", "tool NAME ARGS", "error [TEXT]". A response.create plays turns up to the next tool
 * call; after the last turn it gets an empty response. An error turn first answers session.update instead.
 */
class RealtimeServer(@Volatile var script: List<String> = EXAMPLE_SCRIPT, private val msPerChar: Int = 60) {
    val sessions = ConcurrentHashMap<String, Session>()

    fun upgrade(callId: String): MockResponse =
        MockResponse().withWebSocketUpgrade(Session(script, msPerChar).also { sessions[callId] = it })

    class Session(script: List<String>, private val msPerChar: Int) : WebSocketListener() {
        val sessionUpdates = CopyOnWriteArrayList<JsonObject>()
        val truncates = CopyOnWriteArrayList<JsonObject>()
        val functionOutputs = CopyOnWriteArrayList<JsonObject>()
        val appendedAudioBytes = AtomicLong()
        val responseCreates = AtomicInteger()
        val cancels = AtomicInteger()
        @Volatile var closeCode: Int? = null

        private val turns = ArrayDeque(script)
        private val player = Executors.newSingleThreadExecutor()
        private lateinit var socket: WebSocket
        private var rate = 24_000
        private var ids = 0
        private var audioEnd = 0L

        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val event = Json.parseToJsonElement(text).jsonObject
            // Unlike the real server, this stub only records response.cancel and
            // conversation.item.truncate: a response already queued on player still sends all its
            // audio and transcript. Appended input audio is only counted in appendedAudioBytes.
            // Speech events come from hear turns, never from the audio itself.
            when (event.str("type")) {
                "session.update" -> {
                    val session = event["session"] as? JsonObject ?: JsonObject(emptyMap())
                    sessionUpdates += session
                    val format = listOf("audio", "output", "format").fold(session) { o, k -> o[k] as? JsonObject ?: JsonObject(emptyMap()) }
                    rate = (format["rate"] as? JsonPrimitive)?.intOrNull ?: 24_000
                    // session.updated echoes back exactly the session object the app sent, with no
                    // defaults filled in, whereas the real server replies with the full session as
                    // it applied it.
                    play {
                        if (turns.firstOrNull()?.substringBefore(' ') == "error") turn(turns.removeFirst())
                        else send("session.updated", "session" to session)
                    }
                }
                "response.create" -> {
                    responseCreates.incrementAndGet()
                    play {
                        if (turns.isEmpty()) response {}
                        while (turns.isNotEmpty() && turn(turns.removeFirst())) Unit
                    }
                }
                "input_audio_buffer.append" -> appendedAudioBytes.addAndGet(Base64.getDecoder().decode(event.str("audio").orEmpty()).size.toLong())
                "response.cancel" -> cancels.incrementAndGet()
                "conversation.item.truncate" -> truncates += event
                "conversation.item.create" -> (event["item"] as? JsonObject)?.takeIf { it.str("type") == "function_call_output" }
                    ?.let { functionOutputs += it }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            closeCode = code
            webSocket.close(1000, null)
            player.shutdownNow()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            player.shutdownNow()
        }

        /** Plays one turn; false after a tool call, when the server waits for the app. */
        private fun turn(turn: String): Boolean {
            val text = turn.substringAfter(' ', "")
            when (turn.substringBefore(' ')) {
                "say" -> say(text)
                "hear" -> hear(text)
                "error" -> send("error", "error" to mapOf("type" to "server_error", "message" to text.ifEmpty { "Scripted error" }))
                "tool" -> {
                    response { id ->
                        send("response.function_call_arguments.done", "response_id" to id, "item_id" to "item_${++ids}",
                            "call_id" to "call_$ids", "name" to text.substringBefore(' '), "arguments" to text.substringAfter(' ', "{}"))
                    }
                    return false
                }
                else -> error("Unknown turn: $turn")
            }
            return true
        }

        private fun say(text: String) = response { id ->
            val item = "item_${++ids}"
            val samples = rate.toLong() * text.length * msPerChar / 1000
            audioEnd = maxOf(audioEnd, System.currentTimeMillis()) + samples * 1000 / rate
            var at = 0L
            while (at < samples) {
                val n = minOf(rate / 20L, samples - at).toInt()
                val pcm = ByteBuffer.allocate(n * 2).order(ByteOrder.LITTLE_ENDIAN)
                repeat(n) { pcm.putShort((sin(2 * PI * 440 * (at + it) / rate) * 6000).toInt().toShort()) }
                send("response.output_audio.delta", "response_id" to id, "item_id" to item,
                    "delta" to Base64.getEncoder().encodeToString(pcm.array()))
                at += n
            }
            text.split(Regex("(?<= )")).forEach { send("response.output_audio_transcript.delta", "response_id" to id, "item_id" to item, "delta" to it) }
            send("response.output_audio_transcript.done", "response_id" to id, "item_id" to item, "transcript" to text)
        }

        private fun hear(text: String) {
            // The caller speaks once the agent's audio sent so far has played.
            Thread.sleep(maxOf(0L, audioEnd - System.currentTimeMillis()))
            val item = "item_${++ids}"
            val words = text.split(' ')
            send("input_audio_buffer.speech_started", "item_id" to item, "audio_start_ms" to 0)
            send("conversation.item.input_audio_transcription.updated", "item_id" to item,
                "transcript" to words.take((words.size + 1) / 2).joinToString(" "), "status" to "in_progress")
            send("conversation.item.input_audio_transcription.completed", "item_id" to item,
                "transcript" to text, "status" to "completed")
        }

        private fun response(body: (id: String) -> Unit) {
            val id = "resp_${++ids}"
            send("response.created", "response" to mapOf("id" to id))
            body(id)
            send("response.done", "response" to mapOf("id" to id))
        }

        private fun send(type: String, vararg fields: Pair<String, Any?>) {
            socket.send(toJson(mapOf<String, Any?>("type" to type) + fields).toString())
        }

        private fun play(block: () -> Unit) = player.execute {
            try {
                block()
            } catch (_: InterruptedException) {
            }
        }
    }

    companion object {
        /** Greeting, request, tool call, end_call, then the goodbye the app plays out before hanging up. */
        val EXAMPLE_SCRIPT = listOf(
            "say Hello, this is Ava. How can I help?",
            "hear Please email Dana that the order has shipped.",
            """tool send_email {"to":"dana@example.com","subject":"Order shipped","body":"Your order has shipped."}""",
            "say Done, I have emailed Dana. Anything else?",
            "hear No, that is all. Thanks.",
            "tool end_call {}",
            "say Thank you for calling. Goodbye!",
        )
    }
}
