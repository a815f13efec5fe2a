// Stand-in for Jetpack Compose foundation-layout's wrap-content alignment callback (size -> offset).
package unnamed;

public final class AlignmentFunction {
    public final AxisAlignment alignment;
    public final byte kind;

    public AlignmentFunction(AxisAlignment alignment, byte kind) {
        this.alignment = alignment;
        this.kind = kind;
    }
}
