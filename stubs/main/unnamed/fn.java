// Stand-in for Jetpack Compose's ContentInViewNode.Request: b is the waiting continuation.
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

public final class fn {
    public final CancellableContinuation b;

    public fn(CancellableContinuation continuation) {
        this.b = continuation;
    }
}
