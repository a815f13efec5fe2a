// Stand-in for Jetpack Compose's ComposerImpl: runs every composable body and records what it emits in out.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

public final class Composer {
    /** One emitted item: "text" (size in sp) or "spacer" (text "width"/"height", size in dp). */
    public record Emitted(String kind, String text, long color, float size, Object modifier) {}

    public final List<Emitted> out = new ArrayList<>();
    public final CompositionLocalMap locals = new CompositionLocalMap();
    public final IntFunction<String> res;
    public int depth;
    public ScopeUpdateScope last;
    public long compoundKeyHash;
    /**
     * inserting stays true, so any code that branches on it takes the first-composition path every
     * time; ComposerImpl is inserting only while it adds new groups.
     */
    public boolean inserting = true;

    public Composer(IntFunction<String> res) {
        this.res = res;
    }

    public void startRestartGroup(int key) { depth++; }
    public void startDefaults() { depth++; }
    public void startReplaceGroup(int key) { depth++; }
    public void startReusableNode() { depth++; }
    public void endDefaults() { depth--; }
    public void end(boolean isNode) { depth--; }

    public ScopeUpdateScope endRestartGroup() {
        depth--;
        return last = new ScopeUpdateScope();
    }

    public boolean shouldExecute(int flags, boolean parametersChanged) { return true; }
    public boolean getDefaultsInvalid() { return false; }
    public boolean changed(Object value) { return true; }
    public boolean changed(int value) { return true; }
    public void skipToGroupEnd() {}
    public void createNode() {}
    public void useNode() {}
    public CompositionLocalMap getCurrentCompositionLocalMap() { return locals; }

    public Object consume(Object local) {
        return locals.containsKey(local) ? locals.get(local) : ((ProvidableCompositionLocal) local).getDefaultValue();
    }
}
