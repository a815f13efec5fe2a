// Stand-in for Jetpack Compose's MotionDurationScaleImpl observer job: copies each scale into the owner's state.
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class ScaleFactorObserver(
    private val scale: StateFlow<Float>,
    private val owner: MotionDurationScaleImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scale.collect { owner.scaleFactorState.setFloatValue(it) }
    }
}
