// Stand-in for Jetpack Compose's BackgroundNode: t colour, u shape, v last size.
package unnamed;

public final class mc extends fn0 {
    public long t;
    public g50 u;
    public long v;
}
