/*
 * Turns proximity readings into speaker and earpiece callbacks. start registers for sensor events
 * and arms a main-thread timeout that calls stop. Each reading updates near, and updateAudioStream
 * calls the listener only when near differs from the route last applied. reset clears both flags
 * without calling the listener, and release is stop followed by reset.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Switches audio playback between the loudspeaker and the earpiece with the proximity sensor: the
 * phone held to the ear routes to the earpiece. Listening stops after the given time.
 */
public class AudioRouteController implements SensorEventListener {

    /**
     * The chat player names the routes onSpeakerRouteSelected/onEarpieceRouteSelected, the forum
     * player onSpeakerMode/onEarpieceMode: each name falls through to the other.
     */
    public interface AudioRouteListener {
        /**
         * An implementation overrides one name of each pair; the other default then forwards to
         * it.
         */
        default void onSpeakerMode() {
            onSpeakerRouteSelected();
        }

        default void onEarpieceMode() {
            onEarpieceRouteSelected();
        }

        default void onSpeakerRouteSelected() {
            onSpeakerMode();
        }

        default void onEarpieceRouteSelected() {
            onEarpieceMode();
        }
    }

    private final SensorManager sensorManager;
    private final Sensor proximitySensor;
    private final AudioRouteListener listener;
    /**
     * Main-looper handler, so the timeout's stop runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::stop;
    private boolean listening = false;
    private boolean near = false;
    private boolean earpieceApplied = false;

    public AudioRouteController(Context context, AudioRouteListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This is null on a device with no proximity sensor. start then registers nothing but
        // still arms the timeout.
        this.proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        this.listener = listener;
    }

    /**
     * The listener is registered only once while listening. A second call only re-arms the
     * timeout, so maxMs counts from the latest call.
     */
    public void start(Context context, long maxMs) {
        if (proximitySensor != null && !listening) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            listening = true;
        }
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, maxMs);
    }

    public void stop() {
        handler.removeCallbacks(timeout);
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    /** Back to the loudspeaker route the players prepare with. */
    public void reset() {
        near = false;
        earpieceApplied = false;
    }

    public void release() {
        stop();
        reset();
    }

    /** Applies the route the sensor last reported, if it is not the one in use. */
    public void updateAudioStream() {
        // Does nothing when the route already matches; two near readings in a row call
        // onEarpieceMode only once.
        if (near == earpieceApplied) return;
        earpieceApplied = near;
        if (near) {
            listener.onEarpieceMode();
        } else {
            listener.onSpeakerMode();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading counts as near when it is below 5 or the sensor's maximum range, whichever is
        // smaller. With a range of 1, a reading of 0 is near and 1 is far; with a range of 8, 3 is
        // near and 5 is far.
        near = event.values[0] < Math.min(5f, event.sensor.getMaximumRange());
        updateAudioStream();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
