/*
 * Base of a chain of nodes. attach() links a node to its parent through a ChainLinkImpl stored in
 * the volatile next field, and nextOffset gives that field's offset for direct reads. Subclasses
 * override isEndOfChain and isTerminal to change how a walk along the chain stops.
 */
package unnamed;

/**
 * A node linked to its parent through the volatile next slot, which ChainEndNode reads by offset.
 * A plain node ends the chain; a terminal node decides by itself.
 */
public abstract class ChainNode implements NodeBuilder {
    public static final long nextOffset;
    private volatile ChainSlot next;

    static {
        try {
            // If the field offset cannot be found, class loading fails, so no node exists without
            // a valid offset.
            nextOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ChainNode.class.getDeclaredField("next"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    protected ChainNode(boolean active) {
    }

    public final void attach(NodeBuilder parent) {
        // A parent that is not a ChainNode, or a null parent, clears the link and leaves the node
        // without a next.
        next = parent instanceof ChainNode ? new ChainLinkImpl((ChainNode) parent) : null;
    }

    public boolean isEndOfChain() {
        return true;
    }

    public boolean isTerminal() {
        return false;
    }
}
