/*
 * Starts MainActivity with ACTION_VIEW intents for sample audio files, as another app would, and
 * checks where the file ends up. It should be appended to channel one and played, not added twice,
 * and named on the main tab and in the notification. Each test saves a folder source for a channel
 * in the "mPlayer" preferences, launches, and polls the app's static retrieved-complete flags
 * before acting. The assertions read the app's static state directly: MusicService.mPlayer,
 * MusicRetrieverChannelOne.mItems and MainActivity's fields.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import ca.lanmelia.favtunepro.stubs.SampleLibrary;

import org.junit.Test;

/** Job: open an audio file from another app (ACTION_VIEW): it joins channel one and plays. */
public class OpenFileTest extends AppTestBase {

	@Test
	public void openedFileIsAppendedToChannelOneAndPlays() {
		// Channel one starts with exactly one song, so the opened file is expected at index 1.
		onlySketchesOnChannelOne();
		// Another channel is selected first, so the later check that channel one is selected shows
		// that opening the file switched channels.
		click(R.id.togglebutton_3);
		Uri song = Uri.fromFile(SampleLibrary.file(SampleLibrary.SONGS[0][0]));
		open(song);
		// The player may not be playing as soon as open returns, so the test polls until it is.
		waitFor(() -> MusicService.mPlayer != null && MusicService.mPlayer.isPlaying());
		assertEquals(2, MusicRetrieverChannelOne.mItems.size());
		assertEquals("Harbour Lights", MusicRetrieverChannelOne.mItems.get(1).getTitleChannelOne());
		assertEquals(1, MainActivity.mToggleButtonSelected);
		assertTrue(MusicService.boolPlayStatusChannelOne);
		// Tab 1's footer should count the Sketches song plus the opened file, which gives "2
		// songs".
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		assertEquals("2 songs", text(R.id.footer_browse));
	}

	@Test
	public void fileAlreadyInTheListIsNotAddedAgain() {
		onlySketchesOnChannelOne();
		Uri song = Uri.fromFile(SampleLibrary.file(SampleLibrary.SONGS[3][0]));
		open(song);
		waitFor(() -> MusicService.mPlayer != null && MusicService.mPlayer.isPlaying());
		// The player is paused by hand so the next check can tell whether opening the file again
		// restarts playback.
		MusicService.mPlayer.pause();
		// Opening the same file again must neither append a second copy nor restart the paused
		// player. The list stays at 2: the Sketches song plus this file.
		open(song);
		assertEquals(2, MusicRetrieverChannelOne.mItems.size());
		assertEquals(false, MusicService.mPlayer.isPlaying());
	}

	@Test
	public void openedFileIsNamedOnTheMainTabAndInTheNotification() {
		// Gives channel two The Copper Keys as a type 3 source, so its first song shows on the
		// main tab before the file is opened.
		app.getSharedPreferences("mPlayer", 0).edit()
				.putString("FolderNameChannelTwo", Environment.getExternalStorageDirectory() + "/Music/The Copper Keys")
				.putInt("FolderTypeChannelTwo", 3).commit();
		onlySketchesOnChannelOne();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelTwo);
		click(R.id.togglebutton_2);
		assertEquals("Iron Bridge", text(R.id.info_text_2));
		// Opening switches the selection from channel two to channel one. Both the main tab's info
		// text and the notification should then name the opened file.
		open(Uri.fromFile(SampleLibrary.file(SampleLibrary.SONGS[2][0])));
		assertEquals(1, MainActivity.mToggleButtonSelected);
		assertEquals("Neon Rain", text(R.id.info_text_2));
		assertEquals("Neon Rain", notifiedSong());
	}

	@Test
	public void onAFirstStartTheOpenedFileStaysInChannelOnesListUntilAnotherSourceIsAssigned() {
		// Only the preferences are written and nothing is launched first, so this ACTION_VIEW
		// intent is the app's first start.
		app.getSharedPreferences("mPlayer", 0).edit()
				.putString("FolderNameChannelOne", Environment.getExternalStorageDirectory() + "/Music/Demos/Sketches")
				.putInt("FolderTypeChannelOne", 3).commit();
		open(Uri.fromFile(SampleLibrary.file(SampleLibrary.SONGS[2][0])));
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		idle();
		assertTrue(MusicService.mPlayer.isPlaying());
		// The entry at channel one's current position must carry id -1, the id the test expects
		// for the opened file.
		assertEquals(-1, MusicRetrieverChannelOne.mItems.get(MainActivity.intPositionChannelOne).getIdChannelOne());
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		// The browse list's highlighted row must match channel one's playing position.
		assertEquals(MainActivity.intPositionChannelOne, MainActivity.BrowserAdapterChannelOne.getSelectedPosition());
		assertEquals("Neon Rain", text(R.id.info_text_2));
		assertEquals("Neon Rain", notifiedSong());
		// An album tapped afterwards replaces the list.
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
		idle();
		GridView albums = (GridView) view(R.id.gridView6);
		// Tab 4 holds the album grid. Tapping its first album should reload channel one with that
		// album's two songs, Iron Bridge first, in place of the Sketches list and the opened file.
		albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
		idle();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		assertEquals(2, MusicRetrieverChannelOne.mItems.size());
		assertEquals("Iron Bridge", MusicRetrieverChannelOne.mItems.get(0).getTitleChannelOne());
	}

	/** The song line of the app's notification. */
	private String notifiedSong() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		View shown = shadowOf(manager).getNotification(1234).contentView.apply(app, new FrameLayout(app));
		return ((TextView) shown.findViewById(R.id.remoteview_song)).getText().toString();
	}

	/** Channel one holds the one song of the Sketches folder. */
	private void onlySketchesOnChannelOne() {
		app.getSharedPreferences("mPlayer", 0).edit()
				.putString("FolderNameChannelOne", Environment.getExternalStorageDirectory() + "/Music/Demos/Sketches")
				.putInt("FolderTypeChannelOne", 3).commit();
		launch();
		// The wait also requires a list size of 1, so nothing is read before the Sketches scan has
		// filled the list.
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne && MusicRetrieverChannelOne.mItems.size() == 1);
	}

	/** Another app asks to view the file: the app's activity starts with it. */
	private void open(Uri uri) {
		// setClass sends the view intent straight to MainActivity instead of resolving it through
		// the system.
		launch(new Intent(Intent.ACTION_VIEW, uri).setClass(app, MainActivity.class));
		idle();
	}
}
