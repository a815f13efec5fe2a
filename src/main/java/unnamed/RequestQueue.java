/*
 * Keeps pending requests in a MutableVector whose backing array type is chosen by the
 * constructor's kind. cancelAll cancels each request's continuation with one shared cause and then
 * requires the vector to be empty. resumeAll resumes each continuation with Unit in index order
 * and then clears the vector itself.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CancellableContinuation;

public final class RequestQueue {
    public final MutableVector requests;

    /**
     * Kind 1 stores UnknownElement elements, any other kind stores BringIntoViewRequest; cancelAll
     * and resumeAll cast each element to BringIntoViewRequest.
     */
    public RequestQueue(byte kind) {
        this.requests = switch (kind) {
            case 1 -> new MutableVector(new UnknownElement[16]);
            default -> new MutableVector(new BringIntoViewRequest[16]);
        };
    }

    public void cancelAll(CancellationException cause) {
        var size = requests.size;
        // All waiters are collected before any of them is cancelled.
        var continuations = new CancellableContinuation[size];
        for (int i = 0; i < size; i++)
            continuations[i] = ((BringIntoViewRequest) requests.content[i]).continuation;
        for (var waiter : continuations)
            waiter.cancel(cause);
        // Cancelling must have emptied requests; any entry left over throws IllegalStateException.
        if (requests.size != 0)
            Intrinsics.throwIllegalState("uncancelled requests present");
    }

    public void resumeAll() {
        // until excludes its end, so size 3 gives indexes 0 to 2. Size 0 gives a range whose first
        // exceeds last, which skips the loop.
        IntRange range = RangesKt.until(0, requests.size);
        int first = range.getFirst();
        int last = range.getLast();
        if (first <= last) {
            for (int request = first; ; request++) {
                ((BringIntoViewRequest) requests.content[request]).continuation.resumeWith(Unit.INSTANCE);
                if (request == last) break;
            }
        }
        requests.clear();
    }
}
