/*
 * Holds only the single byte kind given at construction.
 */
package unnamed;

/** A merged singleton of unknown meaning; WindowBounds keeps its instances by kind. */
public final class Placement {
    public final byte kind;

    public Placement(byte kind) {
        this.kind = kind;
    }
}
