// Stand-in for Jetpack Compose's getLocalAnnotations: the ranges meeting [start, end), clamped and shifted to start at 0.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class o9 {
    public static List a(n9 string, int start, int end, Object predicate) {
        List ranges = string.f;
        if (start == end || ranges == null) {
            return null;
        }
        if (start == 0 && end >= string.g.length()) {
            return ranges;
        }
        List<m9> local = new ArrayList<>();
        for (Object o : ranges) {
            m9 r = (m9) o;
            if (Math.max(start, r.b) < Math.min(end, r.c) || contains(start, end, r.b, r.c) || contains(r.b, r.c, start, end)) {
                local.add(new m9(Math.min(Math.max(r.b, start), end) - start, Math.min(Math.max(r.c, start), end) - start, r.a, r.d));
            }
        }
        return local;
    }

    private static boolean contains(int start, int end, int innerStart, int innerEnd) {
        return start <= innerStart && innerEnd <= end && (end != innerEnd || (innerStart == innerEnd) == (start == end));
    }
}
