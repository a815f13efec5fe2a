// Stand-in for Jetpack Compose's DrawScope.drawRect$default.
package unnamed;

public final class DrawKt {
    // Bit 8 of mask defaults alpha to 1; colour filter (32) and blend mode (64) have no stand-in.
    public static void drawBrush(DrawScope scope, Brush brush, long topLeft, long size, float alpha, DrawStyle style, int mask) {
        // Bits 2, 4 and 16 are ignored here, whereas Compose then defaults topLeft, size and
        // style.
        scope.drawRect(brush, topLeft, size, (mask & 8) != 0 ? 1f : alpha, style);
    }
}
