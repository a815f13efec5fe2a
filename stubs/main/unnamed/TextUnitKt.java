// Stand-in for Jetpack Compose's Int.sp.
package unnamed;

public final class TextUnitKt {
    public static long getSp(int value) {
        return 0x1_0000_0000L | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }
}
