/*
 * Scrolls smoothly toward a queued target. Each round measures the gap between scrollQueued and
 * the animated value, and dispatches small gaps, or events that apply immediately, whole. Larger
 * gaps get one maxAnimationLength step at once, then the rest is animated for at most 100 ms.
 * Rounds repeat while the continue flag is set, either by ScrollStep during frames or by the
 * scroller's awaitNextScroll afterwards. scrollAnimator holds the position from which the next gap
 * is measured.
 */
package unnamed

import kotlin.math.abs
import kotlin.math.sign

class ScrollAnimator(
    private val scrollQueued: FloatCell,
    private val scrollAnimator: ObjectCell<AnimatedValue>,
    private val isScrollAnimationRunning: ObjectCell<ScrollEvent>,
    private val maxAnimationLength: Float,
    private val scroller: Scroller,
    private val estimatedScrollDiff: Float,
    private val motionScheme: Easing
) {
    suspend fun animate(scope: ScrollScope) {
        // A cell, so ScrollStep can request another round from inside frame callbacks.
        val shouldContinueAnimation = FlagCell()
        shouldContinueAnimation.value = true
        while (shouldContinueAnimation.value) {
            // Cleared at the start of each round, so only a request made during this round keeps
            // the loop going.
            shouldContinueAnimation.value = false
            val diff = scrollQueued.value - scrollAnimator.value.value

            // Events that apply immediately, and differences below maxAnimationLength,
            // are dispatched at once without an animation.
            val scrollBy = if (isScrollAnimationRunning.value.applyImmediately ||
                abs(diff) < maxAnimationLength
            ) {
                diff.also {
                    scroller.dispatchScroll(scope, it)
                    shouldContinueAnimation.value = scroller.awaitNextScroll(
                        isScrollAnimationRunning,
                        scrollQueued,
                        motionScheme,
                        scrollAnimator,
                        50L
                    )
                }

                continue
            } else {
                // The step keeps the direction but caps the size: with maxAnimationLength 40 and a
                // diff of -200, it scrolls -40.
                sign(diff) * maxAnimationLength
            }
            scroller.dispatchScroll(scope, scrollBy)

            // Move by one step right away, then animate the rest towards the queued target.
            val currentValue = scrollAnimator.value
            val newValue = ColorUtils.withValue(currentValue, currentValue.value + scrollBy)
            scrollAnimator.value = newValue

            // The remaining distance is divided by estimatedScrollDiff and capped at 100: 160 left
            // with estimatedScrollDiff 8 gives 20 ms.
            val animationDurationMs = minOf(
                Math.round(
                    abs(scrollQueued.value - newValue.value) / estimatedScrollDiff
                ),
                100
            )

            val lastScrollDiff = FloatCell()
            // Starts at the position after the immediate step and is handed to ScrollFrame along
            // with the scroller and scope.
            lastScrollDiff.value = newValue.value
            Animations.animateTo(
                from = newValue,
                to = scrollQueued.value,
                spec = TimedSpec(animationDurationMs, Interpolators.defaultEasing),
                animateToEnd = true,
                onFrame = ScrollFrame(
                    lastScrollDiff,
                    scroller,
                    scope,
                    ScrollStep(
                        scroller,
                        isScrollAnimationRunning,
                        scrollQueued,
                        motionScheme,
                        shouldContinueAnimation
                    ),
                    4
                )
            )

            // If no further round was requested during the animation, ask the scroller,
            // waiting at most for the rest of the 50 ms.
            if (!shouldContinueAnimation.value) {
                shouldContinueAnimation.value = scroller.awaitNextScroll(
                    isScrollAnimationRunning,
                    scrollQueued,
                    motionScheme,
                    scrollAnimator,
                    50L - animationDurationMs
                )
            }
        }
    }
}
