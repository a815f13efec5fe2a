package unnamed;

public final class IntrinsicHeightNode extends pa0 {
    public boolean flexible;
    public oa0 sizeMode;

    @Override
    public final int D(uk0 measureScope, fm0 intrinsicMeasurable, int i) {
        // Min mode asks b0 and any other mode asks f, for the same argument.
        return this.sizeMode == oa0.Min
                ? intrinsicMeasurable.b0(i)
                : intrinsicMeasurable.f(i);
    }

    @Override
    public final long M0(fm0 intrinsicMeasurable, long j) {
        int i;
        if (this.sizeMode == oa0.Min) {
            i = intrinsicMeasurable.b0(ym.h(j));
        } else {
            i = intrinsicMeasurable.f(ym.h(j));
        }
        // A negative intrinsic result is clamped to 0.
        int coerceAtLeast = i < 0 ? 0 : i;
        if (coerceAtLeast < 0) {
            o80.a("height must be >= 0");
        }
        // The measured value is passed as both bounds of the last pair, pinning it, while the
        // first pair spans 0 to Integer.MAX_VALUE.
        return zm.h(0, Integer.MAX_VALUE, coerceAtLeast, coerceAtLeast);
    }

    @Override
    public final boolean N0() {
        return flexible;
    }

    @Override
    public final int o(uk0 measureScope, fm0 intrinsicMeasurable, int i) {
        return this.sizeMode == oa0.Min
                ? intrinsicMeasurable.b0(i)
                : intrinsicMeasurable.f(i);
    }
}
