/*
 * Handles an uncaught coroutine error in three steps. It first attaches a PairTask built from the
 * outer scope and its state. It then passes the error to the exception handler found in the
 * state's own context. If that context has no handler, it rethrows the error unchanged.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ChainedErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final TaskScope outer;
    public final ScopeState state;

    public ChainedErrorHandler(TaskScope outer, ScopeState state) {
        super(CoroutineExceptionHandler.Key);
        this.outer = outer;
        this.state = state;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable error) {
        ErrorUtils.attach(error, new PairTask(this.outer, this.state, (byte) 9));

        CoroutineExceptionHandler handler = this.state.context.get(CoroutineExceptionHandler.Key);
        if (handler != null) {
            handler.handleException(context, error);
        } else {
            // The generic cast lets any Throwable, checked ones included, leave without being
            // wrapped or declared.
            throw ChainedErrorHandler.<RuntimeException>sneaky(error);
        }
    }

    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
