package unnamed;

import android.view.Choreographer;

/**
 * Runs the frame task for each frame and hands its result, or the failure it threw, to the consumer.
 */
public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final kotlinx.coroutines.CancellableContinuation consumer;
    public final kotlin.jvm.functions.Function1 task;

    public FrameCallbackAdapter(kotlinx.coroutines.CancellableContinuation consumer, m8 coroutineContext, kotlin.jvm.functions.Function1 task) {
        this.consumer = consumer;
        this.task = task;
    }

    @Override
    public final void doFrame(long l) {
        Object t;
        // A throw is wrapped in a Result failure instead of propagating, so the consumer receives exactly one
        // value for every frame.
        try {
            t = task.invoke(l);
        } catch (Throwable e) {
            t = kotlin.ResultKt.createFailure(e);
        }
        consumer.resumeWith(t);
    }
}
