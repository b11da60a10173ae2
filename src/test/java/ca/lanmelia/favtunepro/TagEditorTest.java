/*
 * Tests AudioTaggerActivity on real audio files. Songs are found through a media store query on
 * the app's ContentResolver. The editor opens with a FileID String extra, its EditText fields are
 * filled, and then the results are checked in the file's tags through jaudiotagger, in the media
 * store row and in the List tab. PNG covers are written at chosen sizes and the width of the shown
 * bitmap is read back, so each step of cover browsing can be told apart by width alone. A test
 * launches the main app before it opens the editor.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: the tag editor (AudioTaggerActivity): fields, Confirm, refused empty fields, cover browsing, Cancel/BACK. */
public class TagEditorTest extends AppTestBase {

	/**
	 * The external storage root; song paths and the FavTune cover folders are built under it.
	 */
	private final String ext = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** The media store row of the song with this title: _id, _data, album_id, artist_id, artist. */
	private String[] song(String title) {
		return row("title = ?", title);
	}

	/**
	 * Returns null when no row matches, so a caller indexing the result gets a
	 * NullPointerException. The five values keep the projection order: [0] _id, [1] _data path,
	 * [2] album_id, [3] artist_id, [4] artist.
	 */
	private String[] row(String selection, String arg) {
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id", "_data", "album_id", "artist_id", "artist"}, selection, new String[] {arg}, null)) {
			if (!c.moveToFirst()) {
				return null;
			}
			return new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)};
		}
	}

	/** Launches with channel one on The Copper Keys' folder. */
	private void launchOnTheCopperKeys() {
		// commit() writes synchronously, so the folder setting is saved before launch() reads the
		// preferences.
		app.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE).edit()
				.putString("FolderNameChannelOne", ext + "/Music/The Copper Keys").putInt("FolderTypeChannelOne", 3).commit();
		launch();
	}

	/** Opens the editor as the List tab's cover art does, for the song with this _id. */
	private AudioTaggerActivity openTagger(String id) {
		// The id goes in as a String, the same form the List tab's cover click sends as FileID.
		Intent intent = new Intent(app, AudioTaggerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("FileID", id);
		return Robolectric.buildActivity(AudioTaggerActivity.class, intent).setup().get();
	}

	private static void type(AudioTaggerActivity tagger, int id, String value) {
		((EditText) tagger.findViewById(id)).setText(value);
	}

	private static String field(AudioTaggerActivity tagger, int id) {
		return ((TextView) tagger.findViewById(id)).getText().toString();
	}

	private static void writePng(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The bitmap's pixels are left as created. Only the PNG's width and height matter, and
			// PNG keeps them exactly.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Reads the width of the Bitmap behind the shown drawable. This throws ClassCastException if
	 * the editor shows anything other than a BitmapDrawable.
	 */
	private static int shownWidth(AudioTaggerActivity tagger) {
		return ((BitmapDrawable) ((ImageView) tagger.findViewById(R.id.edit_image)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void confirmWritesTheEditedTagsToTheFileTheMediaStoreAndTheChannelList() throws Exception {
		launchOnTheCopperKeys();
		// Channel one's list is empty until its scan finishes, so the List tab can't be used
		// before this.
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne);
		MainActivity.mTabHost.getTabWidget().getChildAt(1).performClick();
		idle();
		ListView list = (ListView) view(R.id.listView1);
		// getChildAt(0) is the first laid-out row. It needs the tab to have been shown and the
		// looper idled just before.
		list.getChildAt(0).findViewById(R.id.cover_art).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		String id = intent.getStringExtra("FileID");
		// The path is read by _id before editing, because the title lookup in song() would fail
		// once the title changes.
		String path = row("_id = ?", id)[1];
		AudioTaggerActivity tagger = Robolectric.buildActivity(AudioTaggerActivity.class, intent).setup().get();
		assertEquals("Iron Bridge", field(tagger, R.id.edit_trackName));
		assertEquals("The Copper Keys", field(tagger, R.id.edit_artist));
		assertEquals("Brass and Stone", field(tagger, R.id.edit_album));
		assertEquals("Rock", field(tagger, R.id.edit_genre));
		type(tagger, R.id.edit_trackName, "Steel Bridge");
		type(tagger, R.id.edit_artist, "The Tin Keys");
		type(tagger, R.id.edit_album, "Iron and Stone");
		type(tagger, R.id.edit_genre, "Jazz");
		tagger.findViewById(R.id.btnConfirm).performClick();
		idle();
		assertTrue(tagger.isFinishing());
		Tag tag = AudioFileIO.read(new File(path)).getTag();
		assertEquals("Steel Bridge", tag.getFirst(FieldKey.TITLE));
		assertEquals("The Tin Keys", tag.getFirst(FieldKey.ARTIST));
		assertEquals("Iron and Stone", tag.getFirst(FieldKey.ALBUM));
		assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
		// Finding the new title under the same _id shows that the media store row was updated in
		// place, not deleted and inserted again.
		assertEquals(id, song("Steel Bridge")[0]);
		assertEquals("The Tin Keys", song("Steel Bridge")[4]);
		// The same child view now shows the new title, so the channel list was refreshed without
		// reopening the tab.
		assertEquals("Steel Bridge", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void anEmptyFieldIsRefusedAndCancelOrBackLeaveTheFileAlone() throws Exception {
		launch();
		String[] song = song("Salt Wind");
		byte[] before = Files.readAllBytes(new File(song[1]).toPath());
		AudioTaggerActivity tagger = openTagger(song[0]);
		type(tagger, R.id.edit_trackName, "Sea Wind");
		// An empty album must make Confirm show a toast and keep the editor open. The title edited
		// just before must not be written either, as the byte check at the end proves.
		type(tagger, R.id.edit_album, "");
		tagger.findViewById(R.id.btnConfirm).performClick();
		idle();
		assertEquals("Please fill the album name...", ShadowToast.getTextOfLatestToast());
		assertFalse(tagger.isFinishing());
		// Cancel must finish the editor, even with unsaved edits in its fields.
		tagger.findViewById(R.id.btnCancel).performClick();
		assertTrue(tagger.isFinishing());
		tagger = openTagger(song[0]);
		type(tagger, R.id.edit_trackName, "Sea Wind");
		// true means the editor handled BACK itself and finished, instead of leaving it to the
		// default handling.
		assertTrue(tagger.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(tagger.isFinishing());
		// A byte-for-byte match proves that the refused Confirm, Cancel and BACK left the file
		// untouched.
		assertArrayEquals(before, Files.readAllBytes(new File(song[1]).toPath()));
		assertEquals("Salt Wind", AudioFileIO.read(new File(song[1])).getTag().getFirst(FieldKey.TITLE));
	}

	@Test
	public void coverArrowsBrowseTheCoversAndConfirmWritesTheChosenOneCroppedSquare() throws Exception {
		launchOnTheCopperKeys(); // channel one does not list the edited song
		String[] song = song("Harbour Lights");
		// The album picture is named by album_id and the artist picture by artist_id. Widths 40
		// and 30 differ from each other and from the 96-wide embedded cover, so each browsing
		// position can be identified by width alone.
		writePng(new File(ext + "/FavTune/Albums/" + song[2] + ".png"), 40, 20);
		writePng(new File(ext + "/FavTune/Artists/" + song[3] + ".png"), 30, 30);
		AudioTaggerActivity tagger = openTagger(song[0]);
		assertEquals(96, shownWidth(tagger)); // the embedded cover, also exported to MyCoverArts
		assertTrue(new File(ext + "/FavTune/MyCoverArts/" + song[0] + ".png").exists());
		tagger.findViewById(R.id.img_right).performClick(); // MyCoverArts/<id>.png
		tagger.findViewById(R.id.img_right).performClick(); // the album's picture
		// 40 means the second right click reached the album picture.
		assertEquals(40, shownWidth(tagger));
		tagger.findViewById(R.id.img_right).performClick(); // the artist's picture
		tagger.findViewById(R.id.img_right).performClick(); // stays on the last one
		assertEquals(30, shownWidth(tagger));
		tagger.findViewById(R.id.img_left).performClick();
		assertEquals(40, shownWidth(tagger));
		tagger.findViewById(R.id.btnConfirm).performClick();
		idle();
		Artwork art = AudioFileIO.read(new File(song[1])).getTag().getFirstArtwork();
		assertEquals("image/png", art.getMimeType());
		Bitmap written = BitmapFactory.decodeByteArray(art.getBinaryData(), 0, art.getBinaryData().length);
		// A 40x20 picture is written back as 20x20, so the square's side is the shorter edge. This
		// matches a crop and not a scale-to-fit.
		assertEquals(20, written.getWidth());
		assertEquals(20, written.getHeight());
		assertTrue(tagger.isFinishing());
	}
}
