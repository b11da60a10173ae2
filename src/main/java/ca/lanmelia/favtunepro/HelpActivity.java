package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Shows the help screen. The text is static and lives in the layout.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_dialog_help);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the screen, as in SettingsActivity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
