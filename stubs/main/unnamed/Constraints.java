// Stand-in for Jetpack Compose's Constraints(minWidth, maxWidth, minHeight, maxHeight) and maxWidth: 16 bits each,
// 0xFFFF = Infinity.
package unnamed;

public final class Constraints {
    public static long create(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return bits(minWidth) | bits(maxWidth) << 16 | bits(minHeight) << 32 | bits(maxHeight) << 48;
    }

    public static int maxWidth(long constraints) {
        int maxWidth = (int) (constraints >>> 16 & 0xFFFF);
        return maxWidth == 0xFFFF ? Integer.MAX_VALUE : maxWidth;
    }

    /**
     * Sizes of 0xFFFF or more are stored as given and can reach neighbouring fields, whereas
     * Compose throws for sizes it cannot store.
     */
    private static long bits(int size) {
        return size == Integer.MAX_VALUE ? 0xFFFF : size;
    }
}
