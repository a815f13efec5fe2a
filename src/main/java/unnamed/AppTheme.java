package unnamed;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

/**
 * Fixed light and dark palettes plus the shared type scale and shapes; applyColorTheme picks one
 * palette for each composition.
 */
public abstract class AppTheme {
    /**
     * The 17 values follow the order of the AppColors constructor, and darkColors must keep that
     * same order.
     */
    public static final AppColors lightColors = new AppColors(ta0.e(4294178039L), ta0.e(4294967295L), ta0.e(4293717747L), ta0.e(4292731111L), ta0.e(4291021010L), ta0.e(4279375131L), ta0.e(4283323747L), ta0.e(4286218639L), ta0.e(4279375131L), ta0.e(4294967295L), ta0.e(4285291751L), ta0.e(4283844310L), ta0.e(4293848063L), ta0.e(4288307712L), ta0.e(4294701273L), ta0.e(4289995544L), ta0.e(4294831338L));
    public static final AppColors darkColors = new AppColors(ta0.e(4278914321L), ta0.e(4279309338L), ta0.e(4279704354L), ta0.e(4280428337L), ta0.e(4281415750L), ta0.e(4293520369L), ta0.e(4288850101L), ta0.e(4285758345L), ta0.e(4293520369L), ta0.e(4278914321L), ta0.e(4288515327L), ta0.e(4290358783L), ta0.e(4279900208L), ta0.e(4292913495L), ta0.e(4280951059L), ta0.e(4293228652L), ta0.e(4281079317L));
    public static final qv typeScale;
    public static final wb1 shapes;

    static {
        Clock defaultColors = new Clock((byte) 17);
        typeScale = new qv(defaultColors, (byte) 1);
        y51 zero = z51.a(0.0f);
        // All five slots share the one value built from 0.0f, so changing a single slot means
        // building separate values.
        shapes = new wb1(zero, zero, zero, zero, zero);
    }

