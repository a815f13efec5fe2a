package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CancellableContinuation;

public final class RequestQueue {
    public final kp0 requests;

    /**
     * Kind 1 stores uf0 elements, any other kind stores fn; cancelAll and resumeAll cast each
     * element to fn.
     */
    public RequestQueue(byte kind) {
        this.requests = switch (kind) {
            case 1 -> new kp0(new uf0[16]);
            default -> new kp0(new fn[16]);
        };
    }

    public void cancelAll(CancellationException cause) {
        var size = requests.h;
        // All waiters are collected before any of them is cancelled.
        var continuations = new CancellableContinuation[size];
        for (int i = 0; i < size; i++)
            continuations[i] = ((fn) requests.f[i]).b;
        for (var waiter : continuations)
            waiter.cancel(cause);
        if (requests.h != 0)
            p80.c("uncancelled requests present");
    }

    public void resumeAll() {
        IntRange range = RangesKt.until(0, requests.h);
        int first = range.getFirst();
        int last = range.getLast();
        if (first <= last) {
            // The loop includes last, breaking only after handling it.
            for (int request = first; ; request++) {
                ((fn) requests.f[request]).b.resumeWith(Unit.INSTANCE);
                if (request == last) break;
            }
        }
        // The queue is cleared only after every waiter has been resumed.
        requests.g();
    }
}
