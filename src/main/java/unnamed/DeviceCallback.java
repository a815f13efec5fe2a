/*
 * Listens for audio devices being added or removed and asks CallAudioRouter to pick a route again.
 * The registered flag is checked on every event, so callbacks that arrive after the router stops
 * are ignored.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/** Re-routes when devices come or go, while the router is registered. */
public final class DeviceCallback extends AudioDeviceCallback {
    public final CallAudioRouter router;

    public DeviceCallback(CallAudioRouter router) {
        this.router = router;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        if (router.registered) {
            router.updateRoute();
        }
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        if (router.registered) {
            router.updateRoute();
        }
    }
}
