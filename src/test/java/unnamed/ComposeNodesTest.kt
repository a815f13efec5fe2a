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
    @Test fun backgroundElement() {
        val e = ColorElement(5L)
        val node = e.d() as mc
        assertEquals(listOf(5L, mv1.l, 0x7FC000007FC00000L), listOf(node.t, node.u, node.v))
        ColorElement(6L).f(node)
        assertEquals(6L, node.t)
        assertEquals(e, ColorElement(5L))
        assertEquals(e.hashCode(), ColorElement(5L).hashCode())
        assertNotEquals(e, ColorElement(6L))
        assertNotEquals(e, "x")
    }

    @Test fun intrinsicHeight() {
        val m = object : fm0 {
            override fun b0(w: Int) = w - 500
            override fun f(w: Int) = w / 2
        }
        val node = IntrinsicHeightNode().apply { sizeMode = oa0.Min }
        assertEquals(listOf(-200, -200), listOf(node.D(null, m, 300), node.o(null, m, 300)))
        assertEquals(zm.h(0, Int.MAX_VALUE, 0, 0), node.M0(m, zm.h(0, 300, 0, 900)))
        node.sizeMode = oa0.Max
        assertEquals(listOf(150, 150), listOf(node.D(null, m, 300), node.o(null, m, 300)))
        assertEquals(zm.h(0, Int.MAX_VALUE, 150, 150), node.M0(m, zm.h(0, 300, 0, 900)))
    }

    @Test fun springSpec() {
        val v = object : h9() {}
        val spring = OffsetElement("t")
        assertEquals(cd1(1f, 1500f, v), spring.a(no1 { x: Any? -> if (x == "t") v else null }))
        assertEquals(cd1(0.5f, 200f, null), OffsetElement(0.5f, 200f, null).a(no1 { error("not converted") }))
        assertEquals(OffsetElement(1f, 1500f, "t"), spring)
        assertEquals(OffsetElement(1f, 1500f, "t").hashCode(), spring.hashCode())
        assertNotEquals(OffsetElement(1f, 1500f, "u"), spring)
        assertNotEquals(OffsetElement(2f, 1500f, "t"), spring)
    }

    @Test fun annotatedTextBuilder() {
        val link = StringAnnotation("x")
        val builder = AnnotatedTextBuilder(n9("0123456789", null))
        builder.append(n9("abcdef", listOf(m9(2, 5, link, "t"))))
        builder.append(n9("ghijkl", listOf(m9(1, 4, link, "u"), m9(5, 6, link, "v"))), 2, 5)
        builder.append("mn").append('o')
        builder.items.add(k9(1, Int.MIN_VALUE, "open", "w"))
        val s = builder.build()
        assertEquals("0123456789abcdefijkmno", s.g)
        assertEquals(listOf("t 12 15", "u 16 18", "w 1 22"), s.f.map { (it as m9).run { "$d $b $c" } })
        assertEquals(link, (s.f[0] as m9).a)
    }

    @Test fun frameCallback(): Unit = runBlocking {
        assertEquals(246L, suspendCancellableCoroutine { FrameCallbackAdapter(it, m8()) { l: Any? -> (l as Long) * 2 }.doFrame(123) })
        val failed = runCatching { suspendCancellableCoroutine<Any?> { FrameCallbackAdapter(it, m8()) { _: Any? -> error("boom") }.doFrame(1) } }
        assertEquals("boom", failed.exceptionOrNull()!!.message)
    }

    @Test fun requestQueue(): Unit = runBlocking {
        val q = RequestQueue(0)
        fun waiters(leave: Boolean) = List(2) { i ->
            async(start = CoroutineStart.UNDISPATCHED) {
                suspendCancellableCoroutine<Unit> { c ->
                    q.requests.f[i] = fn(c)
                    q.requests.h = i + 1
                    if (leave) c.invokeOnCancellation { q.requests.h-- }
                }
            }
        }
        val resumed = waiters(false)
        q.resumeAll()
        resumed.awaitAll()
        assertEquals(0, q.requests.h)
        assertNull(q.requests.f[0])
        val cause = CancellationException("stop")
        val cancelled = waiters(true)
        q.cancelAll(cause)
        cancelled.forEach { assertEquals("stop", runCatching { it.await() }.exceptionOrNull()!!.message) }
        waiters(false).also { assertEquals("uncancelled requests present", assertThrows(IllegalStateException::class.java) { q.cancelAll(cause) }.message) }
    }
}
