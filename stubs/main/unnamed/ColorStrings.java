// Stand-in for Jetpack Compose's Color.toString().
package unnamed;

public final class ColorStrings {
    public static String toText(long color) {
        // Always reads sRGB ARGB, whereas Compose decodes every colour space.
        int argb = (int) (color >>> 32);
        return "Color(" + ((argb >> 16) & 0xff) / 255f + ", " + ((argb >> 8) & 0xff) / 255f + ", " + (argb & 0xff) / 255f
                + ", " + ((argb >>> 24) / 255f) + ", sRGB IEC61966-2.1)";
    }
}
