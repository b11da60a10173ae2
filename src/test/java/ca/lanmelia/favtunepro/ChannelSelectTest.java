/*
 * Checks that tapping a channel toggle checks only that channel, saves the selection and starts
 * its first song. It also checks that a long press pauses the playing channel, selects the pressed
 * one and opens the last tab without playing. CHANNEL_ONE and CHANNEL_TWO hold the expected song
 * titles by position.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import org.junit.Test;

/** Jobs: select a channel (tap plays its first song) and long-press a channel (pause, browse tab). */
public class ChannelSelectTest extends PlayerTestBase {

	@Test
	public void tappingAChannelChecksOnlyItAndPlaysItsFirstSong() {
		launchWithChannels();
		click(R.id.togglebutton_2);
		assertPlaying(CHANNEL_TWO[0]);
		assertTrue(((ToggleButton) view(R.id.togglebutton_2)).isChecked());
		assertFalse(((ToggleButton) view(R.id.togglebutton_1)).isChecked());
		// The selection is stored as the channel's number, here 2.
		assertEquals(2, app.getSharedPreferences(MainActivity.sharedPrefsName, 0).getInt("mToggleButtonSelected", 0));
		assertButtonImages(R.drawable.play);
		assertEquals("0:00", text(R.id.seekbarpos1_1));
		// The first song lasts three seconds, so after 1500 ms of playback the position label
		// reaches 0:01.
		assertEquals("0:03", text(R.id.seekbarpos1_2));
		playFor(1500);
		waitFor(() -> text(R.id.seekbarpos1_1).equals("0:01"));

		click(R.id.togglebutton_1);
		assertPlaying(CHANNEL_ONE[0]);
		assertFalse(((ToggleButton) view(R.id.togglebutton_2)).isChecked());
		// Selecting channel one also clears channel two's play flag.
		assertFalse(MusicService.boolPlayStatusChannelTwo);
	}

	@Test
	public void longPressPausesTheOldChannelSelectsTheNewOneAndOpensABrowseTab() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		assertPlaying(CHANNEL_ONE[0]);
		longClick(R.id.togglebutton_2);
		assertPaused(CHANNEL_ONE[0]);
		assertFalse(MusicService.boolPlayStatusChannelOne);
		assertTrue(((ToggleButton) view(R.id.togglebutton_2)).isChecked());
		assertEquals(2, MainActivity.mToggleButtonSelected);
		assertEquals(MainActivity.mTabHost.getTabWidget().getTabCount() - 1, MainActivity.mTabHost.getCurrentTab());
		assertButtonImages(R.drawable.pause);
		// The long-pressed channel starts only when its play button is pressed.
		click(R.id.playbutton2);
		assertPlaying(CHANNEL_TWO[0]);
	}
}
