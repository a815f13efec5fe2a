/*
 * Describes a spring animation by a damping ratio, a stiffness and an optional visibility
 * threshold. vectorize turns the threshold into an AnimationVector through the converter and
 * passes all three values to a VectorizedSpringSpec. equals compares the three fields, and
 * hashCode mixes the same ones.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class OffsetElement implements AnimationSpec {
    public final float dampingRatio;
    public final float stiffness;
    /**
     * Compared with Intrinsics.areEqual, so two null thresholds count as equal.
     */
    public final Object visibilityThreshold;

    public OffsetElement(float dampingRatio, float stiffness, Object visibilityThreshold) {
        this.dampingRatio = dampingRatio;
        this.stiffness = stiffness;
        this.visibilityThreshold = visibilityThreshold;
    }

    public OffsetElement(Object visibilityThreshold) {
        // Defaults: dampingRatio 1.0 and stiffness 1500.0.
        this(1.0F, 1500.0F, visibilityThreshold);
    }

    @Override
    public final VectorizedAnimationSpec vectorize(TwoWayConverter converter) {
        // A null visibilityThreshold stays null instead of being converted.
        AnimationVector resolved = visibilityThreshold == null
                ? null : (AnimationVector) converter.convertToVector.invoke(visibilityThreshold);
        return new VectorizedSpringSpec(dampingRatio, stiffness, resolved);
    }

    @Override
    public final boolean equals(Object other) {
        // The floats are compared with ==, so dampingRatio and stiffness must match exactly.
        if (other instanceof OffsetElement element)
            return element.dampingRatio == dampingRatio && element.stiffness == stiffness && Intrinsics.areEqual(element.visibilityThreshold, visibilityThreshold);
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes visibilityThreshold, dampingRatio and stiffness, the same fields equals compares.
        int thresholdHash = (visibilityThreshold != null ? visibilityThreshold.hashCode() : 0) * 31;
        int combined = (thresholdHash + Float.hashCode(dampingRatio)) * 31;
        // With a null threshold thresholdHash is 0, and the result reduces to
        // Float.hashCode(dampingRatio) * 31 + Float.hashCode(stiffness).
        return Float.hashCode(stiffness) + combined;
    }
}
