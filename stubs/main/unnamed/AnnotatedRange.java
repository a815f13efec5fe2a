// Stand-in for Jetpack Compose's AnnotatedString.Range.
package unnamed;

public final class AnnotatedRange {
    public final Object item;
    public final int start;
    public final int end;
    public final String tag;

    /**
     * There is no start <= end check here, which Compose's Range constructor enforces.
     */
    public AnnotatedRange(int start, int end, Object item, String tag) {
        this.item = item;
        this.start = start;
        this.end = end;
        this.tag = tag;
    }
}
