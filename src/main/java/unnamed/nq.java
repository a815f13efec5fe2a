package unnamed;

import java.util.concurrent.Executor;

public final class nq extends kotlinx.coroutines.ExecutorCoroutineDispatcher implements Executor {
    public static final nq h = new nq();
    public static final kotlinx.coroutines.CoroutineDispatcher i;

    static {
        kotlinx.coroutines.CoroutineDispatcher scheduler = kotlinx.coroutines.Dispatchers.getIO();
        int processors = kotlinx.coroutines.internal.SystemPropsKt.getAVAILABLE_PROCESSORS();
        // Parallelism defaults to the larger of 64 and the processor count; the
        // kotlinx.coroutines.io.parallelism property can override it.
        i = scheduler.limitedParallelism(kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.io.parallelism", 64 >= processors ? 64 : processors, 1, Integer.MAX_VALUE), null);
    }

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable runnable) {
        dispatch(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, runnable);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }

    @Override
    public final Executor getExecutor() {
        return this;
    }

    @Override
    public final void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) {
        i.dispatch(context, block);
    }
}
