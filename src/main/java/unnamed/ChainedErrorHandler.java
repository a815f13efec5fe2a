package unnamed;

public final class ChainedErrorHandler extends ContextElementBase implements ErrorHandler {
    public final TaskScope outer;
    public final ScopeState state;

    public ChainedErrorHandler(TaskScope outer, ScopeState state) {
        super(WindowBounds.EXCEPTION_HANDLER_KEY);
        this.outer = outer;
        this.state = state;
    }

    @Override
    public final void handleError(ExecutionContext context, Throwable error) throws Throwable {
        // The task is attached before delegating. The error then goes to the handler under
        // EXCEPTION_HANDLER_KEY in the state's context, or else it is rethrown unchanged.
        ErrorUtils.attach(error, new PairTask(this.outer, this.state, (byte) 9));

        ErrorHandler handler = (ErrorHandler) this.state.context.get(WindowBounds.EXCEPTION_HANDLER_KEY);
        if (handler != null) {
            handler.handleError(context, error);
        } else {
            throw error;
        }
    }
}
