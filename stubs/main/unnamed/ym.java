// Stand-in for Jetpack Compose's Constraints.maxWidth, for zm's packing.
package unnamed;

public final class ym {
    public static int h(long constraints) {
        int maxWidth = (int) (constraints >>> 16 & 0xFFFF);
        return maxWidth == 0xFFFF ? Integer.MAX_VALUE : maxWidth;
    }
}
