/*
 * Drives CallAudioRouter against Robolectric's AudioManager and PowerManager shadows. On current
 * SDKs, start switches to communication mode, requests transient focus and picks a communication
 * device by type: the earpiece when preferEarpiece is set, otherwise the speaker, and a wired
 * headset whenever one appears. The proximity wake lock is held only while the earpiece is in use.
 * release restores normal mode, clears the device and stops reacting to device changes. At SDK 30
 * the router instead toggles Bluetooth SCO and the speakerphone, re-evaluated on each explicit
 * updateRoute call.
 */
package unnamed

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.PowerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CallAudioRouterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(AudioManager::class.java)
    /**
     * Builds a fake AudioDeviceInfo that carries only the given type.
     */
    private fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()

    private fun router(): CallAudioRouter {
        // Configured before the router is constructed, so the router sees the proximity screen-off
        // level as supported on the power service.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
        // The listener has no overrides, so the router's effects are observed only through
        // AudioManager state and the wake lock.
        return CallAudioRouter(app, object : AudioRouteListener {})
    }

    @Test
    fun routesTheCommunicationDeviceAndRestoresEverything() {
        val earpiece = device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
        val speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
        val headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET)
        // The speaker is listed first, yet the earpiece is chosen below, which shows the choice
        // follows device type and not list order.
        shadowOf(audio).setAvailableCommunicationDevices(listOf(speaker, earpiece))
        val router = router()
        router.start()
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).lastAudioFocusRequest.durationHint)
        assertEquals(earpiece, audio.communicationDevice)
        assertTrue(router.wakeLock.isHeld)

        // The router reacts to the added headset with no explicit call: it switches the device and
        // drops the wake lock.
        shadowOf(audio).addAvailableCommunicationDevice(headset, true)
        assertEquals(headset, audio.communicationDevice)
        assertFalse(router.wakeLock.isHeld)
        // Once the earpiece is no longer preferred, removing the headset falls back to the speaker
        // rather than the earpiece.
        router.preferEarpiece = false
        shadowOf(audio).removeAvailableCommunicationDevice(headset, true)
        assertEquals(speaker, audio.communicationDevice)

        router.release()
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertNull(audio.communicationDevice)
        assertFalse(router.wakeLock.isHeld)
        // After release, a new headset no longer changes the communication device.
        shadowOf(audio).addAvailableCommunicationDevice(headset, true)
        assertNull(audio.communicationDevice)
    }

    @Test
    fun olderVersionsSwitchScoAndSpeakerphone() {
        // Forces the pre-31 code path. SDK_INT is set back to 35 at the end of the test.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        // With a SCO output present, start turns SCO on and leaves the wake lock released.
        shadowOf(audio).setOutputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER), device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)))
        val router = router()
        router.start()
        assertTrue(router.scoActive)
        assertTrue(audio.isBluetoothScoOn)
        assertFalse(router.wakeLock.isHeld)
        // Once the SCO output is gone, updateRoute turns SCO off and the speakerphone on.
        shadowOf(audio).setOutputDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)))
        router.updateRoute()
        assertFalse(audio.isBluetoothScoOn)
        assertTrue(audio.isSpeakerphoneOn)
        // With no output devices reported at all, updateRoute takes the wake lock.
        shadowOf(audio).setOutputDevices(emptyList())
        router.updateRoute()
        assertTrue(router.wakeLock.isHeld)
        // release turns the speakerphone off as well as resetting the mode.
        router.release()
        assertFalse(audio.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }
}
