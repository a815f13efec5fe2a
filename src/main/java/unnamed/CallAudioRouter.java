/*
 * Routes call audio on Android. start saves the current audio mode, requests transient
 * voice-communication focus, switches to communication mode and registers a device callback on a
 * main-thread handler. updateRoute picks an output from the available device types through
 * DeviceTypeFilter and holds the proximity wake lock only while the route is the earpiece. release
 * reverses these steps and restores the saved mode. On API 31+ the output is chosen with
 * setCommunicationDevice; older releases toggle Bluetooth SCO and the speakerphone, tracked in
 * scoActive. start and release are synchronized on the instance, but updateRoute is not.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CallAudioRouter {
    public final AudioManager audioManager;
    public final Handler handler;
    public final AudioRouteListener listener;
    public final PowerManager.WakeLock wakeLock;

    /**
     * Set true in start just before the callback is registered, and false in release before it is
     * unregistered.
     */
    public boolean registered;
    public final DeviceCallback deviceCallback;

    public int savedMode;
    public AudioFocusRequest focusRequest;

    /**
     * Passed to DeviceTypeFilter.filter on both paths. On pre-31 devices with no candidate type,
     * it also chooses between the earpiece and speaker routes.
     */
    public boolean preferEarpiece = true;
    public boolean scoActive;

    public CallAudioRouter(Context context, AudioRouteListener listener) {
        this.listener = listener;
        // Get system services once
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.handler = new Handler(Looper.getMainLooper());

        // Proximity wake lock: turns the screen off while the phone is held to the ear
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        PowerManager.WakeLock lock;
        if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            lock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "alvavan:ear");
            // With reference counting off, a single release frees the lock however many acquire
            // calls came before it.
            lock.setReferenceCounted(false);
        } else {
            // On hardware without proximity wake lock support the field stays null, and
            // setWakeLockHeld does nothing.
            lock = null;
        }
        this.wakeLock = lock;

        this.deviceCallback = new DeviceCallback(this);

        preferEarpiece = true; // default
    }

    /** Takes transient focus and communication mode, then follows the devices; release undoes each step. */
    public final synchronized void start() {
        // Saved so that release can put back the mode that was active before the call.
        savedMode = audioManager.getMode();
        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .build();
        audioManager.requestAudioFocus(focusRequest);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        registered = true;
        audioManager.registerAudioDeviceCallback(deviceCallback, handler);
    }

    public final void updateRoute() {
        AudioRoute route;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // API 31+: pick the communication device directly

            List<AudioDeviceInfo> devices = audioManager.getAvailableCommunicationDevices();
            List<Integer> available = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(devices, 10));
            for (AudioDeviceInfo d : devices) {
                available.add(d.getType());
            }
            // The order of this list decides which device wins. Each type is tried in turn until
            // setCommunicationDevice accepts one.
            List<Integer> types = DeviceTypeFilter.filter(available, preferEarpiece);
            route = null;

            for (int type : types) {
                AudioDeviceInfo info = null;

                // Find object matching priority type
                for (AudioDeviceInfo d : devices) {
                    if (d.getType() == type) {
                        info = d;
                        break;
                    }
                }

                // Try setting the device
                if (info == null || !audioManager.setCommunicationDevice(info)) {
                    // A missing or rejected device moves on to the next type. Only the first
                    // device of each type is ever tried.
                    continue;
                }

                if (type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                    route = AudioRoute.EARPIECE;
                } else if (type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                    route = AudioRoute.SPEAKER;
                } else {
                    // Any other accepted type, such as a Bluetooth or wired headset, is reported
                    // as HEADSET.
                    route = AudioRoute.HEADSET;
                }
                break;
            }

            // No device could be selected: fall back to the default route
            if (route == null) {
                // Clearing hands device choice back to the system. The route is still reported as
                // EARPIECE, so the proximity wake lock is taken.
                audioManager.clearCommunicationDevice();
                route = AudioRoute.EARPIECE;
            }

        } else { // Legacy behaviour for pre-31 devices

            AudioDeviceInfo[] outs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            List<Integer> avail = new ArrayList<>(outs.length);
            for (AudioDeviceInfo o : outs) {
                avail.add(o.getType());
            }
            List<Integer> order = DeviceTypeFilter.filter(avail, preferEarpiece);
            // On this path only the first type in the filtered order matters. An empty list gives
            // null.
            Integer winner = (Integer) CollectionsKt.firstOrNull(order);
            boolean wantsSco = winner != null && winner == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;

            // scoActive keeps the SCO start and stop calls paired. SCO starts once when the winner
            // becomes Bluetooth SCO and stops once when it no longer is.
            if (wantsSco && !scoActive) {
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                scoActive = true;
            } else if (!wantsSco && scoActive) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                scoActive = false;
            }
            // The speakerphone is turned off for every other winner, including SCO and headsets,
            // and when there is no winner.
            audioManager.setSpeakerphoneOn(winner != null && winner == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
            if (winner == null) {
                // With no candidate device, the route follows the earpiece preference alone.
                route = preferEarpiece ? AudioRoute.EARPIECE : AudioRoute.SPEAKER;
            } else if (winner == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                route = AudioRoute.EARPIECE;
            } else if (winner == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                route = AudioRoute.SPEAKER;
            } else {
                route = AudioRoute.HEADSET;
            }
        }

        // Only the earpiece route holds the proximity lock, so the screen can go dark against the
        // ear. Every other route releases it.
        setWakeLockHeld(route == AudioRoute.EARPIECE);
    }

    public final void setWakeLockHeld(boolean held) {
        if (wakeLock != null) {
            if (held && !wakeLock.isHeld()) {
                // Wake lock times out after 30 minutes
                wakeLock.acquire(30 * 60 * 1000L);
            } else if (!held && wakeLock.isHeld()) {
                // This flag delays turning the screen back on until nothing is near the proximity
                // sensor.
                wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
            }
        }
    }

    public final synchronized void release() {
        registered = false;
        // Errors from unregistering are swallowed, so the remaining teardown steps still run.
        try {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
        } catch (Throwable ignored) {}

        setWakeLockHeld(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.clearCommunicationDevice();
        } else {
            if (scoActive) {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                scoActive = false;
            }
            audioManager.setSpeakerphoneOn(false);
        }

        // A null request means start never ran or release already finished. In that case focus and
        // mode are left alone, while the device and wake-lock cleanup above has still happened.
        AudioFocusRequest request = focusRequest;
        if (request == null) {
            return;
        }

        focusRequest = null;
        audioManager.abandonAudioFocusRequest(request);

        // Restores the mode captured in start.
        audioManager.setMode(savedMode);
    }
}
