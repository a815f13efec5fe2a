/*
 * Chooses a light or dark palette for a composable tree and exposes it two ways: as a ColorScheme
 * built from that palette and as the value of LocalAppColors. applyColorTheme settles the dark
 * flag from its argument or the configuration's night-mode bits, picks the matching AppColors,
 * builds the scheme and runs content inside a provider for LocalAppColors. When the composer skips
 * the body, it keeps forceDark as the flag. In both cases a RecomposeAction capturing the flag,
 * content and changed is stored so the group can run again.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public abstract class AppTheme {
    /**
     * Each palette is seventeen packed constants converted once, at class initialization, through
     * ColorUtils.colorOf. Both palettes pass their values to the same AppColors constructor, so a
     * given position means the same slot in each.
     */
    public static final AppColors lightColors = new AppColors(ColorUtils.colorOf(4294178039L), ColorUtils.colorOf(4294967295L), ColorUtils.colorOf(4293717747L), ColorUtils.colorOf(4292731111L), ColorUtils.colorOf(4291021010L), ColorUtils.colorOf(4279375131L), ColorUtils.colorOf(4283323747L), ColorUtils.colorOf(4286218639L), ColorUtils.colorOf(4279375131L), ColorUtils.colorOf(4294967295L), ColorUtils.colorOf(4285291751L), ColorUtils.colorOf(4283844310L), ColorUtils.colorOf(4293848063L), ColorUtils.colorOf(4288307712L), ColorUtils.colorOf(4294701273L), ColorUtils.colorOf(4289995544L), ColorUtils.colorOf(4294831338L));
    public static final AppColors darkColors = new AppColors(ColorUtils.colorOf(4278914321L), ColorUtils.colorOf(4279309338L), ColorUtils.colorOf(4279704354L), ColorUtils.colorOf(4280428337L), ColorUtils.colorOf(4281415750L), ColorUtils.colorOf(4293520369L), ColorUtils.colorOf(4288850101L), ColorUtils.colorOf(4285758345L), ColorUtils.colorOf(4293520369L), ColorUtils.colorOf(4278914321L), ColorUtils.colorOf(4288515327L), ColorUtils.colorOf(4290358783L), ColorUtils.colorOf(4279900208L), ColorUtils.colorOf(4292913495L), ColorUtils.colorOf(4280951059L), ColorUtils.colorOf(4293228652L), ColorUtils.colorOf(4281079317L));
    public static final ProvidableCompositionLocal LocalAppColors;
    public static final Shapes shapes;

    static {
        Clock defaultColors = new Clock((byte) 17);
        // The Clock instance built with tag 17 is the value handed to ProvidableCompositionLocal
        // as its default; AppTheme itself only ever provides lightColors or darkColors.
        LocalAppColors = new ProvidableCompositionLocal(defaultColors, (byte) 1);
        RoundedCornerShape zero = new RoundedCornerShape(0.0f);
        // One zero-radius shape object fills all five Shapes slots, so changing one size means
        // building separate shapes.
        shapes = new Shapes(zero, zero, zero, zero, zero);
    }

    public static final void applyColorTheme(boolean forceDark, ComposableLambda content, Composer composer, int changed) {
        composer.startRestartGroup(-549360367);
        // The 2 bit is forced on, so dirty always carries it whatever the caller passed.
        int dirty = changed | 2;
        // Dark is the default. It is cleared only when the system night-mode bits are not
        // UI_MODE_NIGHT_YES.
        boolean darkTheme = true;
        // Worked values: changed 0 gives dirty 2 and dirty & 0x13 equal to 2, so the second
        // argument is true; changed 16 gives dirty 18 and dirty & 0x13 equal to 18, so it is
        // false.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The flag is resolved between startDefaults and endDefaults, and both paths inside
            // the bracket leave darkTheme set before endDefaults.
            composer.startDefaults();
            // forceDark is used only when bit 1 of changed is set and composer.getDefaultsInvalid() is
            // false; otherwise the system configuration decides.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                darkTheme = forceDark;
            } else if ((((Configuration) composer.consume(AndroidCompositionLocals_androidKt.LocalConfiguration)).uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
                // Follow the system night mode when no explicit value was passed.
                darkTheme = false;
            }
            composer.endDefaults();
            AppColors colors;
            // The same darkTheme value drives both the palette choice here and the scheme branch
            // below, so the two can never disagree.
            if (darkTheme) {
                colors = AppTheme.darkColors;
            } else {
                colors = AppTheme.lightColors;
            }
            ColorScheme colorScheme;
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
                // Roles the palette has no slot for get fixed RGB values. Some pairs share a
                // value: primaryContainer equals onPrimaryFixedVariant, onPrimaryContainer equals
                // primaryFixed, and the secondary and tertiary container values mirror their fixed
                // variants the same way. Changing one of a pair leaves its partner unchanged.
                long primaryContainer = ColorUtils.rgb(79, 55, 139);
                long onPrimaryContainer = ColorUtils.rgb(234, 221, 255);
                long inversePrimary = ColorUtils.rgb(103, 80, 164);
                long secondaryContainer = ColorUtils.rgb(74, 68, 88);
                long onSecondaryContainer = ColorUtils.rgb(232, 222, 248);
                long onTertiary = ColorUtils.rgb(73, 37, 50);
                long tertiaryContainer = ColorUtils.rgb(99, 59, 72);
                long onTertiaryContainer = ColorUtils.rgb(255, 216, 228);
                long inverseSurface = ColorUtils.rgb(230, 224, 233);
                long inverseOnSurface = ColorUtils.rgb(50, 47, 53);
                long errorContainer = ColorUtils.rgb(140, 29, 24);
                long onErrorContainer = ColorUtils.rgb(249, 222, 220);
                long scrim = ColorUtils.rgb(0, 0, 0);
                long surfaceBright = ColorUtils.rgb(59, 56, 62);
                long surfaceContainer = ColorUtils.rgb(33, 31, 38);
                long surfaceContainerHigh = ColorUtils.rgb(43, 41, 48);
                long surfaceContainerHighest = ColorUtils.rgb(54, 52, 59);
                long surfaceContainerLow = ColorUtils.rgb(29, 27, 32);
                long surfaceContainerLowest = ColorUtils.rgb(15, 13, 19);
                long surfaceDim = ColorUtils.rgb(20, 18, 24);
                long primaryFixed = ColorUtils.rgb(234, 221, 255);
                long primaryFixedDim = ColorUtils.rgb(208, 188, 255);
                long onPrimaryFixed = ColorUtils.rgb(33, 0, 93);
                long onPrimaryFixedVariant = ColorUtils.rgb(79, 55, 139);
                long secondaryFixed = ColorUtils.rgb(232, 222, 248);
                long secondaryFixedDim = ColorUtils.rgb(204, 194, 220);
                long onSecondaryFixed = ColorUtils.rgb(29, 25, 43);
                long onSecondaryFixedVariant = ColorUtils.rgb(74, 68, 88);
                long tertiaryFixed = ColorUtils.rgb(255, 216, 228);
                long tertiaryFixedDim = ColorUtils.rgb(239, 184, 200);
                long onTertiaryFixed = ColorUtils.rgb(49, 17, 29);
                long onTertiaryFixedVariant = ColorUtils.rgb(99, 59, 72);
                // Palette colors fill more than one position here: onPrimary is passed three
                // times, and secondary, primary and onBackground twice each. Editing one palette
                // slot therefore moves several roles at once, and the arguments must stay in the
                // constructor's exact order.
                colorScheme = new ColorScheme(primary, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary,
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
                // The light scheme is built only from palette values, again reusing onPrimary and
                // secondary in more than one position. No fixed RGB roles are passed here, unlike
                // the dark branch.
                colorScheme = ColorSchemeKt.lightColorScheme(primary, onPrimary, secondary, onPrimary, secondary, background, onBackground, surface,
                        onBackground, surfaceVariant, onSurfaceVariant, colors.error, onPrimary, outline, outlineVariant,
                        -214426212);
            }
            // LocalAppColors receives the same palette that was chosen for the color scheme.
            CompositionLocalKt.CompositionLocalProvider(AppTheme.LocalAppColors.provides(colors), ComposableLambdaKt.rememberComposableLambda(-1705254831, new ComposeContent(colorScheme, content, (byte) 17), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
            // On a skipped pass no configuration is read, so the flag stored for the next restart
            // is the caller's forceDark.
            darkTheme = forceDark;
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        // The restart block is set only when endRestartGroup returns a scope. It keeps the
        // original changed value, not dirty.
        if (scope != null) {
            scope.block = new RecomposeAction(darkTheme, content, changed);
        }
    }
}
