/*
 * Gives the node that comes next in a chain.
 */
package unnamed;

public interface ChainLink {
    ChainNode next();
}
