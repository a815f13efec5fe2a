package unnamed;

import java.util.concurrent.Executor;

public final class nq extends tx implements Executor {
    public static final nq h = new nq();
    public static final wo i;

    static {
        bq1 scheduler = bq1.h;
        int processors = eh1.a;
        // Parallelism defaults to the larger of 64 and the processor count; the
        // kotlinx.coroutines.io.parallelism property can override it.
        i = scheduler.I(v90.A(64 >= processors ? 64 : processors, 12, "kotlinx.coroutines.io.parallelism"));
    }

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable runnable) {
        G(xw.f, runnable);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
