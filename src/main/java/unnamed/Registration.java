/*
 * Holds a closed flag and a subscriber, both volatile so other threads see writes.
 */
package unnamed;

public final class Registration {
    public volatile boolean closed;
    public volatile Subscriber subscriber;
}
