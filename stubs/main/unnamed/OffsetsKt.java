// Stand-in for Jetpack Compose's Offset.toString().
package unnamed;

import java.util.Locale;

public final class OffsetsKt {
    public static String toText(long offset) {
        if (offset == 0x7FC000007FC00000L) {
            return "Offset.Unspecified";
        }
        return String.format(Locale.ROOT, "Offset(%.1f, %.1f)", Float.intBitsToFloat((int) (offset >>> 32)), Float.intBitsToFloat((int) offset));
    }
}
