// Stand-in for Jetpack Compose's BackgroundNode.
package unnamed;

public final class BackgroundNode extends ModifierNode {
    public long color;
    public Shape shape;
    public long lastSize;
}
