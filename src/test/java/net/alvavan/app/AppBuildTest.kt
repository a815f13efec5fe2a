package net.alvavan.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppBuildTest {
    @Test
    fun manifestAndResourcesAreBuilt() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AlvavanApp)
        assertEquals("Talking with Ada", app.getString(R.string.notif_talking, "Ada"))
    }
}
