/*
 * Accumulates plain text in a StringBuilder and, beside it, a list of MutableRange spans whose
 * offsets are in the coordinates of the whole accumulated text. Each append of an AnnotatedString
 * copies its text and re-adds its spans, shifted by the text length before that append. Other
 * character sequences and single chars add text only. build snapshots the text and turns every
 * MutableRange into an AnnotatedRange of a new AnnotatedString, without clearing anything, so
 * appending can continue afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Appendable that collects text together with span ranges and turns them into an AnnotatedString in build.
 */
public final class AnnotatedTextBuilder implements Appendable {
    public final StringBuilder text = new StringBuilder(16);
    /**
     * MutableRange entries in the order they were appended; build keeps that order.
     */
    public final ArrayList items;

    public AnnotatedTextBuilder(AnnotatedString annotatedString) {
        new ArrayList<>();
        this.items = new ArrayList<>();
        new ArrayList<>();
        // The initial string's spans keep their own offsets, because text is still empty here.
        appendSpanned(annotatedString);
    }

    public final void appendSpanned(AnnotatedString string) {
        // Span offsets are shifted by this length: with "ab" already present, a span 0-1 of an
        // appended "cd" is stored as 2-3.
        int prevLength = text.length();
        text.append(string.text);

        List spans = string.annotations;
        // Without annotations only the text is appended and items is left unchanged.
        if (spans == null) return;

        for (int i = 0, size = spans.size(); i < size; i++) {
            AnnotatedRange span = (AnnotatedRange) spans.get(i);
            items.add(new MutableRange(span.start + prevLength, span.end + prevLength, span.item, span.tag));
        }
    }

    @Override
    public final Appendable append(CharSequence charSequence, int start, int end) {
        if (charSequence instanceof AnnotatedString string) {
            int prev = text.length();
            text.append(string.text, start, end);

            // Only prev is added, so the offsets returned by localAnnotations are treated as
            // relative to start.
            List spans = AnnotatedString.localAnnotations(string, start, end, null);
            if (spans != null) {
                for (int j = 0, size = spans.size(); j < size; j++) {
                    AnnotatedRange span = (AnnotatedRange) spans.get(j);
                    items.add(new MutableRange(span.start + prev, span.end + prev, span.item, span.tag));
                }
            }

            return this;
        }

        // A plain CharSequence contributes characters but no ranges.
        text.append(charSequence, start, end);
        return this;
    }

    public final AnnotatedString build() {
        String s = text.toString();
        int size = items.size();
        ArrayList ranges = new ArrayList<>(size);
        for (int i = 0, count = items.size(); i < count; i++) {
            MutableRange it = (MutableRange) items.get(i);
            // An item whose end was never set runs to the end of the text.
            int end = text.length();
            if (it.end != Integer.MIN_VALUE) end = it.end;
            if (end == Integer.MIN_VALUE) Intrinsics.throwIllegalState("Item.end should be set first");
            ranges.add(new AnnotatedRange(it.start, end, it.item, it.tag));
        }
        return new AnnotatedString(s, ranges);
    }

    @Override
    public final Appendable append(CharSequence charSequence) {
        if (charSequence instanceof AnnotatedString string) {
            appendSpanned(string);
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
