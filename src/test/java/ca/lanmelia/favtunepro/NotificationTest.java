/*
 * Starts channel one and checks that the app's notification shows the channel's folder name and
 * the current song. It then checks that the notification's fast-forward, play and rewind actions
 * move, pause and resume the player. Each press is a broadcast, followed by idle() so the app has
 * reacted before the player and the notification are read again.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;

/** Job: the notification (channel and song texts; its rewind, play and forward buttons act). */
public class NotificationTest extends PlayerTestBase {

	@Test
	public void theNotificationShowsTheSongAndItsButtonsControlThePlayer() {
		launchWithChannels();
		click(R.id.togglebutton_1);
		assertNotificationTexts("Aurora Lane", CHANNEL_ONE[0]);

		// Forward from the first Aurora Lane song should land on the second, Salt Wind, and the
		// notification should be rebuilt with that title.
		press(R.string.NOTIFICATION_FF);
		assertPlaying(CHANNEL_ONE[1]);
		assertNotificationTexts("Aurora Lane", CHANNEL_ONE[1]);
		// One action toggles playback: the first press pauses the same song and the second press
		// resumes it.
		press(R.string.NOTIFICATION_PLAY);
		assertPaused(CHANNEL_ONE[1]);
		press(R.string.NOTIFICATION_PLAY);
		assertPlaying(CHANNEL_ONE[1]);
		press(R.string.NOTIFICATION_RW);
		assertPlaying(CHANNEL_ONE[0]);
		assertNotificationTexts("Aurora Lane", CHANNEL_ONE[0]);
	}

	private void press(int action) {
		// The intent carries only the action string taken from the app's resources, with no
		// component set.
		app.sendBroadcast(new Intent(app.getString(action)));
		idle();
	}

	private void assertNotificationTexts(String channel, String song) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looks up the notification the app last posted under id 1234.
		Notification notification = shadowOf(manager).getNotification(1234);
		// Inflates the RemoteViews into a throwaway FrameLayout so their text views can be read
		// like an ordinary view tree.
		View shown = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals(channel, ((TextView) shown.findViewById(R.id.remoteview_channel)).getText().toString());
		assertEquals(song, ((TextView) shown.findViewById(R.id.remoteview_song)).getText().toString());
	}
}
