/*
 * Carries one byte kind, set at construction and never changed.
 */
package unnamed;

/** A merged singleton of unknown meaning; WindowBounds keeps its instances by kind. */
public final class Selector {
    public final byte kind;

    public Selector(byte kind) {
        this.kind = kind;
    }
}
