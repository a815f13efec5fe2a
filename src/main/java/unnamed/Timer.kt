/*
 * Opens an AudioRecord when constructed and fails at once if it cannot initialise. Callers then
 * start it, read samples into their own buffer and stop it, which also releases it.
 */
package unnamed

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/** The microphone: 16-bit mono PCM at [rate] from the voice-communication source. */
class Timer(rate: Int) {
    /**
     * The buffer is the larger of the platform minimum and rate/5*2 bytes, which is 200 ms of
     * 16-bit mono; at 16000 Hz that is 3200*2 = 6400 bytes.
     */
    private val record = AudioRecord(
        MediaRecorder.AudioSource.VOICE_COMMUNICATION,
        rate,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        maxOf(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), rate / 5 * 2),
    )

    @Volatile
    private var stopped = false

    init {
        check(record.state == AudioRecord.STATE_INITIALIZED) { "The microphone could not be opened" }
    }

    fun start() = record.startRecording()

    fun read(buffer: ShortArray): Int = record.read(buffer, 0, buffer.size)

    fun stop() {
        if (stopped) return
        stopped = true
        record.stop()
        record.release()
    }
}
