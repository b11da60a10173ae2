package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Jobs: the sleep timer stops playback, shaking skips to the next song, losing audio focus pauses. */
public class SleepShakeFocusTest extends PlayerTestBase {

	private SensorManager sensors;
	private Sensor accelerometer;

	@Test
	public void theSleepTimerStopsPlaybackWhenItsTimeIsUp() throws Exception {
		launchWithChannels();
		click(R.id.togglebutton_1);
		// Settings picked "5 min" just now: the progress thread ticks on and the music goes on.
		MainActivity.timeoff = 300000;
		MainActivity.timeoffstarting = System.currentTimeMillis();
		Thread.sleep(1200);
		idle();
		assertPlaying(CHANNEL_ONE[0]);
		// Five minutes later.
		MainActivity.timeoffstarting -= 300000;
		waitFor(() -> !MusicService.mPlayer.isPlaying());
		assertPaused(CHANNEL_ONE[0]);
		assertFalse(MusicService.boolPlayStatusChannelOne);
		assertButtonImages(R.drawable.pause);
		assertEquals(0, MainActivity.timeoff);
	}

	@Test
	public void shakingTheSetNumberOfTimesSkipsToTheNextSong() throws Exception {
		shakeControlOnWhileChannelOnePlays();
		// 1.5 g is below the threshold and no shake.
		shake(1.5f);
		shake(3f);
		assertPlaying(CHANNEL_ONE[0]);
		shake(3f);
		assertPlaying(CHANNEL_ONE[1]);
	}

	@Test
	public void shakeSettingsChangedInSettingsApplyWhileASongPlays() throws Exception {
		shakeControlOnWhileChannelOnePlays();
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowDialog.getLatestDialog().findViewById(R.id.settings).performClick();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		idle();
		settings.findViewById(R.id.shake_enabled).performClick();
		shake(3f);
		shake(3f);
		assertPlaying(CHANNEL_ONE[0]);
		// Ticked again with three shakes.
		settings.findViewById(R.id.shake_enabled).performClick();
		((Spinner) settings.findViewById(R.id.number_of_shakes_spinner)).setSelection(1);
		idle();
		shake(3f);
		shake(3f);
		assertPlaying(CHANNEL_ONE[0]);
		shake(3f);
		assertPlaying(CHANNEL_ONE[1]);
	}

	@Test
	public void losingAudioFocusPausesAndRegainingItResumes() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		idle();
		assertPaused(CHANNEL_ONE[0]);
		assertButtonImages(R.drawable.pause);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		idle();
		assertPlaying(CHANNEL_ONE[0]);
	}

	/** The phone has an accelerometer; shake control is on, two shakes over 2.0 g; channel one plays. */
	private void shakeControlOnWhileChannelOnePlays() {
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		app.getSharedPreferences(MainActivity.sharedPrefsName, 0).edit()
				.putBoolean("shake_enabled", true).putInt("numberofshakes", 2).putFloat("threshhold_value", 2.0f).commit();
		launchWithChannels();
		click(R.id.togglebutton_1);
	}

	/** One movement of the phone with the given force in g; shakes count only 250 ms apart. */
	private void shake(float g) throws InterruptedException {
		Thread.sleep(300);
		float[] values = {g * SensorManager.GRAVITY_EARTH, 0, 0};
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
		idle();
	}
}
