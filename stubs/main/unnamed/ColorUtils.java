// Stand-in for Jetpack Compose's Color(argb) and Color(red, green, blue) packing and AnimationState.copy(value).
package unnamed;

public final class ColorUtils {
    // The ARGB goes to the high 32 bits; the low bits (colour space sRGB) stay 0.
    public static long colorOf(long argb) {
        return (argb & 0xffffffffL) << 32;
    }

    public static long rgb(int red, int green, int blue) {
        // Components are not masked to 0..255, as they are in Compose's Color(red, green, blue).
        return colorOf(0xFF000000L | red << 16 | green << 8 | blue);
    }

    public static AnimatedValue withValue(AnimatedValue state, float value) {
        return new AnimatedValue(value);
    }
}
