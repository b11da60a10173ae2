package ca.lanmelia.favtunepro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Detects shakes with the accelerometer. The state is static, so only one listener is served at a
 * time; MusicService starts it in onCreate and stops it in onDestroy.
 */
public class AccelerometerManager {

	/** Told when the wanted number of shakes happened close enough together. */
	public interface AccelerometerListener {
		public void onShake();
	}

	/**
	 * A movement counts as a new shake only this long after the previous one, because one
	 * movement sends many samples above the threshold.
	 */
	private static final long SHAKE_GAP_MS = 250;
	/** All shakes of one gesture must fall within this window from the first of them. */
	private static final long SHAKE_WINDOW_MS = 1500;

	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;

	private static float threshold = (float) 2.0;
	private static int shakes = 3;

	private static int shakeCount = 0;
	private static long firstShakeTime = 0;
	private static long lastShakeTime = 0;

	/**
	 * True when the device has an accelerometer. SettingsActivity disables the shake options
	 * otherwise.
	 */
	public static boolean isSupported(Context context) {
		try {
			SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (sm == null) {
				return false;
			}
			List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
			return sensors != null && sensors.size() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isListening() {
		return running;
	}

	/**
	 * Starts listening, or only takes the new values when already listening.
	 * threshold is the force in g (1.0 at rest) a sample must exceed to count as a shake, and
	 * shakesNeeded the number of shakes, within SHAKE_WINDOW_MS, that call onShake.
	 */
	public static void startListening(Context context, AccelerometerListener accelerometerListener, float thresholdValue, int shakesNeeded) {
		listener = accelerometerListener;
		threshold = thresholdValue;
		shakes = shakesNeeded < 1 ? 1 : shakesNeeded;
		if (running) {
			return;
		}
		try {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager == null) {
				return;
			}
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (sensors == null || sensors.size() == 0) {
				return;
			}
			shakeCount = 0;
			running = sensorManager.registerListener(sensorEventListener, sensors.get(0), SensorManager.SENSOR_DELAY_GAME);
		} catch (Exception e) {
			running = false;
		}
	}

	public static void stopListening() {
		running = false;
		shakeCount = 0;
		try {
			if (sensorManager != null) {
				sensorManager.unregisterListener(sensorEventListener);
			}
		} catch (Exception e) {
		}
		sensorManager = null;
		listener = null;
	}

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			if (event.values == null || event.values.length < 3) {
				return;
			}
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// Force in g: about 1.0 while the device lies still.
			double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
			if (force <= threshold) {
				return;
			}

			long now = System.currentTimeMillis();
			if (now - lastShakeTime < SHAKE_GAP_MS) {
				return;
			}
			lastShakeTime = now;

			// A shake after the window starts a new count.
			if (shakeCount == 0 || now - firstShakeTime > SHAKE_WINDOW_MS) {
				shakeCount = 0;
				firstShakeTime = now;
			}
			shakeCount++;

			if (shakeCount >= shakes) {
				shakeCount = 0;
				if (listener != null) {
					listener.onShake();
				}
			}
		}
	};
}
