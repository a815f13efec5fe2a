/*
 * Wraps one coroutine context in a holder that is fixed at construction.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ScopeState {
    public final CoroutineContext context;

    public ScopeState(CoroutineContext context) {
        this.context = context;
    }
}
