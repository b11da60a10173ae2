/*
 * Drives the EQ tab's switch, preset spinner, band sliders and effect bars. It checks both the
 * effect objects in MainActivity's static fields eq, bb and vt, and the per-channel preference
 * keys, which end in the channel index (0 for channel one). openEqualizer must run first: it
 * points channels one and two at folders of different genres, starts channel one so its genre is
 * known, and opens tab 2. Band levels are in millibels, and slider position 50 is flat.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;

/** Jobs: the equalizer tab (switch, presets, band sliders, bass boost, virtualizer, volume) and its per-channel settings. */
public class EqualizerTest extends AppTestBase {

	/**
	 * Set by openEqualizer and null until it runs.
	 */
	private SharedPreferences prefs;

	/** Channel one plays The Copper Keys (Rock), channel two holds Night Roads (Electronic); opens the EQ tab. */
	private void openEqualizer() {
		String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
		prefs = app.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
		// Type 3 marks a folder source, so the names are full paths.
		prefs.edit().putString("FolderNameChannelOne", ext + "/Music/The Copper Keys").putInt("FolderTypeChannelOne", 3)
				.putString("FolderNameChannelTwo", ext + "/Music/Aurora Lane/Night Roads").putInt("FolderTypeChannelTwo", 3).commit();
		launch();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		click(R.id.playbutton1);
		// Waits until channel one's genre has been read, since Auto by Genre uses it.
		waitFor(() -> MainActivity.genresChannelOne != null);
		MainActivity.mTabHost.getTabWidget().getChildAt(2).performClick();
		idle();
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());
	}

	private SeekBar bar(int id) {
		return (SeekBar) view(id);
	}

	private void select(int position) {
		((Spinner) view(R.id.spinner_eq)).setSelection(position);
		idle();
	}

	/** The five bands, within the rounding of the 0..100 slider positions they pass through. */
	private void assertBands(int... millibels) {
		for (short b = 0; b < millibels.length; b++) {
			// The tolerance of 30 mB is one slider step. The checks below show 50 as 0 mB, 60 as
			// 300 and 100 as 1500, i.e. (position - 50) * 30.
			assertEquals(millibels[b], MainActivity.eq.getBandLevel(b), 30);
		}
	}

	@Test
	public void switchTurnsTheEqualizerOnWithTheChannelPresetAndOffFlat() {
		openEqualizer();
		assertFalse(MainActivity.eq.getEnabled());
		click(R.id.switch_eq);
		assertTrue(MainActivity.eq.getEnabled());
		assertTrue(prefs.getBoolean("eq_switch_status_0", false));
		// The channel's starting preset raises the first and last bands by 300 mB, so slider one
		// sits at 50 + 300 / 30 = 60.
		assertBands(300, 0, 0, 0, 300);
		assertEquals(60, bar(R.id.slider_1).getProgress());
		click(R.id.switch_eq);
		assertFalse(MainActivity.eq.getEnabled());
		assertFalse(((CompoundButton) view(R.id.switch_eq)).isChecked());
		assertFalse(prefs.getBoolean("eq_switch_status_0", true));
		// Turning the switch off flattens every band and returns slider one to 50.
		assertBands(0, 0, 0, 0, 0);
		assertEquals(50, bar(R.id.slider_1).getProgress());
	}

	@Test
	public void presetSpinnerAppliesThePresetAndAutoByGenreTheChannelsGenre() {
		openEqualizer();
		click(R.id.switch_eq);
		select(9); // Pop
		assertBands(-100, 200, 500, 100, -200);
		assertEquals(9, prefs.getInt("eq_spinner_selected_0", -1));
		select(0); // Auto by Genre: channel one plays Rock
		assertBands(500, 300, -100, 300, 500);
		assertEquals(0, prefs.getInt("eq_spinner_selected_0", -1));
		// Channel two plays Electronic, which no preset is named after: the bands go flat.
		click(R.id.togglebutton_2);
		waitFor(() -> MainActivity.genresChannelTwo != null);
		// Selecting channel two loaded its own settings with the switch off, so it is switched on
		// again before Auto by Genre is chosen.
		click(R.id.switch_eq);
		select(0);
		assertEquals("Electronic", MainActivity.genresChannelTwo);
		assertBands(0, 0, 0, 0, 0);
	}

	@Test
	public void touchingABandSliderSetsThatBandAndEachChannelKeepsItsOwn() {
		openEqualizer();
		click(R.id.switch_eq);
		SeekBar band = bar(R.id.slider_1);
		// A down and up at half the bar's width is expected to move slider one to 100, which is
		// (100 - 50) * 30 = 1500 mB.
		band.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, band.getWidth() / 2f, 0, 0));
		band.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, band.getWidth() / 2f, 0, 0));
		idle();
		assertEquals(100, band.getProgress());
		assertEquals(1500, MainActivity.eq.getBandLevel((short) 0));
		assertEquals(100, prefs.getInt("eq_seekbar_0", -1));
		// Switching to channel two loads its settings with the equalizer off. Switching back
		// restores channel one's band level and slider, so the settings are kept per channel.
		click(R.id.togglebutton_2);
		assertFalse(MainActivity.eq.getEnabled());
		assertFalse(((CompoundButton) view(R.id.switch_eq)).isChecked());
		click(R.id.togglebutton_1);
		assertTrue(MainActivity.eq.getEnabled());
		assertEquals(1500, MainActivity.eq.getBandLevel((short) 0));
		assertEquals(100, band.getProgress());
	}

	@Test
	public void bassBoostVirtualizerAndVolumeBarsSetTheirEffectsAndAreSaved() {
		openEqualizer();
		// setProgress fires the bar's change listener with fromUser false, so these bars act on
		// changes made in code too.
		bar(R.id.bass_boost).setProgress(600);
		assertTrue(MainActivity.bb.getEnabled());
		assertEquals(600, MainActivity.bb.getRoundedStrength());
		assertTrue(prefs.getBoolean("eq_bassboost_status_0", false));
		bar(R.id.bass_boost).setProgress(0);
		assertFalse(MainActivity.bb.getEnabled());
		assertFalse(prefs.getBoolean("eq_bassboost_status_0", true));
		// Dropping the bar to 0 turns bass boost off but keeps 600, the last nonzero strength, as
		// the saved value.
		assertEquals(600, prefs.getInt("eq_bassboost_selected_0", -1));
		bar(R.id.virtualizer).setProgress(400);
		assertTrue(MainActivity.vt.getEnabled());
		assertEquals(400, MainActivity.vt.getRoundedStrength());
		assertEquals(400, prefs.getInt("eq_virtualizer_selected_0", -1));
		bar(R.id.volume).setProgress(5);
		// The volume bar sets the music stream index directly, and the volume_low label shows that
		// number.
		assertEquals(5, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(5, prefs.getInt("eq_volume_selected_0", -1));
		assertEquals("5", text(R.id.volume_low));
	}
}
