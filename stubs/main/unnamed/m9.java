// Stand-in for Jetpack Compose's AnnotatedString.Range: a item, b start, c end, d tag.
package unnamed;

public final class m9 {
    public final Object a;
    public final int b;
    public final int c;
    public final String d;

    public m9(int start, int end, Object item, String tag) {
        this.a = item;
        this.b = start;
        this.c = end;
        this.d = tag;
    }
}
