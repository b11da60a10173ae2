/*
 * Checks what a launch leaves behind: the Albums, Playlists and Folders tabs with their counts and
 * footers, and channel sources restored from the "mPlayer" preferences. It also checks that a
 * source whose id no longer exists is replaced by a scanned folder. With storage unmounted, only a
 * bare exit dialog appears and no folder scan happens. Test data is put into the content resolver
 * or the preferences before launch.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job: launch details. The scan fills the Albums, Playlists and Folders tabs, saved channel sources come back, a lost one is replaced, no SD card stops the app. */
public class LaunchDetailsTest extends AppTestBase {

	@Test
	public void scanFillsAlbumsPlaylistsAndFoldersWithTheirFooters() {
		// One empty playlist is added so the Playlists tab has a row to count.
		ContentValues v = new ContentValues();
		v.put("name", "Road trip");
		app.getContentResolver().insert(Uri.parse("content://media/external/audio/playlists"), v);
		launch();
		assertEquals(4, ((GridView) view(R.id.gridView6)).getAdapter().getCount());
		assertEquals("4 albums", text(R.id.footer_view_gridView6));
		// The lists count their footer row too.
		assertEquals(2, ((ListView) view(R.id.listView7)).getAdapter().getCount());
		assertEquals("1 playlist", text(R.id.footer_playlists));
		// <ext>, Music, three artist folders and four album folders.
		ListView folders = (ListView) view(R.id.listView8);
		assertEquals(10, folders.getAdapter().getCount());
		// Index 6 is the Sketches album folder, the same row AssignSourceTest taps.
		assertEquals(Environment.getExternalStorageDirectory() + "/Music/Demos/Sketches", folders.getAdapter().getItem(6));
		assertEquals("9 folders", text(R.id.footer_folders));
	}

	@Test
	public void savedSourcesAreRestoredAndAVanishedOneGetsARandomFolder() {
		// Channel one gets an artist (type 0) with id 999, which no scanned artist has, and
		// channel two gets the real album id with type 1. Toggle 2 is selected so info_text_1
		// shows channel two.
		long album = id("albums", "album", "Morning Tides");
		prefs().edit().putInt("mToggleButtonSelected", 2)
				.putString("FolderNameChannelOne", "Gone Artist").putString("FolderIDChannelOne", "999").putInt("FolderTypeChannelOne", 0)
				.putString("FolderNameChannelTwo", "Morning Tides").putString("FolderIDChannelTwo", String.valueOf(album)).putInt("FolderTypeChannelTwo", 1)
				.commit();
		launch();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelTwo);
		assertEquals("Morning Tides", text(R.id.info_text_1));
		assertEquals(2, MusicRetrieverChannelTwo.mItems.size());
		// The restored source keeps its album type.
		assertEquals(1, prefs().getInt("FolderTypeChannelTwo", -1));
		String folder = prefs().getString("FolderNameChannelOne", null);
		assertNotEquals("Gone Artist", folder);
		assertTrue(folder, FoldersRetriever.mFolders.contains(folder));
		// The replacement is a scanned folder path, saved with folder type 3.
		assertEquals(3, prefs().getInt("FolderTypeChannelOne", -1));
	}

	@Test
	public void withoutSdCardOnlyAnExitDialogIsShown() {
		// The shadow environment reports storage unmounted before the activity is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("The SD card is not available ...", shadowOf(dialog).getMessage().toString());
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// Only the neutral Exit button is visible.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals(false, MainActivity.FoldersRetrievedComplete);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("mPlayer", 0);
	}

	private long id(String table, String column, String value) {
		// Returns the _id of the first row whose column equals the value; an empty result makes
		// getLong throw.
		try (Cursor c = app.getContentResolver().query(Uri.parse("content://media/external/audio/" + table),
				new String[]{"_id"}, column + " = ?", new String[]{value}, null)) {
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	private static ShadowAlertDialog shadowOf(AlertDialog dialog) {
		// Returns Robolectric's ShadowAlertDialog so the dialog's message can be read.
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
