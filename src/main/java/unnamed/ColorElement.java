package unnamed;

import kotlin.jvm.internal.Intrinsics;

final class ColorElement extends kn0 {
    public final long value;

    public ColorElement(long j) {
        value = j;
    }

    /**
     * Creates a fresh node; f updates an existing one instead.
     */
    @Override
    public final fn0 d() {
        g50 shape = mv1.l;
        mc colorNode = new mc();
        colorNode.t = this.value;
        colorNode.u = shape;
        colorNode.v = 9205357640488583168L;
        return colorNode;
    }

    @Override
    public final boolean equals(Object other) {
        ColorElement colorElement = null;
        if (other instanceof ColorElement) {
            colorElement = (ColorElement) other;
        }
        if (colorElement != null) {
            long otherValue = colorElement.value;
            int seed = si.h;
            // Equality looks only at value; the hash also mixes in the shape and 1.0F, but those
            // are the same for every instance.
            if (this.value == otherValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void f(fn0 modifierNode) {
        mc colorNode = (mc) modifierNode;
        colorNode.t = this.value;
        g50 current = colorNode.u;
        g50 shape = mv1.l;
        // The shape is reassigned and a90.t called only when it differs, so an unchanged shape
        // skips that call.
        if (!Intrinsics.areEqual(current, shape)) {
            colorNode.u = shape;
            a90.t(colorNode);
        }
        // wd.p runs on every update, also when only the value changed.
        wd.p(colorNode);
    }

    @Override
    public final int hashCode() {
        int seed = si.h;
        int combined = xx.b(1.0F, Long.hashCode(this.value) * 961, 31);
        return mv1.l.hashCode() + combined;
    }
}
