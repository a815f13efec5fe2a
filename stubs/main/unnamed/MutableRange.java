// Stand-in for Jetpack Compose's AnnotatedString.Builder.MutableRange: end is MIN_VALUE while unset.
package unnamed;

public final class MutableRange {
    public Object item;
    public int start;
    public int end;
    public String tag;

    public MutableRange(int start, int end, Object item, String tag) {
        this.item = item;
        this.start = start;
        this.end = end;
        this.tag = tag;
    }
}
