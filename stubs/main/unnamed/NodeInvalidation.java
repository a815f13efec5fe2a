// Stand-in for Jetpack Compose's node invalidation after a shape change and invalidateDraw (no node tree is kept).
package unnamed;

public final class NodeInvalidation {
    /**
     * Both bodies are empty, so nothing is redrawn; in Compose, invalidateDraw schedules the node
     * to be drawn again.
     */
    public static void invalidateShape(ModifierNode node) {}

    public static void invalidateDraw(ModifierNode node) {}
}
