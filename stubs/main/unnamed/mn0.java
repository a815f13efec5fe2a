// Stand-in for Jetpack Compose's MotionDurationScale: a coroutine context element whose y() is the scale factor.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface mn0 extends CoroutineContext.Element {
    CoroutineContext.Key<mn0> KEY = new CoroutineContext.Key<>() {};

    float y();

    @Override
    default CoroutineContext.Key<?> getKey() {
        return KEY;
    }
}
