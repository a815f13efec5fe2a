/*
 * A marker type for values stored in a chain node's next slot. It declares no methods.
 */
package unnamed;

public interface ChainSlot {
}
