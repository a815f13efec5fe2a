// Stand-in for Jetpack Compose's Constraints(minWidth, maxWidth, minHeight, maxHeight): 16 bits each, 0xFFFF = Infinity.
package unnamed;

public final class zm {
    public static long h(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return bits(minWidth) | bits(maxWidth) << 16 | bits(minHeight) << 32 | bits(maxHeight) << 48;
    }

    private static long bits(int size) {
        return size == Integer.MAX_VALUE ? 0xFFFF : size;
    }
}
