// Stand-in for Jetpack Compose's ContentInViewNode.Request: the waiting continuation.
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

public final class BringIntoViewRequest {
    public final CancellableContinuation continuation;

    public BringIntoViewRequest(CancellableContinuation continuation) {
        this.continuation = continuation;
    }
}
