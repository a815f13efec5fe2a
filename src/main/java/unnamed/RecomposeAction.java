/*
 * Re-runs AppTheme.applyColorTheme with the stored theme flag and content. The stored changed
 * flags are reused with bit 0 set, and the changed argument passed to invoke is ignored.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The restart block of AppTheme.applyColorTheme: runs it again with the same arguments. */
public final class RecomposeAction implements Function2<Object, Object, Object> {
    public final boolean darkTheme;
    public final ComposableLambda content;
    public final int changed;

    public RecomposeAction(boolean darkTheme, ComposableLambda content, int changed) {
        this.darkTheme = darkTheme;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        AppTheme.applyColorTheme(darkTheme, content, (Composer) composer, this.changed | 1);
        return Unit.INSTANCE;
    }
}
