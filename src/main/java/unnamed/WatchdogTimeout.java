package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okio.Timeout;

/**
 * Keeps scheduled timeouts in a queue sorted nearest-first, watched by a background daemon thread.
 */
public class WatchdogTimeout extends Timeout {
    /** Sentinel head of the queue of scheduled timeouts, sorted nearest-first. */
    public static WatchdogTimeout head;
    /**
     * One minute in nanoseconds: 60 * 1,000,000,000 = 60,000,000,000.
     */
    public static final long IDLE_TIMEOUT_NANOS = 1000000000L * 60 /* minute */;

    /**
     * 60,000 fits in a char, whose maximum is 65,535.
     */
    public static final char WAIT_MILLIS = /* 60 seconds */ (char) (60 * 1000);

    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition timeoutCondition = lock.newCondition();

    /** True if this node is currently in the queue. */
    public boolean inQueue;
    /** The next node in the linked list. */
    public WatchdogTimeout next;
    /** If scheduled, the time of the timeout. */
    public long timeoutAt;

    /** Schedules this timeout in the watchdog queue. */
    public final void enter() {
        long timeoutNanos = this.timeoutNanos();
        boolean hasDeadline = this.hasDeadline();
        if (timeoutNanos == 0 && !hasDeadline) {
            return; // No timeout and no deadline? Don't bother with the queue.
        }

        ReentrantLock lock = WatchdogTimeout.lock;
        lock.lock();
        try {
            // A second enter without exit would link this node into the list twice.
            if (this.inQueue) throw new IllegalStateException("Unbalanced enter/exit");
            this.inQueue = true;

            // Start watching if we haven't already.
            if (head == null) {
                // The sentinel carries no timeout; it and the watchdog thread are created once, on
                // the first enter that needs them.
                head = new WatchdogTimeout();
                Thread watchdog = new Watchdog("Okio Watchdog");
                // A daemon thread does not keep the JVM alive when only it is left.
                watchdog.setDaemon(true);
                watchdog.start();
            }

            long startNanos = System.nanoTime();

            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline.
                timeoutAt = startNanos + Math.min(timeoutNanos, deadlineNanoTime() - startNanos);
            } else if (timeoutNanos != 0L) {
                timeoutAt = startNanos + timeoutNanos;
            } else if (hasDeadline) {
                timeoutAt = deadlineNanoTime();
            } else {
                // Unreachable: the early return already handles having neither a timeout nor a
                // deadline.
                throw new AssertionError();
            }

            // Ordering uses differences from startNanos, which stay correct even if
            // System.nanoTime wraps around.
            long remainingNanos = timeoutAt - startNanos;

            // Insert the node in sorted order.
            WatchdogTimeout prev = head;
            while (true) {
                WatchdogTimeout next = prev.next;
                if (next == null) break;
                // Strict less-than puts a new node after existing nodes with the same remaining
                // time, so ties keep insertion order.
                if (remainingNanos < (next.timeoutAt - startNanos)) {
                    break;
                }
                prev = next;
            }
            this.next = prev.next;
            prev.next = this;

            // Notify the watchdog in case we've become the new nearest timeout.
            if (prev == head) {
                timeoutCondition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns true if the timeout occurred.
     */
    public final boolean exit() {
        ReentrantLock lock = WatchdogTimeout.lock;
        lock.lock();
        try {
            // Never entered, because there was no timeout or deadline, or already exited; reported
            // as no timeout.
            if (!inQueue) return false;
            inQueue = false;
            // Remove the node from the linked list.
            for (WatchdogTimeout prev = head;
                 prev != null;
                 prev = prev.next) {
                if (prev.next == this) {
                    prev.next = this.next;
                    this.next = null;
                    return false;
                }
            }

            // The node wasn't found in the linked list, so it timed out.
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    public void timedOut() {}
}
