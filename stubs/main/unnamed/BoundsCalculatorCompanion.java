// Stand-in for androidx.window's BoundsHelper companion.
package unnamed;

public final class BoundsCalculatorCompanion {
    public static final String TAG = "BoundsHelper";
}
