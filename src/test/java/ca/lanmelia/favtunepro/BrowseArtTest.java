/*
 * Checks which artists and albums get cover art after a launch. It also checks that the List items
 * of channels four and five carry art decoded from the picture embedded in the song's tag. The
 * helpers look a name up in FoldersRetriever's static album and artist lists and return that
 * entry's bitmap.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;


import org.junit.Test;

/** Job: cover art in the Artists and Albums tabs and on the List tab rows of channels four and five. */
public class BrowseArtTest extends AppTestBase {

	@Test
	public void onlyTheAlbumWithACoverAndItsArtistGetArt() {
		launch();
		// Waits until the covered album and its artist both have art and both background tasks
		// have stopped. This way the null checks below cannot pass merely because loading is
		// unfinished.
		waitFor(() -> album("Morning Tides") != null && artist("Aurora Lane") != null
				&& !FoldersRetriever.AlbumAsyncTaskInProgress && !FoldersRetriever.ArtistAsyncTaskInProgress);
		assertNull(album("Night Roads"));
		assertNull(album("Brass and Stone"));
		assertNull(artist("The Copper Keys"));
	}

	@Test
	public void channelFourAndFiveRowsShowTheEmbeddedCover() {
		// Channels four and five are preset with the album's media-store id and type 1 (album)
		// before launch, so start-up retrieves that album for both.
		String album = String.valueOf(albumId("Morning Tides"));
		app.getSharedPreferences("mPlayer", 0).edit()
				.putString("FolderNameChannelFour", "Morning Tides").putString("FolderIDChannelFour", album).putInt("FolderTypeChannelFour", 1)
				.putString("FolderNameChannelFive", "Morning Tides").putString("FolderIDChannelFive", album).putInt("FolderTypeChannelFive", 1)
				.commit();
		launch();
		// Waits for both the two songs and the first item's cover, because the list can be filled
		// before its art is.
		waitFor(() -> MusicRetrieverChannelFour.mItems.size() == 2 && MusicRetrieverChannelFour.mItems.get(0).getCoverArtChannelFour() != null
				&& MusicRetrieverChannelFive.mItems.size() == 2 && MusicRetrieverChannelFive.mItems.get(0).getCoverArtChannelFive() != null);
		assertEquals("Harbour Lights", MusicRetrieverChannelFour.mItems.get(0).getTitleChannelFour());
		// Decoded from the picture in the song's tag.
		assertNotNull(shadowOf(MusicRetrieverChannelFour.mItems.get(0).getCoverArtChannelFour()).getCreatedFromBytes());
		assertNotNull(shadowOf(MusicRetrieverChannelFive.mItems.get(0).getCoverArtChannelFive()).getCreatedFromBytes());
	}

	private static Bitmap album(String name) {
		for (FoldersRetriever.ItemAlbum a : FoldersRetriever.mAlbums) {
			if (a.getAlbum().equals(name)) {
				return a.getCoverArt();
			}
		}
		// Throwing here, rather than returning null, keeps a missing entry distinct from one that
		// has no art.
		throw new AssertionError(name);
	}

	private static Bitmap artist(String name) {
		for (FoldersRetriever.ItemArtist a : FoldersRetriever.mArtists) {
			if (a.getArtist().equals(name)) {
				return a.getCoverArt();
			}
		}
		throw new AssertionError(name);
	}

	private long albumId(String name) {
		try (Cursor c = app.getContentResolver().query(Uri.parse("content://media/external/audio/albums"),
				new String[]{"_id"}, "album = ?", new String[]{name}, null)) {
			// Assumes the album exists: on an empty cursor moveToFirst returns false and getLong
			// throws.
			c.moveToFirst();
			return c.getLong(0);
		}
	}
}
