/*
 * Plays mono 16-bit PCM. The constructor opens and starts a streaming AudioTrack, records the head
 * position at start, and starts a thread named "pcm-player" that runs a TaskRunner over this
 * player and the track. Chunks reach that thread through queue. tracker and offset let isPlaying
 * compare the frames written with the frames played. release stops the thread before the track is
 * torn down.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/** Plays the agent's 16-bit mono PCM through a streaming AudioTrack, fed by a TaskRunner kind 3 thread. */
public final class PcmPlayer {
    public final Object lock = new Object();
    public final LinkedBlockingQueue<AudioChunk> queue = new LinkedBlockingQueue<>();
    public final PlaybackTracker tracker = new PlaybackTracker();
    public final PlaybackOffset offset = new PlaybackOffset();
    public volatile AudioTrack track;
    public volatile boolean running;
    public int generation;
    private final Thread thread;

    public PcmPlayer(int rate) {
        AudioTrack audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(rate)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), rate / 5 * 2))
                .build();
        audioTrack.play();
        // The head position is an unsigned 32-bit frame count. Masking turns it into a
        // non-negative long, so head minus base counts the frames played since this point.
        offset.base = audioTrack.getPlaybackHeadPosition() & 0xffffffffL;
        tracker.sampleRate = rate;
        track = audioTrack;
        // track and running are set before the thread starts, so the new thread sees both.
        running = true;
        thread = new Thread(new TaskRunner(this, audioTrack, (byte) 3), "pcm-player");
        thread.start();
    }

    /** True while audio is queued or written but not yet played. */
    public boolean isPlaying() {
        AudioTrack audioTrack = track;
        return !queue.isEmpty()
                || audioTrack != null && (audioTrack.getPlaybackHeadPosition() & 0xffffffffL) - offset.base < tracker.written;
    }

    /** Safe to call more than once. The thread is not interrupted: it notices running within 50 ms. */
    public void release() {
        AudioTrack audioTrack = track;
        if (audioTrack == null) {
            return;
        }
        // Cleared first, so the thread stops writing before the track goes away.
        running = false;
        try {
            thread.join(200L);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        // Once track is null, isPlaying checks only the queue and no longer reads a track that is
        // about to be released.
        track = null;
        // Pausing and then flushing drops audio not yet played instead of letting it play out.
        audioTrack.pause();
        audioTrack.flush();
        audioTrack.stop();
        audioTrack.release();
    }
}

/**
 * Records what was written to the track, in frames, and its sample rate.
 */
final class PlaybackTracker {
    String itemId;
    long itemStart;
    long itemSamples;
    long written;
    long sampleRate;
}

final class PlaybackOffset {
    long base;
}

/**
 * Holds one block of samples together with the generation value it was queued with.
 */
final class AudioChunk {
    final int generation;
    final short[] samples;

    AudioChunk(int generation, short[] samples) {
        this.generation = generation;
        this.samples = samples;
    }
}

/**
 * Holds an item id with a played time and a total time in milliseconds.
 */
final class TruncatePoint {
    final String itemId;
    final long playedMs;
    final long totalMs;

    TruncatePoint(String itemId, long playedMs, long totalMs) {
        this.itemId = itemId;
        this.playedMs = playedMs;
        this.totalMs = totalMs;
    }
}
