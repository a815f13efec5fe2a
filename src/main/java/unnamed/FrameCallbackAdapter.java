package unnamed;

import android.view.Choreographer;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Runs the frame task for each frame and hands its result, or the failure it threw, to the consumer.
 */
public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final CancellableContinuation consumer;
    public final Function1 task;

    public FrameCallbackAdapter(CancellableContinuation consumer, AndroidUiFrameClock frameClock, Function1 task) {
        this.consumer = consumer;
        this.task = task;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Object result;
        // A throw is wrapped in a Result failure instead of propagating, so the consumer receives exactly one
        // value for every frame.
        try {
            result = task.invoke(frameTimeNanos);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        consumer.resumeWith(result);
    }
}
