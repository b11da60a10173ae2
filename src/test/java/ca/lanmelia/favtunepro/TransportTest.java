/*
 * Drives channel one's transport controls through two button sets. An action is done on one set
 * and its effect is checked on the other set's toggles, on MusicService's static flags and on the
 * saved preferences. playFor lets playback run for the given number of milliseconds. The channel
 * has three songs, so positions 0 to 2 are the ends used in the skip, rewind and end-of-song
 * checks.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;

/** Jobs: play/pause, skip, rewind on both button sets, repeat and shuffle toggles, seek bar. */
public class TransportTest extends PlayerTestBase {

	@Test
	public void playButtonsPauseAndResumeAtTheSamePosition() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		playFor(1000);
		click(R.id.playbutton1);
		assertPaused(CHANNEL_ONE[0]);
		int position = MusicService.mPlayer.getCurrentPosition();
		// playFor(1000) before the pause means at least 1000 ms had played when pause was pressed.
		assertTrue(position >= 1000);
		assertButtonImages(R.drawable.pause);
		assertFalse(MusicService.boolPlayStatusChannelOne);
		playFor(1000);
		click(R.id.playbutton2);
		assertPlaying(CHANNEL_ONE[0]);
		int resumed = MusicService.mPlayer.getCurrentPosition();
		// The paused player must not move during the second playFor(1000). Resuming within 100 ms
		// of the saved position proves that play resumes instead of restarting.
		assertTrue(resumed >= position && resumed < position + 100);
		assertButtonImages(R.drawable.play);
	}

	@Test
	public void skipAndRewindStopAtTheListEndsWithoutRepeatAndWrapWithIt() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		// Rewind on the first song without repeat stays on song 0 and doesn't wrap to the last.
		click(R.id.rewindbutton1);
		assertPlaying(CHANNEL_ONE[0]);
		click(R.id.skipbutton1);
		click(R.id.skipbutton2);
		// Three skips from song 0 give 1, then 2, then stay on 2, because without repeat a skip
		// stops at the list's end.
		click(R.id.skipbutton1);
		assertPlaying(CHANNEL_ONE[2]);

		click(R.id.repeatbutton2);
		assertTrue(((ToggleButton) view(R.id.repeatbutton1)).isChecked());
		assertTrue(MusicService.RepeatStatusChannelOne);
		assertTrue(prefs().getBoolean("RepeatStatusChannelOne", false));
		// With repeat on, a skip from song 2 wraps to 0 and a rewind from song 0 wraps to 2. A
		// rewind from 2 then steps normally to 1.
		click(R.id.skipbutton2);
		assertPlaying(CHANNEL_ONE[0]);
		click(R.id.rewindbutton2);
		assertPlaying(CHANNEL_ONE[2]);
		click(R.id.rewindbutton1);
		assertPlaying(CHANNEL_ONE[1]);
	}

	@Test
	public void shuffleSkipsToAnySongOfTheList() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		click(R.id.skipbutton1);
		click(R.id.skipbutton1);
		click(R.id.shufflebutton1);
		assertTrue(((ToggleButton) view(R.id.shufflebutton2)).isChecked());
		assertTrue(MusicService.ShuffleStatusChannelOne);
		assertTrue(prefs().getBoolean("ShuffleStatusChannelOne", false));
		// In order and without repeat a skip stays on the last song; shuffled it picks any song.
		int skips = 0;
		// Skips until the position leaves 2, with at most 15 tries. A shuffle that keeps picking
		// the current song can't loop forever, and the assertNotEquals after the loop then fails.
		do {
			click(R.id.skipbutton2);
			assertPlaying(CHANNEL_ONE[MainActivity.intPositionChannelOne]);
		} while (MainActivity.intPositionChannelOne == 2 && ++skips < 15);
		assertNotEquals(2, MainActivity.intPositionChannelOne);
		click(R.id.shufflebutton2);
		assertFalse(((ToggleButton) view(R.id.shufflebutton1)).isChecked());
		assertFalse(MusicService.ShuffleStatusChannelOne);
	}

	@Test
	public void theEndOfASongPlaysTheNextAndTheLastStopsUnlessRepeating() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		// Each wait is sized to run just past the end of the song playing, so playback moves 0 to
		// 1 to 2. The third wait ends song 2, where without repeat playback pauses on it.
		playFor(3100);
		assertPlaying(CHANNEL_ONE[1]);
		playFor(2600);
		assertPlaying(CHANNEL_ONE[2]);
		playFor(2100);
		assertPaused(CHANNEL_ONE[2]);
		assertFalse(MusicService.boolPlayStatusChannelOne);
		assertButtonImages(R.drawable.pause);

		click(R.id.repeatbutton1);
		// With repeat on, play restarts the paused last song, and its end then wraps to song 0
		// instead of pausing.
		click(R.id.playbutton1);
		assertPlaying(CHANNEL_ONE[2]);
		playFor(2100);
		assertPlaying(CHANNEL_ONE[0]);
	}

	@Test
	public void movingTheSeekBarSeeksThePlayer() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		SeekBar bar = (SeekBar) view(R.id.seekBar1);
		for (int i = 0; i < 10; i++) {
			// Each DPAD_RIGHT press moves the bar by its key increment. Ten presses must total
			// more than 1000 ms so that a real seek can be seen.
			bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		int target = bar.getProgress();
		assertTrue(target > 1000);
		// The label format "0:0" plus whole seconds holds only for targets under 10 s. For
		// example, target 2500 gives "0:02". The wait ends once the seek has been applied and
		// shown.
		waitFor(() -> text(R.id.seekbarpos1_1).equals("0:0" + target / 1000));
		assertPlaying(CHANNEL_ONE[0]);
		assertTrue(MusicService.mPlayer.getCurrentPosition() >= target);
	}

	private SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE, the same file the app saves repeat and shuffle into.
		return app.getSharedPreferences(MainActivity.sharedPrefsName, 0);
	}
}
