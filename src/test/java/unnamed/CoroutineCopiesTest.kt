/*
 * Covers coroutine and Okio-style runtime pieces. WatchdogTimeout keeps a static, time-ordered
 * queue of entered timeouts watched by a background thread; the rest includes the IO scheduler
 * singleton, a thread-bound event loop, one-shot and chained exception handlers, pass-through
 * process and await helpers, and RealtimeEventProcessor swapping the Job held in a JobSlot. enter
 * and exit must alternate on each timeout, since a second enter without an exit throws.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoroutineCopiesTest {
    /**
     * A timeout with neither a timeout nor a deadline is never queued, and its exit reports false.
     * Queued nodes are ordered by the time left. The timeout-and-deadline node counts its 1 s
     * timeout, not its 2 s deadline, so d at 0.5 s sits first.
     */
    @Test fun watchdogEnterExit() {
        val none = WatchdogTimeout()
        none.enter()
        assertFalse(none.inQueue)
        assertFalse(none.exit())
        val t = WatchdogTimeout().apply { timeout(1, TimeUnit.SECONDS) }
        val d = WatchdogTimeout().apply { deadlineNanoTime(System.nanoTime() + 500_000_000) }
        val both = WatchdogTimeout().apply {
            timeout(1, TimeUnit.SECONDS)
            deadlineNanoTime(System.nanoTime() + 2_000_000_000)
        }
        t.enter()
        d.enter()
        both.enter()
        // head is static and shared, so this check depends on no other test leaving nodes queued.
        assertSame(d, WatchdogTimeout.head.next)
        assertFalse(t.exit())
        assertFalse(d.exit())
        assertFalse(both.exit())
        t.enter()
        assertEquals("Unbalanced enter/exit", assertThrows(IllegalStateException::class.java) { t.enter() }.message)
        assertFalse(t.exit())
    }

    /**
     * The 10 ms timeout fires timedOut on the watchdog thread. exit then reports true because the
     * timeout has already fired.
     */
    @Test fun watchdogTimesOut() {
        val fired = CountDownLatch(1)
        var thread: String? = null
        val t = object : WatchdogTimeout() {
            override fun timedOut() {
                thread = Thread.currentThread().name
                fired.countDown()
            }
        }
        t.timeout(10, TimeUnit.MILLISECONDS)
        t.enter()
        assertTrue(fired.await(5, TimeUnit.SECONDS))
        assertTrue(t.exit())
        assertEquals("Okio Watchdog", thread)
    }

    /**
     * The shared scheduler refuses close with IllegalStateException but still runs submitted work.
     */
    @Test fun ioDispatcher() {
        assertThrows(IllegalStateException::class.java) { DefaultIoScheduler.INSTANCE.close() }
        val ran = CountDownLatch(1)
        DefaultIoScheduler.INSTANCE.execute { ran.countDown() }
        assertTrue(ran.await(5, TimeUnit.SECONDS))
    }

    /**
     * dispatch only queues the runnable. It runs when processNextEvent is called on the owning
     * thread.
     */
    @Test fun threadHolder() {
        val h = ThreadHolder(Thread.currentThread())
        var ran = false
        h.dispatch(EmptyCoroutineContext, Runnable { ran = true })
        h.processNextEvent()
        assertTrue(ran)
    }

    /**
     * Only the first invocation is forwarded, even when its value is null. Later calls are
     * ignored.
     */
    @Test fun singleShotHandler() {
        val seen = mutableListOf<Any?>()
        val h = SingleShotHandler { e: Any? -> seen += e }
        h.invoke(null)
        h.invoke(IOException())
        assertEquals(listOf(null), seen)
    }

    /**
     * The end of the chain is reported only when the wrapped node is a ChainNode built with true.
     * A null node or a nested ChainEndNode gives false.
     */
    @Test fun chainEndNode() {
        assertFalse(ChainEndNode(null).endOfChain)
        assertFalse(ChainEndNode(ChainEndNode(null)).endOfChain)
        assertTrue(ChainEndNode(object : ChainNode(true) {}).isEndOfChain)
    }

    /**
     * When the scope state's context has a CoroutineExceptionHandler, the exception is passed to
     * it with one suppressed exception attached. With an empty context the same exception is
     * rethrown.
     */
    @Test fun chainedErrorHandler() {
        var got: Throwable? = null
        val h = CoroutineExceptionHandler { _, e -> got = e }
        val e = IOException()
        ChainedErrorHandler(object : TaskScope {}, ScopeState(h)).handleException(EmptyCoroutineContext, e)
        assertSame(e, got)
        assertEquals(1, e.suppressed.size)
        val e2 = IOException()
        assertSame(e2, assertThrows(IOException::class.java) {
            ChainedErrorHandler(object : TaskScope {}, ScopeState(EmptyCoroutineContext)).handleException(EmptyCoroutineContext, e2)
        })
    }

    /**
     * processCoroutine forwards the scope, state and three callbacks to process unchanged and in
     * the same order.
     */
    @Test fun processCoroutine(): Unit = runBlocking {
        val args = mutableListOf<Any?>()
        val p = object : ProcessScope {
            override suspend fun process(scope: CoroutineScope, state: PendingState, onToken: (Any?) -> Unit, onEvent: (Any?, Any?, Any?) -> Unit, onStop: (Any?) -> Unit) {
                args.addAll(listOf(scope, state, onToken, onEvent, onStop))
            }
        }
        val s = object : PendingState { override suspend fun await() {} }
        val t: (Any?) -> Unit = {}
        val ev: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }
        val st: (Any?) -> Unit = {}
        processCoroutine(p, this, s, t, ev, st)
        assertEquals(listOf(this, s, t, ev, st), args)
    }

    /**
     * yield lets the job reach its suspension in await. It stays active until the gate completes.
     */
    @Test fun stateAwaiter(): Unit = runBlocking {
        val gate = CompletableDeferred<Unit>()
        val job = launch { stateAwaiter(object : PendingState { override suspend fun await() = gate.await() }) }
        yield()
        assertTrue(job.isActive)
        gate.complete(Unit)
        job.join()
        assertTrue(job.isCompleted)
    }

    /**
     * The processor is invoked as a suspend block on an Unconfined scope, so it runs at once on
     * the calling thread.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun swap(owner: JobSlot) =
        (RealtimeEventProcessor(owner, null) as suspend CoroutineScope.() -> Any?)(CoroutineScope(Dispatchers.Unconfined))

    /**
     * swap cancels the job held in the slot. If the slot still holds that job, a fresh Job is
     * stored and true is returned. If cancelling the old job puts a different job into the slot,
     * swap returns false and leaves that job in place.
     */
    @Test fun sessionSwap(): Unit = runBlocking {
        val owner = JobSlot()
        val prev = Job()
        owner.current.set(prev)
        assertEquals(true, swap(owner))
        assertTrue(prev.isCancelled)
        assertTrue(owner.current.get() is Job && owner.current.get() !== prev)
        val other = Job()
        val prev2 = Job().apply { invokeOnCompletion { owner.current.set(other) } }
        owner.current.set(prev2)
        assertEquals(false, swap(owner))
        assertSame(other, owner.current.get())
    }
}
