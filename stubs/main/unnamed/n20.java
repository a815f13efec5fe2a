// Stand-in for Jetpack Compose's ComposerImpl: runs every composable body and records what it emits in out.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public final class n20 {
    /** One emitted item: "text" (size in sp) or "spacer" (text "width"/"height", size in dp). */
    public record E(String kind, String text, long color, float size, Object modifier) {}

    public final List<E> out = new ArrayList<>();
    public final ww0 locals = new ww0();
    public final IntFunction<String> res;
    public int depth;
    public k21 last;
    public long T;
    public boolean S = true;

    public n20(IntFunction<String> res) {
        this.res = res;
    }

    public void W(int key) { depth++; }
    public void S() { depth++; }
    public void V(int key) { depth++; }
    public void Y() { depth++; }
    public void q() { depth--; }
    public void p(boolean isNode) { depth--; }

    public k21 r() {
        depth--;
        return last = new k21();
    }

    public boolean N(int flags, boolean changed) { return true; }
    public boolean x() { return false; }
    public boolean f(Object value) { return true; }
    public boolean d(int value) { return true; }
    public void Q() {}
    public void k() {}
    public void i0() {}
    public ww0 l() { return locals; }

    public Object j(Object local) {
        return locals.containsKey(local) ? locals.get(local) : ((qv) local).b();
    }
}
