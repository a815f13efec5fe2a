package unnamed;

public final class EventFlow {
    public final zb1 events = wd.b(1, ff.DROP_OLDEST);

    public final Object emit(ChatClient chatClient, vn continuation) {
        Object result = this.events.m(chatClient, continuation);
        // Returns the suspend marker as is, otherwise unit, discarding any other result.
        return result == ep.COROUTINE_SUSPENDED ? result : zp1.a;
    }

    public final void tryEmit(ChatClient chatClient) {
        this.events.p(chatClient);
    }
}
