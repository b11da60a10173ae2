package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import ca.lanmelia.favtunepro.stubs.MediaStoreProvider;
import ca.lanmelia.favtunepro.stubs.SampleLibrary;

import java.time.Duration;

import org.robolectric.shadows.util.DataSource;

/**
 * Launches the app with channel one on the folder Music/Aurora Lane (Harbour Lights, Salt Wind,
 * Neon Rain) and channel two on Music/The Copper Keys (Iron Bridge, Quarry Song), both lists loaded.
 */
public abstract class PlayerTestBase extends AppTestBase {

	protected static final String[] CHANNEL_ONE = {"Harbour Lights", "Salt Wind", "Neon Rain"};
	protected static final String[] CHANNEL_TWO = {"Iron Bridge", "Quarry Song"};

	protected MainActivity launchWithChannels() {
		String music = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music";
		app.getSharedPreferences(MainActivity.sharedPrefsName, 0).edit()
				.putString("FolderNameChannelOne", music + "/Aurora Lane").putInt("FolderTypeChannelOne", 3)
				.putString("FolderNameChannelTwo", music + "/The Copper Keys").putInt("FolderTypeChannelTwo", 3)
				.commit();
		launch();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne && MainActivity.MusicRetrievedCompleteChannelTwo);
		return activity;
	}

	/** True when the player holds the sample song with this title. */
	protected boolean loaded(String title) {
		if (MusicService.mPlayer == null) {
			return false;
		}
		for (String[] song : SampleLibrary.SONGS) {
			if (song[1].equals(title)) {
				long id = SampleLibrary.idOf(app, SampleLibrary.file(song[0]).getAbsolutePath());
				return DataSource.toDataSource(app, MediaStoreProvider.audioUri(id)).equals(shadowOf(MusicService.mPlayer).getDataSource());
			}
		}
		throw new IllegalArgumentException(title);
	}

	protected void assertPlaying(String title) {
		assertTrue("player holds " + title, loaded(title));
		assertTrue("playing", MusicService.mPlayer.isPlaying());
	}

	protected void assertPaused(String title) {
		assertTrue("player holds " + title, loaded(title));
		assertTrue("paused", !MusicService.mPlayer.isPlaying());
	}

	/** Moves the clock on, as the song plays for ms. */
	protected void playFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		idle();
	}

	/** The resource a view's background was made from (the play button's play or pause image). */
	protected int background(int id) {
		Drawable d = view(id).getBackground();
		return shadowOf(d).getCreatedFromResId();
	}

	protected void assertButtonImages(int drawable) {
		assertEquals(drawable, background(R.id.playbutton1));
		assertEquals(drawable, background(R.id.playbutton2));
	}

	protected void longClick(int id) {
		View v = view(id);
		v.performLongClick();
		idle();
	}
}
