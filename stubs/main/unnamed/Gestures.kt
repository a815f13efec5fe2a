// Stand-in for Jetpack Compose foundation's scroll animation, pointer and press-interaction types
// and runtime's SnapshotIdSet.
package unnamed

import kotlinx.coroutines.delay

class FloatCell { var value = 0f }
class FlagCell { var value = false }
class ObjectCell<T>(var value: T)
typealias ValueBox<T> = ObjectCell<T>
typealias ValueCell<T> = ObjectCell<T>
typealias BooleanBox = FlagCell

class AnimatedValue(var value: Float)
class ScrollEvent(val applyImmediately: Boolean)

fun interface Easing { fun transform(fraction: Float): Float }
object Interpolators { val defaultEasing = Easing { it } }
class TimedSpec(val durationMillis: Int, val easing: Easing)

interface ScrollScope { fun scrollBy(delta: Float): Float }

interface Scroller {
    fun dispatchScroll(scope: ScrollScope, delta: Float)
    suspend fun awaitNextScroll(
        event: ObjectCell<ScrollEvent>,
        target: FloatCell,
        easing: Easing,
        state: ObjectCell<AnimatedValue>,
        timeoutMillis: Long,
    ): Boolean
}

object Animations {
    // Moves from.value to `to` in 16 ms frames along the spec's easing, calling onFrame after each.
    suspend fun animateTo(
        from: AnimatedValue,
        to: Float,
        spec: TimedSpec,
        animateToEnd: Boolean,
        onFrame: (AnimatedValue) -> Unit,
    ) {
        val start = from.value
        val frames = maxOf(spec.durationMillis / 16, 1)
        for (i in 1..frames) {
            // Compose's animations wait on the coroutine's MonotonicFrameClock for each frame,
            // while here delay(16) stands in and animateToEnd is never read.
            if (i > 1) delay(16)
            from.value = if (i == frames) to else start + (to - start) * spec.easing.transform(i.toFloat() / frames)
            onFrame(from)
        }
    }
}

// Asks for another round when a new target was queued while the animation ran.
class ScrollStep(
    scroller: Scroller,
    event: ObjectCell<ScrollEvent>,
    private val target: FloatCell,
    easing: Easing,
    private val shouldContinue: FlagCell,
) {
    private val animatedTo = target.value
    fun check() {
        if (target.value != animatedTo) shouldContinue.value = true
    }
}

// Dispatches each frame's change since the last frame.
class ScrollFrame(
    private val last: FloatCell,
    private val scroller: Scroller,
    private val scope: ScrollScope,
    private val step: ScrollStep,
    kind: Int,
) : (AnimatedValue) -> Unit {
    override fun invoke(value: AnimatedValue) {
        scroller.dispatchScroll(scope, value.value - last.value)
        last.value = value.value
        step.check()
    }
}

interface PointerScope {
    val layout: Layout
    fun touchPadding(): Long
    suspend fun awaitEvent(pass: EventPass): Event
    class Layout(val size: Long)
    class Event(val changes: List<PointerChange>, val type: Int)
}

enum class EventPass { Initial, Main, Final }

class PointerChange(
    val id: Long,
    val pressed: Boolean,
    val previousPressed: Boolean,
    val position: Long,
    private val consumed: Boolean = false,
) {
    /**
     * consumed is fixed at construction, whereas Compose's consume() can set it during dispatch.
     */
    fun isConsumed() = consumed
}

object PointerChecks {
    fun isReleased(change: PointerChange) = !change.pressed && change.previousPressed

    // size packs the int width and height, pad and position pack two floats (x high, y low).
    fun isOutOfBounds(change: PointerChange, size: Long, pad: Long): Boolean {
        val x = Float.fromBits((change.position ushr 32).toInt())
        val y = Float.fromBits(change.position.toInt())
        val px = Float.fromBits((pad ushr 32).toInt())
        val py = Float.fromBits(pad.toInt())
        return x < -px || x > (size ushr 32).toInt() + px || y < -py || y > size.toInt() + py
    }
}

object EventChecks {
    fun isPointerUp(e: PointerScope.Event, id: Long) = e.changes.firstOrNull { it.id == id }?.pressed != true
}

class PressEvent(val position: Long)
class ReleaseEvent(val press: PressEvent)
class CancelEvent(val press: PressEvent)

class IdSet(val extraIds: LongArray?, val lowBits: Long, val highBits: Long, val offset: Long)
