/*
 * Launches MainActivity, checks the seven tab labels in order from Main to Folders, and checks
 * that the Artists grid lists the three scanned artists with a footer mentioning three.
 */
package ca.lanmelia.favtunepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

/** Job: launch. The app starts from the launcher, shows its seven tabs and scans the library. */
public class LaunchTest extends AppTestBase {

	@Test
	public void launchShowsSevenTabsAndTheScannedArtists() {
		launch();
		TabWidget tabs = MainActivity.mTabHost.getTabWidget();
		String[] names = {"Main", "List", "EQ", "Artists", "Albums", "Playlists", "Folders"};
		assertEquals(names.length, tabs.getTabCount());
		for (int i = 0; i < names.length; i++) {
			// Labels are compared after trimming surrounding whitespace.
			assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i)).getText().toString().trim());
		}
		GridView artists = (GridView) view(R.id.gridView5);
		assertEquals(3, artists.getAdapter().getCount());
		// Only the digit 3 is checked, not the footer's full wording.
		assertTrue(text(R.id.footer_view_gridView5).contains("3"));
	}
}