    public static final void applyColorTheme(boolean forceDark, qk content, n20 composer, int changed) {
        composer.W(-549360367);
        // Bit 2 is always set here, so whether the body runs depends only on bit 1 and bit 0x10 of
        // changed.
        int dirty = changed | 2;
        // Dark is the default. It is cleared only when the system night-mode bits (mask 0x30) are
        // not UI_MODE_NIGHT_YES (0x20).
        boolean darkTheme = true;
        if (composer.N(dirty & 1, (dirty & 0x13) != 18)) {
            composer.S();
            // forceDark is used only when bit 1 of changed is set and composer.x() is false;
            // otherwise the system configuration decides.
            if ((changed & 1) != 0 && !composer.x()) {
                composer.Q();
                darkTheme = forceDark;
            } else if ((((Configuration) composer.j(AndroidCompositionLocals_androidKt.a)).uiMode & 0x30) != 32) {
                // Follow the system night mode when no explicit value was passed.
                darkTheme = false;
            }
            composer.q();
            AppColors colors;
            if (darkTheme) {
                colors = AppTheme.darkColors;
            } else {
                colors = AppTheme.lightColors;
            }
            ui colorScheme;
            // Every role is listed explicitly. Roles with no palette entry take fixed values, and
            // onPrimary, secondary, primary and onBackground each fill more than one position, so
            // editing one of them in darkColors changes several roles at once.
            if (darkTheme) {
                long primary = colors.primary;
                long onPrimary = colors.onPrimary;
                long secondary = colors.secondary;
                long background = colors.background;
                long onBackground = colors.onBackground;
                long surface = colors.surface;
                long surfaceVariant = colors.surfaceVariant;
                long onSurfaceVariant = colors.onSurfaceVariant;
                long outline = colors.outline;
                long outlineVariant = colors.outlineVariant;
                long error = colors.error;
                int schemeDefaults = vi.a;
                long primaryContainer = ta0.f(79, 55, 139);
                long onPrimaryContainer = ta0.f(234, 221, 255);
                long inversePrimary = ta0.f(103, 80, 164);
                long secondaryContainer = ta0.f(74, 68, 88);
                long onSecondaryContainer = ta0.f(232, 222, 248);
                long onTertiary = ta0.f(73, 37, 50);
                long tertiaryContainer = ta0.f(99, 59, 72);
                long onTertiaryContainer = ta0.f(255, 216, 228);
                long inverseSurface = ta0.f(230, 224, 233);
                long inverseOnSurface = ta0.f(50, 47, 53);
                long errorContainer = ta0.f(140, 29, 24);
                long onErrorContainer = ta0.f(249, 222, 220);
                long scrim = ta0.f(0, 0, 0);
                long surfaceBright = ta0.f(59, 56, 62);
                long surfaceContainer = ta0.f(33, 31, 38);
                long surfaceContainerHigh = ta0.f(43, 41, 48);
                long surfaceContainerHighest = ta0.f(54, 52, 59);
                long surfaceContainerLow = ta0.f(29, 27, 32);
                long surfaceContainerLowest = ta0.f(15, 13, 19);
                long surfaceDim = ta0.f(20, 18, 24);
                long primaryFixed = ta0.f(234, 221, 255);
                long primaryFixedDim = ta0.f(208, 188, 255);
                long onPrimaryFixed = ta0.f(33, 0, 93);
                long onPrimaryFixedVariant = ta0.f(79, 55, 139);
                long secondaryFixed = ta0.f(232, 222, 248);
                long secondaryFixedDim = ta0.f(204, 194, 220);
                long onSecondaryFixed = ta0.f(29, 25, 43);
                long onSecondaryFixedVariant = ta0.f(74, 68, 88);
                long tertiaryFixed = ta0.f(255, 216, 228);
                long tertiaryFixedDim = ta0.f(239, 184, 200);
                long onTertiaryFixed = ta0.f(49, 17, 29);
                long onTertiaryFixedVariant = ta0.f(99, 59, 72);
                colorScheme = new ui(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary,
                        onPrimary, secondaryContainer, onSecondaryContainer, secondary, onTertiary, tertiaryContainer,
                        onTertiaryContainer, background, onBackground, surface, onBackground, surfaceVariant,
                        onSurfaceVariant, primary, inverseSurface, inverseOnSurface, error, onPrimary, errorContainer,
                        onErrorContainer, outline, outlineVariant, scrim, surfaceBright, surfaceDim, surfaceContainer,
                        surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest,
                        primaryFixed, primaryFixedDim, onPrimaryFixed, onPrimaryFixedVariant, secondaryFixed,
                        secondaryFixedDim, onSecondaryFixed, onSecondaryFixedVariant, tertiaryFixed, tertiaryFixedDim,
                        onTertiaryFixed, onTertiaryFixedVariant);
            } else {
                long primary = colors.primary;
                long onPrimary = colors.onPrimary;
                long secondary = colors.secondary;
                long background = colors.background;
                long onBackground = colors.onBackground;
                long surface = colors.surface;
                long surfaceVariant = colors.surfaceVariant;
                long onSurfaceVariant = colors.onSurfaceVariant;
                long outline = colors.outline;
                long outlineVariant = colors.outlineVariant;
                // The light scheme uses palette entries only, again passing onPrimary, secondary
                // and onBackground in several positions.
                colorScheme = vi.b(primary, onPrimary, secondary, onPrimary, secondary, background, onBackground, surface,
                        onBackground, surfaceVariant, onSurfaceVariant, colors.error, onPrimary, outline, outlineVariant,
                        -214426212);
            }
            // typeScale.a receives the same palette that was chosen for the color scheme.
            oo1.e(AppTheme.typeScale.a(colors), j4.X(-1705254831, new ComposeContent(colorScheme, content, (byte) 17), composer), composer, 56);
        } else {
            // When the body is skipped, darkTheme falls back to forceDark so the restart action
            // below still has a value.
            composer.Q();
            darkTheme = forceDark;
        }
        // The restart action is registered on both paths and keeps the original changed bits, not
        // dirty.
        k21 scope = composer.r();
        if (scope != null) {
            scope.d = new RecomposeAction(darkTheme, content, changed);
        }
    }
}
