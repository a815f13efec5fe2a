// Stand-in for Jetpack Compose's AnnotatedString: the text and its ranges (may be null), and getLocalAnnotations.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AnnotatedString implements CharSequence {
    /** Stand-in for AnnotatedString.Annotation. */
    public interface Annotation {}

    public final String text;
    public final List annotations;

    public AnnotatedString(String text, List annotations) {
        this.text = text;
        this.annotations = annotations;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new AnnotatedString(text.substring(start, end), localAnnotations(this, start, end, null));
    }

    @Override
    public String toString() {
        return text;
    }

    /** The ranges meeting [start, end), clamped and shifted to start at 0. */
    public static List localAnnotations(AnnotatedString string, int start, int end, Object predicate) {
        // predicate is never read, whereas Compose's getLocalAnnotations keeps only the ranges
        // whose item it accepts.
        List ranges = string.annotations;
        if (start == end || ranges == null) {
            return null;
        }
        if (start == 0 && end >= string.text.length()) {
            return ranges;
        }
        List<AnnotatedRange> local = new ArrayList<>();
        for (Object o : ranges) {
            AnnotatedRange r = (AnnotatedRange) o;
            if (Math.max(start, r.start) < Math.min(end, r.end) || contains(start, end, r.start, r.end)
                    || contains(r.start, r.end, start, end)) {
                local.add(new AnnotatedRange(Math.min(Math.max(r.start, start), end) - start,
                        Math.min(Math.max(r.end, start), end) - start, r.item, r.tag));
            }
        }
        return local;
    }

    private static boolean contains(int start, int end, int innerStart, int innerEnd) {
        return start <= innerStart && innerEnd <= end && (end != innerEnd || (innerStart == innerEnd) == (start == end));
    }
}
