/*
 * Exercises Android-facing helpers under Robolectric. TaskRunner picks its action from an integer
 * kind, LayoutBoundsRefresher walks the shared static HostView.ACTIVE_VIEWS list and posts
 * ViewTasks according to the SDK level, and ScaleOrSkewSpan changes a TextPaint's baseline shift
 * or skew. The refresh helper changes two pieces of global state, Build.VERSION.SDK_INT and the
 * ACTIVE_VIEWS size. It restores both in a finally block so that later tests start from the real
 * values.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.TextPaint
import android.util.LongSparseArray
import java.util.function.Consumer
import net.alvavan.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AndroidCopiesTest {
    /**
     * The third constructor argument selects the action. Kind 0 passes the array entry's key and
     * value to the TranslationTarget, kind 2 hands the payload to a Consumer, and kind 1 with an
     * activity adds exactly one task to that activity's dispatcher.
     */
    @Test fun taskRunnerKinds() {
        val got = mutableListOf<Any?>()
        // The sparse array holds a single entry, so the target receives the key as the Long 5L
        // together with "r".
        TaskRunner(TranslationTarget { id, r -> got.add(listOf(id, r)) }, LongSparseArray<String>().apply { put(5, "r") }, 0).run()
        TaskRunner(Consumer<Any?> { got += it }, "evt", 2).run()
        assertEquals(listOf(listOf(5L, "r"), "evt"), got)
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val handle = object : ResultHandle {}
        TaskRunner(activity, handle, 1).run()
        assertEquals(1, activity.dispatcher.tasks.size)
    }

    /**
     * Kind 9 attaches the subscriber only to a Registration that is still open. A closed one keeps
     * a null subscriber and the callback never fires, while an open one stores the subscriber and
     * passes itself to the callback once.
     */
    @Test fun taskRunnerRegistration() {
        val attached = mutableListOf<Registration>()
        val sub = Subscriber { attached += it }
        val closed = Registration().apply { closed = true }
        TaskRunner(closed, sub, 9).run()
        assertNull(closed.subscriber)
        assertTrue(attached.isEmpty())
        val open = Registration()
        TaskRunner(open, sub, 9).run()
        assertSame(sub, open.subscriber)
        assertEquals(listOf(open), attached)
    }

    /**
     * Posted actions are recorded instead of run, and each one is cast to ViewTask. The refresher
     * must therefore post only ViewTasks.
     */
    class Host(c: Context) : HostView(c) {
        val posted = mutableListOf<ViewTask>()
        override fun post(action: Runnable) = posted.add(action as ViewTask)
    }

    private fun refresh(sdk: Int, shown: Boolean = true): Host {
        val v = Host(RuntimeEnvironment.getApplication()).apply { showLayoutBounds = shown }
        val saved = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            // Writes straight into the shared backing array. Only the size is reset afterwards, so
            // the stale entry stays in the array but no longer counts.
            HostView.ACTIVE_VIEWS.items[0] = v
            HostView.ACTIVE_VIEWS.size = 1
            LayoutBoundsRefresher().run()
        } finally {
            HostView.ACTIVE_VIEWS.size = 0
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", saved)
        }
        return v
    }

    /**
     * From SDK 30 on, the refresher leaves showLayoutBounds as it was and posts one task of kind
     * 3.
     */
    @Test fun layoutBoundsFrom30() {
        val v = refresh(35)
        assertEquals(listOf(3.toByte()), v.posted.map { it.kind })
        assertTrue(v.showLayoutBounds)
    }

    /**
     * Below SDK 30 the refresher clears showLayoutBounds itself and posts a kind 2 task. A view
     * whose bounds are already hidden gets nothing posted.
     */
    @Test fun layoutBoundsBelow30() {
        val v = refresh(29)
        assertFalse(v.showLayoutBounds)
        assertEquals(listOf(2.toByte()), v.posted.map { it.kind })
        assertTrue(refresh(29, false).posted.isEmpty())
    }

    /**
     * Fixes the ascent at -15 so the shifted baselines can be worked out by hand.
     */
    private fun paint() = object : TextPaint() { override fun ascent() = -15f }

    /**
     * Both state updates add to the same paint. In kind 0 with factor 0.5, -15 × 0.5 = -7.5
     * becomes -7 after the draw update and -14 after the measure update. Kind 1 adds 0.25 skew
     * twice, giving 0.5, and leaves the baseline at -14.
     */
    @Test fun scaleOrSkewSpan() {
        val p = paint()
        ScaleOrSkewSpan(0.5f, 0).run {
            updateDrawState(p)
            assertEquals(-7, p.baselineShift)
            updateMeasureState(p)
        }
        assertEquals(-14, p.baselineShift)
        ScaleOrSkewSpan(0.25f, 1).run {
            updateDrawState(p)
            assertEquals(0.25f, p.textSkewX)
            updateMeasureState(p)
        }
        assertEquals(0.5f, p.textSkewX)
        assertEquals(-14, p.baselineShift)
    }
}
