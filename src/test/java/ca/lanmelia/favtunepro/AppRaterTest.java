/*
 * Checks the rate prompt through a full launch of MainActivity. Each test seeds the launch count
 * in the "apprater" preferences, launches, then reads back the stored count, the latest dialog and
 * the next started activity. A count below the threshold is only incremented, while the seventh
 * launch shows the prompt and resets the count. Accepting the prompt opens the store page and sets
 * dontshowagain.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: the rate prompt (AppRater counts launches and, at the seventh, offers the store page). */
public class AppRaterTest extends AppTestBase {

	private SharedPreferences counter() {
		return app.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	@Test
	public void aLaunchBelowTheThresholdIsCountedWithoutAPrompt() {
		// Seeded at 5, so this launch is the sixth: 5 + 1 = 6, still below the threshold.
		counter().edit().putLong("launch_count", 5).commit();
		launch();
		assertEquals(6, counter().getLong("launch_count", -1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theSeventhLaunchOffersRatingAndRateOpensTheStorePageOnce() {
		counter().edit().putLong("launch_count", 6).commit();
		launch();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
		// The count is reset to 0 when the prompt is shown, not incremented to 7.
		assertEquals(0, counter().getLong("launch_count", -1));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's effects are queued on the main looper, so they must run before the started
		// activity is read.
		idle();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=ca.lanmelia.favtunepro", store.getDataString());
		assertTrue(counter().getBoolean("dontshowagain", false));
	}
}
