/*
 * Holds one colour palette as seventeen packed colour values. Components reads them through
 * AppTheme.LocalAppColors and passes them straight to Text and ColorElement.
 */
package unnamed;

/** One palette of the app; AppTheme holds the light and the dark one. */
public final class AppColors {
    /**
     * The colours are stored as raw longs, so nothing checks that a value is a valid colour.
     */
    public final long background, surface, surfaceVariant, outlineVariant, outline, onBackground, onSurfaceVariant,
            textMuted, primary, onPrimary, secondary, secondaryStrong, secondaryContainer, warning, warningContainer,
            error, errorContainer;

    /**
     * All seventeen parameters share one type and go in by position, so swapped arguments compile
     * without error and only show on screen.
     */
    public AppColors(long background, long surface, long surfaceVariant, long outlineVariant, long outline,
            long onBackground, long onSurfaceVariant, long textMuted, long primary, long onPrimary, long secondary,
            long secondaryStrong, long secondaryContainer, long warning, long warningContainer, long error,
            long errorContainer) {
        this.background = background;
        this.surface = surface;
        this.surfaceVariant = surfaceVariant;
        this.outlineVariant = outlineVariant;
        this.outline = outline;
        this.onBackground = onBackground;
        this.onSurfaceVariant = onSurfaceVariant;
        this.textMuted = textMuted;
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.secondary = secondary;
        this.secondaryStrong = secondaryStrong;
        this.secondaryContainer = secondaryContainer;
        this.warning = warning;
        this.warningContainer = warningContainer;
        this.error = error;
        this.errorContainer = errorContainer;
    }
}
