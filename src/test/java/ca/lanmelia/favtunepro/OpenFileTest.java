package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import ca.lanmelia.favtunepro.stubs.SampleLibrary;

import org.junit.Test;

/** Job: open an audio file from another app (ACTION_VIEW): it joins channel one and plays. */
public class OpenFileTest extends AppTestBase {

	@Test
	public void openedFileIsAppendedToChannelOneAndPlays() {
		onlySketchesOnChannelOne();
		click(R.id.togglebutton_3);
		Uri song = Uri.fromFile(SampleLibrary.file(SampleLibrary.SONGS[0][0]));
		open(song);
		waitFor(() -> MusicService.mPlayer != null && MusicService.mPlayer.isPlaying());
		assertEquals(2, MusicRetrieverChannelOne.mItems.size());
		assertEquals("Harbour Lights", MusicRetrieverChannelOne.mItems.get(1).getTitleChannelOne());
		assertEquals(1, MainActivity.mToggleButtonSelected);
		assertTrue(MusicService.boolPlayStatusChannelOne);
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
		MusicService.mPlayer.pause();
		open(song);
		assertEquals(2, MusicRetrieverChannelOne.mItems.size());
		assertEquals(false, MusicService.mPlayer.isPlaying());
	}

	/** Channel one holds the one song of the Sketches folder. */
	private void onlySketchesOnChannelOne() {
		app.getSharedPreferences("mPlayer", 0).edit()
				.putString("FolderNameChannelOne", Environment.getExternalStorageDirectory() + "/Music/Demos/Sketches")
				.putInt("FolderTypeChannelOne", 3).commit();
		launch();
		waitFor(() -> MainActivity.MusicRetrievedCompleteChannelOne && MusicRetrieverChannelOne.mItems.size() == 1);
	}

	/** Another app asks to view the file: the app's activity starts with it. */
	private void open(Uri uri) {
		launch(new Intent(Intent.ACTION_VIEW, uri).setClass(app, MainActivity.class));
		idle();
	}
}
