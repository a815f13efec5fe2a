// Stand-in for Jetpack Compose's AnnotatedString.Builder.MutableRange: a item, b start, c end (MIN_VALUE = unset), d tag.
package unnamed;

public final class k9 {
    public Object a;
    public int b;
    public int c;
    public String d;

    public k9(int start, int end, Object item, String tag) {
        this.a = item;
        this.b = start;
        this.c = end;
        this.d = tag;
    }
}
