/*
 * A marker type for node builders; ChainNode.attach accepts any of them as a parent.
 */
package unnamed;

public interface NodeBuilder {
}
