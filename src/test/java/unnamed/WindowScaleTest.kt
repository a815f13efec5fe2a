/*
 * Checks window bounds against Robolectric's shadow display, and an animator duration scale that
 * lives in a coroutine context under MotionDurationScale.KEY. windowBounds reads the bottom edge
 * from three WindowBounds entries while the display's real height and cutout change.
 * motionDurationScale shows that the factor cannot be read until a scope is set. It then follows
 * the global setting once the main looper has run its queued work.
 */
package unnamed

import android.app.Activity
import android.graphics.Insets
import android.graphics.Rect
import android.os.Looper
import android.provider.Settings
import android.view.DisplayCutout
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WindowScaleTest {
    @Test fun windowBounds() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val display = shadowOf(a.windowManager.defaultDisplay)
        fun bottoms() = listOf(WindowBounds.BOUNDS_FROM_DISPLAY, WindowBounds.BOUNDS_WITH_CUTOUT, WindowBounds.VARIANT_1)
            .map { it.getWindowBounds(a).bottom }
        assertEquals(Rect(0, 0, 320, 470), WindowBounds.BOUNDS_FROM_DISPLAY.getWindowBounds(a))
        assertEquals(listOf(470, 470, 470), bottoms())
        display.setRealHeight(518)
        // Without a cutout, all three entries follow the real height.
        assertEquals(listOf(518, 518, 518), bottoms())
        display.setRealHeight(550)
        display.setDisplayCutout(DisplayCutout(Insets.of(0, 0, 0, 80), null, null, null, null))
        // With a real height of 550 and an 80 px bottom cutout, BOUNDS_FROM_DISPLAY ends at 550 -
        // 80 = 470, while the other two entries keep 550.
        assertEquals(listOf(470, 550, 550), bottoms())
        val w = WindowBounds.NEVER_EQUAL_POLICY
        // Under this policy, even the same string counts as changed.
        assertFalse(w.areEquivalent("x", "x"))
    }

    @Test fun motionDurationScale() {
        val app = RuntimeEnvironment.getApplication()
        val key = Settings.Global.ANIMATOR_DURATION_SCALE
        Settings.Global.putFloat(app.contentResolver, key, 0.5f)
        val scale = MotionDurationScaleImpl(app)
        assertSame(scale, (EmptyCoroutineContext + scale)[MotionDurationScale.KEY])
        assertSame(EmptyCoroutineContext, scale.minusKey(MotionDurationScale.KEY))
        assertThrows(IllegalStateException::class.java) { scale.getScaleFactor() }
        scale.scope = CoroutineScope(Dispatchers.Main)
        assertEquals(0.5f, scale.getScaleFactor())
        // Runs work posted to the main looper, such as coroutines on Dispatchers.Main, before the
        // setting changes.
        shadowOf(Looper.getMainLooper()).idle()
        Settings.Global.putFloat(app.contentResolver, key, 2f)
        app.contentResolver.notifyChange(Settings.Global.getUriFor(key), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2f, scale.getScaleFactor())
        scale.scope.cancel()
    }
}
