/*
 * Tests the List tab of channel one and channel two through Robolectric. Each test selects a
 * channel, opens tab 1 and reads rows by asking the list's adapter for views. The first test
 * checks row titles, the footer count and the marked text colour of the playing row, and that an
 * item click moves both playback and the marking. The second test checks that a row's cover click
 * starts AudioTaggerActivity with that song's media store id as a String extra.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ca.lanmelia.favtunepro.stubs.SampleLibrary;

import org.junit.Test;

/** Job: the List tab (the channel's songs, the playing row marked, row tap plays, cover tap opens the tag editor). */
public class SongListTest extends PlayerTestBase {

	/**
	 * The playing row's title must have this colour. Once another row starts playing, the row that
	 * was playing must lose it.
	 */
	private static final int MARKED = Color.parseColor("#00CC66");

	@Test
	public void theListShowsTheChannelsSongsMarksThePlayingOneAndPlaysATappedRow() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		ListView list = openList();
		for (int i = 0; i < CHANNEL_ONE.length; i++) {
			assertEquals(CHANNEL_ONE[i], rowTitle(list, i).getText().toString());
		}
		assertEquals("3 songs", text(R.id.footer_browse));
		assertEquals(MARKED, rowTitle(list, 0).getCurrentTextColor());

		// The item click passes position 2 and id 2, so the listener must switch playback to
		// CHANNEL_ONE[2]. The colour checks after it show that the adapter re-marks the rows from
		// the new playing position.
		list.performItemClick(row(list, 2), 2, 2);
		idle();
		assertPlaying(CHANNEL_ONE[2]);
		assertEquals(MARKED, rowTitle(list, 2).getCurrentTextColor());
		assertNotEquals(MARKED, rowTitle(list, 0).getCurrentTextColor());
	}

	@Test
	public void tappingARowsCoverOpensTheTagEditorForThatSong() {
		launchWithChannels();
		click(R.id.togglebutton_2);
		ListView list = openList();
		row(list, 1).findViewById(R.id.cover_art).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(AudioTaggerActivity.class.getName(), started.getComponent().getClassName());
		// The expected id is looked up by the absolute path of SampleLibrary.SONGS[4][0], so row 1
		// of channel two must be that song. The editor gets the id as its decimal String form, not
		// as a long extra.
		long id = SampleLibrary.idOf(app, SampleLibrary.file(SampleLibrary.SONGS[4][0]).getAbsolutePath());
		assertEquals(String.valueOf(id), started.getStringExtra("FileID"));
	}

	private ListView openList() {
		MainActivity.mTabHost.getTabWidget().getChildAt(1).performClick();
		idle();
		assertEquals(1, MainActivity.mTabHost.getCurrentTab());
		return (ListView) view(R.id.listView1);
	}

	private View row(ListView list, int position) {
		// Builds a new row view from the adapter instead of reading a laid-out child, so any
		// position can be checked and the colour reflects the adapter's state at call time.
		return list.getAdapter().getView(position, null, list);
	}

	private TextView rowTitle(ListView list, int position) {
		return (TextView) row(list, position).findViewById(R.id.title);
	}
}
