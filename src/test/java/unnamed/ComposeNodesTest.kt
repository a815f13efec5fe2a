/*
 * Checks small Compose-style node and element types. These include ColorElement and
 * BackgroundNode, IntrinsicHeightNode's Min and Max sizing, the spring spec produced by
 * OffsetElement, the range arithmetic of AnnotatedTextBuilder, FrameCallbackAdapter resuming a
 * continuation, and RequestQueue resuming or cancelling suspended requests. The coroutine tests
 * fill the queue's backing array and size directly from inside each suspended waiter, so the queue
 * sees exactly the continuations the test created.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeNodesTest {
    /**
     * create builds a node holding the color, a rectangle shape and an initial lastSize, and
     * update writes a new element's color into the existing node. Equality and hash follow the
     * color, and an element never equals an object of another type.
     */
    @Test fun backgroundElement() {
        val e = ColorElement(5L)
        val node = e.create() as BackgroundNode
        assertEquals(listOf(5L, Shape.RectangleShape, 0x7FC000007FC00000L), listOf(node.color, node.shape, node.lastSize))
        ColorElement(6L).update(node)
        assertEquals(6L, node.color)
        assertEquals(e, ColorElement(5L))
        assertEquals(e.hashCode(), ColorElement(5L).hashCode())
        assertNotEquals(e, ColorElement(6L))
        assertNotEquals(e, "x")
    }

    /**
     * Min mode answers both intrinsic queries with the child's minimum, 300 - 500 = -200, which
     * shows up as 0 in the content constraints. Max mode answers both with 300 / 2 = 150, and that
     * height becomes both height bounds of the constraints.
     */
    @Test fun intrinsicHeight() {
        val m = object : IntrinsicMeasurable {
            override fun minIntrinsicHeight(w: Int) = w - 500
            override fun maxIntrinsicHeight(w: Int) = w / 2
        }
        val node = IntrinsicHeightNode().apply { sizeMode = IntrinsicSize.Min }
        assertEquals(listOf(-200, -200), listOf(node.minIntrinsicHeight(null, m, 300), node.maxIntrinsicHeight(null, m, 300)))
        assertEquals(Constraints.create(0, Int.MAX_VALUE, 0, 0), node.calculateContentConstraints(m, Constraints.create(0, 300, 0, 900)))
        node.sizeMode = IntrinsicSize.Max
        assertEquals(listOf(150, 150), listOf(node.minIntrinsicHeight(null, m, 300), node.maxIntrinsicHeight(null, m, 300)))
        assertEquals(Constraints.create(0, Int.MAX_VALUE, 150, 150), node.calculateContentConstraints(m, Constraints.create(0, 300, 0, 900)))
    }

    /**
     * OffsetElement("t") carries damping 1 and stiffness 1500. vectorize converts the third value
     * through the converter. When that value is null the converter is never called, since this
     * converter would throw. Equality and hash cover all three fields.
     */
    @Test fun springSpec() {
        val v = object : AnimationVector() {}
        val spring = OffsetElement("t")
        assertEquals(VectorizedSpringSpec(1f, 1500f, v), spring.vectorize(TwoWayConverter { x: Any? -> if (x == "t") v else null }))
        assertEquals(VectorizedSpringSpec(0.5f, 200f, null), OffsetElement(0.5f, 200f, null).vectorize(TwoWayConverter { error("not converted") }))
        assertEquals(OffsetElement(1f, 1500f, "t"), spring)
        assertEquals(OffsetElement(1f, 1500f, "t").hashCode(), spring.hashCode())
        assertNotEquals(OffsetElement(1f, 1500f, "u"), spring)
        assertNotEquals(OffsetElement(2f, 1500f, "t"), spring)
    }

    /**
     * Appended text shifts each annotation by the current length. "abcdef" lands at 10, so t (2,5)
     * becomes (12,15). Appending range 2..5 of "ghijkl" adds "ijk" at 16. Range u (1,4) is clipped
     * to (2,4) and moved by 16 - 2 to (16,18), while v (5,6) lies outside and is dropped.
     */
    @Test fun annotatedTextBuilder() {
        val link = StringAnnotation("x")
        val builder = AnnotatedTextBuilder(AnnotatedString("0123456789", null))
        builder.append(AnnotatedString("abcdef", listOf(AnnotatedRange(2, 5, link, "t"))))
        builder.append(AnnotatedString("ghijkl", listOf(AnnotatedRange(1, 4, link, "u"), AnnotatedRange(5, 6, link, "v"))), 2, 5)
        builder.append("mn").append('o')
        // An end of Int.MIN_VALUE marks a range still open. build closes it at the final length of
        // 22, and it is listed after the appended annotations.
        builder.items.add(MutableRange(1, Int.MIN_VALUE, "open", "w"))
        val s = builder.build()
        assertEquals("0123456789abcdefijkmno", s.text)
        assertEquals(listOf("t 12 15", "u 16 18", "w 1 22"), s.annotations.map { (it as AnnotatedRange).run { "$tag $start $end" } })
        // The annotation item is kept as the same object, not a copy.
        assertEquals(link, (s.annotations[0] as AnnotatedRange).item)
    }

    /**
     * doFrame runs the lambda with the frame time and resumes the continuation with its result,
     * 123 × 2 = 246. An exception thrown by the lambda resumes the continuation with that failure
     * instead.
     */
    @Test fun frameCallback(): Unit = runBlocking {
        assertEquals(246L, suspendCancellableCoroutine { FrameCallbackAdapter(it, AndroidUiFrameClock()) { l: Any? -> (l as Long) * 2 }.doFrame(123) })
        val failed = runCatching { suspendCancellableCoroutine<Any?> { FrameCallbackAdapter(it, AndroidUiFrameClock()) { _: Any? -> error("boom") }.doFrame(1) } }
        assertEquals("boom", failed.exceptionOrNull()!!.message)
    }

    /**
     * UNDISPATCHED start runs each waiter up to its suspension, so both requests are registered
     * before the queue is driven. resumeAll resumes every waiter, empties the queue and nulls the
     * slots. cancelAll cancels every waiter with the given cause. Waiters created with leave=true
     * remove themselves on cancellation. The last batch does not remove itself, so cancelAll finds
     * requests still present and throws.
     */
    @Test fun requestQueue(): Unit = runBlocking {
        val q = RequestQueue(0)
        fun waiters(leave: Boolean) = List(2) { i ->
            async(start = CoroutineStart.UNDISPATCHED) {
                suspendCancellableCoroutine<Unit> { c ->
                    q.requests.content[i] = BringIntoViewRequest(c)
                    q.requests.size = i + 1
                    if (leave) c.invokeOnCancellation { q.requests.size-- }
                }
            }
        }
        val resumed = waiters(false)
        q.resumeAll()
        resumed.awaitAll()
        assertEquals(0, q.requests.size)
        assertNull(q.requests.content[0])
        val cause = CancellationException("stop")
        val cancelled = waiters(true)
        q.cancelAll(cause)
        cancelled.forEach { assertEquals("stop", runCatching { it.await() }.exceptionOrNull()!!.message) }
        waiters(false).also { assertEquals("uncancelled requests present", assertThrows(IllegalStateException::class.java) { q.cancelAll(cause) }.message) }
    }
}
