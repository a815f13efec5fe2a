/*
 * Wraps content so that it reads colorScheme from ColorScheme.LocalColorScheme. invoke provides
 * the scheme and then runs content in that scope.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Kind 17: MaterialTheme(colorScheme) around content, which reads the scheme from ColorScheme.LocalColorScheme. */
public final class ComposeContent implements Function2<Object, Object, Object> {
    public final ColorScheme colorScheme;
    public final ComposableLambda content;

    public ComposeContent(ColorScheme colorScheme, ComposableLambda content, byte kind) {
        this.colorScheme = colorScheme;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The changed value passed in is ignored, and 0 is passed on.
        CompositionLocalKt.CompositionLocalProvider(ColorScheme.LocalColorScheme.provides(colorScheme), content, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
