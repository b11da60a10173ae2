package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import ca.lanmelia.favtunepro.stubs.SampleLibrary;

import org.junit.Test;

/** Job: cover art and info texts of the playing song; swiping the cover skips and rewinds. */
public class CoverArtTest extends PlayerTestBase {

	@Test
	public void theCoverShowsTheSongsEmbeddedArtOrAPlaceholderAndSwipesChangeTheSong() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		assertEquals("Aurora Lane", text(R.id.info_text_1));
		assertEquals(CHANNEL_ONE[0], text(R.id.info_text_2));
		Bitmap embedded = cover();
		assertEquals(96, embedded.getWidth());
		assertNotSame(GetRandomImage.getImg(songId(0), 0), embedded);

		swipe(400, 100);
		assertPlaying(CHANNEL_ONE[1]);
		assertEquals(CHANNEL_ONE[1], text(R.id.info_text_2));
		swipe(400, 100);
		assertPlaying(CHANNEL_ONE[2]);
		assertEquals(CHANNEL_ONE[2], text(R.id.info_text_2));
		assertSame(GetRandomImage.getImg(songId(2), 0), cover());

		swipe(100, 400);
		assertPlaying(CHANNEL_ONE[1]);
		assertEquals(CHANNEL_ONE[1], text(R.id.info_text_2));
	}

	/**
	 * The image last given to the cover switcher. Under Robolectric the switcher hands every image
	 * to the same one of its two views, so the view holding an image is the one to read.
	 */
	private Bitmap cover() {
		ImageSwitcher switcher = (ImageSwitcher) view(R.id.full_cover_art_switcher);
		for (int i = 0; i < switcher.getChildCount(); i++) {
			BitmapDrawable d = (BitmapDrawable) ((ImageView) switcher.getChildAt(i)).getDrawable();
			if (d != null) {
				return d.getBitmap();
			}
		}
		return null;
	}

	private int songId(int song) {
		return (int) SampleLibrary.idOf(app, SampleLibrary.file(SampleLibrary.SONGS[song][0]).getAbsolutePath());
	}

	/** A quick horizontal finger move across the cover, from x fromX to x toX. */
	private void swipe(float fromX, float toX) {
		ImageSwitcher switcher = (ImageSwitcher) view(R.id.full_cover_art_switcher);
		long down = SystemClock.uptimeMillis();
		switcher.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 3; i++) {
			float x = fromX + (toX - fromX) * i / 3;
			int action = i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			switcher.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, x, 200, 0));
		}
		idle();
	}
}
