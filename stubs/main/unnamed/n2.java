// Stand-in for Jetpack Compose constants: q = Alignment.CenterVertically; A-D = ComposeUiNode setters; y (ThemeDefaults).
package unnamed;

public final class n2 {
    public static final fd q = new fd(0.0F);
    public static final n2 A = new n2();
    public static final n2 B = new n2();
    public static final n2 C = new n2();
    public static final n2 D = new n2();
    public static final n2 y = new n2();
}
