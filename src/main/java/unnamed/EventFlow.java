package unnamed;

public final class EventFlow {
    public final kotlinx.coroutines.flow.MutableSharedFlow events = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 16, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST);

    public final Object emit(Object chatClient, kotlin.coroutines.Continuation continuation) {
        Object result = this.events.emit(chatClient, continuation);
        // Returns the suspend marker as is, otherwise unit, discarding any other result.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : kotlin.Unit.INSTANCE;
    }

    public final void tryEmit(Object chatClient) {
        this.events.tryEmit(chatClient);
    }
}
