/*
 * Tests the Playlists tab against Robolectric's media store. Playlists and their members are
 * seeded and read through the content resolver, the app is launched and left to finish loading all
 * six channels, and the tab's buttons and dialogs are clicked as a user would. The assertions
 * compare provider rows, the app's static lists, footers, toasts and the "mPlayer" preferences
 * that hold each channel's source. relaunch() tears the activity down and resets static state, so
 * the next launch rebuilds it from the store.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import ca.lanmelia.favtunepro.stubs.SampleLibrary;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: playlists. Create, rename, delete, add songs to and remove songs from a playlist in the Playlists tab. */
public class PlaylistTest extends PlayerTestBase {

	/**
	 * The rows of playlist N's members live under PLAYLISTS/N/members.
	 */
	private static final Uri PLAYLISTS = Uri.parse("content://media/external/audio/playlists");

	@Test
	public void createdPlaylistIsStoredListedAndKeptAfterARestart() {
		settledLaunch();
		openPlaylistsTab();
		click(R.id.addplaylist);
		answer("road trip", AlertDialog.BUTTON_POSITIVE);
		// The typed name is stored capitalised: "road trip" becomes "Road trip".
		assertEquals(List.of("Road trip"), names());
		assertEquals("1 playlist", text(R.id.footer_playlists));
		// One playlist gives two rows, so the adapter holds one row more than there are playlists.
		assertEquals(2, playlists().getAdapter().getCount());
		// An empty name is refused.
		click(R.id.addplaylist);
		answer("", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Invalid playlist name!", ShadowToast.getTextOfLatestToast());
		// The refused empty name leaves only the first playlist in the store.
		assertEquals(1, names().size());
		// After the restart the playlist must come back from the media store, because relaunch()
		// clears the in-memory list.
		relaunch();
		assertEquals("Road trip", FoldersRetriever.mPlayLists.get(0).getPlaylist());
		assertEquals("1 playlist", text(R.id.footer_playlists));
	}

	@Test
	public void renameFollowsTheChannelOnThePlaylistAfterARestart() {
		// Channel one's saved source is this playlist (source type 2) before the app starts. A
		// rename must therefore reach the channel button and the saved name.
		String id = playlistOnChannelOne("Mix", 0);
		settledLaunch();
		openPlaylistsTab();
		playlistDialog(R.id.playlistrename);
		answer("evening", AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("Evening"), names());
		assertEquals("Evening", ((android.widget.ToggleButton) view(R.id.togglebutton_1)).getText().toString());
		// The saved name follows the rename while the saved id stays the same, so the restart
		// below finds the same playlist under its new name.
		assertEquals("Evening", prefs().getString("FolderNameChannelOne", null));
		relaunch();
		assertEquals("Evening", text(R.id.info_text_1));
		assertEquals(id, MainActivity.FolderIDChannelOne);
	}

	@Test
	public void deleteRemovesMembersAndTurnsItsChannelOff() {
		String id = playlistOnChannelOne("Mix", 0, 1);
		settledLaunch();
		openPlaylistsTab();
		playlistDialog(R.id.playlistdelete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting a playlist that channel one uses removes its row and its members. It should
		// also set the channel button and saved name to <OFF> and reset the saved id to "-1".
		assertEquals(0, names().size());
		assertEquals(0, members(id).size());
		assertEquals("0 playlists", text(R.id.footer_playlists));
		assertEquals("<OFF>", ((android.widget.ToggleButton) view(R.id.togglebutton_1)).getText().toString());
		assertEquals("<OFF>", prefs().getString("FolderNameChannelOne", null));
		assertEquals("-1", prefs().getString("FolderIDChannelOne", null));
	}

	@Test
	public void addSongsSkipsDuplicatesAndReloadsTheChannel() {
		// The members are sample songs 0 and 3. Of the six library songs, selecting all should add
		// four and ignore those two.
		String id = playlistOnChannelOne("Mix", 0, 3);
		settledLaunch();
		openPlaylistsTab();
		playlistDialog(R.id.additemstoplaylist);
		// The picker should list all six library songs plus one extra row.
		assertEquals(6 + 1, playlists().getAdapter().getCount());
		click(R.id.addplaylist);
		assertEquals(" Unselect All ", text(R.id.addplaylist));
		assertTrue(FoldersRetriever.mAllSongs.stream().allMatch(s -> s.getItemCheckedAllSongs()));
		click(R.id.addplaylist);
		assertEquals(" Select All ", text(R.id.addplaylist));
		assertTrue(FoldersRetriever.mAllSongs.stream().noneMatch(s -> s.getItemCheckedAllSongs()));
		// The same button toggles between Select All and Unselect All, so this third press checks
		// all six songs again.
		click(R.id.addplaylist);
		// The flag is cleared by hand so the wait below passes only after channel one has reloaded
		// following the add.
		MainActivity.MusicRetrievedCompleteChannelOne = false;
		click(R.id.completeplaylist);
		// Worked count: 6 songs are checked and 2 are already members, so 4 are added and 2
		// ignored, leaving 6 members.
		assertEquals("4 items added, 2 duplicated items ignored.", ShadowToast.getTextOfLatestToast());
		assertEquals(6, members(id).size());
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		assertEquals(6, MusicRetrieverChannelOne.mItems.size());
		// Leaving the picker restores the button's usual label.
		assertEquals(" Add new playlist", text(R.id.addplaylist));
	}

	@Test
	public void songsAddedAfterEarlierRemovalsComeAfterTheSongsLeft() {
		String id = playlistOnChannelOne("Mix", 0, 1, 2);
		// Deletes the members whose play_order is below 2. Only one member remains, and the song
		// added next must be ordered after it.
		app.getContentResolver().delete(Uri.parse(PLAYLISTS + "/" + id + "/members"), "play_order < 2", null);
		long left = members(id).get(0);
		settledLaunch();
		openPlaylistsTab();
		playlistDialog(R.id.additemstoplaylist);
		ListView list = playlists();
		list.getAdapter().getView(5, null, list).findViewById(R.id.songselected).performClick();
		click(R.id.completeplaylist);
		// The expected order is the remaining song first, then the song ticked at picker row 5.
		assertEquals(List.of(left, (long) FoldersRetriever.mAllSongs.get(5).id), members(id));
	}

	@Test
	public void removeSongsDeletesTheCheckedMembers() {
		String id = playlistOnChannelOne("Mix", 0, 3);
		settledLaunch();
		openPlaylistsTab();
		playlistDialog(R.id.listcontentlaylist);
		// The test waits for intPlaylistFlag to reach 2 before reading the footer of the
		// playlist's song view.
		waitFor(() -> MainActivity.intPlaylistFlag == 2);
		assertEquals("2 songs", text(R.id.footer_playlists));
		ListView list = playlists();
		// Row 1 is the second member, sample song 3, so only sample song 0 should remain after the
		// delete.
		list.getAdapter().getView(1, null, list).findViewById(R.id.songselected).performClick();
		click(R.id.completeplaylist);
		assertEquals("1 item(s) deleted.", ShadowToast.getTextOfLatestToast());
		List<Long> left = members(id);
		assertEquals(1, left.size());
		assertEquals(SampleLibrary.idOf(app, SampleLibrary.file(SampleLibrary.SONGS[0][0]).getPath()), (long) left.get(0));
	}

	@Test
	public void playlistMadeInTheAppListsAndPlaysItsSongsOnChannelTwo() {
		settledLaunch();
		// Channel two is selected so that tapping the playlist's name later loads the playlist
		// into channel two.
		click(R.id.togglebutton_2);
		openPlaylistsTab();
		click(R.id.addplaylist);
		answer("road trip", AlertDialog.BUTTON_POSITIVE);
		playlistDialog(R.id.additemstoplaylist);
		ListView list = playlists();
		// Picker rows 4 and 5 are ticked. The browse check below expects them to become the
		// playlist's two songs, the second being CHANNEL_TWO[1].
		list.getAdapter().getView(4, null, list).findViewById(R.id.songselected).performClick();
		list.getAdapter().getView(5, null, list).findViewById(R.id.songselected).performClick();
		click(R.id.completeplaylist);
		// Tapping the name of the playlist in row 0 assigns it to the selected channel and starts
		// a reload of that channel.
		list.getAdapter().getView(0, null, list).findViewById(R.id.playlistname).performClick();
		idle();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelTwo);
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		assertEquals("2 songs", text(R.id.footer_browse));
		ListView songs = (ListView) view(R.id.listView1);
		// Clicking browse row 1 should play the playlist's second song.
		songs.performItemClick(songs.getAdapter().getView(1, null, songs), 1, 1);
		idle();
		assertPlaying(CHANNEL_TWO[1]);
	}

	/** A playlist made of the given sample songs, saved as channel one's source before the launch. */
	private String playlistOnChannelOne(String name, int... songs) {
		// Inserts the playlist row, then one member row per given sample index, each resolved to
		// its media-store id.
		ContentValues v = new ContentValues();
		v.put("name", name);
		Uri playlist = app.getContentResolver().insert(PLAYLISTS, v);
		for (int song : songs) {
			v = new ContentValues();
			v.put("audio_id", SampleLibrary.idOf(app, SampleLibrary.file(SampleLibrary.SONGS[song][0]).getPath()));
			app.getContentResolver().insert(Uri.withAppendedPath(playlist, "members"), v);
		}
		// The playlist id is the last segment of the returned URI. It is saved with source type 2,
		// unlike the type 3 used for folder sources.
		String id = playlist.getLastPathSegment();
		prefs().edit().putString("FolderNameChannelOne", name).putString("FolderIDChannelOne", id).putInt("FolderTypeChannelOne", 2).commit();
		return id;
	}

	private void settledLaunch() {
		launch();
		// Waits for all six channels' load flags so that no later click meets a half-loaded list.
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne && MainActivity.MusicRetrievedCompleteChannelTwo
				&& MainActivity.MusicRetrievedCompleteChannelThree && MainActivity.MusicRetrievedCompleteChannelFour
				&& MainActivity.MusicRetrievedCompleteChannelFive && MainActivity.MusicRetrievedCompleteChannelSix);
	}

