package ca.lanmelia.favtunepro;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

/**
 * Asks for a rating after a few launches, and tells the user that the equalizer needs the pro
 * version. Both dialogs open the same store links as CustomDialogMenu. Both methods must be called
 * with an Activity context on the UI thread.
 */
public class AppRater {

	private final static String APP_PNAME = "ca.lanmelia.favtunepro";
	private final static String APP_FNAME = "ca.lanmelia.favtune";

	// The counters live in their own small preferences file.
	private final static String PREFS_NAME = "apprater";
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	/**
	 * Counts this launch and, once LAUNCHES_UNTIL_PROMPT is reached, offers to rate the app until
	 * the user rates it or answers "No thanks". "Later" starts a new count.
	 */
	public static void app_launched(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		long launch_count = prefs.getLong("launch_count", 0) + 1;

		if (launch_count < LAUNCHES_UNTIL_PROMPT) {
			prefs.edit().putLong("launch_count", launch_count).commit();
			return;
		}

		// The count restarts whatever the answer is, so "Later" or a dismissed dialog asks again
		// after another LAUNCHES_UNTIL_PROMPT launches.
		prefs.edit().putLong("launch_count", 0).commit();

		// As in the menu's rate row, the free package is rated unless all three flags are set.
		final String appName = (MainActivity.PRO_VERSION_1 && MainActivity.PRO_VERSION_2
				&& MainActivity.PRO_VERSION_3) ? APP_PNAME : APP_FNAME;

		try {
			new AlertDialog.Builder(mContext)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
						openStore(mContext, appName);
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Tells the user that the equalizer is part of the pro version and offers its store page.
	 */
	public static void showEqualizerDialog(final Context mContext) {
		try {
			new AlertDialog.Builder(mContext)
				.setTitle("Equalizer")
				.setMessage("The equalizer is available in the pro version only.")
				.setPositiveButton("Get pro", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openStore(mContext, APP_PNAME);
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
		} catch (Exception e) {
		}
	}

	// Tries the market: scheme first and falls back to the web URL, as CustomDialogMenu does.
	private static void openStore(Context mContext, String appName) {
		try {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			} catch (ActivityNotFoundException anfe) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "Please try again later.", Toast.LENGTH_SHORT).show();
		}
	}
}
