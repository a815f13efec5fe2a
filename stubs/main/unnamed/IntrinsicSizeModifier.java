// Stand-in for Jetpack Compose's IntrinsicSizeModifier node.
package unnamed;

public abstract class IntrinsicSizeModifier extends ModifierNode {
    public abstract int minIntrinsicHeight(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int width);

    public abstract int maxIntrinsicHeight(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int width);

    public abstract long calculateContentConstraints(IntrinsicMeasurable measurable, long constraints);

    public abstract boolean getEnforceIncoming();
}
