// Stand-in for Jetpack Compose's ComposableLambdaImpl: a content lambda invoked with (composer, changed).
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ComposableLambda implements Function2<Object, Object, Object> {
    private final Function2<Object, Object, Object> block;

    public ComposableLambda(Function2<Object, Object, Object> block) {
        this.block = block;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return block.invoke(composer, changed);
    }
}
