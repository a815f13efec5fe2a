// Stand-in for Jetpack Compose's AnnotatedString: g the text, f its ranges (m9, may be null).
package unnamed;

import java.util.List;

public final class n9 implements CharSequence {
    public final String g;
    public final List f;

    public n9(String text, List ranges) {
        this.g = text;
        this.f = ranges;
    }

    @Override
    public int length() {
        return g.length();
    }

    @Override
    public char charAt(int index) {
        return g.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new n9(g.substring(start, end), o9.a(this, start, end, null));
    }

    @Override
    public String toString() {
        return g;
    }
}
