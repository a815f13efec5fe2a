package unnamed;

/** The design system's small composables, drawn in the palette that AppTheme provides. */
public final class Components {
    static final Object arrangementTop = "Start";

    static void verticalSpacer(float dp, n20 composer, int changed) {
        q90.h(composer, new gn0.M("height", dp, 0.0F, null));
    }

    static void sectionHeader(String text, gn0 modifier, n20 composer, int changed) {
        AppColors colors = (AppColors) composer.j(AppTheme.typeScale);
        rl1.b(text, modifier, colors.onSurfaceVariant, a90.p(12), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
    }

    /** A done badge is highlighted in the accent colours, any other in the neutral ones. */
    static void statusBadge(int changed, int defaults, n20 composer, gn0 modifier, String label, boolean done) {
        AppColors colors = (AppColors) composer.j(AppTheme.typeScale);
        long background = done ? colors.secondaryContainer : colors.surfaceVariant;
        long color = done ? colors.secondaryStrong : colors.onSurfaceVariant;
        rl1.b(label, new ColorElement(background), color, a90.p(11), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0);
    }
}