	/** Starts the app again as a new process does: the library is scanned from the media store anew. */
	private void relaunch() {
		controller.pause().stop().destroy();
		// Static fields outlive the activity within the test, so the flags and the playlist list
		// are reset by hand to make the next onCreate scan again.
		MainActivity.boolRunOnCreate = true;
		MainActivity.FoldersRetrievedComplete = false;
		FoldersRetriever.mPlayLists.clear();
		settledLaunch();
	}

	private void openPlaylistsTab() {
		// Tab index 5 is the Playlists tab.
		MainActivity.mTabHost.getTabWidget().getChildTabViewAt(5).performClick();
		idle();
	}

	/** Opens the set-up dialog of the first playlist and picks one of its actions. */
	private void playlistDialog(int action) {
		ListView list = playlists();
		// The set-up control on row 0 opens a CustomDialog whose views carry the action ids passed
		// in.
		list.getAdapter().getView(0, null, list).findViewById(R.id.playlistsetup).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		dialog.findViewById(action).performClick();
		idle();
	}

	/** Types into the latest text dialog and presses one of its buttons. */
	private void answer(String typed, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(dialog).getView()).setText(typed);
		dialog.getButton(button).performClick();
		idle();
	}

	private ListView playlists() {
		return (ListView) view(R.id.listView7);
	}

	private List<String> names() {
		List<String> out = new ArrayList<>();
		// Names are sorted so that list comparisons are stable.
		try (Cursor c = app.getContentResolver().query(PLAYLISTS, new String[]{"name"}, null, null, "name")) {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
		}
		return out;
	}

	private List<Long> members(String id) {
		List<Long> out = new ArrayList<>();
		// No sort order is given, so members come back in the provider's default order, which the
		// order check above compares against.
		try (Cursor c = app.getContentResolver().query(Uri.parse(PLAYLISTS + "/" + id + "/members"), new String[]{"audio_id"}, null, null, null)) {
			while (c.moveToNext()) {
				out.add(c.getLong(0));
			}
		}
		return out;
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("mPlayer", 0);
	}
}
