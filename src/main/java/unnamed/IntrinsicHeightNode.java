/*
 * Forces content to one height derived from its child's intrinsic height, while leaving width
 * unconstrained. sizeMode Min selects the child's minimum intrinsic height and any other mode
 * selects its maximum. calculateContentConstraints measures that height at the incoming max width,
 * and both intrinsic-height queries return the same choice for a given width. enforceIncoming is
 * only stored and returned.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IntrinsicHeightNode extends IntrinsicSizeModifier {
    public boolean enforceIncoming;
    public IntrinsicSize sizeMode;

    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope measureScope, IntrinsicMeasurable intrinsicMeasurable, int width) {
        // Min mode asks minIntrinsicHeight and any other mode asks maxIntrinsicHeight, for the same
        // argument.
        return this.sizeMode == IntrinsicSize.Min
                ? intrinsicMeasurable.minIntrinsicHeight(width)
                : intrinsicMeasurable.maxIntrinsicHeight(width);
    }

    @Override
    public final long calculateContentConstraints(IntrinsicMeasurable intrinsicMeasurable, long constraints) {
        int height;
        if (this.sizeMode == IntrinsicSize.Min) {
            height = intrinsicMeasurable.minIntrinsicHeight(Constraints.maxWidth(constraints));
        } else {
            height = intrinsicMeasurable.maxIntrinsicHeight(Constraints.maxWidth(constraints));
        }
        // A negative intrinsic height is clamped to 0, so -3 becomes 0 while 40 stays 40.
        int coerceAtLeast = height < 0 ? 0 : height;
        if (coerceAtLeast < 0) {
            Intrinsics.throwIllegalArgument("height must be >= 0");
        }
        // Min and max height are equal, so the child gets exactly that height, while width may
        // range from 0 to Integer.MAX_VALUE.
        return Constraints.create(0, Integer.MAX_VALUE, coerceAtLeast, coerceAtLeast);
    }

    @Override
    public final boolean getEnforceIncoming() {
        return enforceIncoming;
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope measureScope, IntrinsicMeasurable intrinsicMeasurable, int width) {
        return this.sizeMode == IntrinsicSize.Min
                ? intrinsicMeasurable.minIntrinsicHeight(width)
                : intrinsicMeasurable.maxIntrinsicHeight(width);
    }
}
