/*
 * Runs one of five unrelated jobs chosen by kind, with first and second as untyped arguments cast
 * to whatever that job expects. Kinds 0 to 2 forward to a translation update, an activity
 * dispatcher or a consumer. Kind 3 pumps queued PCM chunks into an AudioTrack until the player
 * stops. Any other kind attaches a subscriber to a registration that is still open. Any throwable,
 * checked ones included, propagates unchanged.
 */
package unnamed;

import android.media.AudioTrack;
import android.util.LongSparseArray;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.alvavan.app.MainActivity;

public final class TaskRunner implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;

    public TaskRunner(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    ViewTranslation.applyResponses((TranslationTarget) first, (LongSparseArray) second);
                    break;
                }
                case 1: {
                    BaseActivity activity = (MainActivity) first;
                    ResultHandle handle = (ResultHandle) second;
                    activity.dispatcher.dispatch(new ResultTask(handle, activity));
                    break;
                }
                case 2: {
                    ((Consumer) first).accept(second);
                    break;
                }
                case 3: {
                    PcmPlayer player = (PcmPlayer) first;
                    AudioTrack track = (AudioTrack) second;

                    // The loop runs until player.running turns false; the 50 ms poll timeout
                    // bounds how long an idle loop takes to notice the stop.
                    while (player.running) {
                        AudioChunk chunk = (AudioChunk) player.queue.poll(50L, TimeUnit.MILLISECONDS);
                        if (chunk != null) {
                            int offset = 0;

                            // Non-blocking writes may accept only part of a chunk, so offset
                            // tracks progress. Example: a 4800-sample chunk with 3000 accepted
                            // leaves offset at 3000, sleeps 10 ms, then writes the remaining 1800.
                            while (player.running && offset < chunk.samples.length) {
                                int written;
                                // The generation check and the write share player.lock, so a
                                // generation change cannot slip in between them.
                                synchronized (player.lock) {
                                    // A chunk from an older generation is dropped.
                                    if (chunk.generation != player.generation) {
                                        written = -1;
                                    } else {
                                        short[] samples = chunk.samples;
                                        written = track.write(samples, offset, samples.length - offset, AudioTrack.WRITE_NON_BLOCKING);
                                    }
                                }

                                // A negative count, from a stale generation or an AudioTrack error
                                // code, abandons the rest of this chunk instead of retrying it.
                                if (written < 0) {
                                    break;
                                }

                                offset += written;
                                if (offset < chunk.samples.length) {
                                    Thread.sleep(10L);
                                }
                            }
                        }
                    }
                    break;
                }
                default: {
                    Registration registration = (Registration) first;
                    Subscriber subscriber = (Subscriber) second;
                    // A registration closed before this runs gets no subscriber, and onAttached is
                    // not called.
                    if (!registration.closed) {
                        registration.subscriber = subscriber;
                        subscriber.onAttached(registration);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
