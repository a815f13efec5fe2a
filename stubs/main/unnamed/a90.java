// Stand-in for Jetpack Compose's Int.sp (p) and a node's shape-change invalidation (t; no node tree is kept).
package unnamed;

public final class a90 {
    public static long p(int value) {
        return 0x1_0000_0000L | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }

    public static void t(fn0 node) {}
}
