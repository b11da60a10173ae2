/*
 * Opens SettingsActivity the way a user does, through the menu dialog of a launched MainActivity,
 * and checks its controls. The tests cover a media rescan that updates the store and restarts the
 * main activity, and shake controls that write to preferences and MainActivity's static fields.
 * They also cover shake control forced off without an accelerometer, the sleep timer, and the
 * credits screen. The settings field holds the most recently opened Settings activity, which
 * find() and select() read.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Job: Settings (media rescan, shake control, sleep timer, credits). */
public class SettingsTest extends AppTestBase {

	private SettingsActivity settings;

	/** Opens Settings from the menu, as the user does. */
	private SettingsActivity openSettings() {
		launch();
		return reopenSettings();
	}

	private SettingsActivity reopenSettings() {
		// MENU shows a dialog whose settings entry starts SettingsActivity. Robolectric only
		// records that start, so the activity is built from the recorded intent.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowDialog.getLatestDialog().findViewById(R.id.settings).performClick();
		settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		idle();
		return settings;
	}

	@SuppressWarnings("unchecked")
	private <T> T find(int id) {
		// The cast is unchecked: the caller's target type decides T, so a mismatched view type
		// fails with ClassCastException at the call site.
		return (T) settings.findViewById(id);
	}

	private void select(int spinner, int position) {
		((Spinner) find(spinner)).setSelection(position);
		idle();
	}

	private boolean inMediaStore(String path) {
		// Looks the file up by its _data path, and any matching row counts.
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "_data = ?", new String[] {path}, null)) {
			return c.getCount() > 0;
		}
	}

	@Test
	public void rescanAddsANewFileDropsAVanishedOneAndRelaunchesTheApp() throws Exception {
		String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Moving this sample song to Downloads gives the rescan both a vanished path and a new
		// one.
		File gone = new File(ext + "/Music/Aurora Lane/Morning Tides/02 Salt Wind.mp3");
		File added = new File(ext + "/Downloads/Salt Wind copy.mp3");
		openSettings();
		added.getParentFile().mkdirs();
		Files.move(gone.toPath(), added.toPath());
		// Before the scan, the media store knows only the old path.
		assertFalse(inMediaStore(added.getPath()));
		((View) find(R.id.scan_media_store)).performClick();
		// The test polls for the completion toast before checking the store.
		waitFor(() -> "Media scanning completed...".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(inMediaStore(added.getPath()));
		assertFalse(inMediaStore(gone.getPath()));
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		// The restart should leave MainActivity's rescan flag set.
		assertTrue(MainActivity.flagRescanMediaIntent);
	}

	@Test
	public void shakeCheckboxAndSpinnersSaveTheShakeSettings() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is registered before launch so the shake control is available.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		openSettings();
		SharedPreferences prefs = app.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
		CheckBox shake = find(R.id.shake_enabled);
		// Shake control starts off, so its spinners are disabled.
		assertFalse(shake.isChecked());
		assertFalse(((Spinner) find(R.id.number_of_shakes_spinner)).isEnabled());
		shake.performClick();
		assertTrue(prefs.getBoolean("shake_enabled", false));
		assertTrue(MainActivity.shake_enabled);
		assertTrue(((Spinner) find(R.id.number_of_shakes_spinner)).isEnabled());
		select(R.id.number_of_shakes_spinner, 3);
		select(R.id.threshhold_value_spinner, 37);
		// Worked values: spinner position 3 is saved as 5 shakes, and position 37 is saved as a
		// threshold of 2.37.
		assertEquals(5, prefs.getInt("numberofshakes", -1));
		assertEquals(2.37f, prefs.getFloat("threshhold_value", -1), 0.0001f);
		shake.performClick();
		assertFalse(prefs.getBoolean("shake_enabled", true));
		// Unticking saves false and disables the spinners again.
		assertFalse(((Spinner) find(R.id.threshhold_value_spinner)).isEnabled());
	}

	@Test
	public void withoutAnAccelerometerShakeControlIsForcedOff() {
		// A saved true must not survive when no accelerometer is present.
		app.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE).edit().putBoolean("shake_enabled", true).commit();
		openSettings();
		CheckBox shake = find(R.id.shake_enabled);
		assertFalse(shake.isEnabled());
		assertFalse(shake.isChecked());
		// The static flag is cleared as well as the check box.
		assertFalse(MainActivity.shake_enabled);
		assertFalse(((Spinner) find(R.id.number_of_shakes_spinner)).isEnabled());
	}

	@Test
	public void sleepTimerSpinnerSetsTheTimerAndCreditsOpenAndCloseOnBack() {
		openSettings();
		long before = System.currentTimeMillis();
		// Spinner position 4 should set 1800000 ms (thirty minutes) and stamp the start time.
		select(R.id.turn_off_spinner, 4);
		assertEquals(1800000, MainActivity.timeoff);
		assertTrue(MainActivity.timeoffstarting >= before);
		assertEquals(4, MainActivity.timeoffitem);
		// Opening Settings again keeps the running countdown.
		MainActivity.timeoffstarting = before - 60000;
		reopenSettings();
		assertEquals(before - 60000, MainActivity.timeoffstarting);
		assertEquals(1800000, MainActivity.timeoff);
		((View) find(R.id.credits)).performClick();
		Intent credits = shadowOf(app).getNextStartedActivity();
		assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
		CreditsActivity creditsActivity = Robolectric.buildActivity(CreditsActivity.class, credits).setup().get();
		// BACK is handled by the credits screen itself: onKeyDown returns true and the activity
		// finishes.
		assertTrue(creditsActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(creditsActivity.isFinishing());
	}
}
