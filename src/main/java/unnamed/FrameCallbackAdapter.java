package unnamed;

import android.view.Choreographer;

/**
 * Runs the frame task for each frame and hands its result, or the failure it threw, to the consumer.
 */
public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final kg consumer;
    public final r10 task;

    public FrameCallbackAdapter(kg consumer, m8 coroutineContext, r10 task) {
        this.consumer = consumer;
        this.task = task;
    }

    @Override
    public final void doFrame(long l) {
        Object t;
        // A throw is wrapped in i41 instead of propagating, so the consumer receives exactly one
        // value for every frame.
        try {
            t = task.j(l);
        } catch (Throwable e) {
            t = new i41(e);
        }
        consumer.h(t);
    }
}
