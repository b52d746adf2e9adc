/*
 * Holds the accelerometer listener registered in the constructor until stop(); each reading's
 * length in units of gravity is compared with SHAKE_G, and a listener must be set for a shake to
 * be reported.
 */
package com.lantetia.lucky.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer from construction until stop() and reports a shake: an
 * acceleration of more than SHAKE_G times gravity, at most once per SHAKE_GAP_MS.
 */
public class SensorManagerHelper implements SensorEventListener {
    private static final float SHAKE_G = 2.5f;
    private static final long SHAKE_GAP_MS = 1000;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * Starting one gap in the past lets the first strong reading count at once, since now minus
     * this value exceeds the gap once uptime is above zero.
     */
    private long lastShake = -SHAKE_GAP_MS;

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and no shake is ever reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // For example, readings (30, 0, 9.8) give a length of about 31.6 m/s², about 3.2 g, which
        // counts as a shake; a device at rest reads about 1 g.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.uptimeMillis();
        if (g > SHAKE_G && now - lastShake > SHAKE_GAP_MS && onShakeListener != null) {
            lastShake = now;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
