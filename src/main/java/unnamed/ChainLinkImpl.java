/*
 * Links a chain node to its parent: next() always returns the parent given at construction.
 */
package unnamed;

public final class ChainLinkImpl implements ChainLink, ChainSlot {
    public final ChainNode parent;

    public ChainLinkImpl(ChainNode parent) {
        this.parent = parent;
    }

    @Override
    public final ChainNode next() {
        return parent;
    }
}
