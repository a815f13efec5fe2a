/*
 * Tests gesture and scroll pieces that communicate through an EventFlow and small mutable cells
 * (ObjectCell, FloatCell, FlagCell). Emitters and consumers turn press state into release or
 * cancel events. ScrollAnimator splits a target distance into dispatched deltas and waits for
 * follow-up scrolls. SyncCoroutine tracks one pointer across the events it reads from a
 * PointerScope, switching to another pressed pointer when the current one lifts. The collect
 * helper subscribes before the block runs and cancels afterwards, so each test sees exactly the
 * events emitted inside the block.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GesturesTest {
    /**
     * UNDISPATCHED start subscribes the collector before the block emits anything, and yield lets
     * it drain the last events before cancellation.
     */
    private fun collect(block: suspend (EventFlow) -> Unit): List<Any?> = runBlocking {
        val f = EventFlow()
        val got = mutableListOf<Any?>()
        val job = launch(start = CoroutineStart.UNDISPATCHED) { f.events.collect { got += it } }
        block(f)
        yield()
        job.cancel()
        got
    }

    /**
     * emit and tryEmit deliver in call order without dropping any value.
     */
    @Test fun eventFlow() {
        val e = collect { f ->
            f.emit("a")
            f.tryEmit("b")
            repeat(3) { f.emit(it) }
        }
        assertEquals(listOf("a", "b", 0, 1, 2), e)
    }

    /**
     * The default kind wraps the press in a ReleaseEvent, while kinds 1 and 2 emit the press
     * itself.
     */
    @Test fun stateEventEmitter() {
        val p = PressEvent(1)
        val e = collect { f ->
            StateEventEmitter(p, f).run()
            StateEventEmitter(p, f, 1).run()
            StateEventEmitter(p, f, 2).run()
        }
        assertSame(p, (e[0] as ReleaseEvent).press)
        assertEquals(listOf(p, p), e.drop(1))
    }

    /**
     * A pending press is taken out of its cell and emitted as a ReleaseEvent when the flag is
     * true, or as a CancelEvent when it is false. An empty cell emits nothing, and every cell ends
     * up null.
     */
    @Test fun pendingEventConsumer() {
        val p = PressEvent(1)
        val cells = List(3) { ObjectCell<PressEvent?>(if (it < 2) p else null) }
        val e = collect { f ->
            PendingEventConsumer(cells[0], true, f).consume()
            PendingEventConsumer(cells[1], false, f).consume()
            PendingEventConsumer(cells[2], true, f).consume()
        }
        assertSame(p, (e[0] as ReleaseEvent).press)
        assertSame(p, (e[1] as CancelEvent).press)
        assertEquals(2, e.size)
        assertTrue(cells.all { it.value == null })
    }

    /**
     * Records deltas and timeouts. awaitNextScroll always returns false, so no follow-up scroll
     * arrives and each animation ends after one wait.
     */
    private class Scroll : Scroller {
        val dispatched = mutableListOf<Float>()
        val waits = mutableListOf<Long>()

        override fun dispatchScroll(scope: ScrollScope, delta: Float) {
            dispatched += delta
        }

        override suspend fun awaitNextScroll(event: ObjectCell<ScrollEvent>, target: FloatCell, easing: Easing, state: ObjectCell<AnimatedValue>, timeoutMillis: Long): Boolean {
            waits += timeoutMillis
            return false
        }
    }

    /**
     * Returns the recorder and the animated value the state holds after the animation.
     */
    private fun scroll(target: Float): Pair<Scroll, Float> = runBlocking {
        val s = Scroll()
        val state = ObjectCell(AnimatedValue(0f))
        ScrollAnimator(FloatCell().apply { value = target }, state, ObjectCell(ScrollEvent(false)), 100f, s, 100f, Interpolators.defaultEasing)
            .animate(object : ScrollScope { override fun scrollBy(delta: Float) = delta })
        s to state.value.value
    }

    /**
     * A 30 target, below the 100 step, is dispatched whole with a 50 ms wait. A 300 target goes
     * out as deltas of 100 and 200, which add up to 300, with a 48 ms wait, and the value ends at
     * 300.
     */
    @Test fun scrollAnimator() {
        val (small, _) = scroll(30f)
        assertEquals(listOf(30f), small.dispatched)
        assertEquals(listOf(50L), small.waits)
        val (big, end) = scroll(300f)
        assertEquals(listOf(100f, 200f), big.dispatched)
        assertEquals(listOf(48L), big.waits)
        assertEquals(300f, end)
    }

    /**
     * The layout packs a width and height of 10 each. The selected pointer starts as pressed
     * pointer 1.
     */
    private class Sync(private vararg val ev: PointerScope.Event) : PointerScope {
        var read = 0
        val deep = FlagCell()
        val selected = ObjectCell(ch(1, true))
        val candidate = ObjectCell<PointerChange?>(null)
        override val layout = PointerScope.Layout((10L shl 32) or 10L)
        override fun touchPadding() = 0L
        /**
         * Integer division returns each event twice, so reads 0 and 1 give ev[0] and reads 2 and 3
         * give ev[1], and read ends at twice the number of events consumed.
         */
        override suspend fun awaitEvent(pass: EventPass) = ev[read++ / 2]
        fun go() = apply { runBlocking { SyncCoroutine(deep, selected, candidate).run(this@Sync) } }
    }

    /**
     * Pointer 1 lifts while pointer 2 is still down, so tracking switches to pointer 2. When
     * pointer 2 lifts, the coroutine ends without setting deep.
     */
    @Test fun syncCoroutineSwitchesPointer() {
        val two = ch(2, true)
        val s = Sync(PointerScope.Event(listOf(ch(1, false), two), 0), PointerScope.Event(listOf(ch(2, false)), 0)).go()
        assertEquals(4, s.read)
        assertSame(two, s.selected.value)
        assertSame(two, s.candidate.value)
        assertFalse(s.deep.value)
    }

    /**
     * An event whose second field is 2 ends the loop after its first pair of reads with deep set.
     * A change at x -5, left of the 10×10 layout, ends it with deep clear and that change as the
     * candidate.
     */
    @Test fun syncCoroutineEnds() {
        val c = ch(1, true)
        val deep = Sync(PointerScope.Event(listOf(c), 2)).go()
        assertEquals(2, deep.read)
        assertTrue(deep.deep.value)
        assertSame(c, deep.candidate.value)
        val out = ch(1, true, -5f)
        val s = Sync(PointerScope.Event(listOf(c), 0), PointerScope.Event(listOf(out), 0)).go()
        assertEquals(4, s.read)
        assertFalse(s.deep.value)
        assertSame(out, s.candidate.value)
    }
}

/**
 * Packs the position into one Long, with x's raw float bits in the upper 32 bits and 5f's in the
 * lower 32.
 */
private fun ch(id: Long, pressed: Boolean, x: Float = 5f) = PointerChange(id, pressed, true, (x.toRawBits().toLong() shl 32) or 5f.toRawBits().toLong())
