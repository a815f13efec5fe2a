// Stand-in for Material 3's lightColorScheme: the given roles, surfaceTint = primary, the rest Color.Unspecified.
package unnamed;

import java.util.Arrays;

public final class ColorSchemeKt {
    private static final int[] SLOTS = {0, 1, 5, 6, 9, 13, 14, 15, 16, 17, 18, 22, 23, 26, 27};

    public static ColorScheme lightColorScheme(long primary, long onPrimary, long secondary, long onSecondary,
            long tertiary, long background, long onBackground, long surface, long onSurface, long surfaceVariant,
            long onSurfaceVariant, long error, long onError, long outline, long outlineVariant, int defaults) {
        long[] given = {primary, onPrimary, secondary, onSecondary, tertiary, background, onBackground, surface,
                onSurface, surfaceVariant, onSurfaceVariant, error, onError, outline, outlineVariant};
        long[] roles = new long[48];
        // Material 3 gives omitted roles its light baseline colours instead; defaults is never
        // read, so every passed value is used.
        Arrays.fill(roles, 16L);
        for (int i = 0; i < SLOTS.length; i++) {
            roles[SLOTS[i]] = given[i];
        }
        roles[19] = primary;
        return new ColorScheme(roles);
    }
}
