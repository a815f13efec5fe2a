// Stand-in for Jetpack Compose constants: Alignment.CenterVertically, the ComposeUiNode setters and ThemeDefaults' style.
package unnamed;

public final class ComposeConstants {
    public static final AxisAlignment CenterVertically = new AxisAlignment(0.0F);
    /**
     * These four setters are bare objects, unlike Compose's ComposeUiNode setters, which are
     * functions that set a node's value.
     */
    public static final ComposeConstants SetModifier = new ComposeConstants();
    public static final ComposeConstants SetResolvedCompositionLocals = new ComposeConstants();
    public static final ComposeConstants SetMeasurePolicy = new ComposeConstants();
    public static final ComposeConstants SetCompositeKeyHash = new ComposeConstants();
    public static final ComposeConstants DefaultStyle = new ComposeConstants();
}
