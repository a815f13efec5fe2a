// Stand-in for Jetpack Compose foundation-layout's WrapContentElement.
package unnamed;

/**
 * Only keeps its arguments and builds no node, unlike Compose's WrapContentElement, which creates
 * a WrapContentNode.
 */
public final class AlignmentModifier implements Modifier {
    public final FillDirection direction;
    public final AlignmentFunction callback;
    public final AxisAlignment alignment;

    public AlignmentModifier(FillDirection direction, AlignmentFunction callback, AxisAlignment alignment) {
        this.direction = direction;
        this.callback = callback;
        this.alignment = alignment;
    }
}
