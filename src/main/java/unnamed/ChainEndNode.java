/*
 * Marks a terminal node in a linked chain. On construction it records whether any node reachable
 * through its next links reports the end of the chain. After attaching the builder, it reads each
 * node's next slot with a volatile Unsafe read and follows only slots that are ChainLinkImpl. The
 * walk stops at the first end-of-chain node or at a slot that is not a link.
 */
package unnamed;

public class ChainEndNode extends ChainNode {
  public final boolean endOfChain;
  @Override
  public final boolean isEndOfChain() {
    return this.endOfChain;
  }
  
  @Override
  public final boolean isTerminal() {
    return true;
  }
  
  public ChainEndNode(final NodeBuilder builder) {
    super(true);
    super.attach(builder);
    // Follow the linked nodes until one of them reports the end of the chain
    boolean found = false;
    ChainSlot slot = (ChainSlot) UnsafeAccess.UNSAFE.getObjectVolatile(this, ChainNode.nextOffset);
    ChainLink link = null;
    if (slot instanceof ChainLinkImpl) {
      link = (ChainLinkImpl) slot;
    }
    if (link != null) {
      ChainNode current = link.next();
      while (true) {
        // The check starts at the successor. This node's own endOfChain is still false while the
        // constructor runs.
        if (current.isEndOfChain()) {
          found = true;
          break;
        }
        ChainSlot nextSlot = (ChainSlot) UnsafeAccess.UNSAFE.getObjectVolatile(current, ChainNode.nextOffset);
        ChainLink nextLink = null;
        if (nextSlot instanceof ChainLinkImpl) {
          nextLink = (ChainLinkImpl) nextSlot;
        }
        if (nextLink == null) {
          break;
        }
        current = nextLink.next();
      }
    }
    this.endOfChain = found;
  }
  
}
