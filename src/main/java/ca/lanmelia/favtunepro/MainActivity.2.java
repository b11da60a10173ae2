package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import java.util.Locale;

/**
 * The main screen of the player. It hosts the tabs, the six channel selectors, two mirrored sets
 * of transport controls and the equalizer panel. Nearly all state is held in public static fields,
 * so a new instance of the activity starts from whatever the previous one left. The exceptions are
 * the fields that onCreate reloads from preferences or reassigns.
 */
public class MainActivity extends Activity implements View.OnClickListener,
SeekBar.OnSeekBarChangeListener, PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener {
	public static SharedPreferences sharedPref;
	/** Rewind, Play and Skip Buttons **/
	public static Button mRewindButton1, mPlayButton1, mSkipButton1;
	/**
	 * The second set mirrors the first. Every restore in onCreate sets both sets together, so they
	 * always show the same channel state.
	 */
	public static Button mRewindButton2, mPlayButton2, mSkipButton2;
	/** The toggle buttons for Repeat and Shuffle **/
	public static ToggleButton mRepeatToggleButton1, mShuffleToggleButton1;
	public static ToggleButton mRepeatToggleButton2, mShuffleToggleButton2;
	/** The toggle buttons for Channel 1-6 **/
	public static ToggleButton mToggleButtonChannelOne, mToggleButtonChannelTwo,
	mToggleButtonChannelThree, mToggleButtonChannelFour, mToggleButtonChannelFive, mToggleButtonChannelSix;
	/** The Info Text, which shows artist and song name **/
	public static TextView mInfoText_1, mInfoText_2;
	/** The text which is displayed in the second info text **/
	public static String mInfoText_2_Text = "";
	/** The currently selected toggle button number **/
	public static int mToggleButtonSelected = 1;
	/** The currently selected tab number **/
	public static int mTabNumberSelected = 0;
	/**
	 * After onCreate, density holds the display scale factor and tabHeight holds pixels, not dp.
	 * The initial 40 is replaced by the converted style height.
	 */
	public static float density, tabHeight = 40;

	public static GridView listViewArtists, listViewAlbums;
	public static ListView listViewBrowse, listViewPlaylists, listViewFolders;
	public static TextView footer_browse, footer_artists, footer_albums, footer_playlists, footer_folders;
	public static View footerViewBrowse, footerViewPlaylists, footerViewFolders;

	public static CustomBrowseAdapterChannelOne BrowserAdapterChannelOne;

	public static Context mainContext;
	public static Activity mainActivity;

	/**
	 * Index into MusicRetrieverChannelOne.mItems of the item marked as selected in the browse
	 * list.
	 */
	public static int intPositionChannelOne = 0;

	public static AudioManager audio;

	public static FoldersRetriever mFoldersRetriever;
	/**
	 * Tabs 3 to 6 refuse to open while this is false and show a toast instead.
	 */
	public static boolean FoldersRetrievedComplete = false;

	/**
	 * "<OFF>" means no folder is assigned to the channel.
	 */
	public static String FolderNameChannelOne = "<OFF>";
	public static String FolderNameChannelTwo = "<OFF>";
	public static String FolderNameChannelThree = "<OFF>";
	public static String FolderNameChannelFour = "<OFF>";
	public static String FolderNameChannelFive = "<OFF>";
	public static String FolderNameChannelSix = "<OFF>";
	public static String FolderIDChannelOne = "-1";
	public static String FolderIDChannelTwo = "-1";
	public static String FolderIDChannelThree = "-1";
	public static String FolderIDChannelFour = "-1";
	public static String FolderIDChannelFive = "-1";
	public static String FolderIDChannelSix = "-1";
	/**
	 * Derived in onCreate. For type 3, this is the text after the last "/" of the folder name,
	 * e.g. "/sdcard/Music/Rock" gives "Rock". Otherwise it is the full name.
	 */
	public static String ShortFolderNameChannelOne = "<OFF>";
	public static String ShortFolderNameChannelTwo = "<OFF>";
	public static String ShortFolderNameChannelThree = "<OFF>";
	public static String ShortFolderNameChannelFour = "<OFF>";
	public static String ShortFolderNameChannelFive = "<OFF>";
	public static String ShortFolderNameChannelSix = "<OFF>";
	public static int FolderTypeChannelOne = 3;
	public static int FolderTypeChannelTwo = 3;
	public static int FolderTypeChannelThree = 3;
	public static int FolderTypeChannelFour = 3;
	public static int FolderTypeChannelFive = 3;
	public static int FolderTypeChannelSix = 3;
	public static boolean RepeatStatusChannelOne = false;
	public static boolean RepeatStatusChannelTwo = false;
	public static boolean RepeatStatusChannelThree = false;
	public static boolean RepeatStatusChannelFour = false;
	public static boolean RepeatStatusChannelFive = false;
	public static boolean RepeatStatusChannelSix = false;
	public static boolean ShuffleStatusChannelOne = false;
	public static boolean ShuffleStatusChannelTwo = false;
	public static boolean ShuffleStatusChannelThree = false;
	public static boolean ShuffleStatusChannelFour = false;
	public static boolean ShuffleStatusChannelFive = false;
	public static boolean ShuffleStatusChannelSix = false;
	/**
	 * Applied to both seek bars when the activity is created, so the bars resume at the last known
	 * position.
	 */
	public static int seekSetPosition = 0;
	public static int seekSetMaxPosition = 0;
	public static SeekBar seekBar1, seekBar2;
	public static TextView seekbarpos1_1, seekbarpos1_2, seekbarpos2_1, seekbarpos2_2;
	public static TextView addNewPlaylist;
	/**
	 * Stays -1 until one of tabs 3 to 6 is opened successfully.
	 */
	public static int mTabNumberPreferences = -1;

	public static ImageSwitcher full_cover_art_switcher;

	/**
	 * Static, so only the first onCreate in the process starts the folder scan and the app rater.
	 * Later instances reuse mFoldersRetriever.
	 */
	public static boolean boolRunOnCreate = true;

	public static ImageView soundbutton;

	public static int intScreenWidthPixels = 0;
	public static int intScreenHeightPixels = 0;

	public static TabHost mTabHost;
	public static HorizontalScrollView mtabsHorizontalScrollView;

	/**
	 * Recomputed from the launching intent on every onCreate.
	 */
	public static boolean flagActionViewIntent = false;
	public static Uri manualPath = null;

	/* Start of Equalizer and BassBoost Section */

	public static int flingDirection = 0;

	public static Spinner eq_spinner;
	public static ToggleButton eq_enabled = null;
	/**
	 * When false, spinner selections are ignored entirely and the preset is not changed.
	 */
	public static boolean eq_spinner_validation = true;

	public static TextView volume_low;

	public static TextView genre;

	/* End of Equalizer and BassBoost Section */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme and requestWindowFeature must both be applied before setContentView. Otherwise
		// the title feature request throws and the theme is not used for the inflated views.
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < 11) {
			setTheme(R.style.MainOldTheme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else {
			setTheme(R.style.MainTheme);
		}
		setContentView(R.layout.main);

		/* Start of 'ACTION_VIEW' Handler Section */

		if (getIntent().getAction() != null) {
			// Another app or file manager asked to open a file. The URI is appended to channel one
			// near the end of onCreate.
			if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
				flagActionViewIntent = true;
				manualPath = getIntent().getData();
			} else {
				flagActionViewIntent = false;
				manualPath = null;
			}
		} else {
			flagActionViewIntent = false;
			manualPath = null;
		}

		/* End of 'ACTION_VIEW' Handler Section */

		/* Start of Broadcast Exit Intent Handler Section */

		if(getIntent().getStringExtra("cmdExit") != null) {
			// Only the exact value "exit" triggers appExit. Any other value is ignored.
			if(getIntent().getStringExtra("cmdExit").equals("exit")) {
				appExit();
			}
		}

		/* End of Broadcast Exit Intent Handler Section */

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Storage is checked again before the folder scan, so that path reports the problem
			// independently.
			sdCardNotAvailable();
		}

		/* Start of Hardware Acceleration Section */

		try {
			// Enable hardware acceleration for the window
			if(Build.VERSION.SDK_INT >= 11){
				// FLAG_HARDWARE_ACCELERATED exists only from API 11. Any failure here is swallowed
				// so startup continues without acceleration.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch(Exception e) {

		}

		/* End of Hardware Acceleration Section */

		mainActivity = this;
		// Kept statically so code outside the activity can reach a context and the activity.
		mainContext = this;

		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		enableBroadcastReceiver();

		/* Start of Shared Preferences Loader Section */

		sharedPref = getSharedPreferences(sharedPrefsName, MODE_PRIVATE);

		// Each preference key matches its field name. Missing keys fall back to the channel-one
		// selection, type 3 and "<OFF>".
		mToggleButtonSelected =
			sharedPref.getInt("mToggleButtonSelected", 1);
		FolderNameChannelOne =
			sharedPref.getString("FolderNameChannelOne", "<OFF>");
		FolderNameChannelTwo =
			sharedPref.getString("FolderNameChannelTwo", "<OFF>");
		FolderNameChannelThree =
			sharedPref.getString("FolderNameChannelThree", "<OFF>");
		FolderNameChannelFour =
			sharedPref.getString("FolderNameChannelFour", "<OFF>");
		FolderNameChannelFive =
			sharedPref.getString("FolderNameChannelFive", "<OFF>");
		FolderNameChannelSix =
			sharedPref.getString("FolderNameChannelSix", "<OFF>");
		FolderIDChannelOne =
			sharedPref.getString("FolderIDChannelOne", "<OFF>");
		FolderIDChannelTwo =
			sharedPref.getString("FolderIDChannelTwo", "<OFF>");
		FolderIDChannelThree =
			sharedPref.getString("FolderIDChannelThree", "<OFF>");
		FolderIDChannelFour =
			sharedPref.getString("FolderIDChannelFour", "<OFF>");
		FolderIDChannelFive =
			sharedPref.getString("FolderIDChannelFive", "<OFF>");
		FolderIDChannelSix =
			sharedPref.getString("FolderIDChannelSix", "<OFF>");
		FolderTypeChannelOne =
			sharedPref.getInt("FolderTypeChannelOne", 3);
		FolderTypeChannelTwo =
			sharedPref.getInt("FolderTypeChannelTwo", 3);
		FolderTypeChannelThree =
			sharedPref.getInt("FolderTypeChannelThree", 3);
		FolderTypeChannelFour =
			sharedPref.getInt("FolderTypeChannelFour", 3);
		FolderTypeChannelFive =
			sharedPref.getInt("FolderTypeChannelFive", 3);
		FolderTypeChannelSix =
			sharedPref.getInt("FolderTypeChannelSix", 3);
		// Shake settings loaded here. The defaults are two shakes and a threshold of 2.0.
		shake_enabled =
			sharedPref.getBoolean("shake_enabled", false);
		numberofshakes =
			sharedPref.getInt("numberofshakes", 2);
		threshhold_value =
			sharedPref.getFloat("threshhold_value", (float)2.0);

		// Only type 3 names are treated as paths, and only when they contain "/". Other types keep
		// the full name.
		if(FolderTypeChannelOne == 3 && FolderNameChannelOne.contains("/")) {
			ShortFolderNameChannelOne = FolderNameChannelOne.substring(FolderNameChannelOne.lastIndexOf("/") + 1,
					FolderNameChannelOne.length());
		}
		else {
			ShortFolderNameChannelOne = FolderNameChannelOne;
		}
		if(FolderTypeChannelTwo == 3 && FolderNameChannelTwo.contains("/")) {
			ShortFolderNameChannelTwo = FolderNameChannelTwo.substring(FolderNameChannelTwo.lastIndexOf("/") + 1,
					FolderNameChannelTwo.length());
		}
		else {
			ShortFolderNameChannelTwo = FolderNameChannelTwo;
		}
		if(FolderTypeChannelThree == 3 && FolderNameChannelThree.contains("/")) {
			ShortFolderNameChannelThree = FolderNameChannelThree.substring(FolderNameChannelThree.lastIndexOf("/") + 1,
					FolderNameChannelThree.length());
		}
		else {
			ShortFolderNameChannelThree = FolderNameChannelThree;
		}
		if(FolderTypeChannelFour == 3 && FolderNameChannelFour.contains("/")) {
			ShortFolderNameChannelFour = FolderNameChannelFour.substring(FolderNameChannelFour.lastIndexOf("/") + 1,
					FolderNameChannelFour.length());
		}
		else {
			ShortFolderNameChannelFour = FolderNameChannelFour;
		}
		if(FolderTypeChannelFive == 3 && FolderNameChannelFive.contains("/")) {
			ShortFolderNameChannelFive = FolderNameChannelFive.substring(FolderNameChannelFive.lastIndexOf("/") + 1,
					FolderNameChannelFive.length());
		}
		else {
			ShortFolderNameChannelFive = FolderNameChannelFive;
		}
		if(FolderTypeChannelSix == 3 && FolderNameChannelSix.contains("/")) {
			ShortFolderNameChannelSix = FolderNameChannelSix.substring(FolderNameChannelSix.lastIndexOf("/") + 1,
					FolderNameChannelSix.length());
		}
		else {
			ShortFolderNameChannelSix = FolderNameChannelSix;
		}
		// Repeat and shuffle are stored per channel. They are pushed to MusicService only for the
		// channel that is restored as selected.
		RepeatStatusChannelOne = sharedPref.getBoolean("RepeatStatusChannelOne", false);
		RepeatStatusChannelTwo = sharedPref.getBoolean("RepeatStatusChannelTwo", false);
		RepeatStatusChannelThree = sharedPref.getBoolean("RepeatStatusChannelThree", false);
		RepeatStatusChannelFour = sharedPref.getBoolean("RepeatStatusChannelFour", false);
		RepeatStatusChannelFive = sharedPref.getBoolean("RepeatStatusChannelFive", false);
		RepeatStatusChannelSix = sharedPref.getBoolean("RepeatStatusChannelSix", false);
		ShuffleStatusChannelOne = sharedPref.getBoolean("ShuffleStatusChannelOne", false);
		ShuffleStatusChannelTwo = sharedPref.getBoolean("ShuffleStatusChannelTwo", false);
		ShuffleStatusChannelThree = sharedPref.getBoolean("ShuffleStatusChannelThree", false);
		ShuffleStatusChannelFour = sharedPref.getBoolean("ShuffleStatusChannelFour", false);
		ShuffleStatusChannelFive = sharedPref.getBoolean("ShuffleStatusChannelFive", false);
		ShuffleStatusChannelSix = sharedPref.getBoolean("ShuffleStatusChannelSix", false);

		/* End of Shared Preferences Loader Section */

		PRO_VERSION_1 = true;

		// Get the screen resolution and density
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Raw pixel size of the default display, used below to size the two table layouts.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		intScreenWidthPixels = displaymetrics.widthPixels;
		intScreenHeightPixels = displaymetrics.heightPixels;
		density = displaymetrics.density;

		/* Start of Calculate Tab Style Dimension Section */

		int[] attr = {
				android.R.attr.layout_height,
				android.R.attr.textStyle,
				android.R.attr.textSize
		};
		TypedArray ta = obtainStyledAttributes(R.style.tabWidgetCustomStyle,attr);
		// The style height comes back as text, so units and a trailing zero fraction are stripped
		// to leave an integer. For example, "48.00dip" becomes "48dip" and then "48". If the
		// result is not numeric, 40 dp is used.
		String strTabHeightStyle = ta.getString(0).replace(".00", "").replace(".0", "").replace("dip", "").replace("dp", "").replace("sp", "");
		int intTabHeightStyle = 40;
		if(isNumeric(strTabHeightStyle) == true) {
			intTabHeightStyle = Integer.parseInt(strTabHeightStyle);
		}
		// The TypedArray must be recycled after reading. The string has already been copied out.
		ta.recycle();
		Resources r = getResources();
		// Converts dp to pixels. For example, 40 dp at density 2.0 gives 80 px.
		tabHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intTabHeightStyle, r.getDisplayMetrics());

		/* End of Calculate Tab Style Dimension Section */

		/* Start of Tab Creation Section */

		// Create Tab Host which will host our other tabs
		mTabHost = (TabHost) findViewById( R.id.tabhost);
		// setup() must be called before tabs are added when the TabHost is looked up by id rather
		// than provided by a TabActivity.
		mTabHost.setup();

		// Create Main Tab
		// TabSpec contains some information about the tab: id/tag and contents (view inflater which inflates the view)
		TabHost.TabSpec musicspec = mTabHost.newTabSpec("Main")
		.setContent(R.id.layoutTab);

		// Set indicator for the tab
		musicspec.setIndicator(makeTabIndicator("Main"));

		// Get the main frame layout where we will add the content
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab);

		// The inflater which will convert our xml file into a view to be added
		view = getLayoutInflater().inflate(R.layout.layout_tab_i, mainLayout, false);

		// Add view to the main layout
		mainLayout.addView(view);

		// Create Browse Tab
		TabHost.TabSpec browsespec = mTabHost.newTabSpec("List")
		.setContent(R.id.layoutTab1);
		// Each tab follows the same pattern: an indicator, then a layout inflated into its
		// container and attached to it.
		browsespec.setIndicator(makeTabIndicator("List"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab1);
		view = getLayoutInflater().inflate(R.layout.layout_tab1_i, mainLayout, false);
		mainLayout.addView(view);

		// Get TableLayout (it is used to adjust the position to the bottom of the screen)
		TableLayout t3 = (TableLayout) findViewById(R.id.tablelayout3);
		// Change size of the TableLayout
		TableLayout.LayoutParams params3 = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				(intScreenHeightPixels - (int)tabHeight - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)130, getResources().getDisplayMetrics())));
		// The upper table takes the screen height minus the tab bar and 130 dp. For example, at
		// density 2.0: 1920 - 80 - 260 = 1580 px. The lower table gets exactly 130 dp, so together
		// they fill the space under the tabs.
		t3.setLayoutParams(params3);

		// Get the bottom TableLayout
		TableLayout t4 = (TableLayout) findViewById(R.id.tablelayout4);
		// Change size of the TableLayout
		TableLayout.LayoutParams params4 = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)130, getResources().getDisplayMetrics()));
		t4.setLayoutParams(params4);

		// The equalizer tab opens only when all three of these flags are true. All three are set
		// during onCreate.
		PRO_VERSION_2 = true;

		// Create Equalizer Tab
		TabHost.TabSpec equalizerspec = mTabHost.newTabSpec("EQ")
		.setContent(R.id.layoutTab2);
		equalizerspec.setIndicator(makeTabIndicator("EQ"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab2);
		view = getLayoutInflater().inflate(R.layout.layout_tab2_i, mainLayout, false);
		mainLayout.addView(view);

		// Create Artist Tab
		TabHost.TabSpec albumspec = mTabHost.newTabSpec("Artists")
		.setContent(R.id.layoutTab3);
		albumspec.setIndicator(makeTabIndicator("Artists"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab3);
		view = getLayoutInflater().inflate(R.layout.layout_tab3_i, mainLayout, false);
		mainLayout.addView(view);

		// Create Album Tab
		TabHost.TabSpec artistspec = mTabHost.newTabSpec("Albums")
		.setContent(R.id.layoutTab4);
		artistspec.setIndicator(makeTabIndicator("Albums"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab4);
		view = getLayoutInflater().inflate(R.layout.layout_tab4_i, mainLayout, false);
		mainLayout.addView(view);

		// Create Playlists Tab
		TabHost.TabSpec playlistspec = mTabHost.newTabSpec("Playlists")
		.setContent(R.id.layoutTab5);
		playlistspec.setIndicator(makeTabIndicator("Playlists"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab5);
		view = getLayoutInflater().inflate(R.layout.layout_tab5_i, mainLayout, false);
		mainLayout.addView(view);

		// Create Folder Tab
		TabHost.TabSpec folderspec = mTabHost.newTabSpec("Folder")
		.setContent(R.id.layoutTab6);
		folderspec.setIndicator(makeTabIndicator("Folders"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab6);
		view = getLayoutInflater().inflate(R.layout.layout_tab6_i, mainLayout, false);
		mainLayout.addView(view);

		TabHost.TabSpec settingtab = mTabHost.newTabSpec("Settings")
		.setContent(R.id.layoutTab7);
		settingtab.setIndicator(makeTabIndicator("Settings"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab7);
		view = getLayoutInflater().inflate(R.layout.layout_tab7_i, mainLayout, false);
		mainLayout.addView(view);

		PRO_VERSION_3 = true;

		// Add tabs to tab host
		mTabHost.addTab(musicspec);
		// The order of addTab fixes the indices the click handlers use: 0 Main, 1 List, 2 EQ, 3
		// Artists (albumspec), 4 Albums (artistspec), 5 Playlists, 6 Folders.
		mTabHost.addTab(browsespec);
		mTabHost.addTab(equalizerspec);
		mTabHost.addTab(albumspec);
		mTabHost.addTab(artistspec);
		mTabHost.addTab(playlistspec);
		mTabHost.addTab(folderspec);

		mtabsHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalscrollview);

		// Set currently selected tab
		mTabHost.setCurrentTab(mTabNumberSelected);

		/* End of Tab Creation Section */

		/* Start of six channel numbers section */

		// Create toggle buttons for 6 channels
		mToggleButtonChannelOne = (ToggleButton) findViewById(
		R.id.togglebutton_1);
		// Set the text that appears on the button
		mToggleButtonChannelOne.setText("1");
		// Set the text that appears when the toggle button is enabled
		mToggleButtonChannelOne.setTextOn("1");
		// Set the text that appears when the toggle button is disabled
		mToggleButtonChannelOne.setTextOff("1");
		// Register a callback to be invoked when this button is clicked
		mToggleButtonChannelOne.setOnClickListener(this);
		// Register a callback to be invoked when this button is long-pressed
		mToggleButtonChannelOne.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the normal click handler does not
				// also run for the same touch.
				onLongClickCommon(v);
				return true;
			}
		});

		// Create a toggle button for Channel Two
		mToggleButtonChannelTwo =
		(ToggleButton) findViewById(R.id.togglebutton_2);
		mToggleButtonChannelTwo.setText("2");
		mToggleButtonChannelTwo.setTextOn("2");
		mToggleButtonChannelTwo.setTextOff("2");
		mToggleButtonChannelTwo.setOnClickListener(this);
		mToggleButtonChannelTwo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickCommon(v);
				return true;
			}
		});

		// Create a toggle button for Channel Three
		mToggleButtonChannelThree =
		(ToggleButton) findViewById(R.id.togglebutton_3);
		mToggleButtonChannelThree.setText("3");
		mToggleButtonChannelThree.setTextOn("3");
		mToggleButtonChannelThree.setTextOff("3");
		mToggleButtonChannelThree.setOnClickListener(this);
		mToggleButtonChannelThree.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickCommon(v);
				return true;
			}
		});

		// Create a toggle button for Channel Four
		mToggleButtonChannelFour =
		(ToggleButton) findViewById(R.id.togglebutton_4);
		mToggleButtonChannelFour.setText("4");
		mToggleButtonChannelFour.setTextOn("4");
		mToggleButtonChannelFour.setTextOff("4");
		mToggleButtonChannelFour.setOnClickListener(this);
		mToggleButtonChannelFour.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickCommon(v);
				return true;
			}
		});

		// Create a toggle button for Channel Five
		mToggleButtonChannelFive =
		(ToggleButton) findViewById(R.id.togglebutton_5);
		mToggleButtonChannelFive.setText("5");
		mToggleButtonChannelFive.setTextOn("5");
		mToggleButtonChannelFive.setTextOff("5");
		mToggleButtonChannelFive.setOnClickListener(this);
		mToggleButtonChannelFive.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickCommon(v);
				return true;
			}
		});

		// Create a toggle button for Channel Six
		mToggleButtonChannelSix =
		(ToggleButton) findViewById(R.id.togglebutton_6);
		mToggleButtonChannelSix.setText("6");
		mToggleButtonChannelSix.setTextOn("6");
		mToggleButtonChannelSix.setTextOff("6");
		mToggleButtonChannelSix.setOnClickListener(this);
		mToggleButtonChannelSix.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onLongClickCommon(v);
				return true;
			}
		});

		/* End of six channel numbers section */

		// Info texts for artist and song name
		mInfoText_1 = (TextView) findViewById(R.id.info_text_1);
		mInfoText_2 = (TextView) findViewById(R.id.info_text_2);
		// createFromAsset throws if the font file is absent from the assets.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-BoldItalic.ttf");
		mInfoText_2.setTypeface(typeface);
		mInfoText_2.setText(mInfoText_2_Text);

		/* Start of Full Cover Art Section */

		full_cover_art_switcher = (ImageSwitcher) findViewById(R.id.full_cover_art_switcher);
		full_cover_art_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				// The views are built with the application context, so the switcher's images do
				// not hold on to this activity.
				ImageView myView = new ImageView(getApplicationContext());
				myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				myView.setLayoutParams(new
						FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return myView;
			}
		});

		/* End of Full Cover Art Section */

		GestureDetector gdt = new GestureDetector(new GestureListener(getApplicationContext()));

		// Returning true claims the whole touch sequence, including the initial down event. The
		// gesture detector needs that sequence to recognise flings.
		full_cover_art_switcher.setOnTouchListener(
			new View.OnTouchListener() {
				public boolean onTouch(View view, final MotionEvent event) {
					gdt.onTouchEvent(event);
					return true;
				}
			}
		);

		/* Start of instantiate Buttons Section */

		mRepeatToggleButton1 = (ToggleButton) findViewById(R.id.repeatbutton1);
		mRepeatToggleButton1.setOnClickListener(this);
		mPlayButton1 = (Button) findViewById(R.id.playbutton1);
		mPlayButton1.setOnClickListener(this);
		mSkipButton1 = (Button) findViewById(R.id.skipbutton1);
		mSkipButton1.setOnClickListener(this);
		mRewindButton1 = (Button) findViewById(R.id.rewindbutton1);
		mRewindButton1.setOnClickListener(this);
		mShuffleToggleButton1 = (ToggleButton) findViewById(R.id.shufflebutton1);
		mShuffleToggleButton1.setOnClickListener(this);

		mRepeatToggleButton2 = (ToggleButton) findViewById(R.id.repeatbutton2);
		mRepeatToggleButton2.setOnClickListener(this);
		mPlayButton2 = (Button) findViewById(R.id.playbutton2);
		mPlayButton2.setOnClickListener(this);
		mSkipButton2 = (Button) findViewById(R.id.skipbutton2);
		mSkipButton2.setOnClickListener(this);
		mRewindButton2 = (Button) findViewById(R.id.rewindbutton2);
		mRewindButton2.setOnClickListener(this);
		mShuffleToggleButton2 = (ToggleButton) findViewById(R.id.shufflebutton2);
		mShuffleToggleButton2.setOnClickListener(this);

		// Restores the saved channel. Only values 1 to 6 check a channel button. The play icon is
		// shown while the channel's play status is true and the pause icon otherwise. Repeat and
		// shuffle are copied both to the buttons and to MusicService.
		if(mToggleButtonSelected == 1) {
			mToggleButtonChannelOne.setChecked(true);
			if(MusicService.boolPlayStatusChannelOne == true) {
				mPlayButton1.setBackgroundResource(R.drawable.play);
				mPlayButton2.setBackgroundResource(R.drawable.play);
			}
			else {
				mPlayButton1.setBackgroundResource(R.drawable.pause);
				mPlayButton2.setBackgroundResource(R.drawable.pause);
			}
			if(RepeatStatusChannelOne == true) {
				mRepeatToggleButton1.setChecked(true);
				mRepeatToggleButton2.setChecked(true);
				MusicService.RepeatStatusChannelOne = true;
			}
			else {
				mRepeatToggleButton1.setChecked(false);
				mRepeatToggleButton2.setChecked(false);
				MusicService.RepeatStatusChannelOne = false;
			}
			if(ShuffleStatusChannelOne == true) {
				mShuffleToggleButton1.setChecked(true);
				mShuffleToggleButton2.setChecked(true);
				MusicService.ShuffleStatusChannelOne = true;
			}
			else {
				mShuffleToggleButton1.setChecked(false);
				mShuffleToggleButton2.setChecked(false);
				MusicService.ShuffleStatusChannelOne = false;
			}
		}
		else if(mToggleButtonSelected == 2) {
			mToggleButtonChannelTwo.setChecked(true);
			if(MusicService.boolPlayStatusChannelTwo == true) {
				mPlayButton1.setBackgroundResource(R.drawable.play);
				mPlayButton2.setBackgroundResource(R.drawable.play);
			}
			else {
				mPlayButton1.setBackgroundResource(R.drawable.pause);
				mPlayButton2.setBackgroundResource(R.drawable.pause);
			}
			if(RepeatStatusChannelTwo == true) {
				mRepeatToggleButton1.setChecked(true);
				mRepeatToggleButton2.setChecked(true);
				MusicService.RepeatStatusChannelTwo = true;
			}
			else {
				mRepeatToggleButton1.setChecked(false);
				mRepeatToggleButton2.setChecked(false);
				MusicService.RepeatStatusChannelTwo = false;
			}
			if(ShuffleStatusChannelTwo == true) {
				mShuffleToggleButton1.setChecked(true);
				mShuffleToggleButton2.setChecked(true);
				MusicService.ShuffleStatusChannelTwo = true;
			}
			else {
				mShuffleToggleButton1.setChecked(false);
				mShuffleToggleButton2.setChecked(false);
				MusicService.ShuffleStatusChannelTwo = false;
			}
		}
		else if(mToggleButtonSelected == 3) {
			mToggleButtonChannelThree.setChecked(true);
			if(MusicService.boolPlayStatusChannelThree == true) {
				mPlayButton1.setBackgroundResource(R.drawable.play);
				mPlayButton2.setBackgroundResource(R.drawable.play);
			}
			else {
				mPlayButton1.setBackgroundResource(R.drawable.pause);
				mPlayButton2.setBackgroundResource(R.drawable.pause);
			}
			if(RepeatStatusChannelThree == true) {
				mRepeatToggleButton1.setChecked(true);
				mRepeatToggleButton2.setChecked(true);
				MusicService.RepeatStatusChannelThree = true;
			}
			else {
				mRepeatToggleButton1.setChecked(false);
				mRepeatToggleButton2.setChecked(false);
				MusicService.RepeatStatusChannelThree = false;
			}
			if(ShuffleStatusChannelThree == true) {
				mShuffleToggleButton1.setChecked(true);
				mShuffleToggleButton2.setChecked(true);
				MusicService.ShuffleStatusChannelThree = true;
			}
			else {
				mShuffleToggleButton1.setChecked(false);
				mShuffleToggleButton2.setChecked(false);
				MusicService.ShuffleStatusChannelThree = false;
			}
		}
		else if(mToggleButtonSelected == 4) {
			mToggleButtonChannelFour.setChecked(true);
			if(MusicService.boolPlayStatusChannelFour == true) {
				mPlayButton1.setBackgroundResource(R.drawable.play);
				mPlayButton2.setBackgroundResource(R.drawable.play);
			}
			else {
				mPlayButton1.setBackgroundResource(R.drawable.pause);
				mPlayButton2.setBackgroundResource(R.drawable.pause);
			}
			if(RepeatStatusChannelFour == true) {
				mRepeatToggleButton1.setChecked(true);
				mRepeatToggleButton2.setChecked(true);
				MusicService.RepeatStatusChannelFour = true;
			}
			else {
				mRepeatToggleButton1.setChecked(false);
				mRepeatToggleButton2.setChecked(false);
				MusicService.RepeatStatusChannelFour = false;
			}
			if(ShuffleStatusChannelFour == true) {
				mShuffleToggleButton1.setChecked(true);
				mShuffleToggleButton2.setChecked(true);
				MusicService.ShuffleStatusChannelFour = true;
			}
			else {
				mShuffleToggleButton1.setChecked(false);
				mShuffleToggleButton2.setChecked(false);
				MusicService.ShuffleStatusChannelFour = false;
			}
		}
		else if(mToggleButtonSelected == 5) {
			mToggleButtonChannelFive.setChecked(true);
			if(MusicService.boolPlayStatusChannelFive == true) {
				mPlayButton1.setBackgroundResource(R.drawable.play);
				mPlayButton2.setBackgroundResource(R.drawable.play);
			}
			else {
				mPlayButton1.setBackgroundResource(R.drawable.pause);
				mPlayButton2.setBackgroundResource(R.drawable.pause);
			}
			if(RepeatStatusChannelFive == true) {
				mRepeatToggleButton1.setChecked(true);
				mRepeatToggleButton2.setChecked(true);
				MusicService.RepeatStatusChannelFive = true;
			}
			else {
				mRepeatToggleButton1.setChecked(false);
				mRepeatToggleButton2.setChecked(false);
				MusicService.RepeatStatusChannelFive = false;
			}
			if(ShuffleStatusChannelFive == true) {
				mShuffleToggleButton1.setChecked(true);
				mShuffleToggleButton2.setChecked(true);
				MusicService.ShuffleStatusChannelFive = true;
			}
			else {
				mShuffleToggleButton1.setChecked(false);
				mShuffleToggleButton2.setChecked(false);
				MusicService.ShuffleStatusChannelFive = false;
			}
		}
		else if(mToggleButtonSelected == 6) {
			mToggleButtonChannelSix.setChecked(true);
			if(MusicService.boolPlayStatusChannelSix == true) {
				mPlayButton1.setBackgroundResource(R.drawable.play);
				mPlayButton2.setBackgroundResource(R.drawable.play);
			}
			else {
				mPlayButton1.setBackgroundResource(R.drawable.pause);
				mPlayButton2.setBackgroundResource(R.drawable.pause);
			}
			if(RepeatStatusChannelSix == true) {
				mRepeatToggleButton1.setChecked(true);
				mRepeatToggleButton2.setChecked(true);
				MusicService.RepeatStatusChannelSix = true;
			}
			else {
				mRepeatToggleButton1.setChecked(false);
				mRepeatToggleButton2.setChecked(false);
				MusicService.RepeatStatusChannelSix = false;
			}
			if(ShuffleStatusChannelSix == true) {
				mShuffleToggleButton1.setChecked(true);
				mShuffleToggleButton2.setChecked(true);
				MusicService.ShuffleStatusChannelSix = true;
			}
			else {
				mShuffleToggleButton1.setChecked(false);
				mShuffleToggleButton2.setChecked(false);
				MusicService.ShuffleStatusChannelSix = false;
			}
		}

		/* End of instantiate Buttons Section */

		/* Start of Tab Selected Listener Section */

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

			}
		});

		/* End of Tab Selected Listener Section */

		/* Start of Tab Onclick Listener Section */

		// Set OnClick listener to the tab "Main"
		mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			// Replacing the tab's click listener bypasses TabHost's own switching, so each handler
			// must call setCurrentTab itself. Any exception is swallowed and the tab stays
			// unchanged.
			public void onClick(View v) {
				try {
					mTabHost.setCurrentTab(0);
					mTabNumberSelected = 0;
				} catch(Exception e) {
				}
			}
		});

		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					mTabHost.setCurrentTab(1);
					mTabNumberSelected = 1;

					// List item events are attached when the List tab is entered. onCreate also
					// attaches them if the restored tab is 1.
					assignListItemEvents();

				} catch(Exception e) {
				}
			}
		});

		mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					// If any flag is false, the view falls back to Main and a dialog is shown
					// instead of the equalizer.
					if(PRO_VERSION_1 && PRO_VERSION_2 && PRO_VERSION_3) {
						mTabHost.setCurrentTab(2);
						mTabNumberSelected = 2;
					}
					else {
						mTabHost.setCurrentTab(0);
						mTabNumberSelected = 0;
						AppRater.showEqualizerDialog(MainActivity.this);
					}
				} catch(Exception e) {
				}
			}
		});

		mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Tabs 3 to 6 stay closed until the folder scan reports completion. A
					// successful switch is also recorded in mTabNumberPreferences.
					if(FoldersRetrievedComplete == false) {
						Toast.makeText(getApplicationContext(), "Media retrieving in progress.",
								Toast.LENGTH_SHORT).show();
					}
					else {
						mTabHost.setCurrentTab(3);
						mTabNumberSelected = 3;
						mTabNumberPreferences = 3;
					}
				} catch(Exception e) {
				}
			}
		});

		mTabHost.getTabWidget().getChildAt(4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(FoldersRetrievedComplete == false) {
						Toast.makeText(getApplicationContext(), "Media retrieving in progress.",
								Toast.LENGTH_SHORT).show();
					}
					else {
						mTabHost.setCurrentTab(4);
						mTabNumberSelected = 4;
						mTabNumberPreferences = 4;
					}
				} catch(Exception e) {
				}
			}
		});

		mTabHost.getTabWidget().getChildAt(5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(FoldersRetrievedComplete == false) {
						Toast.makeText(getApplicationContext(), "Media retrieving in progress.",
								Toast.LENGTH_SHORT).show();
					}
					else {
						mTabHost.setCurrentTab(5);
						mTabNumberSelected = 5;
						mTabNumberPreferences = 5;
					}
				} catch(Exception e) {
				}
			}
		});

		mTabHost.getTabWidget().getChildAt(6).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(FoldersRetrievedComplete == false) {
						Toast.makeText(getApplicationContext(), "Media retrieving in progress.",
								Toast.LENGTH_SHORT).show();
					}
					else {
						mTabHost.setCurrentTab(6);
						mTabNumberSelected = 6;
						mTabNumberPreferences = 6;
					}
				} catch(Exception e) {
				}
			}
		});

		/* End of Tab Onclick Listener Section */

		/* Start of Instantiate ListViews and GridViews Section */

		listViewBrowse = (ListView) findViewById(R.id.listView1);

		LayoutInflater inflater = (LayoutInflater) getBaseContext().
		getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

		// The footer is added before any adapter is set. Older Android versions reject
		// addFooterView once an adapter is present.
		footerViewBrowse = inflater.inflate(
				R.layout.list_footer_browse,
				null,
				false
		);
		listViewBrowse.addFooterView(footerViewBrowse);

		footer_browse = (TextView) findViewById(R.id.footer_browse);

		footerViewBrowse.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}
		);

		listViewArtists = (GridView) findViewById(R.id.gridView5);
		footer_artists = (TextView) findViewById(R.id.footer_view_gridView5);
		listViewAlbums = (GridView) findViewById(R.id.gridView6);
		footer_albums = (TextView) findViewById(R.id.footer_view_gridView6);
		listViewPlaylists = (ListView) findViewById(R.id.listView7);

		LayoutInflater inflater2 = (LayoutInflater) getBaseContext().
		getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

		footerViewPlaylists = inflater2.inflate(
				R.layout.list_footer_playlists,
				null,
				false
		);
		listViewPlaylists.addFooterView(footerViewPlaylists);

		footer_playlists = (TextView) findViewById(R.id.footer_playlists);

		footerViewPlaylists.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}
		);

		listViewFolders = (ListView) findViewById(R.id.listView8);

		LayoutInflater inflater3 = (LayoutInflater) getBaseContext().
		getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

		footerViewFolders = inflater3.inflate(
				R.layout.list_footer_folders,
				null,
				false
		);
		listViewFolders.addFooterView(footerViewFolders);

		footer_folders = (TextView) findViewById(R.id.footer_folders);

		footerViewFolders.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}
		);

		if(mTabNumberSelected == 1) {
			assignListItemEvents();
		}

		/* End of Instantiate ListViews and GridViews Section */

		/* Start of Assign Seekbar Section */

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);

		seekBar1.setProgress(seekSetPosition);
		seekBar1.setMax(seekSetMaxPosition);
		seekBar2.setProgress(seekSetPosition);
		seekBar2.setMax(seekSetMaxPosition);

		// Listeners are registered only after the restored progress and max are applied, so those
		// restore calls never reach onProgressChanged.
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);

		/* End of Assign Seekbar Section */

		/* Start of Assign TextViews for Duration and Length Section */

		seekbarpos1_1 = (TextView) findViewById(R.id.seekbarpos1_1);
		seekbarpos1_2 = (TextView) findViewById(R.id.seekbarpos1_2);

		seekbarpos2_1 = (TextView) findViewById(R.id.seekbarpos2_1);
		seekbarpos2_2 = (TextView) findViewById(R.id.seekbarpos2_2);

		/* End of Assign TextViews for Duration and Length Section */

		addNewPlaylist = (TextView) findViewById(R.id.addplaylist);
		addNewPlaylist.setOnClickListener(this);
		addNewPlaylist.setOnTouchListener(new CustomTouchListener());

		TextView txtComplete = (TextView) findViewById(R.id.completeplaylist);
		txtComplete.setVisibility(View.INVISIBLE);

		TextView txtCancel = (TextView) findViewById(R.id.cancelplaylist);
		txtCancel.setVisibility(View.INVISIBLE);

		soundbutton = (ImageView) findViewById(R.id.soundbutton);
		soundbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// ADJUST_SAME with FLAG_SHOW_UI opens the system volume panel without changing the
				// level.
				audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_SAME,
						AudioManager.FLAG_SHOW_UI);
			}
		});

		createNotification();

		/* Start of Folder Retriever Section */

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// On the first onCreate in the process, the media scan starts asynchronously and its
			// callback completes the setup. On later recreations the retriever already exists, so
			// the callback is invoked directly.
			if(boolRunOnCreate == true) {
				boolRunOnCreate = false;
				mFoldersRetriever = new FoldersRetriever(getContentResolver(), this);
				new PrepareFoldersRetrieverTask(mFoldersRetriever, MainActivity.this).execute();

				/* Start of AppRater Section */

				AppRater.app_launched(this);

				/* End of AppRater Section */
			}
			else {
				onFoldersRetrieverPrepared();
			}
		} else {
			sdCardNotAvailable();
		}

		/* End of Folder Retriever Section */

		/* Start of Equalizer and BassBoost Section */

		LinearLayout ll = (LinearLayout) findViewById(R.id.linearlayout_eq);

		// The band array holds 6 channels times 10 bands. The -1 values are all overwritten by the
		// next loop, which falls back to 0 for missing keys.
		for(int i = 0; i < (6 * 10); i++) {
			eq_seekbar[i] = -1;
		}
		for(int i = 0; i < (6); i++) {
			eq_switch_status[i] =
				sharedPref.getBoolean("eq_switch_status_" + String.valueOf(i), false);
		}
		for(int i = 0; i < (6 * 10); i++) {
			eq_seekbar[i] =
				sharedPref.getInt("eq_seekbar_" + String.valueOf(i), 0);
		}
		// The preset defaults to spinner position 1, which is device preset 0. Position 0 means
		// "Auto by Genre".
		for(int i = 0; i < (6); i++) {
			eq_spinner_selected[i] =
				sharedPref.getInt("eq_spinner_selected_" + String.valueOf(i), 1);
		}
		for(int i = 0; i < (6); i++) {
			eq_bassboost_status[i] =
				sharedPref.getBoolean("eq_bassboost_status_" + String.valueOf(i), false);
		}
		for(int i = 0; i < (6); i++) {
			eq_bassboost_selected[i] =
				sharedPref.getInt("eq_bassboost_selected_" + String.valueOf(i), 0);
		}
		for(int i = 0; i < (6); i++) {
			eq_virtualizer_status[i] =
				sharedPref.getBoolean("eq_virtualizer_status_" + String.valueOf(i), false);
		}
		for(int i = 0; i < (6); i++) {
			eq_virtualizer_selected[i] =
				sharedPref.getInt("eq_virtualizer_selected_" + String.valueOf(i), 0);
		}
		for(int i = 0; i < (6); i++) {
			eq_volume_selected[i] =
				sharedPref.getInt("eq_volume_selected_" + String.valueOf(i), 0);
		}
		// The stored volume for every channel is replaced by the current music stream volume.
		for(int i = 0; i < (6); i++) {
			eq_volume_selected[i] =
				audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		}

		eq_enabled = (ToggleButton) findViewById(
			R.id.switch_eq);
		eq_enabled.setOnClickListener(this);

		bass_boost_text = (TextView) findViewById(R.id.bass_boost_text);
		bass_boost_low = (TextView) findViewById(R.id.bass_boost_low);
		bass_boost = (SeekBar) findViewById(R.id.bass_boost);
		bass_boost.setOnSeekBarChangeListener(this);
		bass_boost_high = (TextView) findViewById(R.id.bass_boost_high);
		// 1000 matches the strength range (0 to 1000) that BassBoost and Virtualizer accept.
		bass_boost.setMax(1000);

		virtualizer_text = (TextView) findViewById(R.id.virtualizer_text);
		virtualizer_low = (TextView) findViewById(R.id.virtualizer_low);
		virtualizer = (SeekBar) findViewById(R.id.virtualizer);
		virtualizer.setOnSeekBarChangeListener(this);
		virtualizer_high = (TextView) findViewById(R.id.virtualizer_high);
		virtualizer.setMax(1000);

		volume_text = (TextView) findViewById(R.id.volume_text);
		volume_low = (TextView) findViewById(R.id.volume_low);
		volume = (SeekBar) findViewById(R.id.volume);
		volume.setOnSeekBarChangeListener(this);
		volume_high = (TextView) findViewById(R.id.volume_high);

		// Ten slider slots exist. Those beyond the device's band count are hidden and removed
		// further down.
		sliders[0] = (SeekBar) findViewById(R.id.slider_1);
		slider_labels_top[0] = (TextView) findViewById(R.id.slider_label_top_1);
		frame_slider_top[0] = (FrameLayout) findViewById(R.id.frame_slider_top_1);
		slider_labels_bottom[0] = (TextView) findViewById(R.id.slider_label_bottom_1);
		frame_seek[0] = (FrameLayout) findViewById(R.id.frame_seek_1);
		frame_slider_bottom[0] = (FrameLayout) findViewById(R.id.frame_slider_bottom_1);

		sliders[1] = (SeekBar) findViewById(R.id.slider_2);
		slider_labels_top[1] = (TextView) findViewById(R.id.slider_label_top_2);
		frame_slider_top[1] = (FrameLayout) findViewById(R.id.frame_slider_top_2);
		slider_labels_bottom[1] = (TextView) findViewById(R.id.slider_label_bottom_2);
		frame_seek[1] = (FrameLayout) findViewById(R.id.frame_seek_2);
		frame_slider_bottom[1] = (FrameLayout) findViewById(R.id.frame_slider_bottom_2);

		sliders[2] = (SeekBar) findViewById(R.id.slider_3);
		slider_labels_top[2] = (TextView) findViewById(R.id.slider_label_top_3);
		frame_slider_top[2] = (FrameLayout) findViewById(R.id.frame_slider_top_3);
		slider_labels_bottom[2] = (TextView) findViewById(R.id.slider_label_bottom_3);
		frame_seek[2] = (FrameLayout) findViewById(R.id.frame_seek_3);
		frame_slider_bottom[2] = (FrameLayout) findViewById(R.id.frame_slider_bottom_3);

		sliders[3] = (SeekBar) findViewById(R.id.slider_4);
		slider_labels_top[3] = (TextView) findViewById(R.id.slider_label_top_4);
		frame_slider_top[3] = (FrameLayout) findViewById(R.id.frame_slider_top_4);
		slider_labels_bottom[3] = (TextView) findViewById(R.id.slider_label_bottom_4);
		frame_seek[3] = (FrameLayout) findViewById(R.id.frame_seek_4);
		frame_slider_bottom[3] = (FrameLayout) findViewById(R.id.frame_slider_bottom_4);

		sliders[4] = (SeekBar) findViewById(R.id.slider_5);
		slider_labels_top[4] = (TextView) findViewById(R.id.slider_label_top_5);
		frame_slider_top[4] = (FrameLayout) findViewById(R.id.frame_slider_top_5);
		slider_labels_bottom[4] = (TextView) findViewById(R.id.slider_label_bottom_5);
		frame_seek[4] = (FrameLayout) findViewById(R.id.frame_seek_5);
		frame_slider_bottom[4] = (FrameLayout) findViewById(R.id.frame_slider_bottom_5);

		sliders[5] = (SeekBar) findViewById(R.id.slider_6);
		slider_labels_top[5] = (TextView) findViewById(R.id.slider_label_top_6);
		frame_slider_top[5] = (FrameLayout) findViewById(R.id.frame_slider_top_6);
		slider_labels_bottom[5] = (TextView) findViewById(R.id.slider_label_bottom_6);
		frame_seek[5] = (FrameLayout) findViewById(R.id.frame_seek_6);
		frame_slider_bottom[5] = (FrameLayout) findViewById(R.id.frame_slider_bottom_6);

		sliders[6] = (SeekBar) findViewById(R.id.slider_7);
		slider_labels_top[6] = (TextView) findViewById(R.id.slider_label_top_7);
		frame_slider_top[6] = (FrameLayout) findViewById(R.id.frame_slider_top_7);
		slider_labels_bottom[6] = (TextView) findViewById(R.id.slider_label_bottom_7);
		frame_seek[6] = (FrameLayout) findViewById(R.id.frame_seek_7);
		frame_slider_bottom[6] = (FrameLayout) findViewById(R.id.frame_slider_bottom_7);

		sliders[7] = (SeekBar) findViewById(R.id.slider_8);
		slider_labels_top[7] = (TextView) findViewById(R.id.slider_label_top_8);
		frame_slider_top[7] = (FrameLayout) findViewById(R.id.frame_slider_top_8);
		slider_labels_bottom[7] = (TextView) findViewById(R.id.slider_label_bottom_8);
		frame_seek[7] = (FrameLayout) findViewById(R.id.frame_seek_8);
		frame_slider_bottom[7] = (FrameLayout) findViewById(R.id.frame_slider_bottom_8);

		sliders[8] = (SeekBar) findViewById(R.id.slider_9);
		slider_labels_top[8] = (TextView) findViewById(R.id.slider_label_top_9);
		frame_slider_top[8] = (FrameLayout) findViewById(R.id.frame_slider_top_9);
		slider_labels_bottom[8] = (TextView) findViewById(R.id.slider_label_bottom_9);
		frame_seek[8] = (FrameLayout) findViewById(R.id.frame_seek_9);
		frame_slider_bottom[8] = (FrameLayout) findViewById(R.id.frame_slider_bottom_9);

		sliders[9] = (SeekBar) findViewById(R.id.slider_10);
		slider_labels_top[9] = (TextView) findViewById(R.id.slider_label_top_10);
		frame_slider_top[9] = (FrameLayout) findViewById(R.id.frame_slider_top_10);
		slider_labels_bottom[9] = (TextView) findViewById(R.id.slider_label_bottom_10);
		frame_seek[9] = (FrameLayout) findViewById(R.id.frame_seek_10);
		frame_slider_bottom[9] = (FrameLayout) findViewById(R.id.frame_slider_bottom_10);

		/*
		 * Equalizer level labels
		 */

		TextView txt_slider_high = (TextView) findViewById(R.id.txt_slider_high);
		TextView txt_slider_neutral = (TextView) findViewById(R.id.txt_slider_neutral);
		TextView txt_slider_low = (TextView) findViewById(R.id.txt_slider_low);

		// Sets the TextView Text for Equalizer Music Style
		genre = (TextView) findViewById(R.id.genre_text);
		genre.setText(genreText);

		try {
			if(eq == null) {
				// Priority 0 and session 0 attach the equalizer to the global output mix. Because
				// eq is static, only one instance is created per process. If the constructor
				// throws, the catch below leaves all ten sliders visible.
				eq = new Equalizer(0, 0);
			}
			if (eq != null) {
				if(!eq.getEnabled()) {
					eq.setEnabled(true);
				}

				// Determines your Phone's Equalizers number of bands supported
				num_sliders = eq.getNumberOfBands();

				// min_level and max_level is equal to whatever the range is of the equalizer you are currently using
				short[] range = eq.getBandLevelRange();

				// Levels are in millibels. For example, a range of -1500 to 1500 gives the labels
				// "+15db" and "-15db". Integer division drops any fraction.
				min_level = range[0];
				max_level = range[1];

				/*
				 * Sets the per Seekbar Listeners
				 */

				for (int i = 0; i < num_sliders && i < 10; i++) {
					int[] freq_range = eq.getBandFreqRange((short) i); // Frequency range in milliHertz
					sliders[i].setOnSeekBarChangeListener(this);
					slider_labels_top[i].setText(formatBandLabelTop(freq_range));
					slider_labels_bottom[i].setText(formatBandLabelBottom(freq_range));
				}

				// The top label of the last visible band is always overwritten with "16kHz". With
				// zero bands this indexes -1, and the catch skips the rest of the setup.
				slider_labels_top[num_sliders - 1].setText("16kHz");

				short m = eq.getNumberOfPresets();

				// Spinner position k maps to device preset k - 1. For example, position 3 selects
				// preset 2.
				music_styles = new String[m + 1]; // Index 0 is reserved for "Auto by Genre"

				for (int k = 1; k <= m; k++) {
					music_styles[k] = (String) eq.getPresetName((short) (k - 1));

				}
				txt_slider_high.setText("+"+String.valueOf(max_level/100)+"db");
				txt_slider_low.setText(String.valueOf(min_level/100)+"db");

				/*
				 * Loop which hides all but the sliders that we need
				 */

				for (int s  = num_sliders; s < 10 ; s++) {
					sliders[s].setVisibility(View.GONE);
					slider_labels_top[s].setVisibility(View.GONE);
					slider_labels_bottom[s].setVisibility(View.GONE);
					frame_seek[s].setVisibility(View.GONE);
					frame_slider_top[s].setVisibility(View.GONE);
					frame_slider_bottom[s].setVisibility(View.GONE);
					// Unused band views are removed from the layout as well as hidden, so they
					// take no space.
					ll.removeView(frame_seek[s]);
					ll.removeView(frame_slider_top[s]);
					ll.removeView(frame_slider_bottom[s]);
				}
			}
		}
		catch(Exception e) {
		}

		try {
			if(bb == null) {
				// Session 0 targets the global mix. If the constructor throws, the catch leaves
				// the bass boost controls in place.
				bb = new BassBoost(0, 0);
			}
			if(bb == null) {
				bass_boost_text.setVisibility(View.GONE);
				bass_boost_low.setVisibility(View.GONE);
				bass_boost.setVisibility(View.GONE);
				bass_boost_high.setVisibility(View.GONE);
				ll.removeView(bass_boost_text);
				ll.removeView(bass_boost_low);
				ll.removeView(bass_boost);
				ll.removeView(bass_boost_high);
			}
		}
		catch(Exception e) {
		}

		try {
			if(vt == null) {
				// Same pattern as bass boost. A thrown exception leaves the virtualizer controls
				// in place.
				vt = new Virtualizer(0, 0);
			}
			if(vt == null) {
				virtualizer_text.setVisibility(View.GONE);
				virtualizer_low.setVisibility(View.GONE);
				virtualizer.setVisibility(View.GONE);
				virtualizer_high.setVisibility(View.GONE);
				ll.removeView(virtualizer_text);
				ll.removeView(virtualizer_low);
				ll.removeView(virtualizer);
				ll.removeView(virtualizer_high);
			}
		}
		catch(Exception e) {
		}

		try {
			// The spinner fires onItemSelected once after its adapter is set. The counter swallows
			// that first call so the stored preset is not overwritten at startup.
			mSpinnerInitializedCount = 0;

			eq_spinner = (Spinner) findViewById(R.id.spinner_eq);

			music_styles[0] = "Auto by Genre";

			/* Start of Spinner Adapter Section */

			ArrayAdapter<String> array_eq_spinner = new ArrayAdapter<String>(this,
					R.layout.spinner_item_text,
					music_styles);
			eq_spinner.setAdapter(array_eq_spinner);
			eq_spinner.setSelection(Integer.MIN_VALUE,
					false);

			/* End of Spinner Adapter Section */

			// Selected item of the drop down is assigned to the eq object
			eq_spinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onNothingSelected(AdapterView<?> parent) {
					}

					public void onItemSelected(AdapterView<?> spn,
							View selectedItemView,
							int position,
							long id) {
						if(mSpinnerInitializedCount < 1) {
							mSpinnerInitializedCount = mSpinnerInitializedCount + 1;
						}
						else {
							// currentPos stays -1 if no channel button is checked, so the early
							// return below never matches in that case.
							int currentPos = -1;
							boolean genreFound = false;

							if(mToggleButtonChannelOne.isChecked() == true) {
								currentPos = eq_spinner_selected[0];
							}
							else if(mToggleButtonChannelTwo.isChecked() == true) {
								currentPos = eq_spinner_selected[1];
							}
							else if(mToggleButtonChannelThree.isChecked() == true) {
								currentPos = eq_spinner_selected[2];
							}
							else if(mToggleButtonChannelFour.isChecked() == true) {
								currentPos = eq_spinner_selected[3];
							}
							else if(mToggleButtonChannelFive.isChecked() == true) {
								currentPos = eq_spinner_selected[4];
							}
							else if(mToggleButtonChannelSix.isChecked() == true) {
								currentPos = eq_spinner_selected[5];
							}
							// Nothing is changed when validation is off or when the position
							// equals the one already stored for the channel.
							if(eq_spinner_validation != true || (eq_spinner_validation == true && position == currentPos)) {
								return;
							}
							// "Auto by Genre" looks up the channel's genre among the preset names,
							// case-insensitively, and applies the matching preset. If there is no
							// genre or no match, every band is set to 0 mB. Nothing happens while
							// the equalizer is disabled.
							if(position == 0) {
								if(mToggleButtonChannelOne.isChecked() == true) {
									if(eq.getEnabled()) {
										if(genresChannelOne != null) {
											for(int e = 1; e < eq_spinner.getCount(); e++) {
												if(eq_spinner.getItemAtPosition(e).toString().toUpperCase(Locale.getDefault()).equals(genresChannelOne.toString().toUpperCase(Locale.getDefault())) == true) {
													// The preset is applied only when it differs, which
													// avoids resetting the equalizer with the same
													// preset.
													if(eq.getCurrentPreset() != (short) (e - 1)) {
														eq.usePreset((short) (e - 1));
													}
													genreFound = true;
													break;
												}
											}
										}
										if(genreFound == false) {
											for(short b = 0; b < num_sliders; b++) {
												if (eq.getBandLevel(b) != 0) {
													eq.setBandLevel(b, (short) 0);
												}
											}
										}
									}
								}

								else if(mToggleButtonChannelTwo.isChecked() == true) {
									if(eq.getEnabled()) {
										if(genresChannelTwo != null) {
											for(int e = 1; e < eq_spinner.getCount(); e++) {
												if(eq_spinner.getItemAtPosition(e).toString().toUpperCase(Locale.getDefault()).equals(genresChannelTwo.toString().toUpperCase(Locale.getDefault())) == true) {
													if(eq.getCurrentPreset() != (short)(e-1)) {
														eq.usePreset((short)(e-1));
													}
													genreFound = true;
													break;
												}
											}
										}
										if(genreFound == false) {
											for(short b = 0; b < num_sliders; b++) {
												if (eq.getBandLevel(b) != 0) {
													eq.setBandLevel(b, (short) 0);
												}
											}
										}
									}
								}

								else if(mToggleButtonChannelThree.isChecked() == true) {
									if(eq.getEnabled()) {
										if(genresChannelThree != null) {
											for(int e = 1; e < eq_spinner.getCount(); e++) {
												if(eq_spinner.getItemAtPosition(e).toString().toUpperCase(Locale.getDefault()).equals(genresChannelThree.toString().toUpperCase(Locale.getDefault())) == true) {
													if(eq.getCurrentPreset() != (short)(e-1)) {
														eq.usePreset((short)(e-1));
													}
													genreFound = true;
													break;
												}
											}
										}
										if(genreFound == false) {
											for(short b = 0; b < num_sliders; b++) {
												if (eq.getBandLevel(b) != 0) {
													eq.setBandLevel(b, (short) 0);
												}
											}
										}
									}
								}

								else if(mToggleButtonChannelFour.isChecked() == true) {
									if(eq.getEnabled()) {
										if(genresChannelFour != null) {
											for(int e = 1; e < eq_spinner.getCount(); e++) {
												if(eq_spinner.getItemAtPosition(e).toString().toUpperCase(Locale.getDefault()).equals(genresChannelFour.toString().toUpperCase(Locale.getDefault())) == true) {
													if(eq.getCurrentPreset() != (short)(e-1)) {
														eq.usePreset((short)(e-1));
													}
													genreFound = true;
													break;
												}
											}
										}
										if(genreFound == false) {
											for(short b = 0; b < num_sliders; b++) {
												if (eq.getBandLevel(b) != 0) {
													eq.setBandLevel(b, (short) 0);
												}
											}
										}
									}
								}

								else if(mToggleButtonChannelFive.isChecked() == true) {
									if(eq.getEnabled()) {
										if(genresChannelFive != null) {
											for(int e = 1; e < eq_spinner.getCount(); e++) {
												if(eq_spinner.getItemAtPosition(e).toString().toUpperCase(Locale.getDefault()).equals(genresChannelFive.toString().toUpperCase(Locale.getDefault())) == true) {
													if(eq.getCurrentPreset() != (short)(e-1)) {
														eq.usePreset((short)(e-1));
													}
													genreFound = true;
													break;
												}
											}
										}
										if(genreFound == false) {
											for(short b = 0; b < num_sliders; b++) {
												if (eq.getBandLevel(b) != 0) {
													eq.setBandLevel(b, (short) 0);
												}
											}
										}
									}
								}

								else if(mToggleButtonChannelSix.isChecked() == true) {
									if(eq.getEnabled()) {
										if(genresChannelSix != null) {
											for(int e = 1; e < eq_spinner.getCount(); e++) {
												if(eq_spinner.getItemAtPosition(e).toString().toUpperCase(Locale.getDefault()).equals(genresChannelSix.toString().toUpperCase(Locale.getDefault())) == true) {
													if(eq.getCurrentPreset() != (short)(e-1)) {
														eq.usePreset((short)(e-1));
													}
													genreFound = true;
													break;
												}
											}
										}
										if(genreFound == false) {
											for(short b = 0; b < num_sliders; b++) {
												if (eq.getBandLevel(b) != 0) {
													eq.setBandLevel(b, (short) 0);
												}
											}
										}
									}
								}
							}

							// An explicit preset is applied even when the equalizer is disabled,
							// unlike the genre path above.
							if(position > 0) {
								if(eq.getCurrentPreset() != (short) (position - 1)) {
									eq.usePreset((short) (position - 1));
								}
							}

							// The chosen position is stored for the checked channel, so the next
							// identical selection returns early.
							if(mToggleButtonChannelOne.isChecked() == true) {
								eq_spinner_selected[0] = position;
							}
							else if(mToggleButtonChannelTwo.isChecked() == true) {
								eq_spinner_selected[1] = position;
							}
							else if(mToggleButtonChannelThree.isChecked() == true) {
								eq_spinner_selected[2] = position;
							}
							else if(mToggleButtonChannelFour.isChecked() == true) {
								eq_spinner_selected[3] = position;
							}
							else if(mToggleButtonChannelFive.isChecked() == true) {
								eq_spinner_selected[4] = position;
							}
							else if(mToggleButtonChannelSix.isChecked() == true) {
								eq_spinner_selected[5] = position;
							}

							updateUI();
						}
					}
				});
		}
		catch(Exception e) {
		}

		setEqualizer();

		/* End of Equalizer and BassBoost Section */

		/* Start of 'ACTION_VIEW' Request from another App/File Manager Section */

		if(flagActionViewIntent == true && manualPath != null) {

			String urlString = manualPath.toString();

			int itemFoundPosition = -1;

			// Check if Media Item was previously added to the Playlist
			if(MusicRetrieverChannelOne.mItems != null) {
				if(MusicRetrieverChannelOne.mItems.size() > 0) {
					for (int tempInt = MusicRetrieverChannelOne.mItems.size() - 1; tempInt >= 0; --tempInt) {
						// The list is searched from the end for an item whose album field contains
						// the URI string. A match only shows cover art. No match appends a new
						// item and plays it.
						if (MusicRetrieverChannelOne.mItems.get(tempInt).album.contains(urlString)) {
							itemFoundPosition = tempInt;
							break;
						}
					}
				}
			}

			if(itemFoundPosition == -1) {
				int duration = 0;
				String strArtist = null;
				String strTitleTemp = null;
				String strTitle = null;
				Bitmap scaledBitmap = null;

				// The fallback title comes from the last path segment, with only %20 decoded and
				// the extension dropped. For example, ".../My%20Song.mp3" gives "My Song".
				if(urlString.contains("/"))
					strTitleTemp = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length()).replace("%20", " ");
				else
					strTitleTemp = urlString;

				if(strTitleTemp.contains("."))
					strTitle = strTitleTemp.substring(0,strTitleTemp.lastIndexOf("."));
				else
					strTitle = strTitleTemp;

				// MediaMetadataRetriever is available only from API 10. Below that, only the
				// duration is read, by preparing a MediaPlayer.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
					try {
						MediaPlayer mp = new MediaPlayer();
						mp.reset();
						mp.setDataSource(getApplicationContext(), manualPath);
						mp.prepare();
						duration = mp.getDuration();
					}
					catch(Exception ef) {

					}
				}
				else {
					try {
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
						mmr.setDataSource(getApplicationContext(), manualPath);

						strTitleTemp = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

						if (strTitleTemp != null && !( strTitleTemp.replace(" ","").length() > 0 ) == false)
							strTitle = strTitleTemp;

						strArtist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
						// If the duration key is missing, parseInt throws. The catch keeps the
						// title and artist already read, but duration stays 0 and there is no
						// artwork.
						duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

						byte[] artBytes =  mmr.getEmbeddedPicture();

						if(artBytes != null) {
							Bitmap bm = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);

							// Get the current screen DPI
							final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
							float scalePixel = 45;
							// The target size is 45 dp, e.g. 90 px at density 2.0. The smaller of
							// the two ratios is used so the art fits inside the square with its
							// aspect kept. For example, 500x300 art gives min(0.18, 0.3) = 0.18,
							// which is 90x54.
							int NEW_IMAGE_SIZE = Math.round(scalePixel * metrics.density);

							// Make sure our icon behaves nicely on any device
							float scaleSize = (float)NEW_IMAGE_SIZE / (float)bm.getWidth();
							float scaleSize2 = (float)NEW_IMAGE_SIZE / (float)bm.getHeight();
							if(scaleSize > scaleSize2) {
								scaleSize = scaleSize2;
							}
							Matrix matrix = new Matrix();
							matrix.reset();
							matrix.postScale(scaleSize, scaleSize);
							scaledBitmap = Bitmap.createBitmap(bm, 0,
									0, bm.getWidth(), bm.getHeight(), matrix, true);
						}
					}
					catch(Exception e) {

					}
				}

				// An opened file always plays on channel one, so channel one becomes the only
				// checked channel.
				mToggleButtonChannelOne.setChecked(true);
				mToggleButtonChannelTwo.setChecked(false);
				mToggleButtonChannelThree.setChecked(false);
				mToggleButtonChannelFour.setChecked(false);
				mToggleButtonChannelFive.setChecked(false);
				mToggleButtonChannelSix.setChecked(false);
				// When switching from another channel, the service is told the channel changed,
				// and a playing player is paused before the new item starts.
				if(mToggleButtonSelected != 1) {
					MusicService.ChannelChanged = true;
					if (MusicService.mPlayer != null) {
						if(MusicService.mPlayer.isPlaying()) {
							MusicService.stopThreadRequest = true;
							MusicService.mPlayer.pause();
						}
					}
				}
				mToggleButtonSelected = 1;
				if(RepeatStatusChannelOne == true) {
					mRepeatToggleButton1.setChecked(true);
					mRepeatToggleButton2.setChecked(true);
					MusicService.RepeatStatusChannelOne = true;
				}
				else {
					mRepeatToggleButton1.setChecked(false);
					mRepeatToggleButton2.setChecked(false);
					MusicService.RepeatStatusChannelOne = false;
				}
				if(ShuffleStatusChannelOne == true) {
					mShuffleToggleButton1.setChecked(true);
					mShuffleToggleButton2.setChecked(true);
					MusicService.ShuffleStatusChannelOne = true;
				}
				else {
					mShuffleToggleButton1.setChecked(false);
					mShuffleToggleButton2.setChecked(false);
					MusicService.ShuffleStatusChannelOne = false;
				}
				// commit writes synchronously, so the channel switch is saved before playback is
				// requested.
				sharedPref = getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = sharedPref.edit();
				prefEditor.putInt("mToggleButtonSelected", mToggleButtonSelected);
				prefEditor.commit();
				// Both seek bars and their time labels are cleared for the new item.
				seekBar1.setProgress(0);
				seekSetPosition = 0;
				seekSetMaxPosition = 0;
				seekbarpos1_1.setText("");
				seekbarpos1_2.setText("");
				seekBar2.setProgress(0);
				seekSetPosition = 0;
				seekSetMaxPosition = 0;
				seekbarpos2_1.setText("");
				seekbarpos2_2.setText("");

				// Add to Channel One Playlist
				MusicRetrieverChannelOne.mItems.add(
					new MusicRetrieverChannelOne.ItemChannelOne(MusicRetrieverChannelOne.mItems.size(),
							strTitle,
							-1,
							strArtist,
							-1,
							urlString,
							-1,
							duration,
							null,
							scaledBitmap,
							null));

				// The new item is always last, so its index is size - 1.
				intPositionChannelOne = MusicRetrieverChannelOne.mItems.size() - 1;

				BrowserAdapterChannelOne = new CustomBrowseAdapterChannelOne(MainActivity.this, MusicRetrieverChannelOne.mItems);
				listViewBrowse.setAdapter(BrowserAdapterChannelOne);
				BrowserAdapterChannelOne.notifyDataSetChanged();
				BrowserAdapterChannelOne.setSelectedPosition(intPositionChannelOne);
				// Scrolls only when the item is off screen. The call is posted so it runs after
				// the list has laid out the new adapter.
				if ((intPositionChannelOne < listViewBrowse.getFirstVisiblePosition()) || (intPositionChannelOne > listViewBrowse.getLastVisiblePosition())) {
					listViewBrowse.post(new Runnable() {
						public void run() {
							listViewBrowse.setSelection(intPositionChannelOne);
							listViewBrowse.requestFocus();
						}
					});
				}
				listViewBrowse.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								final int position, long id) {
							// A tapped row is sent to the service as a skip command, with the
							// position passed as a string.
							BrowserAdapterChannelOne.setSelectedPosition(position);
							MusicService.stopThreadRequest = false;
							Intent sendIntent = new Intent(getApplicationContext(), MusicService.class);
							sendIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_ONE");
							sendIntent.putExtra("strPositionChannelOne", String.valueOf(position));
							startService(sendIntent);
						}
					}
				);
				if(MusicRetrieverChannelOne.mItems.size() >= 0) {
					if(MusicRetrieverChannelOne.mItems.size() == 1) {
						footer_browse.setText(String.valueOf(MusicRetrieverChannelOne.mItems.size()) + " song");
					}
					else {
						footer_browse.setText(String.valueOf(MusicRetrieverChannelOne.mItems.size()) + " songs");
					}
				}

				// Clearing stopThreadRequest before the intent lets the service start playing the
				// appended item.
				MusicService.stopThreadRequest = false;
				Intent sendIntent = new Intent(getApplicationContext(), MusicService.class);
				sendIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_ONE");
				sendIntent.putExtra("strPositionChannelOne", String.valueOf(intPositionChannelOne));
				startService(sendIntent);
			}
			else {
				try {
					// The item is already in the playlist, so only the cover art is refreshed,
					// with no fling direction.
					flingDirection = 0;
					GetFullCoverArt getBMP = new GetFullCoverArt();
					getBMP.showCoverArt(getApplicationContext());
				} catch(Exception e) {
				}
			}
		}

		/* End of 'ACTION_VIEW' Request from another App/File Manager Section */

	}

}
