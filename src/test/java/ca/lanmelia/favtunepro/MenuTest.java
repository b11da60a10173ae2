/*
 * Exercises the custom menu dialog and its Settings, Help, Rate app and Exit rows, opened by MENU
 * or by BACK on the List tab. Outcomes are checked through Robolectric shadows: started intents,
 * toasts and dialogs. Key presses go straight to activity.onKeyDown, whose return value says
 * whether the key was handled. Network state is faked through the shadow ConnectivityManager, and
 * Exit is followed to the end by delivering the exit intent back to the activity.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import ca.lanmelia.favtunepro.stubs.ServiceHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Job: the menu (MENU key, BACK on the Main/List tabs) with Settings, Help, Rate app and Exit; BACK on the other tabs. */
public class MenuTest extends AppTestBase {

	private boolean key(int keyCode) {
		// Calls onKeyDown directly instead of dispatching through the window, and returns whether
		// the activity consumed the key.
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** Opens the menu with the MENU key and clicks one of its rows. */
	private Dialog menuRow(int row) {
		assertTrue(key(KeyEvent.KEYCODE_MENU));
		// The newest dialog must be the CustomDialogMenu before one of its rows is clicked.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof CustomDialogMenu);
		menu.findViewById(row).performClick();
		idle();
		return menu;
	}

	private void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection; otherwise a connected Wi-Fi network is
		// reported.
		shadowOf(cm).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	@Test
	public void menuRowsOpenSettingsAndHelpAndHelpClosesOnBack() {
		launch();
		Dialog menu = menuRow(R.id.settings);
		// Choosing Settings closes the menu and starts SettingsActivity.
		assertFalse(menu.isShowing());
		assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		menuRow(R.id.help);
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The Help intent is replayed into a real HelpActivity to check that BACK finishes it.
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertTrue(helpActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(helpActivity.isFinishing());
	}

	@Test
	public void backOpensTheMenuOnTheListTabAndReturnsToMainFromTheOtherTabs() {
		launch();
		MainActivity.mTabHost.getTabWidget().getChildAt(1).performClick();
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogMenu);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.dismiss();
		MainActivity.mTabHost.getTabWidget().getChildAt(4).performClick();
		assertEquals(4, MainActivity.mTabHost.getCurrentTab());
		// From tab 4, BACK goes back to the Main tab. The latest dialog is still the dismissed
		// menu, so no new menu was shown.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals(0, MainActivity.mTabHost.getCurrentTab());
		assertFalse(menu.isShowing());
		assertSame(menu, ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateAppNeedsANetworkAndThenOpensTheStorePage() {
		launch();
		setNetwork(false);
		menuRow(R.id.rateapp);
		assertEquals("Internet is not available.", ShadowToast.getTextOfLatestToast());
		// Without a network only a toast appears and nothing is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		setNetwork(true);
		menuRow(R.id.rateapp);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store intent uses the market: scheme with the app's package name.
		assertEquals("market://details?id=ca.lanmelia.favtunepro", store.getDataString());
	}

	@Test
	public void exitAfterConfirmationStopsTheServiceAndRemovesTheNotification() {
		launch();
		// Starting playback posts notification 1234, which the exit must remove.
		click(R.id.playbutton1);
		assertNotNull(ServiceHost.service());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1234));
		menuRow(R.id.exit);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent exit = shadowOf(app).getNextStartedActivity();
		assertEquals("exit", exit.getStringExtra("cmdExit"));
		// Delivering the exit intent as a new intent stops the service, removes the notification
		// and kills the process, as the three checks below show.
		controller.newIntent(exit);
		idle();
		assertNull(ServiceHost.service());
		assertNull(shadowOf(notifications).getNotification(1234));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
