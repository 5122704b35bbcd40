/*
 * Turns accelerometer readings into shake callbacks through one detector kept in a static field.
 * init replaces any earlier detector, start registers it with the default accelerometer at UI
 * rate, stop unregisters it, and release does both and drops it; the static calls do nothing
 * before init or after release. Each reading becomes a total force in multiples of gravity. A
 * reading above the threshold fires the listener unless a shake already fired within the gap.
 */
package shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the device, read from the accelerometer, to one listener for the process.
 */
public final class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake();
    }

    /** Acceleration, in multiples of gravity, that counts as a shake. */
    private static final float SHAKE_THRESHOLD_G = 2.5f;
    /** Shakes closer together than this are one shake. */
    private static final long SHAKE_GAP_MS = 1000;

    private static ShakeDetector instance;

    private final SensorManager sensorManager;
    private final ShakeListener listener;
    private long lastShake = 0;

    private ShakeDetector(Context context, ShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public static void init(Context context, ShakeListener listener) {
        // The old detector is unregistered first, so it stops receiving readings once it is
        // replaced.
        release();
        instance = new ShakeDetector(context, listener);
    }

    public static void start() {
        if (instance != null && instance.sensorManager != null) {
            // A device with no accelerometer gets no registration, so it never reports a shake.
            Sensor accelerometer = instance.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                instance.sensorManager.registerListener(instance, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public static void stop() {
        if (instance != null && instance.sensorManager != null) {
            instance.sensorManager.unregisterListener(instance);
        }
    }

    public static void release() {
        stop();
        instance = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // At rest the magnitude is about 1, from gravity alone; 30 m/s² on one axis gives 30 /
        // 9.81 ≈ 3.06, which is above 2.5 and counts as a shake.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = System.currentTimeMillis();
        // lastShake starts at 0, so the first strong reading always passes the gap check.
        if (gForce > SHAKE_THRESHOLD_G && now - lastShake > SHAKE_GAP_MS) {
            lastShake = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
