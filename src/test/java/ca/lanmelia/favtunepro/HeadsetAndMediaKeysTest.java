/*
 * Sends system broadcasts to the app and checks how channel one's playback reacts. Headset unplug
 * and noisy audio pause it; media button presses play, pause, skip and rewind. An unmounted volume
 * leads to an exit intent that clears the player and its notification, and a finished media scan
 * stops playback and relaunches MainActivity. Every test starts channel one by tapping its toggle
 * first.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs: headset unplug and noisy audio pause, media keys, storage unmounted exits, scanner finished restarts. */
public class HeadsetAndMediaKeysTest extends PlayerTestBase {

	/**
	 * JUnit runs this after every test, including ones that fail.
	 */
	@After
	public void plugHeadsetBackIn() {
		// The receiver remembers an unplugged headset in a static that outlives the test.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle();
	}

	@Test
	public void unpluggingTheHeadsetOrNoisyAudioPauses() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		// In the headset-plug broadcast, extra state 0 means unplugged and 1 means plugged.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertPaused(CHANNEL_ONE[0]);
		assertEquals("Headphones not connected.", ShadowToast.getTextOfLatestToast());
		// Plugging the headset back in does not resume playback; the play button has to be
		// pressed.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		click(R.id.playbutton1);
		assertPlaying(CHANNEL_ONE[0]);

		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle();
		assertPaused(CHANNEL_ONE[0]);
		// A noisy-audio pause also clears the channel's play flag.
		assertFalse(MusicService.boolPlayStatusChannelOne);
	}

	@Test
	public void afterAnUnplugPlayingThroughTheSpeakerIsNotPausedByOtherBroadcasts() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		// Play is pressed while unplugged, so the song plays through the speaker, and the
		// volume-change broadcast that follows must not pause it again.
		click(R.id.playbutton1);
		app.sendBroadcast(new Intent(MusicIntentReceiver.VOLUME_CHANGED));
		idle();
		assertPlaying(CHANNEL_ONE[0]);
	}

	@Test
	public void mediaKeysPlayPauseSkipAndRewind() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		// The headset hook key acts as a play/pause toggle, as the next key shows.
		key(KeyEvent.KEYCODE_HEADSETHOOK);
		assertPaused(CHANNEL_ONE[0]);
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertPlaying(CHANNEL_ONE[0]);
		key(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertPlaying(CHANNEL_ONE[1]);
		key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertPlaying(CHANNEL_ONE[0]);
		key(KeyEvent.KEYCODE_MEDIA_PAUSE);
		assertPaused(CHANNEL_ONE[0]);
		// Only the press acts, not the release.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
		idle();
		assertPaused(CHANNEL_ONE[0]);
	}

	@Test
	public void unmountedStorageExitsTheApp() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		app.sendBroadcast(storageBroadcast(Intent.ACTION_MEDIA_UNMOUNTED));
		idle();
		Intent exit = shadowOf(app).getNextStartedActivity();
		assertEquals("exit", exit.getStringExtra("cmdExit"));
		// The exit intent is delivered to the running activity as a new intent.
		controller.newIntent(exit);
		idle();
		// After the exit the static player is gone.
		assertNull(MusicService.mPlayer);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(1234));
	}

	@Test
	public void aFinishedMediaScanStopsPlaybackAndRelaunchesTheApp() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		app.sendBroadcast(storageBroadcast(Intent.ACTION_MEDIA_SCANNER_FINISHED));
		idle();
		assertFalse(MusicService.mPlayer.isPlaying());
		assertFalse(MusicService.boolPlayStatusChannelOne);
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		// The relaunch is a plain MainActivity start, without the exit extra.
		assertNull(relaunch.getStringExtra("cmdExit"));
		// The folders-retrieved flag is cleared as well.
		assertFalse(MainActivity.FoldersRetrievedComplete);
	}

	private void key(int code) {
		// Only ACTION_DOWN events are sent here; the release case is checked separately above.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
		idle();
	}

	/** A storage broadcast, naming the volume as file: data as a phone does. */
	private Intent storageBroadcast(String action) {
		// Uri.fromFile gives a file: URI of the external storage directory.
		return new Intent(action, Uri.fromFile(Environment.getExternalStorageDirectory()));
	}
}
