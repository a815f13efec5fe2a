package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class OffsetElement implements dy {
    public final float x;
    public final float y;
    public final Object shape;

    public OffsetElement(float x, float y, Object shape) {
        this.x = x;
        this.y = y;
        this.shape = shape;
    }

    public OffsetElement(Object shape) {
        // Defaults: x 1.0 and y 1500.0.
        this(1.0F, 1500.0F, shape);
    }

    @Override
    public final ar1 a(no1 input) {
        // A null shape stays null instead of being resolved through input.
        h9 resolved = shape == null
                ? null : (h9) input.a.invoke(shape);
        return new cd1(x, y, resolved);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof OffsetElement element)
            return element.x == x && element.y == y && Intrinsics.areEqual(element.shape, shape);
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes shape, x and y, the same fields equals compares.
        int shapeHash = (shape != null ? shape.hashCode() : 0) * 31;
        int combined = xx.b(x, shapeHash, 31);
        return Float.hashCode(y) + combined;
    }
}
