package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Appendable that collects text together with span ranges and turns them into an n9 in build.
 */
public final class AnnotatedTextBuilder implements Appendable {
    public final StringBuilder text = new StringBuilder(16);
    public final ArrayList items;

    public AnnotatedTextBuilder(n9 annotatedString) {
        new ArrayList<>();
        this.items = new ArrayList<>();
        new ArrayList<>();
        appendSpanned(annotatedString);
    }

    public final void appendSpanned(n9 string) {
        // Spans of the appended string count from its own start, so each is shifted by the text
        // length before the append; a span 2..5 appended after 10 characters becomes 12..15.
        int prevLength = text.length();
        text.append(string.g);

        List spans = string.f;
        // A string without spans adds characters only.
        if (spans == null) return;

        for (int i = 0, size = spans.size(); i < size; i++) {
            m9 span = (m9) spans.get(i);
            items.add(new k9(span.b + prevLength, span.c + prevLength, span.a, span.d));
        }
    }

    @Override
    public final Appendable append(CharSequence charSequence, int i, int i2) {
        if (charSequence instanceof n9) {
            n9 string = (n9) charSequence;
            // Offsets from the slice are shifted by the length before this append, the same way
            // appendSpanned does.
            int prev = text.length();
            text.append(string.g, i, i2);

            List spans = o9.a(string, i, i2, null);
            if (spans != null) {
                for (int j = 0, size = spans.size(); j < size; j++) {
                    m9 span = (m9) spans.get(j);
                    items.add(new k9(span.b + prev, span.c + prev, span.a, span.d));
                }
            }

            return this;
        }

        text.append(charSequence, i, i2);
        return this;
    }

    public final n9 build() {
        String s = text.toString();
        int size = items.size();
        ArrayList ranges = new ArrayList<>(size);
        for (int i = 0, count = items.size(); i < count; i++) {
            k9 it = (k9) items.get(i);
            // An item whose end was never set runs to the end of the text.
            int end = text.length();
            // Integer.MIN_VALUE marks an end that was never set.
            if (it.c != Integer.MIN_VALUE) end = it.c;
            if (end == Integer.MIN_VALUE) n80.b("Item.end should be set first");
            ranges.add(new m9(it.b, end, it.a, it.d));
        }
        return new n9(s, ranges);
    }

    @Override
    public final Appendable append(CharSequence charSequence) {
        if (charSequence instanceof n9) {
            appendSpanned((n9) charSequence);
            return this;
        }
        text.append(charSequence);
        return this;
    }

    @Override
    public final Appendable append(char c) {
        text.append(c);
        return this;
    }
}
