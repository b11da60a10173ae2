/*
 * Checks that tapping a row in a browse tab gives that source to whichever channel toggle is
 * checked, reloads that channel's songs and records the choice in the "mPlayer" preferences. Each
 * test first lets the start-up retrieval of all six channels settle. It then opens a tab and taps
 * a row, waits for the target channel's completion flag, and checks the info text, the retrieved
 * items and the saved name and type. The saved type is 0 for an artist, 1 for an album, 2 for a
 * playlist and 3 for a folder.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.lanmelia.favtunepro.stubs.SampleLibrary;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs: assign an artist, an album, a folder or a playlist to the selected channel. */
public class AssignSourceTest extends AppTestBase {

	@Test
	public void artistRowGoesToTheSelectedChannel() {
		settledLaunch();
		// Without this tap the row would go to channel one, as it does in the other tests here.
		click(R.id.togglebutton_2);
		// Tab 3 is Artists. Row 1 is expected to be Aurora Lane, whose three songs include Neon
		// Rain.
		tapRow(3, R.id.gridView5, 1);
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelTwo);
		assertEquals("Aurora Lane", text(R.id.info_text_1));
		List<String> titles = new ArrayList<>();
		// Only the count and membership are checked, so the order in which the songs are retrieved
		// does not matter here.
		for (MusicRetrieverChannelTwo.ItemChannelTwo item : MusicRetrieverChannelTwo.mItems) {
			titles.add(item.getTitleChannelTwo());
		}
		assertEquals(3, titles.size());
		assertEquals(true, titles.contains("Neon Rain"));
		assertSaved("Two", "Aurora Lane", 0);
	}

	@Test
	public void albumRowGoesToTheSelectedChannel() {
		settledLaunch();
		// Tab 4 is Albums. Row 0 is expected to be Brass and Stone, with two songs, the first
		// titled Iron Bridge.
		tapRow(4, R.id.gridView6, 0);
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		assertEquals("Brass and Stone", text(R.id.info_text_1));
		assertEquals(2, MusicRetrieverChannelOne.mItems.size());
		assertEquals("Iron Bridge", MusicRetrieverChannelOne.mItems.get(0).getTitleChannelOne());
		assertSaved("One", "Brass and Stone", 1);
		// The List tab shows the new songs.
		click(R.id.togglebutton_1);
		// Tab 1 is List, and its footer counts the songs of the channel just filled.
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		assertEquals("2 songs", text(R.id.footer_browse));
	}

	@Test
	public void folderRowGoesToTheSelectedChannel() {
		settledLaunch();
		// Tab 6 is Folders. Row 6 is the Sketches folder under Music/Demos, the same entry
		// LaunchDetailsTest finds at index 6.
		tapRow(6, R.id.listView8, 6);
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		assertEquals("Sketches", text(R.id.info_text_1));
		assertEquals(1, MusicRetrieverChannelOne.mItems.size());
		assertEquals("field_recording", MusicRetrieverChannelOne.mItems.get(0).getTitleChannelOne());
		// For a folder the full path is saved as the name, not the short name shown in the row.
		assertSaved("One", Environment.getExternalStorageDirectory() + "/Music/Demos/Sketches", 3);
	}

	@Test
	public void aFolderNearTheStorageRootIsListedAndGoesToTheSelectedChannel() {
		// Adds a song whose path lies in /mnt/sdcard, outside the sample Music tree, so the scan
		// has to list that folder.
		ContentValues v = new ContentValues();
		v.put("_data", "/mnt/sdcard/Demo.mp3");
		v.put("title", "Demo");
		v.put("artist", "Demo Artist");
		v.put("album", "Demo Album");
		v.put("is_music", 1);
		app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
		settledLaunch();
		// The row is found by the folder's index in FoldersRetriever.mFolders, which relies on the
		// adapter's rows following that list.
		int row = FoldersRetriever.mFolders.indexOf("/mnt/sdcard");
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(6).performClick();
		ListView list = (ListView) view(R.id.listView8);
		// The row view is built from the adapter so its short name, the last path segment
		// "sdcard", can be checked before tapping.
		View shown = list.getAdapter().getView(row, null, list);
		assertEquals("sdcard", ((TextView) shown.findViewById(R.id.shortfoldername)).getText().toString());
		list.performItemClick(shown, row, row);
		idle();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		assertEquals("Demo", MusicRetrieverChannelOne.mItems.get(0).getTitleChannelOne());
		assertSaved("One", "/mnt/sdcard", 3);
	}

	@Test
	public void playlistNameGoesToTheSelectedChannel() {
		ContentValues v = new ContentValues();
		v.put("name", "Road trip");
		// Creates the playlist "Road trip". Its content URI is then used to add
		// SampleLibrary.SONGS[4] as its only member.
		Uri playlist = app.getContentResolver().insert(Uri.parse("content://media/external/audio/playlists"), v);
		v = new ContentValues();
		v.put("audio_id", SampleLibrary.idOf(app, SampleLibrary.file(SampleLibrary.SONGS[4][0]).getPath()));
		app.getContentResolver().insert(Uri.withAppendedPath(playlist, "members"), v);
		settledLaunch();
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(5).performClick();
		ListView list = (ListView) view(R.id.listView7);
		// A playlist is assigned by clicking the name view inside its row, not by an item click on
		// the list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.playlistname).performClick();
		idle();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		assertEquals("Road trip", text(R.id.info_text_1));
		assertEquals(1, MusicRetrieverChannelOne.mItems.size());
		assertEquals("Quarry Song", MusicRetrieverChannelOne.mItems.get(0).getTitleChannelOne());
		assertSaved("One", "Road trip", 2);
		// For a playlist the saved id is the playlist's row id, the last segment of the URI
		// returned by insert.
		assertEquals(playlist.getLastPathSegment(), prefs().getString("FolderIDChannelOne", null));
	}

	/** Launches and lets the start-up retrieval of all six channels finish. */
	private void settledLaunch() {
		launch();
		// Waits on all six flags, not only the target's, so no start-up retrieval is still running
		// when a row is tapped.
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne && MainActivity.MusicRetrievedCompleteChannelTwo
				&& MainActivity.MusicRetrievedCompleteChannelThree && MainActivity.MusicRetrievedCompleteChannelFour
				&& MainActivity.MusicRetrievedCompleteChannelFive && MainActivity.MusicRetrievedCompleteChannelSix);
	}

	/** Opens a browse tab and taps one row of its grid or list. */
	private void tapRow(int tab, int listId, int position) {
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(tab).performClick();
		idle();
		// AbsListView covers both the grid tabs (Artists, Albums) and the list tabs (Folders), so
		// one helper serves both.
		AbsListView list = (AbsListView) view(listId);
		ListAdapter adapter = list.getAdapter();
		// The row view is built fresh by the adapter, and the adapter's own id for that position
		// is passed along with it.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		idle();
	}

	/**
	 * The -1 default makes a missing type fail instead of matching the artist type 0.
	 */
	private void assertSaved(String channel, String name, int type) {
		assertEquals(name, prefs().getString("FolderNameChannel" + channel, null));
		assertEquals(type, prefs().getInt("FolderTypeChannel" + channel, -1));
	}

	private SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return app.getSharedPreferences("mPlayer", 0);
	}
}
