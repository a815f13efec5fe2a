package unnamed;

public final class ThreadHolder extends ox {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread R() {
        return thread;
    }
}
