/*
 * Implements a settings screen for shake detection, a sleep timer, and buttons that start media
 * rescans, cover art downloads, cover art clean up and the credits screen. Most choices are
 * written straight into static fields of MainActivity, which other code reads, and the shake
 * settings are also saved to shared preferences. onCreate copies MainActivity's activity and
 * context into static fields, and onClick and isMediaScannerScanning use them, so onCreate must
 * run first. Rescans and clean ups run in AsyncTasks and set MainActivity.boolMediaScannerRunning
 * while they run, which stops a second one from starting.
 */
package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity that handles its own clicks; every clickable row is routed through the single onClick
 * switch below by view id.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {
	
	final static String TAG = "Settings Activity";

	/**
	 * Copied from MainActivity in onCreate and kept static so the static isMediaScannerScanning
	 * and the background tasks can reach a context; they stay null until an instance has been
	 * created.
	 */
	private static Activity mainActivity;
	private static Context mainContext;
	/**
	 * Labels for the three spinners. The selection listeners compare the selected item against
	 * these same String objects, so each listener depends on the adapter being built from these
	 * arrays.
	 */
	private static String[] array_number_of_shakes_spinner;
	private static String[] array_turn_off_spinner;
	private static String[] array_threshhold_value_spinner;
	private TextView txtTextView_1;
	private TextView txtTextView_2;
	private TextView txtTextView_3;
	private TextView txtTextView_4;
	private TextView txtCredits;
	private Spinner number_of_shakes_spinner;
	private Spinner turn_off_spinner;
	private Spinner threshhold_value_spinner;
	private CheckBox chkEnableShake;
	Context context;
	private String path;

	/**
	 * Shared editor that each save path replaces with a fresh one just before writing; it holds no
	 * state between saves.
	 */
	static SharedPreferences.Editor prefEditor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or they return null.
		setContentView(R.layout.custom_dialog_settings);

		mainActivity = MainActivity.mainActivity;
		mainContext = MainActivity.mainContext;
		context = this;
		
		txtTextView_1 = (TextView) findViewById(R.id.scan_media_store);
		txtTextView_1.setOnClickListener(this);
		txtTextView_1.setOnTouchListener(new CustomTouchListener());
		
		txtTextView_2 = (TextView) findViewById(R.id.download_images);
		txtTextView_3 = (TextView) findViewById(R.id.title_numberofshakes);
		txtTextView_4 = (TextView) findViewById(R.id.clean_up_old_images);

		txtCredits = (TextView) findViewById(R.id.credits);
		txtCredits.setOnClickListener(this);
		txtCredits.setOnTouchListener(new CustomTouchListener());
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.linearlayout_settings);

		// Unless all three pro flags are true, the download and clean up rows stay wired to
		// onClick; otherwise both rows are taken out of the layout, so onClick never receives
		// their ids.
		if (!MainActivity.PRO_VERSION_1 || !MainActivity.PRO_VERSION_2 || !MainActivity.PRO_VERSION_3) {
			
			txtTextView_2.setOnClickListener(this);
			txtTextView_2.setOnTouchListener(new CustomTouchListener());

			txtTextView_4.setOnClickListener(this);
			txtTextView_4.setOnTouchListener(new CustomTouchListener());
			
		} else {
			ll.removeView(txtTextView_2);
			ll.removeView(txtTextView_4);
		}

		chkEnableShake = (CheckBox) findViewById(R.id.shake_enabled);
		// The checkbox starts from the value already held in MainActivity, not from shared
		// preferences.
		chkEnableShake.setChecked(MainActivity.shake_enabled);
		chkEnableShake.setOnClickListener(this);

		number_of_shakes_spinner = (Spinner) findViewById(R.id.number_of_shakes_spinner);

		// Six choices, two to seven shakes; the index is always the shake count minus two.
		array_number_of_shakes_spinner = new String[6];

		array_number_of_shakes_spinner[0] = "2";
		array_number_of_shakes_spinner[1] = "3";
		array_number_of_shakes_spinner[2] = "4";
		array_number_of_shakes_spinner[3] = "5";
		array_number_of_shakes_spinner[4] = "6";
		array_number_of_shakes_spinner[5] = "7";

		number_of_shakes_spinner = (Spinner) findViewById(R.id.number_of_shakes_spinner);

		ArrayAdapter<CharSequence> adapter_number_of_shakes_spinner = new ArrayAdapter<CharSequence>(MainActivity.mainActivity, R.layout.spinner_item_text, array_number_of_shakes_spinner);
		adapter_number_of_shakes_spinner.setDropDownViewResource(R.layout.spinner_dropdown_item);

		number_of_shakes_spinner.setAdapter(adapter_number_of_shakes_spinner);

		// The stored count is turned back into an index, for example 4 shakes gives index 2; a
		// count below 2 leaves the spinner on its default first entry.
		if (MainActivity.numberofshakes >= 2) {
			number_of_shakes_spinner.setSelection(MainActivity.numberofshakes - 2);
		}

		number_of_shakes_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Android also calls this once when the spinner first lays out its initial selection,
			// so opening the screen rewrites the current value to preferences.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					Object item = parent.getItemAtPosition(position);
					String selectedValue = item.toString();

					// Reference comparison works here because the adapter hands back the very
					// String objects stored in the array; labels made from new strings would match
					// no branch and leave the count unchanged.
					if (selectedValue == array_number_of_shakes_spinner[0]) {
						MainActivity.numberofshakes = 2;
					} else if (selectedValue == array_number_of_shakes_spinner[1]) {
						MainActivity.numberofshakes = 3;
					} else if (selectedValue == array_number_of_shakes_spinner[2]) {
						MainActivity.numberofshakes = 4;
					} else if (selectedValue == array_number_of_shakes_spinner[3]) {
						MainActivity.numberofshakes = 5;
					} else if (selectedValue == array_number_of_shakes_spinner[4]) {
						MainActivity.numberofshakes = 6;
					} else if (selectedValue == array_number_of_shakes_spinner[5]) {
						MainActivity.numberofshakes = 7;
					}

					// Each change is committed at once, so the choice survives even if the screen
					// is killed before onPause.
					SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.sharedPrefsName, Activity.MODE_PRIVATE);

					prefEditor = sharedPreferences.edit();
					prefEditor.putInt("numberofshakes", MainActivity.numberofshakes);
					prefEditor.commit();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		threshhold_value_spinner = (Spinner) findViewById(R.id.threshhold_value_spinner);

		// Fifty-one entries from 2.00 to 2.50 in steps of 0.01; entry i stands for 2.00 plus i
		// hundredths.
		array_threshhold_value_spinner = new String[51];

		array_threshhold_value_spinner[0] = "2.00";
		array_threshhold_value_spinner[1] = "2.01";
		array_threshhold_value_spinner[2] = "2.02";
		array_threshhold_value_spinner[3] = "2.03";
		array_threshhold_value_spinner[4] = "2.04";
		array_threshhold_value_spinner[5] = "2.05";
		array_threshhold_value_spinner[6] = "2.06";
		array_threshhold_value_spinner[7] = "2.07";
		array_threshhold_value_spinner[8] = "2.08";
		array_threshhold_value_spinner[9] = "2.09";
		array_threshhold_value_spinner[10] = "2.10";
		array_threshhold_value_spinner[11] = "2.11";
		array_threshhold_value_spinner[12] = "2.12";
		array_threshhold_value_spinner[13] = "2.13";
		array_threshhold_value_spinner[14] = "2.14";
		array_threshhold_value_spinner[15] = "2.15";
		array_threshhold_value_spinner[16] = "2.16";
		array_threshhold_value_spinner[17] = "2.17";
		array_threshhold_value_spinner[18] = "2.18";
		array_threshhold_value_spinner[19] = "2.19";
		array_threshhold_value_spinner[20] = "2.20";
		array_threshhold_value_spinner[21] = "2.21";
		array_threshhold_value_spinner[22] = "2.22";
		array_threshhold_value_spinner[23] = "2.23";
		array_threshhold_value_spinner[24] = "2.24";
		array_threshhold_value_spinner[25] = "2.25";
		array_threshhold_value_spinner[26] = "2.26";
		array_threshhold_value_spinner[27] = "2.27";
		array_threshhold_value_spinner[28] = "2.28";
		array_threshhold_value_spinner[29] = "2.29";
		array_threshhold_value_spinner[30] = "2.30";
		array_threshhold_value_spinner[31] = "2.31";
		array_threshhold_value_spinner[32] = "2.32";
		array_threshhold_value_spinner[33] = "2.33";
		array_threshhold_value_spinner[34] = "2.34";
		array_threshhold_value_spinner[35] = "2.35";
		array_threshhold_value_spinner[36] = "2.36";
		array_threshhold_value_spinner[37] = "2.37";
		array_threshhold_value_spinner[38] = "2.38";
		array_threshhold_value_spinner[39] = "2.39";
		array_threshhold_value_spinner[40] = "2.40";
		array_threshhold_value_spinner[41] = "2.41";
		array_threshhold_value_spinner[42] = "2.42";
		array_threshhold_value_spinner[43] = "2.43";
		array_threshhold_value_spinner[44] = "2.44";
		array_threshhold_value_spinner[45] = "2.45";
		array_threshhold_value_spinner[46] = "2.46";
		array_threshhold_value_spinner[47] = "2.47";
		array_threshhold_value_spinner[48] = "2.48";
		array_threshhold_value_spinner[49] = "2.49";
		array_threshhold_value_spinner[50] = "2.50";

		threshhold_value_spinner = (Spinner) findViewById(R.id.threshhold_value_spinner);

		ArrayAdapter<String> adapter_threshhold_value_spinner = new ArrayAdapter<String>(MainActivity.mainActivity, R.layout.spinner_item_text, array_threshhold_value_spinner);
		adapter_threshhold_value_spinner.setDropDownViewResource(R.layout.spinner_dropdown_item);

		threshhold_value_spinner.setAdapter(adapter_threshhold_value_spinner);

		// Maps a stored threshold back to its index, for example 2.37 gives 237 minus 200, which
		// is 37. Math.round absorbs float error such as 36.99998, which a plain cast would
		// truncate to 36. Values outside 2.0 to 2.5 fall back to index 0.
		if (MainActivity.threshhold_value >= 2.0f && MainActivity.threshhold_value <= 2.5f) {
			float float_threshhold_value = MainActivity.threshhold_value;
			float_threshhold_value = float_threshhold_value * 100;
			float_threshhold_value = float_threshhold_value - 200;
			threshhold_value_spinner.setSelection(Math.round(float_threshhold_value));
		} else {
			threshhold_value_spinner.setSelection(0);
		}

		threshhold_value_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					Object item = parent.getItemAtPosition(position);
					String selectedValue = item.toString();

					// As with the shake count, each label is matched by reference to its array
					// entry and mapped to the float it shows; the entry at index i sets 2.00 plus
					// i hundredths.
					if (selectedValue == array_threshhold_value_spinner[0]) {
						MainActivity.threshhold_value = 2.00f;
					} else if (selectedValue == array_threshhold_value_spinner[1]) {
						MainActivity.threshhold_value = 2.01f;
					} else if (selectedValue == array_threshhold_value_spinner[2]) {
						MainActivity.threshhold_value = 2.02f;
					} else if (selectedValue == array_threshhold_value_spinner[3]) {
						MainActivity.threshhold_value = 2.03f;
					} else if (selectedValue == array_threshhold_value_spinner[4]) {
						MainActivity.threshhold_value = 2.04f;
					} else if (selectedValue == array_threshhold_value_spinner[5]) {
						MainActivity.threshhold_value = 2.05f;
					} else if (selectedValue == array_threshhold_value_spinner[6]) {
						MainActivity.threshhold_value = 2.06f;
					} else if (selectedValue == array_threshhold_value_spinner[7]) {
						MainActivity.threshhold_value = 2.07f;
					} else if (selectedValue == array_threshhold_value_spinner[8]) {
						MainActivity.threshhold_value = 2.08f;
					} else if (selectedValue == array_threshhold_value_spinner[9]) {
						MainActivity.threshhold_value = 2.09f;
					} else if (selectedValue == array_threshhold_value_spinner[10]) {
						MainActivity.threshhold_value = 2.1f;
					} else if (selectedValue == array_threshhold_value_spinner[11]) {
						MainActivity.threshhold_value = 2.11f;
					} else if (selectedValue == array_threshhold_value_spinner[12]) {
						MainActivity.threshhold_value = 2.12f;
					} else if (selectedValue == array_threshhold_value_spinner[13]) {
						MainActivity.threshhold_value = 2.13f;
					} else if (selectedValue == array_threshhold_value_spinner[14]) {
						MainActivity.threshhold_value = 2.14f;
					} else if (selectedValue == array_threshhold_value_spinner[15]) {
						MainActivity.threshhold_value = 2.15f;
					} else if (selectedValue == array_threshhold_value_spinner[16]) {
						MainActivity.threshhold_value = 2.16f;
					} else if (selectedValue == array_threshhold_value_spinner[17]) {
						MainActivity.threshhold_value = 2.17f;
					} else if (selectedValue == array_threshhold_value_spinner[18]) {
						MainActivity.threshhold_value = 2.18f;
					} else if (selectedValue == array_threshhold_value_spinner[19]) {
						MainActivity.threshhold_value = 2.19f;
					} else if (selectedValue == array_threshhold_value_spinner[20]) {
						MainActivity.threshhold_value = 2.2f;
					} else if (selectedValue == array_threshhold_value_spinner[21]) {
						MainActivity.threshhold_value = 2.21f;
					} else if (selectedValue == array_threshhold_value_spinner[22]) {
						MainActivity.threshhold_value = 2.22f;
					} else if (selectedValue == array_threshhold_value_spinner[23]) {
						MainActivity.threshhold_value = 2.23f;
					} else if (selectedValue == array_threshhold_value_spinner[24]) {
						MainActivity.threshhold_value = 2.24f;
					} else if (selectedValue == array_threshhold_value_spinner[25]) {
						MainActivity.threshhold_value = 2.25f;
					} else if (selectedValue == array_threshhold_value_spinner[26]) {
						MainActivity.threshhold_value = 2.26f;
					} else if (selectedValue == array_threshhold_value_spinner[27]) {
						MainActivity.threshhold_value = 2.27f;
					} else if (selectedValue == array_threshhold_value_spinner[28]) {
						MainActivity.threshhold_value = 2.28f;
					} else if (selectedValue == array_threshhold_value_spinner[29]) {
						MainActivity.threshhold_value = 2.29f;
					} else if (selectedValue == array_threshhold_value_spinner[30]) {
						MainActivity.threshhold_value = 2.3f;
					} else if (selectedValue == array_threshhold_value_spinner[31]) {
						MainActivity.threshhold_value = 2.31f;
					} else if (selectedValue == array_threshhold_value_spinner[32]) {
						MainActivity.threshhold_value = 2.32f;
					} else if (selectedValue == array_threshhold_value_spinner[33]) {
						MainActivity.threshhold_value = 2.33f;
					} else if (selectedValue == array_threshhold_value_spinner[34]) {
						MainActivity.threshhold_value = 2.34f;
					} else if (selectedValue == array_threshhold_value_spinner[35]) {
						MainActivity.threshhold_value = 2.35f;
					} else if (selectedValue == array_threshhold_value_spinner[36]) {
						MainActivity.threshhold_value = 2.36f;
					} else if (selectedValue == array_threshhold_value_spinner[37]) {
						MainActivity.threshhold_value = 2.37f;
					} else if (selectedValue == array_threshhold_value_spinner[38]) {
						MainActivity.threshhold_value = 2.38f;
					} else if (selectedValue == array_threshhold_value_spinner[39]) {
						MainActivity.threshhold_value = 2.39f;
					} else if (selectedValue == array_threshhold_value_spinner[40]) {
						MainActivity.threshhold_value = 2.40f;
					} else if (selectedValue == array_threshhold_value_spinner[41]) {
						MainActivity.threshhold_value = 2.41f;
					} else if (selectedValue == array_threshhold_value_spinner[42]) {
						MainActivity.threshhold_value = 2.42f;
					} else if (selectedValue == array_threshhold_value_spinner[43]) {
						MainActivity.threshhold_value = 2.43f;
					} else if (selectedValue == array_threshhold_value_spinner[44]) {
						MainActivity.threshhold_value = 2.44f;
					} else if (selectedValue == array_threshhold_value_spinner[45]) {
						MainActivity.threshhold_value = 2.45f;
					} else if (selectedValue == array_threshhold_value_spinner[46]) {
						MainActivity.threshhold_value = 2.46f;
					} else if (selectedValue == array_threshhold_value_spinner[47]) {
						MainActivity.threshhold_value = 2.47f;
					} else if (selectedValue == array_threshhold_value_spinner[48]) {
						MainActivity.threshhold_value = 2.48f;
					} else if (selectedValue == array_threshhold_value_spinner[49]) {
						MainActivity.threshhold_value = 2.49f;
					} else if (selectedValue == array_threshhold_value_spinner[50]) {
						MainActivity.threshhold_value = 2.50f;
					}

					SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.sharedPrefsName, Activity.MODE_PRIVATE);

					prefEditor = sharedPreferences.edit();
					// The float is committed on every selection, including the automatic one that
					// fires when the screen opens.
					prefEditor.putFloat("threshhold_value", MainActivity.threshhold_value);
					prefEditor.commit();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The two shake spinners are enabled only while shake detection is checked; the
		// shake_enabled case in onClick keeps them in step after that.
		if (chkEnableShake.isChecked()) {
			number_of_shakes_spinner.setEnabled(true);
			threshhold_value_spinner.setEnabled(true);
		} else {
			number_of_shakes_spinner.setEnabled(false);
			threshhold_value_spinner.setEnabled(false);
		}

		// Twelve delays; the listener turns each into milliseconds in MainActivity.timeoff, and
		// index 0 means no timer.
		array_turn_off_spinner = new String[12];

		array_turn_off_spinner[0] = " 0 minutes";
		array_turn_off_spinner[1] = " 5 minutes";
		array_turn_off_spinner[2] = "10 minutes";
		array_turn_off_spinner[3] = "15 minutes";
		array_turn_off_spinner[4] = "30 minutes";
		array_turn_off_spinner[5] = "45 minutes";
		array_turn_off_spinner[6] = " 1 hour";
		array_turn_off_spinner[7] = " 2 hours";
		array_turn_off_spinner[8] = " 3 hours";
		array_turn_off_spinner[9] = " 4 hours";
		array_turn_off_spinner[10] = " 5 hours";
		array_turn_off_spinner[11] = " 6 hours";

		turn_off_spinner = (Spinner) findViewById(R.id.turn_off_spinner);

		ArrayAdapter<CharSequence> adapter_turn_off_spinner = new ArrayAdapter<CharSequence>(MainActivity.mainActivity, R.layout.spinner_item_text, array_turn_off_spinner);
		adapter_turn_off_spinner.setDropDownViewResource(R.layout.spinner_dropdown_item);

		turn_off_spinner.setAdapter(adapter_turn_off_spinner);

		// The saved index is applied only when it is above zero, since index 0 is already the
		// default selection.
		if (MainActivity.timeoffitem > 0) {
			turn_off_spinner.setSelection(MainActivity.timeoffitem);
		}

		turn_off_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					Object item = parent.getItemAtPosition(position);
					String selectedValue = item.toString();

					if (selectedValue == array_turn_off_spinner[0]) {
						// Values are minutes or hours times 60000 or 3600000 milliseconds, for
						// example 15 minutes gives 15 x 60000 = 900000 and 2 hours gives 2 x
						// 3600000 = 7200000.
						MainActivity.timeoff = 0;
					} else if (selectedValue == array_turn_off_spinner[1]) {
						MainActivity.timeoff = 300000;
					} else if (selectedValue == array_turn_off_spinner[2]) {
						MainActivity.timeoff = 600000;
					} else if (selectedValue == array_turn_off_spinner[3]) {
						MainActivity.timeoff = 900000;
					} else if (selectedValue == array_turn_off_spinner[4]) {
						MainActivity.timeoff = 1800000;
					} else if (selectedValue == array_turn_off_spinner[5]) {
						MainActivity.timeoff = 2700000;
					} else if (selectedValue == array_turn_off_spinner[6]) {
						MainActivity.timeoff = 3600000;
					} else if (selectedValue == array_turn_off_spinner[7]) {
						MainActivity.timeoff = 7200000;
					} else if (selectedValue == array_turn_off_spinner[8]) {
						MainActivity.timeoff = 10800000;
					} else if (selectedValue == array_turn_off_spinner[9]) {
						MainActivity.timeoff = 14400000;
					} else if (selectedValue == array_turn_off_spinner[10]) {
						MainActivity.timeoff = 18000000;
					} else if (selectedValue == array_turn_off_spinner[11]) {
						MainActivity.timeoff = 21600000;
					} else {
						MainActivity.timeoff = 0;
					}

					// The countdown restarts from now when another entry is chosen. The selection
					// the spinner reports when it first lays out the restored item keeps the
					// running countdown.
					if (position != MainActivity.timeoffitem) {
						Calendar c = Calendar.getInstance();
						MainActivity.timeoffstarting = c.getTimeInMillis();
					}

					// Must come after the comparison above; storing first would make the position
					// always equal the old index and the start time would never be reset.
					MainActivity.timeoffitem = position;
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Folder under external storage named after the package_name string resource; the clean up
		// task searches the Artists and Albums folders beneath it.
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + mainContext.getString(R.string.package_name) + "/files";

		// Runs last so it overrides the earlier setup: without an accelerometer the checkbox and
		// both spinners are disabled and shake detection is turned off in MainActivity.
		if (!AccelerometerManager.isSupported(this)) {
			chkEnableShake.setChecked(false);
			chkEnableShake.setEnabled(false);
			
			MainActivity.shake_enabled = false;
			number_of_shakes_spinner.setEnabled(false);
			threshhold_value_spinner.setEnabled(false);
		}
	}

	/**
	 * Dispatches by view id; the download and clean up rows only reach here when onCreate left
	 * them in the layout.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.scan_media_store:
			// A scan is refused while the app's own flag is set or the system scanner reports it
			// is scanning the external volume.
			if (!isMediaScannerScanning()) {
				try {
					// Before KitKat a mounted broadcast on the storage root asks the system to
					// rescan it. From KitKat on, the work is done file by file in a background
					// task.
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
						mainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				        MainActivity.boolMediaScannerRunning = true;
					} else {
						new AsyncTask<Integer, Integer, String[]>() {				
							@Override
							protected void onPreExecute() {
								// Set on the UI thread before any background work, so a second tap
								// during the scan is rejected by isMediaScannerScanning.
								MainActivity.boolMediaScannerRunning = true;
								super.onPreExecute();
							}

							@Override
							protected String[] doInBackground(Integer... params) {
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									// Toasts must be shown from the UI thread, so the message is
									// posted back from the worker thread.
									mainActivity.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(mainActivity, "Media scanning started...", Toast.LENGTH_SHORT).show();
										}
									});
									Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
									String[] FIELDS = {MediaStore.Audio.Media.DATA };

									// Selects music rows whose stored path begins with the
									// external storage root; the LIKE pattern is the root path
									// followed by a percent wildcard.
									Cursor cur = mainContext.getContentResolver().query(uri, FIELDS, "is_music = 1  AND _data like ?", new String[] { Environment.getExternalStorageDirectory().getAbsolutePath() + "%" }, null);

									cur.moveToFirst();

									while (!cur.isAfterLast()) {
										String strFileName = cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DATA));
										File file = new File(strFileName);
										// Rows whose file is gone are handed to the scanner one
										// path at a time, so it can update the media store entry
										// for that path.
										if (!file.exists()) {
											MediaScannerConnection.scanFile(mainActivity, new String[] { strFileName }, null, new MediaScannerConnection.OnScanCompletedListener() {
												public void onScanCompleted(String path, Uri uri) {
												}
											});
										}

										cur.moveToNext();
									}

									cur.close();

									// A full walk of external storage then submits every audio
									// file found, so files that are not yet in the media store get
									// scanned too.
									GetFiles(Environment.getExternalStorageDirectory());

									System.gc();
								}
								// nothing is returned
								return null;
							}

							@Override
							protected void onPostExecute(String[] result) {
								Toast.makeText(mainActivity, "Media scanning completed...", Toast.LENGTH_SHORT).show();

								// Runs on the UI thread after the walk. It clears the scanning
								// flag and sets MainActivity's flags so that it rebuilds its lists
								// and returns to the first tab.
								MainActivity.boolMediaScannerRunning = false;

								MainActivity.flagRescanMediaIntent = true;
								MainActivity.boolRunOnCreate = true;
								MainActivity.FoldersRetrievedComplete = false;

								MainActivity.codeInProgress = false;
								MainActivity.mTabHost.setCurrentTab(0);
								MainActivity.mTabNumberSelected = 0;
								MainActivity.mTabNumberPreferences = 0;

								// MainActivity is brought back to the front through a
								// PendingIntent; SINGLE_TOP with CLEAR_TOP reuses the running
								// instance instead of creating a new one. A failed send is
								// ignored.
								Intent i = new Intent(mainContext, MainActivity.class);
				                i.setAction(Intent.ACTION_MAIN);
				                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
				                PendingIntent pi = PendingIntent.getActivity(mainContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				                try {
									pi.send();
								} catch (Exception e) {
								}

								super.onPostExecute(result);
							}
						}.execute(0);
					}
				} catch (Exception e1) {
				}
			} else {
				Toast.makeText(mainContext, "Media Scanner is already running...", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.download_images:

			// The download request is recorded in MainActivity before the busy check, so it is set
			// even when no new task is started.
			MainActivity.boolDownloadCoverArts = true;

			// The toast reports busy if either task is running, yet each of the two tasks below is
			// still started on its own if it is idle.
			if ((FoldersRetriever.AlbumAsyncTaskInProgress == true) || (FoldersRetriever.ArtistAsyncTaskInProgress == true)) {
				Toast.makeText(mainContext, "The background download activity is busy now, try again later ...", Toast.LENGTH_SHORT).show();
			} else if ((FoldersRetriever.AlbumAsyncTaskInProgress != true) && (FoldersRetriever.ArtistAsyncTaskInProgress != true)) {
				Toast.makeText(mainContext, "A new background download activity has been started ...", Toast.LENGTH_SHORT).show();
			}

			if (FoldersRetriever.AlbumAsyncTaskInProgress != true) {
				FoldersRetriever.boolStartImageDownload = true;

				// Before Honeycomb plain execute already runs tasks in parallel. From Honeycomb
				// on, plain execute is serial, so the thread pool lets the album and artist
				// downloads run side by side.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					new ImageDownloaderTaskAlbums(mainContext).execute();
				} else {
					new ImageDownloaderTaskAlbums(mainContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}

			if (FoldersRetriever.ArtistAsyncTaskInProgress != true) {
				FoldersRetriever.boolStartImageDownload = true;

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					new ImageDownloaderTaskArtists(mainContext).execute();
				} else {
					new ImageDownloaderTaskArtists(mainContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}

			break;

		case R.id.clean_up_old_images:
			// Shares the scanning flag and its check with the rescan, so a clean up and a rescan
			// cannot both be started from this screen.
			if (!isMediaScannerScanning()) {
				try {
					new AsyncTask<Integer, Integer, String[]>() {				
						@Override
						protected void onPreExecute() {
							MainActivity.boolMediaScannerRunning = true;
							super.onPreExecute();
						}

						@Override
						protected String[] doInBackground(Integer... params) {
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								mainActivity.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(mainActivity, "Media clean up started...", Toast.LENGTH_SHORT).show();
									}
								});
								// The flag passed with each folder picks the media store column
								// used to match image names: 1 for artist id, 2 for album id, 3
								// for song id.
								CleanUpCoverArts(new File(path + "/FavTune/Artists"), 1);
								CleanUpCoverArts(new File(path + "/FavTune/Albums"), 2);
								CleanUpCoverArts(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FavTune/MyCoverArts"), 3);

								System.gc();
							}
							// nothing is returned
							return null;
						}

						@Override
						protected void onPostExecute(String[] result) {
							Toast.makeText(mainActivity, "Media clean up completed...", Toast.LENGTH_SHORT).show();

							// Cleared only when the task ends normally; it is reset here on the UI
							// thread.
							MainActivity.boolMediaScannerRunning = false;

							super.onPostExecute(result);
						}
					}.execute(0);
				} catch (Exception e1) {
				}

			} else {
				Toast.makeText(mainContext, "Media clean up is already running...", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.shake_enabled:

			// The checkbox has already toggled when the click arrives, so isChecked gives the new
			// state, which is written to both MainActivity and preferences.
			SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.sharedPrefsName, Activity.MODE_PRIVATE);

			prefEditor = sharedPreferences.edit();
			prefEditor.putBoolean("shake_enabled", chkEnableShake.isChecked()); // Saving shake enable or not

			if (chkEnableShake.isChecked()) {
				MainActivity.shake_enabled = true;
				prefEditor.putBoolean("shake_enabled", true);
				number_of_shakes_spinner.setEnabled(true);
				threshhold_value_spinner.setEnabled(true);
			} else {
				MainActivity.shake_enabled = false;
				prefEditor.putBoolean("shake_enabled", false);
				number_of_shakes_spinner.setEnabled(false);
				threshhold_value_spinner.setEnabled(false);
			}

			prefEditor.commit();

			break;

		case R.id.credits:

			try {
				// show credits
				Intent intent = new Intent(context, CreditsActivity.class);
				// NEW_TASK is set because the intent is started through the saved context field
				// rather than as an ordinary child launch; any failure shows a short message
				// instead.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "Command unavailable!", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Forwards to onClick, so a long press would do the same as a tap; nothing in this class
	 * registers it as a listener.
	 */
	public void onLongClick(View target) {
		onClick(target);
	}

	/**
	 * Returns true when this app has a scan or clean up running, or when the system media scanner
	 * reports it is scanning the external volume. Needs mainContext, so it must not be called
	 * before onCreate.
	 */
	public static boolean isMediaScannerScanning() {
		boolean result = false;

		if (MainActivity.boolMediaScannerRunning) {
			result = true;
		} else {
			// The media scanner URI yields at most one row while a scan is in progress, holding
			// the volume being scanned; a null cursor or any other row count means no system scan.
			Cursor cursor = mainContext.getContentResolver().query(MediaStore.getMediaScannerUri(), new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);

			if (cursor != null) {
				if (cursor.getCount() == 1) {
					cursor.moveToFirst();
					result = "external".equals(cursor.getString(0));
				}

				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Recursively walks filePath and submits every file with an audio extension to the media
	 * scanner, one request per file; completion callbacks do nothing.
	 */
	public void GetFiles(File filePath) {
		try {
			File[] files = filePath.listFiles();

			// listFiles returns null for a path that is not a readable folder, which ends that
			// branch; any exception stops the rest of the walk without a message.
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						GetFiles(files[i]);
					} else if (files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".mp3") || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".flac")
							|| files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".ogg") || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".wma")
							|| files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".m4a") || files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".aac")) {
						MediaScannerConnection.scanFile(mainActivity, new String[] { files[i].toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
							}
						});
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Recursively walks filePath looking for png, jpg and gif images; each image name without its
	 * extension is taken as an id, and flag picks which media store id it is matched against.
	 */
	public void CleanUpCoverArts(File filePath, int flag) {
		try {
			File[] files = filePath.listFiles();

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						if (flag == 1) {
							// Subfolders are searched with the same flag as their parent, so
							// everything under the Artists folder is treated as artist images.
							CleanUpCoverArts(files[i], 1);
						} else if (flag == 2) {
							CleanUpCoverArts(files[i], 2);
						} else {
							CleanUpCoverArts(files[i], 3);
						}
					} else if ((files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".png")) || (files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".jpg"))
							|| (files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".gif"))) {
						// Takes the text before the last dot, for example "42.jpg" gives the id
						// "42".
						int posPoint = files[i].getName().lastIndexOf(".");
						String fileNameNoExtension = files[i].getName().substring(0, posPoint);

						File file;

						System.gc();

						// Artist images: the first music row with that artist id is checked, and
						// if its song file no longer exists the artist's png is deleted. An id
						// with no matching row deletes nothing.
						if (flag == 1) {
							Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							String[] FIELDS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID};

							Cursor cur = mainContext.getContentResolver().query(uri, FIELDS, "is_music = 1  AND artist_id =? ", new String[] { fileNameNoExtension }, "artist ASC");

							if (cur != null) {
								if (cur.moveToFirst()) {
									long artist_id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
									file = new File(cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA)));

									// Only the first row in artist order is checked, so other
									// songs by the same artist are never looked at before the
									// image is removed.
									if (!file.exists()) { // the song does not exist anymore 
										try {
											File fileArtist = new File(path + "/FavTune/Artists/" + String.valueOf(artist_id) + ".png");
											if (fileArtist.exists()) {
												fileArtist.delete();
											}
										} catch (Exception e) {
										}
									}
								}
								cur.close();
							}
						}

						// Album images follow the same rule as artists, using album id and the
						// Albums folder; for example Albums/42.jpg looks up album_id 42 and, if
						// that first song's file is gone, deletes Albums/42.png.
						if (flag == 2) {
							Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							String[] FIELDS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID};

							Cursor cur = mainContext.getContentResolver().query(uri, FIELDS, "is_music = 1  AND album_id =? ", new String[] { fileNameNoExtension }, "album ASC");

							if (cur != null) {
								if (cur.moveToFirst()) {
									long album_id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
									file = new File(cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA)));

									if (!file.exists()) { // the song does not exist anymore 
										try {
											File fileAlbum = new File(path + "/FavTune/Albums/" + String.valueOf(album_id) + ".png");
											if (fileAlbum.exists()) {
												fileAlbum.delete();
											}
										} catch (Exception e) {
										}
									}
								}
								cur.close();
							}
						}

						// Per-song cover art is matched by the song's own _id and looked up under
						// the MyCoverArts folder at the storage root rather than under path.
						if (flag == 3) {
							Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							String[] FIELDS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID};

							Cursor cur = mainContext.getContentResolver().query(uri, FIELDS, "is_music = 1  AND _id =? ", new String[] { fileNameNoExtension }, "_id ASC");

							if (cur != null) {
								if (cur.moveToFirst()) {
									long file_id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media._ID));
									file = new File(cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA)));

									if (!file.exists()) { // the song does not exist anymore 
										try {
											File fileCoverArt = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FavTune/MyCoverArts/" + String.valueOf(file_id) + ".png");
											if (fileCoverArt.exists()) {
												fileCoverArt.delete();
											}
										} catch (Exception e) {
										}
									}
								}
								cur.close();
							}
						}
					}
				}
			}
		} catch (Exception error) {
		}
	}

	/**
	 * Back without key repeat closes the screen at once; the shake settings are still saved by
	 * onPause and onStop on the way out.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

	protected void onStart() {
		super.onStart();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Saves the three shake settings under the same keys the listeners use, so the stored values
	 * match what is on screen even if a listener's commit failed.
	 */
	protected void onPause() {
		super.onPause();

		SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.sharedPrefsName, Activity.MODE_PRIVATE);

		prefEditor = sharedPreferences.edit();
		prefEditor.putBoolean("shake_enabled", chkEnableShake.isChecked()); // Saving shake enable or not
		prefEditor.putInt("numberofshakes", MainActivity.numberofshakes);
		prefEditor.putFloat("threshhold_value", MainActivity.threshhold_value);
		prefEditor.commit();
		
	}
	
	/**
	 * Repeats the save from onPause with the same keys.
	 */
	protected void onStop() {
		super.onStop();

		SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.sharedPrefsName, Activity.MODE_PRIVATE);

		prefEditor = sharedPreferences.edit();
		prefEditor.putBoolean("shake_enabled", chkEnableShake.isChecked()); // Saving shake enable or not
		prefEditor.putInt("numberofshakes", MainActivity.numberofshakes);
		prefEditor.putFloat("threshhold_value", MainActivity.threshhold_value);
		prefEditor.commit();

	}
	
	protected void onDestroy() {
	    super.onDestroy();
	    
	}

}
