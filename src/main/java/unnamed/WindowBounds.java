/*
 * Serves as one stateless implementation of several small interfaces, with the variant byte
 * choosing behaviour where it matters. The static block builds many variant instances plus
 * alignment, selector and edge constants. getWindowBounds computes an activity's window rectangle:
 * variant 3 measures from the display, and variant 4 reads the hidden window configuration, then
 * widens the result back over navigation bar and cutout insets. Any other variant reads the
 * configuration's full bounds and falls back to variant 4. parseSettings separately turns a JSON
 * settings object into RingSettings, and the other overrides return fixed values or do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

/**
 * Only getWindowBounds and toString look at variant; every other override behaves the same for all
 * instances.
 */
public final class WindowBounds implements BoundsCalculator, Resettable, ScaleProvider, EquivalencePolicy, CancelHandle, SizeSource, DensitySource {
    /**
     * Each pair is horizontal then vertical on a -1 to 1 scale, so TOP_START is (-1, -1), CENTER
     * is (0, 0) and BOTTOM_END is (1, 1).
     */
    public static final Alignment2D TOP_START = new Alignment2D(-1.0F, -1.0F);
    public static final Alignment2D TOP_CENTER = new Alignment2D(0.0F, -1.0F);
    public static final Alignment2D TOP_END = new Alignment2D(1.0F, -1.0F);
    public static final Alignment2D CENTER_START = new Alignment2D(-1.0F, 0.0F);
    public static final Alignment2D CENTER = new Alignment2D(0.0F, 0.0F);
    public static final Alignment2D CENTER_END = new Alignment2D(1.0F, 0.0F);
    public static final Alignment2D BOTTOM_START = new Alignment2D(-1.0F, 1.0F);
    public static final Alignment2D BOTTOM_CENTER = new Alignment2D(0.0F, 1.0F);
    public static final Alignment2D BOTTOM_END = new Alignment2D(1.0F, 1.0F);
    public static final AxisAlignment ALIGN_START = new AxisAlignment(-1.0F);
    public static final AxisAlignment ALIGN_CENTER = new AxisAlignment(0.0F);
    public static final Bias BIAS_START = new Bias(-1.0F);
    public static final WindowBounds VARIANT_1;
    public static final WindowBounds VARIANT_2;
    public static final WindowBounds BOUNDS_FROM_DISPLAY;
    public static final WindowBounds BOUNDS_WITH_CUTOUT;
    public static final WindowBounds VARIANT_5;
    public static final Checks CHECKS;
    public static final WindowBounds VARIANT_7;
    public static final WindowBounds VARIANT_8;
    public static final Selector SELECTOR_5;
    public static final Selector SELECTOR_6;
    public static final Selector SELECTOR_7;
    public static final Selector SELECTOR_8;
    public static final Placement PLACEMENT;
    public static final RoleKind ROLE_0;
    public static final RoleKind ROLE_1;
    public static final RoleKind ROLE_2;
    public static final WindowBounds VARIANT_10;
    public static final WindowBounds VARIANT_11;
    public static final WindowBounds EXCEPTION_HANDLER_KEY;
    public static final WindowBounds VARIANT_13;
    public static final WindowBounds VARIANT_14;
    public static final WindowBounds VARIANT_15;
    public static final WindowBounds VARIANT_16;
    public static final WindowBounds VARIANT_17;
    public static final Direction LAYOUT_DIRECTION;
    public static final UnitScaleValue UNIT_SCALE;
    public static final WindowBounds VARIANT_18;
    public static final WindowBounds VARIANT_19;
    public static final Edges UNSPECIFIED_EDGES;
    public static final WindowBounds VARIANT_21;
    public static final WindowBounds VARIANT_22;
    public static final WindowBounds VARIANT_23;
    public static final WindowBounds VARIANT_24;
    public static final WindowBounds VARIANT_25;
    public static final WindowBounds VARIANT_26;
    public static final WindowBounds VARIANT_27;
    public static final WindowBounds VARIANT_28;
    public static final WindowBounds NEVER_EQUAL_POLICY;
    /**
     * Instances differ only in this byte, which selects the branch in getWindowBounds and the name
     * in toString.
     */
    public final byte variant;

