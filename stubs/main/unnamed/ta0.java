// Stand-in for Jetpack Compose's Color(Long) and Color(red, green, blue): ARGB packed in the high 32 bits (sRGB).
package unnamed;

public final class ta0 {
    public static long e(long argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }

    public static long f(int red, int green, int blue) {
        return e(0xFF000000L | red << 16 | green << 8 | blue);
    }
}
