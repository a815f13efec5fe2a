// Stand-in for Jetpack Compose's Color(argb) packing and AnimationState.copy(value).
package unnamed;

public final class ColorUtils {
    // The ARGB goes to the high 32 bits; the low bits (colour space sRGB) stay 0.
    public static long colorOf(long argb) {
        return (argb & 0xffffffffL) << 32;
    }

    public static AnimatedValue withValue(AnimatedValue state, float value) {
        return new AnimatedValue(value);
    }
}
