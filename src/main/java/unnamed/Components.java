/*
 * Draws the small shared composables. Each one reads the current AppColors from
 * AppTheme.LocalAppColors inside the composition, so it follows whichever palette AppTheme
 * provides. Text sizes are fixed in sp, so they scale with the user's font size.
 */
package unnamed;

/** The design system's small composables, drawn in the palette that AppTheme provides. */
public final class Components {
    static final Object arrangementStart = "Start";

    static void verticalSpacer(float dp, Composer composer, int changed) {
        // The changed flags are not used; the spacer always gets a height link of dp.
        SpacerKt.Spacer(composer, new Modifier.Link("height", dp, 0.0F, null));
    }

    static void sectionHeader(String text, Modifier modifier, Composer composer, int changed) {
        AppColors colors = (AppColors) composer.consume(AppTheme.LocalAppColors);
        // Section headers are 12 sp in onSurfaceVariant.
        TextKt.Text(text, modifier, colors.onSurfaceVariant, TextUnitKt.getSp(12), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
    }

    /** A done badge is highlighted in the accent colours, any other in the neutral ones. */
    static void statusBadge(int changed, int defaults, Composer composer, Modifier modifier, String label, boolean done) {
        AppColors colors = (AppColors) composer.consume(AppTheme.LocalAppColors);
        long background = done ? colors.secondaryContainer : colors.surfaceVariant;
        long color = done ? colors.secondaryStrong : colors.onSurfaceVariant;
        // The badge's background is applied through a ColorElement, and its text is 11 sp.
        TextKt.Text(label, new ColorElement(background), color, TextUnitKt.getSp(11), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
    }
}
