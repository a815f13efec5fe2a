/*
 * Holds two values of any type and a kind byte; ErrorUtils reads first.
 */
package unnamed;

public final class PairTask {
    public final Object first;
    public final Object second;
    public final byte kind;

    public PairTask(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
