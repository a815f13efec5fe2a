/*
 * Wraps a shared event flow with no replay and a 16-slot buffer that drops its oldest entry when
 * full; values emitted with no subscriber are lost.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class EventFlow {
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);

    public final Object emit(Object event, Continuation continuation) {
        Object result = this.events.emit(event, continuation);
        // The suspension marker is passed through so the caller suspends. Any other result is
        // reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final void tryEmit(Object event) {
        this.events.tryEmit(event);
    }
}
