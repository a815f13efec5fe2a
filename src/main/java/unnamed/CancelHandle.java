/*
 * A single operation that cancels whatever the implementer stands for.
 */
package unnamed;

public interface CancelHandle {
    void cancel();
}
