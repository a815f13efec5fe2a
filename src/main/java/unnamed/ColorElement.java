package unnamed;

import kotlin.jvm.internal.Intrinsics;

final class ColorElement extends ModifierNodeElement {
    public final long value;

    public ColorElement(long value) {
        this.value = value;
    }

    /**
     * Creates a fresh node; update changes an existing one instead.
     */
    @Override
    public final ModifierNode create() {
        Shape shape = Shape.RectangleShape;
        BackgroundNode colorNode = new BackgroundNode();
        colorNode.color = this.value;
        colorNode.shape = shape;
        colorNode.lastSize = 9205357640488583168L;
        return colorNode;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ColorElement colorElement) {
            // Equality looks only at value; the hash also mixes in the shape and 1.0F, but those
            // are the same for every instance.
            if (this.value == colorElement.value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void update(ModifierNode modifierNode) {
        BackgroundNode colorNode = (BackgroundNode) modifierNode;
        colorNode.color = this.value;
        Shape current = colorNode.shape;
        Shape shape = Shape.RectangleShape;
        // The shape is reassigned and invalidateShape called only when it differs, so an unchanged
        // shape skips that call.
        if (!Intrinsics.areEqual(current, shape)) {
            colorNode.shape = shape;
            NodeInvalidation.invalidateShape(colorNode);
        }
        // invalidateDraw runs on every update, also when only the value changed.
        NodeInvalidation.invalidateDraw(colorNode);
    }

    @Override
    public final int hashCode() {
        int combined = (Long.hashCode(this.value) * 961 + Float.hashCode(1.0F)) * 31;
        return Shape.RectangleShape.hashCode() + combined;
    }
}