    static {
        new Bias(0.0F);
        VARIANT_1 = new WindowBounds((byte) 1);
        VARIANT_2 = new WindowBounds((byte) 2);
        BOUNDS_FROM_DISPLAY = new WindowBounds((byte) 3);
        BOUNDS_WITH_CUTOUT = new WindowBounds((byte) 4);
        VARIANT_5 = new WindowBounds((byte) 5);
        CHECKS = new Checks((byte) 7);
        VARIANT_7 = new WindowBounds((byte) 7);
        VARIANT_8 = new WindowBounds((byte) 8);
        SELECTOR_5 = new Selector((byte) 5);
        SELECTOR_6 = new Selector((byte) 6);
        SELECTOR_7 = new Selector((byte) 7);
        SELECTOR_8 = new Selector((byte) 8);
        PLACEMENT = new Placement((byte) 18);
        ROLE_0 = new RoleKind(0);
        ROLE_1 = new RoleKind(1);
        ROLE_2 = new RoleKind(2);
        VARIANT_10 = new WindowBounds((byte) 10);
        VARIANT_11 = new WindowBounds((byte) 11);
        EXCEPTION_HANDLER_KEY = new WindowBounds((byte) 12);
        VARIANT_13 = new WindowBounds((byte) 13);
        VARIANT_14 = new WindowBounds((byte) 14);
        VARIANT_15 = new WindowBounds((byte) 15);
        VARIANT_16 = new WindowBounds((byte) 16);
        VARIANT_17 = new WindowBounds((byte) 17);
        LAYOUT_DIRECTION = Direction.Ltr;
        UNIT_SCALE = new UnitScaleValue(1.0F, 1.0F);
        VARIANT_18 = new WindowBounds((byte) 18);
        VARIANT_19 = new WindowBounds((byte) 19);
        // A NaN on every side marks all four edges as unspecified rather than zero.
        UNSPECIFIED_EDGES = new Edges(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
        VARIANT_21 = new WindowBounds((byte) 21);
        VARIANT_22 = new WindowBounds((byte) 22);
        VARIANT_23 = new WindowBounds((byte) 23);
        VARIANT_24 = new WindowBounds((byte) 24);
        VARIANT_25 = new WindowBounds((byte) 25);
        VARIANT_26 = new WindowBounds((byte) 26);
        VARIANT_27 = new WindowBounds((byte) 27);
        VARIANT_28 = new WindowBounds((byte) 28);
        // Variant 29 is the only one that toString reports by a custom name.
        NEVER_EQUAL_POLICY = new WindowBounds((byte) 29);
    }

    public WindowBounds(byte variant) {
        this.variant = variant;
    }

    /**
     * Returns null when "settings" is absent or is not a JsonObject. The three ring flags default to
     * true when their lookup gives null. approvalWaitMinutes defaults to 30. briefingAt,
     * quietStart and quietEnd pass through as they are, so they may be null.
     */
    public static RingSettings parseSettings(JsonObject json) {
        Object js = json.get("settings");
        JsonObject obj = js instanceof JsonObject ? (JsonObject) js : null;
        if (obj == null) {
            return null;
        }
        Boolean urgent = JsonValues.getBoolean(obj, "ringUrgent");
        boolean ringOrdersDone = true;
        boolean ringUrgent = urgent != null ? urgent.booleanValue() : true;
        Boolean approvals = JsonValues.getBoolean(obj, "ringApprovals");
        boolean ringApprovals = approvals != null ? approvals.booleanValue() : true;
        Boolean ordersDone = JsonValues.getBoolean(obj, "ringOrdersDone");
        if (ordersDone != null) {
            ringOrdersDone = ordersDone.booleanValue();
        }
        Integer waitMinutes = JsonValues.getInt(obj, "approvalWaitMinutes");
        // Arguments go urgent, approvals, ordersDone, then briefingAt, quietStart, quietEnd and
        // the wait. Example: settings holding only approvalWaitMinutes 45 yield (true, true, true,
        // null, null, null, 45).
        return new RingSettings(ringUrgent, ringApprovals, ringOrdersDone, JsonValues.getInt(obj, "briefingAt"), JsonValues.getInt(obj, "quietStart"), JsonValues.getInt(obj, "quietEnd"), waitMinutes != null ? waitMinutes.intValue() : 30);
    }

    /**
     * There is no state to reset, so this is a no-op for every variant.
     */
    @Override
    public void reset() {

    }

    @Override
    public UnitScale getUnitScale() {
        return UNIT_SCALE;
    }

    @Override
    public boolean areEquivalent(Object a, Object b) {
        // Returns false even when a and b are the same object, so no pair ever counts as
        // equivalent.
        return false;
    }

    /**
     * There is nothing to cancel, so this is a no-op for every variant.
     */
    @Override
    public void cancel() {

    }

    @Override
    public long getUnspecifiedSize() {
        // Both 32-bit halves hold the bits of Float.NaN.
        return 9205357640488583168L;
    }

    /**
     * Every path returns a Rect created here, so the caller may change it freely.
     */
    @Override
    public Rect getWindowBounds(Activity activity) {
        try {
            // Only variants 3 and 4 have their own branch; every other variant, including ones
            // built for unrelated roles, takes the default.
            return switch (variant) {

                case 4 -> {
                    Rect r = new Rect();
                    Configuration c = activity.getResources().getConfiguration();

                    // Hidden API: read the bounds from Configuration.windowConfiguration.
                    try {

                        // Reads the private windowConfiguration field by reflection; where the
                        // field is missing, the catch falls back to the display's rect size.
                        Field field = Configuration.class.getDeclaredField("windowConfiguration");
                        field.setAccessible(true);
                        Object o = field.get(c);

                        // Multi-window mode uses the full window bounds; otherwise the app bounds
                        // are used, and the steps below widen them back over the navigation bar
                        // and cutout.
                        if (activity.isInMultiWindowMode()) {
                            Method m = o.getClass().getDeclaredMethod("getBounds");
                            Object b = m.invoke(o);
                            // A null result throws NullPointerException, which is not one of the
                            // fallback types below, so it propagates.
                            r.set((Rect) Objects.requireNonNull(b));
                        } else {
                            Method m = o.getClass().getDeclaredMethod("getAppBounds");
                            Object b = m.invoke(o);
                            r.set((Rect) Objects.requireNonNull(b));
                        }

                    } catch (Exception e) {
                        // Only these reflection failures fall back to the display's rect size; any
                        // other exception is rethrown.
                        if (e instanceof NoSuchFieldException || e instanceof NoSuchMethodException || e instanceof IllegalAccessException || e instanceof InvocationTargetException) {
                            Log.w(BoundsCalculatorCompanion.TAG, e);
                            activity.getWindowManager().getDefaultDisplay().getRectSize(r);
                        } else {
                            throw e;
                        }
                    }


                    // realSize is the full physical display size and is the reference for every
                    // widening step below.
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point realSize = new Point();
                    display.getRealSize(realSize);

                    if (!activity.isInMultiWindowMode()) {
                        Resources res = activity.getResources();
                        // When the platform dimen is not found the id is 0, so navBarHeight is 0
                        // and the edge tests compare against the unwidened rect.
                        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");

                        //get the size of the navigation bar
                        int navBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
                        // At most one edge is adjusted, tested in order bottom, right, left.
                        // Example: bottom 2190, bar 126, real height 2316 gives bottom 2316; a
                        // left edge equal to the bar height moves to 0 instead.
                        if (((r.bottom + navBarHeight)) == realSize.y) {
                            r.bottom = r.bottom + navBarHeight;
                        } else if (((r.right + navBarHeight)) == realSize.x) {
                            r.right = r.right + navBarHeight;
                        } else if (r.left == navBarHeight) {
                            r.left = 0;
                        }

                    }

                    // The cutout step runs only when the rect still falls short of the display in
                    // width or height and the window is not in multi-window mode.
                    if (r.width() < realSize.x || r.height() < realSize.y) {
                        if (!activity.isInMultiWindowMode()) {
                            DisplayCutout display_cutout = null;

                            // Hidden API: fetch the cutout through Display.getDisplayInfo.
                            try {
                                // DisplayInfo and Display.getDisplayInfo are reached by
                                // reflection; a failure leaves display_cutout null, so the cutout
                                // step is skipped.
                                Constructor<?> constructor = Class.forName("android.view.DisplayInfo").getConstructor();
                                constructor.setAccessible(true);
                                Object displayInfo = constructor.newInstance();
                                Method getDisplayInfo = display.getClass().getDeclaredMethod("getDisplayInfo", displayInfo.getClass());
                                getDisplayInfo.setAccessible(true);
                                getDisplayInfo.invoke(display, displayInfo);
                                Field f = displayInfo.getClass().getDeclaredField("displayCutout");
                                f.setAccessible(true);
                                Object obj = f.get(displayInfo);
                                display_cutout = obj instanceof DisplayCutout ? (DisplayCutout) obj : null;

                            } catch (Exception e) {
                                // This list is broader than the one above, adding
                                // ClassNotFoundException and InstantiationException; any other
                                // exception is rethrown.
                                if (!(e instanceof ClassNotFoundException) && !(e instanceof NoSuchMethodException) && !(e instanceof NoSuchFieldException) && !(e instanceof IllegalAccessException) && !(e instanceof InvocationTargetException) && !(e instanceof InstantiationException)) {
                                    throw e;
                                }

                                Log.w(BoundsCalculatorCompanion.TAG, e);
                            }

                            if (display_cutout != null) {
                                // Each edge snaps to the screen edge only when its gap equals that
                                // side's safe inset exactly. Example: real width 1080, right 1000
                                // and right inset 80 give right 1080.
                                if (r.left == display_cutout.getSafeInsetLeft()) {
                                    r.left = 0;
                                }

                                if (realSize.x - r.right == display_cutout.getSafeInsetRight()) {
                                    r.right = r.right + display_cutout.getSafeInsetRight();
                                }

                                if (r.top == display_cutout.getSafeInsetTop()) {
                                    r.top = 0;
                                }

                                if (realSize.y - r.bottom == display_cutout.getSafeInsetBottom()) {
                                    r.bottom = r.bottom + display_cutout.getSafeInsetBottom();
                                }
                            }
                        }
                    }

                    yield r;

                }

                case 3 -> {
                    Rect r = new Rect();
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    display.getRectSize(r);

                    // Variant 3 never looks at cutouts and has no left-edge case; in multi-window
                    // mode it returns the display's rect size unchanged.
                    if (!activity.isInMultiWindowMode()) {

                        Point realSize = new Point();
                        display.getRealSize(realSize);

                        Resources resources = activity.getResources();
                        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");

                        //get the size of the navigation bar
                        int navBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;

                        if (((r.bottom + navBarHeight)) == realSize.y) {
                            r.bottom = r.bottom + navBarHeight;
                        } else if (((r.right + navBarHeight)) == realSize.x) {
                            r.right = r.right + navBarHeight;
                        }
                    }

                    yield r;
                }

                // Uses the full bounds whether or not the window is in multi-window mode;
                // reflection failures delegate to variant 4, which has its own display-based
                // fallback.
                default -> {
                    Rect rect;
                    Configuration c = activity.getResources().getConfiguration();

                    try {
                        Field field = Configuration.class.getDeclaredField("windowConfiguration");
                        field.setAccessible(true);
                        Object config = field.get(c);
                        Method m = config.getClass().getDeclaredMethod("getBounds");
                        Object bounds = m.invoke(config);
                        // Returns a new Rect, not the object that getBounds returned.
                        rect = new Rect((Rect) Objects.requireNonNull(bounds));

                    } catch (Exception e) {
                        if (e instanceof NoSuchFieldException || e instanceof NoSuchMethodException || e instanceof IllegalAccessException || e instanceof InvocationTargetException) {
                            Log.w(BoundsCalculatorCompanion.TAG, e);
                            rect = BOUNDS_WITH_CUTOUT.getWindowBounds(activity);
                        } else {
                            throw e;
                        }
                    }
                    yield rect;
                }
            };
        } catch (Throwable thrown) {
            // Checked exceptions rethrown inside the branches leave here unwrapped, so callers see
            // the original type.
            throw rethrow(thrown);
        }

    }

    @Override
    public float getDensity(Context context) {
        // Density is the dp-to-pixel factor of the context's display metrics; for example, 2.75
        // means 1 dp covers 2.75 px.
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Direction getLayoutDirection() {
        // Always left-to-right, whatever the locale or configuration.
        return LAYOUT_DIRECTION;
    }

    @Override
    public String toString() {
        // The other variants fall back to Object's class-name-and-hash form.
        switch (variant) {
            case 29:
                return "NeverEqualPolicy";
            default:
                return super.toString();
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
