package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Kind 17: MaterialTheme(colorScheme) around content, which reads the scheme from ui.local. */
public final class ComposeContent implements Function2<Object, Object, Object> {
    public final ui colorScheme;
    public final qk content;

    public ComposeContent(ui colorScheme, qk content, byte kind) {
        this.colorScheme = colorScheme;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        oo1.e(ui.local.a(colorScheme), content, (n20) composer, 0);
        return Unit.INSTANCE;
    }
}
