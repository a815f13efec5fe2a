/*
 * Runs the timeout loop over the WatchdogTimeout queue and shares its lock, condition and head
 * node with the code that enqueues. Each pass takes the lock, lets awaitTimeout wait or unlink the
 * node after head, and calls that node's timedOut() only after unlocking.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * The watchdog thread: removes the nearest node once its time is due and calls its timedOut().
 * After a minute with an empty queue it clears the head and ends; the next enter starts another.
 */
public final class Watchdog extends Thread {
    public Watchdog(String name) {
        super(name);
    }

    @Override
    public final void run() {
        while (true) {
            WatchdogTimeout timedOut;
            WatchdogTimeout.lock.lock();
            try {
                timedOut = awaitTimeout();
                // Only an idle minute returns head itself; clearing head while locked marks this
                // thread as ended.
                if (timedOut == WatchdogTimeout.head) {
                    WatchdogTimeout.head = null;
                    return;
                }
            } catch (InterruptedException ignored) {
                continue;
            } finally {
                WatchdogTimeout.lock.unlock();
            }
            if (timedOut != null) {
                // Runs outside the lock, so the callback does not hold up threads waiting on the
                // queue.
                timedOut.timedOut();
            }
        }
    }

    // Holds the lock. Returns the due node, null after a wait, or head when idle for a minute.
    private static WatchdogTimeout awaitTimeout() throws InterruptedException {
        WatchdogTimeout node = WatchdogTimeout.head.next;
        if (node == null) {
            long start = System.nanoTime();
            WatchdogTimeout.timeoutCondition.await(WatchdogTimeout.IDLE_TIMEOUT_NANOS, TimeUnit.NANOSECONDS);
            // An early wake-up or a newly queued node returns null, so the loop checks again
            // instead of ending.
            return WatchdogTimeout.head.next == null && System.nanoTime() - start >= WatchdogTimeout.IDLE_TIMEOUT_NANOS
                    ? WatchdogTimeout.head : null;
        }
        // Example: a timeoutAt 3 ms ahead waits 3 ms and returns null, then the next pass finds
        // waitNanos <= 0 and unlinks the node.
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            WatchdogTimeout.timeoutCondition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        WatchdogTimeout.head.next = node.next;
        node.next = null;
        return node;
    }
}
