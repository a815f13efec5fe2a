// Stand-in for Jetpack Compose's IntrinsicSizeModifier node: min/max intrinsic height, content constraints, enforceIncoming.
package unnamed;

public abstract class pa0 extends fn0 {
    public abstract int D(uk0 scope, fm0 measurable, int width);

    public abstract int o(uk0 scope, fm0 measurable, int width);

    public abstract long M0(fm0 measurable, long constraints);

    public abstract boolean N0();
}
