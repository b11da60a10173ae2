/*
 * Drives the main screen of a six-channel music player. onCreate restores each channel's
 * selection, repeat, shuffle and effect settings from the "mPlayer" preferences, builds seven tabs
 * and wires the controls to onClick and onProgressChanged. Playback runs in MusicService, which
 * receives startService intents whose "ActionCommand" extra names an action and a channel. It
 * shares play status, repeat, shuffle, seek and thread flags with this class through public static
 * fields. The first onCreate in a process starts PrepareFoldersRetrieverTask, whose callback
 * onFoldersRetrieverPrepared checks saved selections and binds the browse lists. Per-channel
 * equalizer, bass boost and virtualizer values live in parallel arrays that setEqualizer pushes to
 * the shared audio effects.
 */
package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import ca.lanmelia.widgetpro.VerticalSeekBar;
import ca.lanmelia.widgetpro.VerticalSeekBar_Reverse;
import java.util.ArrayList;
import java.util.Random;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import java.util.Locale;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import java.util.Collections;
import java.util.Comparator;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import java.io.File;

/**
 * The activity is its own click listener for the channel, transport, equalizer and playlist
 * controls, and its own seek bar listener for the playback, bass boost, virtualizer, volume and
 * band sliders. onClick and onProgressChanged therefore tell sources apart by comparing the
 * incoming view with the static widget fields. Almost all state is static, so it outlives a
 * recreated activity and is read by other classes such as MusicService and the adapters.
 */
public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener {
    static final String TAG = "Main Activity";
    /**
     * Component name of MusicIntentReceiver. enableBroadcastReceiver or disableBroadcastReceiver
     * creates it on first use, and both then reuse it.
     */
    ComponentName receiver = null;
    /**
     * Set to this instance in every onCreate so that static code such as copyOldFiles can reach a
     * context and resources; each recreation replaces the reference.
     */
    public static Activity mainActivity;
    public static Context mainContext;
    /**
     * Handle on the "mPlayer" preference file. Many handlers reassign it from getSharedPreferences
     * with the same name before editing, so it keeps pointing at the same file.
     */
    public static SharedPreferences sharedPref;
    /**
     * Filled by createNotification. appExit uses it to cancel the notification under the same id
     * that createNotification posted it with.
     */
    public static NotificationManager mNotificationManager;
    /**
     * Custom notification layout. On Honeycomb and later it carries broadcast pending intents for
     * its rewind, play and forward buttons.
     */
    public static RemoteViews notificationView_Small;
    public static Notification mNotification;
    
    /**
     * Text for the second info line. It is static so that onCreate can put it back on a freshly
     * inflated view.
     */
    public static String mInfoText_2_Text = "";
    //Number of the currently selected channel toggle button.
    public static int mToggleButtonSelected = 1;
    /**
     * True only while onLongClickCommon runs onClick. The channel branches then send a pause
     * command for the newly selected channel instead of a play command.
     */
    public static boolean longClick = false;
    
    //Tab Values
    static final int MAX_SLIDERS = 10;
    /**
     * Index of the tab last shown, 0 to 6 in addTab order. onCreate reselects it because the field
     * survives recreation. setTabPosition and the tab click handlers keep it current.
     */
    public static int mTabNumberSelected = 0;
    /**
     * Scroll container for the tab strip. setTabPosition scrolls it so the chosen tab indicator is
     * on screen.
     */
    public static HorizontalScrollView mtabsHorizontalScrollView;
    public static TabHost mTabHost;
    /**
     * Indicator view of the tab most recently scrolled to; it is only used to read its on-screen
     * position.
     */
    public static View tabView;
    //Height of the tab folders.
    public static float tabHeight = 40;
    
    /**
     * Display size in pixels and density, read in onCreate. makeTabIndicator sizes the tabs from
     * them, and the main tab's table heights are computed from them.
     */
    public static int intScreenWidthPixels = 0;
    public static int intScreenHeightPixels = 0;
    public static float density = (float) 0;
    
    /**
     * Index of the current song in each channel's list. Item clicks, the ACTION_VIEW import and
     * onFoldersRetrieverPrepared write these values, and play or pause commands pass them to
     * MusicService as decimal strings.
     */
    public static int intPositionChannelOne = 0;
    public static int intPositionChannelTwo = 0;
    public static int intPositionChannelThree = 0;
    public static int intPositionChannelFour = 0;
    public static int intPositionChannelFive = 0;
    public static int intPositionChannelSix = 0;
    
    /**
     * Becomes true the first time onFoldersRetrieverPrepared runs. Until then tabs 3 to 6 answer
     * clicks with a toast, and assignListItemEvents binds nothing. The field is static, so once
     * set it stays true for the whole process.
     */
    public static boolean FoldersRetrievedComplete = false;
    
    //Flag to monitor if music has finished loading
    public static boolean MusicRetrievedCompleteChannelOne = false;
    /**
     * Like channel one's flag. The browse click handlers reset a channel's flag to false before
     * requesting a fresh retrieval, and assignListItemEvents binds a channel's list only while its
     * flag is true.
     */
    public static boolean MusicRetrievedCompleteChannelTwo = false;
    public static boolean MusicRetrievedCompleteChannelThree = false;
    public static boolean MusicRetrievedCompleteChannelFour = false;
    public static boolean MusicRetrievedCompleteChannelFive = false;
    public static boolean MusicRetrievedCompleteChannelSix = false;
    
    //Current Folder Name
    public static String FolderNameChannelOne = "<OFF>";
    /**
     * Selection text per channel: a folder path when the channel's type is 3, otherwise an artist
     * or album name. "<OFF>" marks a channel that has nothing to play.
     */
    public static String FolderNameChannelTwo = "<OFF>";
    public static String FolderNameChannelThree = "<OFF>";
    public static String FolderNameChannelFour = "<OFF>";
    public static String FolderNameChannelFive = "<OFF>";
    public static String FolderNameChannelSix = "<OFF>";
    
    //Current Folder ID
    public static String FolderIDChannelOne = "-1";
    /**
     * Media store id of the selected artist, album or playlist, kept as a string.
     * onFoldersRetrieverPrepared parses it with Long.parseLong to check that the selection still
     * exists.
     */
    public static String FolderIDChannelTwo = "-1";
    public static String FolderIDChannelThree = "-1";
    public static String FolderIDChannelFour = "-1";
    public static String FolderIDChannelFive = "-1";
    public static String FolderIDChannelSix = "-1";
    
    //Short Folder Name
    public static String ShortFolderNameChannelOne = "<OFF>";
    /**
     * Label shown for each channel: the last path segment for folder selections, otherwise the
     * whole selection name.
     */
    public static String ShortFolderNameChannelTwo = "<OFF>";
    public static String ShortFolderNameChannelThree = "<OFF>";
    public static String ShortFolderNameChannelFour = "<OFF>";
    public static String ShortFolderNameChannelFive = "<OFF>";
    public static String ShortFolderNameChannelSix = "<OFF>";
    
    //Type of folder loaded on each channel.
    public static int FolderTypeChannelOne = 3;
    /**
     * Kind of selection per channel, as the validation in onFoldersRetrieverPrepared reads it: 0
     * artist, 1 album, 2 playlist, 3 folder. A channel that is re-picked at random is also set to
     * 3.
     */
    public static int FolderTypeChannelTwo = 3;
    public static int FolderTypeChannelThree = 3;
    public static int FolderTypeChannelFour = 3;
    public static int FolderTypeChannelFive = 3;
    public static int FolderTypeChannelSix = 3;
    
    /**
     * Per-channel repeat choice. It is copied into MusicService's field of the same name whenever
     * that channel is selected, and onClick saves it to preferences.
     */
    public static boolean RepeatStatusChannelOne = false;
    public static boolean RepeatStatusChannelTwo = false;
    public static boolean RepeatStatusChannelThree = false;
    public static boolean RepeatStatusChannelFour = false;
    public static boolean RepeatStatusChannelFive = false;
    public static boolean RepeatStatusChannelSix = false;
    
    /**
     * Per-channel shuffle choice, handled exactly like the repeat flags: mirrored to MusicService
     * and saved by onClick.
     */
    public static boolean ShuffleStatusChannelOne = false;
    public static boolean ShuffleStatusChannelTwo = false;
    public static boolean ShuffleStatusChannelThree = false;
    public static boolean ShuffleStatusChannelFour = false;
    public static boolean ShuffleStatusChannelFive = false;
    public static boolean ShuffleStatusChannelSix = false;
    
    /**
     * Progress of the last user drag on any seek bar; it stays -1 until the user drags one.
     * onCreate restores both playback seek bars from seekSetPosition and seekSetMaxPosition.
     */
    public static int seekGetPosition = -1;
    public static int seekSetPosition = 0;
    public static int seekSetMaxPosition = 0;
    
    /**
     * Re-entry guard for assignListItemEvents. While it is true, further calls return without
     * rebinding the browse list.
     */
    public static boolean codeInProgress = false;
    
    /**
     * Last of tabs 3 to 6 opened by a tab click, or -1 if none has been opened yet.
     * onLongClickCommon returns to this tab after a long press on a channel.
     */
    public static int mTabNumberPreferences = -1;
    
    /**
     * True only until the first onCreate of the process starts the folder retrieval. Later
     * onCreate runs reuse the static lists and call onFoldersRetrieverPrepared directly.
     */
    public static boolean boolRunOnCreate = true;
    
    
    
    //Folder Retrievers
    public static FoldersRetriever mFoldersRetriever;
    
    //Main Layout
    private LinearLayout mainLayout;
    
    //Playlist alter flag
    public static int intPlaylistFlag = 0;
    
    /**
     * Shared handler created when the class loads, so it is bound to the thread that first touches
     * MainActivity.
     */
    public static Handler mHandler = new Handler();
    
    /**
     * Data URI of the file handed over by an ACTION_VIEW intent, or null for any other launch.
     */
    public static Uri manualPath = null;
    
    public static boolean flagActionViewIntent = false;
    /**
     * When either flag is set, onResume clears both and runs onCreate again, which rebuilds the
     * screen and repeats the ACTION_VIEW import.
     */
    public static boolean flagRescanMediaIntent = false;
    
    /**
     * Reset to 0 before each call in this class to GetFullCoverArt.showCoverArt.
     */
    public static int flingDirection = 0;
    public static int timeoffitem = 0;
    public static long timeoff = 0L;
    
    //Buttons and Adapters for Albums, Folders, Tabs, etc.
    public static GridView listViewAlbums;
    public static ListView listViewFolders;
    public static ListView listViewPlaylists;
    public static GridView listViewArtists;
    public static ListView listViewBrowse;
    public static RelativeLayout RelativeLayoutAlbum;
    public static RelativeLayout RelativeLayoutArtist;
    public static CustomBrowseAdapterFolders BrowserAdapterFolders;
    public static CustomBrowseAdapterPlaylists BrowserAdapterPlaylists;
    public static CustomBrowseAdapterAlbums BrowserAdapterAlbums;
    public static CustomBrowseAdapterArtists BrowserAdapterArtists;
    public static CustomBrowseAdapterAddSongs BrowserAdapterAddSongs;
    public static CustomBrowseAdapterDeleteSongs BrowserAdapterDeleteSongs;
    public static CustomBrowseAdapterChannelOne BrowserAdapterChannelOne;
    public static CustomBrowseAdapterChannelTwo BrowserAdapterChannelTwo;
    public static CustomBrowseAdapterChannelThree BrowserAdapterChannelThree;
    public static CustomBrowseAdapterChannelFour BrowserAdapterChannelFour;
    public static CustomBrowseAdapterChannelFive BrowserAdapterChannelFive;
    public static CustomBrowseAdapterChannelSix BrowserAdapterChannelSix;
    public static View footerViewPlaylists;
    public static View footerViewFolders;
    public static View footerViewBrowse;
    public static Button mPlayButton1;
    public static Button mPlayButton2;
    public static Button mRewindButton1;
    public static Button mRewindButton2;
    public static Button mSkipButton1;
    public static Button mSkipButton2;
    public static Button mEjectButton1;
    public static Button mEjectButton2;
    public static ToggleButton mShuffleToggleButton1;
    public static ToggleButton mShuffleToggleButton2;
    public static ToggleButton mRepeatToggleButton1;
    public static ToggleButton mRepeatToggleButton2;
    public static ToggleButton mToggleButtonChannelOne;
    public static ToggleButton mToggleButtonChannelTwo;
    public static ToggleButton mToggleButtonChannelThree;
    public static ToggleButton mToggleButtonChannelFour;
    public static ToggleButton mToggleButtonChannelFive;
    public static ToggleButton mToggleButtonChannelSix;
    public static SeekBar seekBar1;
    public static TextView seekbarpos1_1;
    public static TextView seekbarpos1_2;
    public static TextView mInfoText_1;
    public static TextView mInfoText_2;
    public static SeekBar seekBar2;
    public static TextView seekbarpos2_1;
    public static TextView seekbarpos2_2;
    public static ImageSwitcher full_cover_art_switcher;
    
    public static boolean boolMediaScannerRunning = false;
    
    public static TextView footer_browse;
    public static TextView footer_albums;
    public static TextView footer_artists;
    public static TextView footer_folders;
    public static TextView footer_playlists;
    
    public static boolean boolDownloadCoverArts = false;
    
    public static long timeoffstarting = 0;
    
    public static Spinner eq_spinner;
    public static ToggleButton eq_enabled = null;
    /**
     * setEqualizer clears these two flags while it copies saved state into the equalizer widgets.
     * onCheckedChanged and the spinner listener do nothing while their flag is false, so the state
     * being restored is not written back.
     */
    public static boolean eq_enabled_validation = true;
    public static boolean eq_spinner_validation = true;
    public static SeekBar bass_boost = null;
    public static SeekBar virtualizer = null;
    public static SeekBar volume = null;
    public static TextView volume_low;
    TextView volume_high, volume_text, vsProgress;
    
    TextView bass_boost_low,bass_boost_high, bass_boost_text, virtualizer_low,virtualizer_high, virtualizer_text;
    
    /**
     * The effects are static so that a recreated activity keeps the same instances. onCreate
     * constructs each one only while its field is still null.
     */
    public static Equalizer eq = null;
    public static BassBoost bb = null;
    public static Virtualizer vt = null;
    public static Visualizer vs = null;
    /**
     * Equalizer band level range in millibels, read from getBandLevelRange. The defaults 0 and 100
     * remain only if the equalizer could not be created.
     */
    public static int min_level = 0;
    public static int max_level = 100;
    /**
     * Band sliders found in onCreate. Only the first num_sliders entries are tied to equalizer
     * bands; the rest are hidden.
     */
    public static SeekBar[] sliders = new SeekBar[MAX_SLIDERS];
    public static int num_sliders =0;
    public static int MaxVolume = 0;
    public static AudioManager audio;
    /**
     * Equalizer on or off for each channel, index 0 to 5 for channels one to six.
     */
    public static boolean[] eq_switch_status = new boolean[6];
    /**
     * Band slider positions for every channel. Channel c (0 to 5) keeps band i at index c *
     * num_sliders + i, so with 5 bands, band 2 of channel three is entry 12. Sixty entries cover
     * six channels with up to MAX_SLIDERS bands each.
     */
    public static int[] eq_seekbar = new int[60];
    
    /**
     * Spinner position per channel. 0 means choosing a preset from the channel's genre; any n
     * above 0 means equalizer preset n - 1.
     */
    public static int[] eq_spinner_selected = new int[6];
    
    /**
     * Bass boost on or off per channel, with the last strength above zero kept in
     * eq_bassboost_selected. That strength is on the 0 to 1000 scale of the bass boost seek bar.
     */
    public static boolean[] eq_bassboost_status = new boolean[6];
    public static int[] eq_bassboost_selected = new int[6];

    /**
     * Virtualizer state per channel, stored the same way as bass boost. eq_volume_selected holds
     * the music stream volume per channel.
     */
    public static boolean[] eq_virtualizer_status = new boolean[6];
    public static int[] eq_virtualizer_selected = new int[6];
    public static int[] eq_volume_selected = new int[6];
    
    String[] music_styles;
    
    /**
     * Counts spinner selection callbacks since onCreate reset it. The first callback is ignored,
     * so binding the adapter does not count as a user choice.
     */
    private static int mSpinnerInitializedCount = 0;
    public static String genreText="";
    
    //Genres for each different channels
    public static String genresChannelOne = null;
    public static String genresChannelTwo = null;
    public static String genresChannelThree = null;
    public static String genresChannelFour = null;
    public static String genresChannelFive = null;
    public static String genresChannelSix = null;
    
    public static TextView genre;
    
    private static final int NO_OF_EVENTS = 1;
    
    /**
     * The equalizer tab opens only while all three are true; otherwise it returns to tab 0 and
     * shows AppRater's equalizer dialog. onCreate sets each of them to true.
     */
    public static boolean PRO_VERSION_1 = true;
    public static boolean PRO_VERSION_2 = true;
    public static boolean PRO_VERSION_3 = true;
    
    public static TextView addNewPlaylist;
    
    public static String sharedPrefsName = "mPlayer";
    
    
    public static ImageView soundbutton;
    
    Random mRandom = new Random();
    
    VerticalSeekBar verticalSeekBar = null;
    VerticalSeekBar_Reverse verticalSeekBar_Reverse = null;
    TextView vs_reverseProgress = null;
    
    /**
     * File paths collected by GetFiles for copyOldFiles. It is cleared before each directory walk.
     */
    public static ArrayList<String> picturePath = new ArrayList<String>();

    /**
     * Per-band frames and labels found in onCreate. Those for bands at or beyond num_sliders are
     * hidden and removed from the equalizer layout.
     */
    FrameLayout[] frame_seek  = new FrameLayout[MAX_SLIDERS];
    TextView[] slider_labels_top  = new TextView[MAX_SLIDERS];
    FrameLayout[] frame_slider_top  = new FrameLayout[MAX_SLIDERS];
    TextView[] slider_labels_bottom  = new TextView[MAX_SLIDERS];
    FrameLayout[] frame_slider_bottom  = new FrameLayout[MAX_SLIDERS];
    
    /**
     * Scratch array filled by getLocationOnScreen when scrolling the tab strip.
     */
    private int[] locationOnScreen;
    
    private View view;
    
    /**
     * Shake settings loaded from preferences in onCreate. The preference defaults (false, 2, 2.0)
     * differ from these initial values.
     */
    public static boolean shake_enabled = true;
    
    public static int numberofshakes = 3;
    public static float threshhold_value = (float) 2.0;


	/* End of Equalizer and BassBoost Section */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the whole screen. onResume may run it again when an ACTION_VIEW or rescan flag is
		// set, so each step must cope with a second run while the static state is already filled.
		super.onCreate(savedInstanceState);
		// Before Honeycomb a different theme is used and the title bar is removed.
		// requestWindowFeature only works here because setContentView has not run yet.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			setTheme(R.style.MainOldTheme);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else {
			setTheme(R.style.MainTheme);
		}
		setContentView(R.layout.main);

		/* Start of 'ACTION_VIEW' Handler Section */

		if (getIntent().getAction() != null) {
			// Notes whether another app asked to open a file here. The same flags are cleared for
			// any other launch, so a stale URI from an earlier launch is not reused.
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
			// An intent carrying the extra "cmdExit" = "exit" shuts down the app right away.
			// appExit kills the process, so nothing below runs.
			if(getIntent().getStringExtra("cmdExit").equals("exit")) {
				appExit();
			}
		}

		/* End of Broadcast Exit Intent Handler Section */

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Shows a warning dialog with an Exit button, but onCreate carries on. The folder
			// retrieval further down checks the storage state again.
			sdCardNotAvailable();
		}

		/* Start of Hardware Acceleration Section */

		try {
			// Enable hardware acceleration for the window
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				// Turns on hardware acceleration for the window from code on Honeycomb and later.
				// Any failure is ignored and the window is drawn in software.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch(Exception e) {

		}

		/* End of Hardware Acceleration Section */

		mainActivity = this;
		mainContext = this;

		// Kept for the volume slider and updateVolume, which read and set the music stream volume.
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Makes sure MusicIntentReceiver is enabled each time the screen is built; appExit
		// disables it again.
		enableBroadcastReceiver();

		/* Start of Shared Preferences Loader Section */

		sharedPref = getSharedPreferences(sharedPrefsName, MODE_PRIVATE);

		// Restores the selected channel and each channel's selection. The keys match the field
		// names and are written by the click handlers and onFoldersRetrieverPrepared.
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
		// The shake settings are read here but not used further in this class.
		shake_enabled =
			sharedPref.getBoolean("shake_enabled", false);
		numberofshakes =
			sharedPref.getInt("numberofshakes", 2);
		threshhold_value =
			sharedPref.getFloat("threshhold_value", (float)2.0);

		// Folder selections show only their last path segment, so "/sdcard/Music/Jazz" becomes
		// "Jazz". Other types, and paths without "/", are shown whole.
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
		// Repeat and shuffle flags saved by onClick. They reach MusicService only in the block
		// that syncs the selected channel's buttons.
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
		// Screen size in pixels and the density factor. Tab widths and the main tab's table
		// heights are computed from them.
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
		// Reads the tab height from the custom tab style and strips units and trailing zeros
		// before parsing. For example "40.0dip" becomes "40". Text that is not numeric leaves the
		// default of 40.
		TypedArray ta = obtainStyledAttributes(R.style.tabWidgetCustomStyle,attr);
		String strTabHeightStyle = ta.getString(0).replace(".00", "").replace(".0", "").replace("dip", "").replace("dp", "").replace("sp", "");
		int intTabHeightStyle = 40;
		if(isNumeric(strTabHeightStyle) == true) {
			intTabHeightStyle = Integer.parseInt(strTabHeightStyle);
		}
		ta.recycle();
		Resources r = getResources();
		// Converts the tab height from dp to pixels: 40 dp at density 2 gives 80 px.
		tabHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intTabHeightStyle, r.getDisplayMetrics());

		/* End of Calculate Tab Style Dimension Section */

		/* Start of Tab Creation Section */

		// Create Tab Host which will host our other tabs
		mTabHost = (TabHost) findViewById( R.id.tabhost);
		// setup() must run before any addTab when the TabHost is found by id rather than hosted by
		// a TabActivity.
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
		browsespec.setIndicator(makeTabIndicator("List"));
		// Containers are found on the activity's content view, which is why each tab's layout must
		// be inflated before its inner views are looked up further down.
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab1);
		view = getLayoutInflater().inflate(R.layout.layout_tab1_i, mainLayout, false);
		mainLayout.addView(view);

		// Get TableLayout (it is used to adjust the position to the bottom of the screen)
		TableLayout upperTable = (TableLayout) findViewById(R.id.tablelayout3);
		// Change size of the TableLayout
		TableLayout.LayoutParams upperParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				(intScreenHeightPixels - (int)tabHeight - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)130, getResources().getDisplayMetrics())));
		// The upper table fills the screen height minus the tab strip and the 130 dp bottom table.
		// For example, a height of 1920 at density 3 gives 1920 - 120 - 390 = 1410 px.
		upperTable.setLayoutParams(upperParams);

		// Get the bottom TableLayout
		TableLayout lowerTable = (TableLayout) findViewById(R.id.tablelayout4);
		// Change size of the TableLayout
		TableLayout.LayoutParams lowerParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)130, getResources().getDisplayMetrics()));
		// The lower table is fixed at 130 dp, which is 390 px at density 3.
		lowerTable.setLayoutParams(lowerParams);

		PRO_VERSION_2 = true;

		// Create Equalizer Tab
		TabHost.TabSpec equalizerspec = mTabHost.newTabSpec("EQ")
		.setContent(R.id.layoutTab2);
		equalizerspec.setIndicator(makeTabIndicator("EQ"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab2);
		view = getLayoutInflater().inflate(R.layout.layout_tab2_i, mainLayout, false);
		mainLayout.addView(view);

		// Create Artist Tab
		TabHost.TabSpec artistspec = mTabHost.newTabSpec("Artists")
		.setContent(R.id.layoutTab3);
		artistspec.setIndicator(makeTabIndicator("Artists"));
		mainLayout = (LinearLayout) this.findViewById(R.id.layoutTab3);
		view = getLayoutInflater().inflate(R.layout.layout_tab3_i, mainLayout, false);
		mainLayout.addView(view);

		// Create Album Tab
		TabHost.TabSpec albumspec = mTabHost.newTabSpec("Albums")
		.setContent(R.id.layoutTab4);
		albumspec.setIndicator(makeTabIndicator("Albums"));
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
		// The settings spec and view are prepared here like the others, but only the seven specs
		// added below become tabs.
		mainLayout.addView(view);

		PRO_VERSION_3 = true;

		// Add tabs to tab host
		mTabHost.addTab(musicspec);
		// The order of addTab fixes the indices the click handlers use: 0 Main, 1 List, 2 EQ, 3
		// Artists, 4 Albums, 5 Playlists, 6 Folders.
		mTabHost.addTab(browsespec);
		mTabHost.addTab(equalizerspec);
		mTabHost.addTab(artistspec);
		mTabHost.addTab(albumspec);
		mTabHost.addTab(playlistspec);
		mTabHost.addTab(folderspec);

		// Stored statically so that setTabPosition can scroll the strip; onLongClickCommon looks
		// it up again on its own.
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
			// Returning true consumes the long press, so the normal click does not fire as well;
			// onLongClickCommon calls onClick itself.
			@Override
			public boolean onLongClick(View v) {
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
		// Loads the bold italic font from the app's assets for the song line and restores its last
		// text.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-BoldItalic.ttf");
		mInfoText_2.setTypeface(typeface);
		mInfoText_2.setText(mInfoText_2_Text);

		/* Start of Full Cover Art Section */

		full_cover_art_switcher = (ImageSwitcher) findViewById(R.id.full_cover_art_switcher);
		// Supplies the ImageViews that the switcher alternates between; each one fills the
		// switcher and scales the cover art to fit inside it.
		full_cover_art_switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView myView = new ImageView(getApplicationContext());
				myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				myView.setLayoutParams(new
						FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return myView;
			}
		});

		/* End of Full Cover Art Section */

		GestureDetector gdt = new GestureDetector(new GestureListener(getApplicationContext()));

		// Forwards every touch on the cover art to the gesture detector. Returning true keeps the
		// rest of the gesture coming to this view.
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
		// Both rows of transport buttons send their clicks to onClick, which treats button 1 and
		// button 2 of each pair the same and keeps their checked states in step.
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

		// Brings the transport buttons in line with the channel saved as selected. The play
		// drawable is shown while the channel's service play status is true, and the pause
		// drawable otherwise. The saved repeat and shuffle flags are copied into MusicService
		// here.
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
			// Channels two to six repeat channel one's steps with their own flags.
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
			// Tab switching is done in the click listeners below, so this change callback is left
			// empty.
			@Override
			public void onTabChanged(String tabId) {

			}
		});

		/* End of Tab Selected Listener Section */

		/* Start of Tab Onclick Listener Section */

		// Set OnClick listener to the tab "Main"
		mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			// A click listener on each indicator replaces the tab widget's own handling, so each
			// handler calls setCurrentTab itself and records the index.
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

					// Opening the list tab rebinds the browse list to the selected channel's
					// songs.
					assignListItemEvents();

				} catch(Exception e) {
				}
			}
		});

		mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try
				{
					// The equalizer tab opens only when all three flags are set; otherwise the
					// user stays on the main tab and sees AppRater's dialog.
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
					// Tabs 3 to 6 list media store data, so they open only once the folder
					// retrieval has finished. Each successful open is also remembered in
					// mTabNumberPreferences.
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

		// Footer rows are added before any adapter is set, as ListView on older platforms
		// requires. Each footer's TextView shows the item count.
		LayoutInflater inflater = (LayoutInflater) getBaseContext().
		getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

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

		// The artist and album grids have no footer rows; their count labels are plain views of
		// the layout.
		listViewArtists = (GridView) findViewById(R.id.gridView5);
		footer_artists = (TextView) findViewById(R.id.footer_view_gridView5);
		listViewAlbums = (GridView) findViewById(R.id.gridView6);
		footer_albums = (TextView) findViewById(R.id.footer_view_gridView6);
		listViewPlaylists = (ListView) findViewById(R.id.listView7);

		LayoutInflater playlistsInflater = (LayoutInflater) getBaseContext().
		getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

		footerViewPlaylists = playlistsInflater.inflate(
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

		LayoutInflater foldersInflater = (LayoutInflater) getBaseContext().
		getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

		footerViewFolders = foldersInflater.inflate(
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

		// If the list tab is showing, the channel list is bound now. Otherwise that happens when
		// the tab is clicked.
		if(mTabNumberSelected == 1) {
			assignListItemEvents();
		}

		/* End of Instantiate ListViews and GridViews Section */

		/* Start of Assign Seekbar Section */

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);

		// Both playback seek bars get the static max and position, so a recreated screen shows the
		// last known progress.
		seekBar1.setMax(seekSetMaxPosition);
		seekBar1.setProgress(seekSetPosition);
		seekBar2.setMax(seekSetMaxPosition);
		seekBar2.setProgress(seekSetPosition);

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
		// Adds a touch listener for the press effect. The click goes to onClick, where the label
		// decides between creating a playlist and selecting all.
		addNewPlaylist.setOnClickListener(this);
		addNewPlaylist.setOnTouchListener(new CustomTouchListener());

		TextView txtComplete = (TextView) findViewById(R.id.completeplaylist);
		// The complete and cancel labels stay hidden until the playlists tab enters add or delete
		// mode.
		txtComplete.setVisibility(View.INVISIBLE);

		TextView txtCancel = (TextView) findViewById(R.id.cancelplaylist);
		txtCancel.setVisibility(View.INVISIBLE);

		soundbutton = (ImageView) findViewById(R.id.soundbutton);
		soundbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// ADJUST_SAME with FLAG_SHOW_UI only brings up the system volume panel for music;
				// it does not change the volume.
				audioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_SAME,
						AudioManager.FLAG_SHOW_UI);
			}
		});

		// Posts the ongoing notification on every onCreate, replacing any earlier one with the
		// same id.
		createNotification();

		/* Start of Folder Retriever Section */

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The retrieval runs once per process. Later recreations reuse the static lists and go
			// straight to onFoldersRetrieverPrepared, which binds the browse lists again.
			if(boolRunOnCreate == true) {
				boolRunOnCreate = false;
				mFoldersRetriever = new FoldersRetriever(getContentResolver(), this);
				// The task prepares the retriever off the main thread and reports back through the
				// FoldersRetrieverPrepared interface that this activity implements.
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

		// Loads every channel's effect settings from preferences under the keys saveEQSettings
		// writes. Band positions default to 0 and spinner positions to 1.
		for(int i = 0; i < (6 * MAX_SLIDERS); i++) {
			eq_seekbar[i] = -1;
		}
		for(int i = 0; i < (6); i++) {
			eq_switch_status[i] =
				sharedPref.getBoolean("eq_switch_status_" + String.valueOf(i), false);
		}
		for(int i = 0; i < (6 * MAX_SLIDERS); i++) {
			eq_seekbar[i] =
				sharedPref.getInt("eq_seekbar_" + String.valueOf(i), 0);
		}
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
		// Every channel's volume entry ends up as the current music stream volume, in place of the
		// value read from preferences just above.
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
		// Bass boost and virtualizer strengths use 0 to 1000, and onProgressChanged passes the
		// progress straight to setStrength.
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

		// Finds the ten band slider groups. How many are used depends on the device equalizer's
		// band count.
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
				// Priority 0 on audio session 0 attaches the equalizer to the global output mix
				// rather than to a single player. It is created only once per process.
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

				// The range is in millibels, so for example -1500 and 1500 stand for -15 dB and
				// +15 dB.
				min_level = range[0];
				max_level = range[1];

				/*
				 * Sets the per Seekbar Listeners
				 */

				for (int i = 0; i < num_sliders && i < MAX_SLIDERS; i++) {
					int[] freq_range = eq.getBandFreqRange((short) i); // Frequency range in milliHertz
					// Each used band gets this activity as its listener and labels taken from the
					// band's frequency range: the upper edge on top and the lower edge below.
					sliders[i].setOnSeekBarChangeListener(this);
					slider_labels_top[i].setText(formatBandLabelTop(freq_range));
					slider_labels_bottom[i].setText(formatBandLabelBottom(freq_range));
				}

				// The top label of the last band is replaced with a fixed "16kHz".
				slider_labels_top[num_sliders - 1].setText("16kHz");

				// Spinner entries are "Auto by Genre" at index 0 followed by the device presets,
				// so spinner index k always means preset k - 1.
				short num_presets = eq.getNumberOfPresets();

				music_styles = new String[num_presets + 1]; // Index 0 is reserved for "Auto by Genre"

				for (int k = 1; k <= num_presets; k++) {
					music_styles[k] = eq.getPresetName((short) (k - 1));

				}
				// Labels the slider scale in dB by dividing millibels by 100; for example 1500
				// gives "+15db".
				txt_slider_high.setText("+"+String.valueOf(max_level/100)+"db");
				txt_slider_low.setText(String.valueOf(min_level/100)+"db");

				/*
				 * Loop which hides all but the sliders that we need
				 */

				for (int s  = num_sliders; s < MAX_SLIDERS ; s++) {
					// Removes the slider groups that have no equalizer band behind them.
					sliders[s].setVisibility(View.GONE);
					slider_labels_top[s].setVisibility(View.GONE);
					slider_labels_bottom[s].setVisibility(View.GONE);
					frame_seek[s].setVisibility(View.GONE);
					frame_slider_top[s].setVisibility(View.GONE);
					frame_slider_bottom[s].setVisibility(View.GONE);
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
				// Created once per process on the output mix. If the field is still null
				// afterwards, the bass boost controls are removed from the layout.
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
				// Virtualizer is created the same way as bass boost, and its controls are removed
				// when the field is null.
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
			// Resets the counter so that the first selection callback after the adapter is bound
			// is ignored.
			mSpinnerInitializedCount = 0;

			eq_spinner = (Spinner) findViewById(R.id.spinner_eq);

			// Index 0 was left empty when the presets were filled in and gets the genre option
			// here.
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

					// Applies a spinner choice to the equalizer for the channel whose toggle is
					// checked, then records the choice and refreshes the effect widgets.
					public void onItemSelected(AdapterView<?> spn,
							View selectedItemView,
							int position,
							long id) {
						// Skips the first callback, which the spinner fires on its own once the
						// adapter is bound.
						if(mSpinnerInitializedCount < 1) {
							mSpinnerInitializedCount = mSpinnerInitializedCount + 1;
						}
						else {
							// currentPos is the position already stored for the checked channel;
							// it stays -1 if no channel is checked.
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
							// Ignores callbacks while setEqualizer is restoring the spinner, and
							// re-selections of the position already stored for the channel.
							if(eq_spinner_validation != true || (eq_spinner_validation == true && position == currentPos)) {
								return;
							}
							// "Auto by Genre": finds the spinner entry whose name equals the
							// channel's genre, ignoring case, and applies preset e - 1. For
							// example, a genre "rock" and an entry "Rock" at index 3 selects
							// preset 2. With no match or no genre, every non-zero band is set to
							// 0.
							if(position == 0) {
								if(mToggleButtonChannelOne.isChecked() == true) {
									if(eq.getEnabled()) {
										if(genresChannelOne != null) {
											for(int e = 1; e < eq_spinner.getCount(); e++) {
												if(eq_spinner.getItemAtPosition(e).toString().toUpperCase(Locale.getDefault()).equals(genresChannelOne.toString().toUpperCase(Locale.getDefault())) == true) {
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
									// The other channels handle "Auto by Genre" the same way with
									// their own genre field.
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

							// A real preset is applied only when it differs from the current one.
							if(position > 0) {
								if(eq.getCurrentPreset() != (short) (position - 1)) {
									eq.usePreset((short) (position - 1));
								}
							}

							// Records the new position for the checked channel; saveEQSettings,
							// called from updateUI, persists it.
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

		// Pushes the selected channel's saved equalizer, bass boost and virtualizer state into the
		// effects and widgets.
		setEqualizer();

		/* End of Equalizer and BassBoost Section */

		/* Start of 'ACTION_VIEW' Request from another App/File Manager Section */

		if(flagActionViewIntent == true && manualPath != null) {

			// Imports the file handed over by ACTION_VIEW into channel one, unless channel one
			// already lists it.
			String urlString = manualPath.toString();

			int itemFoundPosition = -1;

			// Check if Media Item was previously added to the Playlist
			if(MusicRetrieverChannelOne.mItems != null) {
				if(MusicRetrieverChannelOne.mItems.size() > 0) {
					// Searches from the end of the list, and takes the last item whose album field
					// contains the URI text.
					for (int tempInt = MusicRetrieverChannelOne.mItems.size() - 1; tempInt >= 0; --tempInt) {
						if (MusicRetrieverChannelOne.mItems.get(tempInt).album.contains(urlString)) {
							itemFoundPosition = tempInt;
							break;
						}
					}
				}
			}

			// Not yet listed: reads title, artist, duration and embedded art, appends the file to
			// channel one and starts it.
			if(itemFoundPosition == -1) {
				int duration = 0;
				String strArtist = null;
				String strTitleTemp = null;
				String strTitle = null;
				Bitmap scaledBitmap = null;

				// The title defaults to the last URI segment with "%20" turned into spaces and the
				// extension removed, so ".../My%20Song.mp3" becomes "My Song".
				if(urlString.contains("/"))
					strTitleTemp = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length()).replace("%20", " ");
				else
					strTitleTemp = urlString;

				if(strTitleTemp.contains("."))
					strTitle = strTitleTemp.substring(0,strTitleTemp.lastIndexOf("."));
				else
					strTitle = strTitleTemp;

				// MediaMetadataRetriever arrived in API 10, so older systems prepare a MediaPlayer
				// only to read the duration.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
					try {
						MediaPlayer mp = new MediaPlayer();
						mp.reset();
						mp.setDataSource(getApplicationContext(), manualPath);
						mp.prepare();
						duration = mp.getDuration();
						mp.release();
					}
					catch(Exception ef) {

					}
				}
				else {
					try {
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();
						mmr.setDataSource(getApplicationContext(), manualPath);

						strTitleTemp = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

						// A metadata title replaces the file-name title only when it contains a
						// character other than a space.
						if (strTitleTemp != null && !( strTitleTemp.replace(" ","").length() > 0 ) == false)
							strTitle = strTitleTemp;

						strArtist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
						duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

						byte[] artBytes =  mmr.getEmbeddedPicture();
						mmr.release();

						if(artBytes != null) {
							Bitmap bm = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);

							// Get the current screen DPI
							final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
							float iconSizeDp = 45;
							// Scales the embedded art to fit a 45 dp square while keeping its
							// aspect ratio. At density 2 the box is 90 px, and a 600 x 300 picture
							// uses the smaller factor 0.15 to become 90 x 45.
							int NEW_IMAGE_SIZE = Math.round(iconSizeDp * metrics.density);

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

				// Switches the screen to channel one. If another channel was selected, the service
				// is told the channel changed and its player is paused.
				mToggleButtonChannelOne.setChecked(true);
				mToggleButtonChannelTwo.setChecked(false);
				mToggleButtonChannelThree.setChecked(false);
				mToggleButtonChannelFour.setChecked(false);
				mToggleButtonChannelFive.setChecked(false);
				mToggleButtonChannelSix.setChecked(false);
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
				// Brings channel one's repeat and shuffle state into the buttons and the service,
				// as the startup sync does.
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
				// Saves channel one as the selected channel and clears both playback seek bars
				// until the service reports the new song.
				sharedPref = getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = sharedPref.edit();
				prefEditor.putInt("mToggleButtonSelected", mToggleButtonSelected);
				prefEditor.commit();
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

				// The appended item is last, so the selection points at index size - 1.
				intPositionChannelOne = MusicRetrieverChannelOne.mItems.size() - 1;

				BrowserAdapterChannelOne = new CustomBrowseAdapterChannelOne(MainActivity.this, MusicRetrieverChannelOne.mItems);
				listViewBrowse.setAdapter(BrowserAdapterChannelOne);
				BrowserAdapterChannelOne.notifyDataSetChanged();
				BrowserAdapterChannelOne.setSelectedPosition(intPositionChannelOne);
				// If the new item is off screen, the scroll is posted so it runs after the list
				// has laid out the new adapter.
				if ((intPositionChannelOne < listViewBrowse.getFirstVisiblePosition()) || (intPositionChannelOne > listViewBrowse.getLastVisiblePosition())) {
					listViewBrowse.post(new Runnable() {
						public void run() {
							listViewBrowse.setSelection(intPositionChannelOne);
							listViewBrowse.requestFocus();
						}
					});
				}
				// Clicking a row asks the service to skip channel one to that row.
				listViewBrowse.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								final int position, long id) {
							BrowserAdapterChannelOne.setSelectedPosition(position);
							MusicService.stopThreadRequest = false;
							Intent sendIntent = new Intent(getApplicationContext(), MusicService.class);
							sendIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_ONE");
							sendIntent.putExtra("strPositionChannelOne", String.valueOf(position));
							startService(sendIntent);
						}
					}
				);
				// Footer count uses the singular for exactly one song, otherwise the plural.
				if(MusicRetrieverChannelOne.mItems.size() >= 0) {
					if(MusicRetrieverChannelOne.mItems.size() == 1) {
						footer_browse.setText(String.valueOf(MusicRetrieverChannelOne.mItems.size()) + " song");
					}
					else {
						footer_browse.setText(String.valueOf(MusicRetrieverChannelOne.mItems.size()) + " songs");
					}
				}

				// Starts playback of the imported item by skipping channel one to its index.
				MusicService.stopThreadRequest = false;
				Intent sendIntent = new Intent(getApplicationContext(), MusicService.class);
				sendIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_ONE");
				sendIntent.putExtra("strPositionChannelOne", String.valueOf(intPositionChannelOne));
				startService(sendIntent);
			}
			else {
				// Already listed: only refreshes the cover art.
				try {
					flingDirection = 0;
					new GetFullCoverArt().showCoverArt(getApplicationContext());
				} catch(Exception e) {
				}
			}
		}

		/* End of 'ACTION_VIEW' Request from another App/File Manager Section */

	}


    /**
     * Single click handler for channel toggles, transport buttons, the playlist button and the
     * equalizer switch. It runs in order: save the channel choice, switch channels, handle the
     * playlist button, handle transport for the checked channel, show cover art, save repeat and
     * shuffle, handle the equalizer switch, then reapply the equalizer for channel or switch
     * clicks.
     */
    @Override
    public void onClick(View target) {
        System.gc();
        // Persists the selected channel before anything else, so the choice survives even if a
        // later step fails.
        sharedPref = getSharedPreferences(sharedPrefsName, 0);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        if (target == mToggleButtonChannelOne) {
            prefEditor.putInt("mToggleButtonSelected", 1);
        } else if (target == mToggleButtonChannelTwo) {
            prefEditor.putInt("mToggleButtonSelected", 2);
        } else if (target == mToggleButtonChannelThree) {
            prefEditor.putInt("mToggleButtonSelected", 3);
        } else if (target == mToggleButtonChannelFour) {
            prefEditor.putInt("mToggleButtonSelected", 4);
        } else if (target == mToggleButtonChannelFive) {
            prefEditor.putInt("mToggleButtonSelected", 5);
        } else if (target == mToggleButtonChannelSix) {
            prefEditor.putInt("mToggleButtonSelected", 6);
        }
        prefEditor.commit();
        // Makes the channel buttons act as a radio group: only the clicked one stays checked.
        if (target == mToggleButtonChannelOne) {
            mToggleButtonChannelOne.setChecked(true);
            mToggleButtonChannelTwo.setChecked(false);
            mToggleButtonChannelThree.setChecked(false);
            mToggleButtonChannelFour.setChecked(false);
            mToggleButtonChannelFive.setChecked(false);
            mToggleButtonChannelSix.setChecked(false);
            // Only a real change of channel marks ChannelChanged and pauses the shared player.
            // After a long press, onLongClickCommon has already set mToggleButtonSelected, so this
            // step is skipped.
            if (mToggleButtonSelected != 1) {
                MusicService.ChannelChanged = true;
                MusicService.stopThreadRequest = true;
                if (MusicService.mPlayer != null) {
                    if (MusicService.mPlayer.isPlaying()) {
                        MusicService.stopThreadRequest = true;
                        MusicService.mPlayer.pause();
                    }
                }
            }
            mToggleButtonSelected = 1;
            if (RepeatStatusChannelOne == true) {
                mRepeatToggleButton1.setChecked(true);
                mRepeatToggleButton2.setChecked(true);
                MusicService.RepeatStatusChannelOne = true;
            } else {
                mRepeatToggleButton1.setChecked(false);
                mRepeatToggleButton2.setChecked(false);
                MusicService.RepeatStatusChannelOne = false;
            }
            if (ShuffleStatusChannelOne == true) {
                mShuffleToggleButton1.setChecked(true);
                mShuffleToggleButton2.setChecked(true);
                MusicService.ShuffleStatusChannelOne = true;
            } else {
                mShuffleToggleButton1.setChecked(false);
                mShuffleToggleButton2.setChecked(false);
                MusicService.ShuffleStatusChannelOne = false;
            }
            // Rebinds the browse list to the newly selected channel.
            assignListItemEvents();
            // A normal click resumes the channel at its saved position. A long press sends a pause
            // for it instead, so the channel is selected without starting playback.
            if (longClick == false) {
                MusicService.stopThreadRequest = false;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_ONE");
                serviceIntent.putExtra("strPositionChannelOne", String.valueOf(intPositionChannelOne));
                startService(serviceIntent);
            } else {
                MusicService.stopThreadRequest = true;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_ONE");
                serviceIntent.putExtra("strPositionChannelOne", String.valueOf(intPositionChannelOne));
                startService(serviceIntent);
            }
        } else if (target == mToggleButtonChannelTwo) {
            // Channels two to six repeat channel one's steps with their own fields and action
            // names.
            mToggleButtonChannelOne.setChecked(false);
            mToggleButtonChannelTwo.setChecked(true);
            mToggleButtonChannelThree.setChecked(false);
            mToggleButtonChannelFour.setChecked(false);
            mToggleButtonChannelFive.setChecked(false);
            mToggleButtonChannelSix.setChecked(false);
            if (mToggleButtonSelected != 2) {
                MusicService.ChannelChanged = true;
                MusicService.stopThreadRequest = true;
                if (MusicService.mPlayer != null) {
                    if (MusicService.mPlayer.isPlaying()) {
                        MusicService.stopThreadRequest = true;
                        MusicService.mPlayer.pause();
                    }
                }
            }
            mToggleButtonSelected = 2;
            if (RepeatStatusChannelTwo == true) {
                mRepeatToggleButton1.setChecked(true);
                mRepeatToggleButton2.setChecked(true);
                MusicService.RepeatStatusChannelTwo = true;
            } else {
                mRepeatToggleButton1.setChecked(false);
                mRepeatToggleButton2.setChecked(false);
                MusicService.RepeatStatusChannelTwo = false;
            }
            if (ShuffleStatusChannelTwo == true) {
                mShuffleToggleButton1.setChecked(true);
                mShuffleToggleButton2.setChecked(true);
                MusicService.ShuffleStatusChannelTwo = true;
            } else {
                mShuffleToggleButton1.setChecked(false);
                mShuffleToggleButton2.setChecked(false);
                MusicService.ShuffleStatusChannelTwo = false;
            }
            assignListItemEvents();
            if (longClick == false) {
                MusicService.stopThreadRequest = false;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_TWO");
                serviceIntent.putExtra("strPositionChannelTwo", String.valueOf(intPositionChannelTwo));
                startService(serviceIntent);
            } else {
                MusicService.stopThreadRequest = true;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_TWO");
                serviceIntent.putExtra("strPositionChannelTwo", String.valueOf(intPositionChannelTwo));
                startService(serviceIntent);
            }
        } else if (target == mToggleButtonChannelThree) {
            mToggleButtonChannelOne.setChecked(false);
            mToggleButtonChannelTwo.setChecked(false);
            mToggleButtonChannelThree.setChecked(true);
            mToggleButtonChannelFour.setChecked(false);
            mToggleButtonChannelFive.setChecked(false);
            mToggleButtonChannelSix.setChecked(false);
            if (mToggleButtonSelected != 3) {
                MusicService.ChannelChanged = true;
                MusicService.stopThreadRequest = true;
                if (MusicService.mPlayer != null) {
                    if (MusicService.mPlayer.isPlaying()) {
                        MusicService.stopThreadRequest = true;
                        MusicService.mPlayer.pause();
                    }
                }
            }
            mToggleButtonSelected = 3;
            if (RepeatStatusChannelThree == true) {
                mRepeatToggleButton1.setChecked(true);
                mRepeatToggleButton2.setChecked(true);
                MusicService.RepeatStatusChannelThree = true;
            } else {
                mRepeatToggleButton1.setChecked(false);
                mRepeatToggleButton2.setChecked(false);
                MusicService.RepeatStatusChannelThree = false;
            }
            if (ShuffleStatusChannelThree == true) {
                mShuffleToggleButton1.setChecked(true);
                mShuffleToggleButton2.setChecked(true);
                MusicService.ShuffleStatusChannelThree = true;
            } else {
                mShuffleToggleButton1.setChecked(false);
                mShuffleToggleButton2.setChecked(false);
                MusicService.ShuffleStatusChannelThree = false;
            }
            assignListItemEvents();
            if (longClick == false) {
                MusicService.stopThreadRequest = false;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_THREE");
                serviceIntent.putExtra("strPositionChannelThree", String.valueOf(intPositionChannelThree));
                startService(serviceIntent);
            } else {
                MusicService.stopThreadRequest = true;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_THREE");
                serviceIntent.putExtra("strPositionChannelThree", String.valueOf(intPositionChannelThree));
                startService(serviceIntent);
            }
        } else if (target == mToggleButtonChannelFour) {
            mToggleButtonChannelOne.setChecked(false);
            mToggleButtonChannelTwo.setChecked(false);
            mToggleButtonChannelThree.setChecked(false);
            mToggleButtonChannelFour.setChecked(true);
            mToggleButtonChannelFive.setChecked(false);
            mToggleButtonChannelSix.setChecked(false);
            if (mToggleButtonSelected != 4) {
                MusicService.ChannelChanged = true;
                MusicService.stopThreadRequest = true;
                if (MusicService.mPlayer != null) {
                    if (MusicService.mPlayer.isPlaying()) {
                        MusicService.stopThreadRequest = true;
                        MusicService.mPlayer.pause();
                    }
                }
            }
            mToggleButtonSelected = 4;
            if (RepeatStatusChannelFour == true) {
                mRepeatToggleButton1.setChecked(true);
                mRepeatToggleButton2.setChecked(true);
                MusicService.RepeatStatusChannelFour = true;
            } else {
                mRepeatToggleButton1.setChecked(false);
                mRepeatToggleButton2.setChecked(false);
                MusicService.RepeatStatusChannelFour = false;
            }
            if (ShuffleStatusChannelFour == true) {
                mShuffleToggleButton1.setChecked(true);
                mShuffleToggleButton2.setChecked(true);
                MusicService.ShuffleStatusChannelFour = true;
            } else {
                mShuffleToggleButton1.setChecked(false);
                mShuffleToggleButton2.setChecked(false);
                MusicService.ShuffleStatusChannelFour = false;
            }
            assignListItemEvents();
            if (longClick == false) {
                MusicService.stopThreadRequest = false;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_FOUR");
                serviceIntent.putExtra("strPositionChannelFour", String.valueOf(intPositionChannelFour));
                startService(serviceIntent);
            } else {
                MusicService.stopThreadRequest = true;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FOUR");
                serviceIntent.putExtra("strPositionChannelFour", String.valueOf(intPositionChannelFour));
                startService(serviceIntent);
            }
        } else if (target == mToggleButtonChannelFive) {
            mToggleButtonChannelOne.setChecked(false);
            mToggleButtonChannelTwo.setChecked(false);
            mToggleButtonChannelThree.setChecked(false);
            mToggleButtonChannelFour.setChecked(false);
            mToggleButtonChannelFive.setChecked(true);
            mToggleButtonChannelSix.setChecked(false);
            if (mToggleButtonSelected != 5) {
                MusicService.ChannelChanged = true;
                MusicService.stopThreadRequest = true;
                if (MusicService.mPlayer != null) {
                    if (MusicService.mPlayer.isPlaying()) {
                        MusicService.stopThreadRequest = true;
                        MusicService.mPlayer.pause();
                    }
                }
            }
            mToggleButtonSelected = 5;
            if (RepeatStatusChannelFive == true) {
                mRepeatToggleButton1.setChecked(true);
                mRepeatToggleButton2.setChecked(true);
                MusicService.RepeatStatusChannelFive = true;
            } else {
                mRepeatToggleButton1.setChecked(false);
                mRepeatToggleButton2.setChecked(false);
                MusicService.RepeatStatusChannelFive = false;
            }
            if (ShuffleStatusChannelFive == true) {
                mShuffleToggleButton1.setChecked(true);
                mShuffleToggleButton2.setChecked(true);
                MusicService.ShuffleStatusChannelFive = true;
            } else {
                mShuffleToggleButton1.setChecked(false);
                mShuffleToggleButton2.setChecked(false);
                MusicService.ShuffleStatusChannelFive = false;
            }
            assignListItemEvents();
            if (longClick == false) {
                MusicService.stopThreadRequest = false;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_FIVE");
                serviceIntent.putExtra("strPositionChannelFive", String.valueOf(intPositionChannelFive));
                startService(serviceIntent);
            } else {
                MusicService.stopThreadRequest = true;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FIVE");
                serviceIntent.putExtra("strPositionChannelFive", String.valueOf(intPositionChannelFive));
                startService(serviceIntent);
            }
        } else if (target == mToggleButtonChannelSix) {
            mToggleButtonChannelOne.setChecked(false);
            mToggleButtonChannelTwo.setChecked(false);
            mToggleButtonChannelThree.setChecked(false);
            mToggleButtonChannelFour.setChecked(false);
            mToggleButtonChannelFive.setChecked(false);
            mToggleButtonChannelSix.setChecked(true);
            if (mToggleButtonSelected != 6) {
                MusicService.ChannelChanged = true;
                MusicService.stopThreadRequest = true;
                if (MusicService.mPlayer != null) {
                    if (MusicService.mPlayer.isPlaying()) {
                        MusicService.stopThreadRequest = true;
                        MusicService.mPlayer.pause();
                    }
                }
            }
            mToggleButtonSelected = 6;
            if (RepeatStatusChannelSix == true) {
                mRepeatToggleButton1.setChecked(true);
                mRepeatToggleButton2.setChecked(true);
                MusicService.RepeatStatusChannelSix = true;
            } else {
                mRepeatToggleButton1.setChecked(false);
                mRepeatToggleButton2.setChecked(false);
                MusicService.RepeatStatusChannelSix = false;
            }
            if (ShuffleStatusChannelSix == true) {
                mShuffleToggleButton1.setChecked(true);
                mShuffleToggleButton2.setChecked(true);
                MusicService.ShuffleStatusChannelSix = true;
            } else {
                mShuffleToggleButton1.setChecked(false);
                mShuffleToggleButton2.setChecked(false);
                MusicService.ShuffleStatusChannelSix = false;
            }
            assignListItemEvents();
            if (longClick == false) {
                MusicService.stopThreadRequest = false;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_SIX");
                serviceIntent.putExtra("strPositionChannelSix", String.valueOf(intPositionChannelSix));
                startService(serviceIntent);
            } else {
                MusicService.stopThreadRequest = true;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_SIX");
                serviceIntent.putExtra("strPositionChannelSix", String.valueOf(intPositionChannelSix));
                startService(serviceIntent);
            }
        }

        // The playlist button has two roles. In add or delete mode it toggles the check state of
        // all songs; otherwise it opens the new playlist dialog.
        if (target == addNewPlaylist) {
            if ((addNewPlaylist.getText() == " Select All ") || (addNewPlaylist.getText() == " Unselect All ")) {
                // In delete mode the check marks live on the playlist's items; in add mode they
                // live on the full song list. Each branch refreshes its own adapter.
                if (intPlaylistFlag == 2) {
                    if (addNewPlaylist.getText() == " Select All ") {
                        for (int counter = 0; counter < MusicRetrieverPlaylist.mItemsPlaylist.size(); counter++) {
                            MusicRetrieverPlaylist.mItemsPlaylist.get(counter).itemchecked = true;
                        }
                        addNewPlaylist.setText(" Unselect All ");
                        addNewPlaylist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_checked, 0, 0, 0);
                    } else if (addNewPlaylist.getText() == " Unselect All ") {
                        for (int counter = 0; counter < MusicRetrieverPlaylist.mItemsPlaylist.size(); counter++) {
                            MusicRetrieverPlaylist.mItemsPlaylist.get(counter).itemchecked = false;
                        }
                        addNewPlaylist.setText(" Select All ");
                        addNewPlaylist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox, 0, 0, 0);
                    }
                    BrowserAdapterDeleteSongs.notifyDataSetChanged(); // Refresh the list.
                } else {
                    if (addNewPlaylist.getText() == " Select All ") {
                        for (int counter = 0; counter < FoldersRetriever.mAllSongs.size(); counter++) {
                            FoldersRetriever.mAllSongs.get(counter).itemchecked = true;
                        }
                        addNewPlaylist.setText(" Unselect All ");
                        addNewPlaylist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_checked, 0, 0, 0);
                    } else if (addNewPlaylist.getText() == " Unselect All ") {
                        for (int counter = 0; counter < FoldersRetriever.mAllSongs.size(); counter++) {
                            FoldersRetriever.mAllSongs.get(counter).itemchecked = false;
                        }
                        addNewPlaylist.setText(" Select All ");
                        addNewPlaylist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox, 0, 0, 0);
                    }
                    BrowserAdapterAddSongs.notifyDataSetChanged(); // Refresh list.
                }
            } else {
                // Asks for a name, creates the playlist in the media store and adds it to the
                // sorted playlist list.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
                // Frees the orientation to follow the sensor while the dialog is open. Both
                // buttons do the same again when the dialog closes.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                alertBuilder.setMessage("Enter the new playlist name:");
                final EditText input = new EditText(MainActivity.this);
                alertBuilder.setView(input);
                input.setText("");
                alertBuilder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {
                        String strNewPlayListName = input.getText().toString();
                        input.setText("");
                        if (strNewPlayListName.length() > 0) {
                            // Capitalizing the first letter
                            String strOldPlayListName = strNewPlayListName;
                            // Only the first letter is made upper case, so "rock" becomes "Rock"
                            // and a single "a" becomes "A".
                            if (strNewPlayListName.length() == 1) {
                                strNewPlayListName = strOldPlayListName.toUpperCase(Locale.ENGLISH);
                            } else {
                                strNewPlayListName = strOldPlayListName.substring(0, 1).toUpperCase(Locale.ENGLISH) + strOldPlayListName.substring(1, strOldPlayListName.length());
                            }
                            // Stores the creation time in milliseconds as both added and modified
                            // date. The fallback lookup below matches on this value.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Audio.Playlists.NAME, strNewPlayListName);
                            long longSysDate = System.currentTimeMillis(); // getting system date
                            values.put(MediaStore.Audio.Playlists.DATE_ADDED, longSysDate);
                            values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, longSysDate);
                            // Obtain a reference to the resolver which can give access to MediaStore
                            ContentResolver resolver = getContentResolver();
                            // Inserting the new playlist in the database
                            Uri mUri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                            // Stays -1 unless an id is found, and a playlist is added to the list
                            // only when the id is positive.
                            int mPlaylistId = -1;
                            if (mUri == null) {
                                Log.e("Add new playlist", "New playlist not inserted.");
                            } else {
                                // Retrieving the id of the newly created playlist in the media store
                                if ((mUri.toString().lastIndexOf("/") >= 0) && ((mUri.toString().lastIndexOf("/") + 1) <= mUri.toString().length())) {
                                    // Takes the last segment of the returned URI as the new id;
                                    // for example ".../audio/playlists/42" gives 42. It is used
                                    // only when the segment is all digits.
                                    String strPlaylistId = mUri.toString().substring(mUri.toString().lastIndexOf("/") + 1, mUri.toString().length());
                                    if ((strPlaylistId != null) && (strPlaylistId.length() > 0)) {
                                        if (MainActivity.isInteger(strPlaylistId)) {
                                            mPlaylistId = Integer.parseInt(strPlaylistId);
                                        }
                                    }
                                }
                                // Getting the newly created playlist in the media store
                                Uri uriPlayList = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                                String[] columns = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.DATE_ADDED}; // Selecting ID and date added
                                // Reads every playlist's id and date_added column to find the new
                                // row when the URI gave no id.
                                Cursor cur = resolver.query(uriPlayList, columns, null, null, null);
                                if (cur != null) {
                                    if (cur.moveToFirst() == true) {
                                        cur.moveToFirst();
                                        do {
                                            String strDateAdded = cur.getString(cur.getColumnIndex(MediaStore.Audio.Playlists.DATE_ADDED));
                                            String strSysDate = String.valueOf(longSysDate);
                                            // When the URI gave no id, the stored DATE_ADDED is
                                            // matched against the timestamp with its last three
                                            // digits dropped, so 123456789012 becomes "123456789".
                                            // A row matches if its value contains that prefix, and
                                            // the first match in cursor order is taken.
                                            if (mPlaylistId < 0 && strDateAdded != null && strDateAdded.contains(strSysDate.substring(0, strSysDate.length() - 3))) {
                                                mPlaylistId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Playlists._ID)); // Getting newly created playlist id
                                            }
                                        } while (cur.moveToNext());
                                    }
                                    cur.close();
                                }
                            }
                            // The new playlist is added locally, and the list is re-sorted by name
                            // ignoring case so the adapter shows it in order.
                            if (mPlaylistId > 0) {
                                // adding new playlist to play lists
                                FoldersRetriever.ItemPlaylist newItemPlaylist = new FoldersRetriever.ItemPlaylist(strNewPlayListName, mPlaylistId, null, null);
                                FoldersRetriever.mPlayLists.add(newItemPlaylist); // add item into last of list
                                // sorting mPlayLists by playlist
                                Collections.sort(FoldersRetriever.mPlayLists, new Comparator<FoldersRetriever.ItemPlaylist>() {
                                    public int compare(FoldersRetriever.ItemPlaylist o1, FoldersRetriever.ItemPlaylist o2) {
                                        return (o1.getPlaylist().compareToIgnoreCase(o2.getPlaylist()));
                                    }
                                });
                                // showing the playlist count
                                TextView footer = (TextView) findViewById(R.id.footer_playlists);
                                // Footer count uses the singular for exactly one playlist,
                                // otherwise the plural.
                                if (FoldersRetriever.mPlayLists.size() >= 0) {
                                    if (FoldersRetriever.mPlayLists.size() == 1) {
                                        footer.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlist");
                                    } else {
                                        footer.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlists");
                                    }
                                }
                                // Refresh playlist list
                                BrowserAdapterPlaylists.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid playlist name!", Toast.LENGTH_SHORT).show();
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                });
                alertBuilder.show();
            }
        }
        // Transport and repeat/shuffle clicks apply to whichever channel is checked. Channel two
        // to six blocks below mirror this one.
        if (mToggleButtonChannelOne.isChecked()) {
            // Any click arriving here while this channel is checked clears stopThreadRequest. That
            // includes the pause path of a channel click above, so the flag is false when onClick
            // returns.
            if (MusicService.stopThreadRequest != false) {
                MusicService.stopThreadRequest = false;
            }
            // Play toggles: it sends a pause when the service reports the channel playing, and a
            // play otherwise.
            if (target == mPlayButton1 || target == mPlayButton2) {
                if (MusicService.boolPlayStatusChannelOne == true) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_ONE");
                    startService(serviceIntent);
                } else if (MusicService.boolPlayStatusChannelOne == false) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_ONE");
                    startService(serviceIntent);
                }
            }
            // Position -1 tells the service to step from the current song rather than jump to an
            // index.
            if (target == mSkipButton1 || target == mSkipButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_ONE");
                serviceIntent.putExtra("strPositionChannelOne", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRewindButton1 || target == mRewindButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_ONE");
                serviceIntent.putExtra("strPositionChannelOne", String.valueOf(-1));
                startService(serviceIntent);
            }
            // Each repeat or shuffle button mirrors the other, so both rows show the same state.
            // The state also goes to the service and the local flag that is saved further down.
            if (target == mRepeatToggleButton1) {
                if (mRepeatToggleButton1.isChecked() == true) {
                    MusicService.RepeatStatusChannelOne = true;
                    mRepeatToggleButton2.setChecked(true);
                    RepeatStatusChannelOne = true;
                } else {
                    MusicService.RepeatStatusChannelOne = false;
                    mRepeatToggleButton2.setChecked(false);
                    RepeatStatusChannelOne = false;
                }
            } else if (target == mRepeatToggleButton2) {
                if (mRepeatToggleButton2.isChecked() == true) {
                    MusicService.RepeatStatusChannelOne = true;
                    mRepeatToggleButton1.setChecked(true);
                    RepeatStatusChannelOne = true;
                } else {
                    MusicService.RepeatStatusChannelOne = false;
                    mRepeatToggleButton1.setChecked(false);
                    RepeatStatusChannelOne = false;
                }
            }
            if (target == mShuffleToggleButton1) {
                if (mShuffleToggleButton1.isChecked() == true) {
                    MusicService.ShuffleStatusChannelOne = true;
                    mShuffleToggleButton2.setChecked(true);
                    ShuffleStatusChannelOne = true;
                } else {
                    MusicService.ShuffleStatusChannelOne = false;
                    mShuffleToggleButton2.setChecked(false);
                    ShuffleStatusChannelOne = false;
                }
            } else if (target == mShuffleToggleButton2) {
                if (mShuffleToggleButton2.isChecked() == true) {
                    MusicService.ShuffleStatusChannelOne = true;
                    mShuffleToggleButton1.setChecked(true);
                    ShuffleStatusChannelOne = true;
                } else {
                    MusicService.ShuffleStatusChannelOne = false;
                    mShuffleToggleButton1.setChecked(false);
                    ShuffleStatusChannelOne = false;
                }
            }
        }
        if (mToggleButtonChannelTwo.isChecked()) {
            if (MusicService.stopThreadRequest != false) {
                MusicService.stopThreadRequest = false;
            }
            if (target == mPlayButton1 || target == mPlayButton2) {
                if (MusicService.boolPlayStatusChannelTwo == true) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_TWO");
                    startService(serviceIntent);
                } else if (MusicService.boolPlayStatusChannelTwo == false) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_TWO");
                    startService(serviceIntent);
                }
            }
            if (target == mSkipButton1 || target == mSkipButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_TWO");
                serviceIntent.putExtra("strPositionChannelTwo", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRewindButton1 || target == mRewindButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_TWO");
                serviceIntent.putExtra("strPositionChannelTwo", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRepeatToggleButton1) {
                if (mRepeatToggleButton1.isChecked() == true) {
                    MusicService.RepeatStatusChannelTwo = true;
                    mRepeatToggleButton2.setChecked(true);
                    RepeatStatusChannelTwo = true;
                } else {
                    MusicService.RepeatStatusChannelTwo = false;
                    mRepeatToggleButton2.setChecked(false);
                    RepeatStatusChannelTwo = false;
                }
            } else if (target == mRepeatToggleButton2) {
                if (mRepeatToggleButton2.isChecked() == true) {
                    MusicService.RepeatStatusChannelTwo = true;
                    mRepeatToggleButton1.setChecked(true);
                    RepeatStatusChannelTwo = true;
                } else {
                    MusicService.RepeatStatusChannelTwo = false;
                    mRepeatToggleButton1.setChecked(false);
                    RepeatStatusChannelTwo = false;
                }
            }
            if (target == mShuffleToggleButton1) {
                if (mShuffleToggleButton1.isChecked() == true) {
                    MusicService.ShuffleStatusChannelTwo = true;
                    mShuffleToggleButton2.setChecked(true);
                    ShuffleStatusChannelTwo = true;
                } else {
                    MusicService.ShuffleStatusChannelTwo = false;
                    mShuffleToggleButton2.setChecked(false);
                    ShuffleStatusChannelTwo = false;
                }
            } else if (target == mShuffleToggleButton2) {
                if (mShuffleToggleButton2.isChecked() == true) {
                    MusicService.ShuffleStatusChannelTwo = true;
                    mShuffleToggleButton1.setChecked(true);
                    ShuffleStatusChannelTwo = true;
                } else {
                    MusicService.ShuffleStatusChannelTwo = false;
                    mShuffleToggleButton1.setChecked(false);
                    ShuffleStatusChannelTwo = false;
                }
            }
        }
        if (mToggleButtonChannelThree.isChecked()) {
            if (MusicService.stopThreadRequest != false) {
                MusicService.stopThreadRequest = false;
            }
            if (target == mPlayButton1 || target == mPlayButton2) {
                if (MusicService.boolPlayStatusChannelThree == true) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_THREE");
                    startService(serviceIntent);
                } else if (MusicService.boolPlayStatusChannelThree == false) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_THREE");
                    startService(serviceIntent);
                }
            }
            if (target == mSkipButton1 || target == mSkipButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_THREE");
                serviceIntent.putExtra("strPositionChannelThree", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRewindButton1 || target == mRewindButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_THREE");
                serviceIntent.putExtra("strPositionChannelThree", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRepeatToggleButton1) {
                if (mRepeatToggleButton1.isChecked() == true) {
                    MusicService.RepeatStatusChannelThree = true;
                    mRepeatToggleButton2.setChecked(true);
                    RepeatStatusChannelThree = true;
                } else {
                    MusicService.RepeatStatusChannelThree = false;
                    mRepeatToggleButton2.setChecked(false);
                    RepeatStatusChannelThree = false;
                }
            } else if (target == mRepeatToggleButton2) {
                if (mRepeatToggleButton2.isChecked() == true) {
                    MusicService.RepeatStatusChannelThree = true;
                    mRepeatToggleButton1.setChecked(true);
                    RepeatStatusChannelThree = true;
                } else {
                    MusicService.RepeatStatusChannelThree = false;
                    mRepeatToggleButton1.setChecked(false);
                    RepeatStatusChannelThree = false;
                }
            }
            if (target == mShuffleToggleButton1) {
                if (mShuffleToggleButton1.isChecked() == true) {
                    MusicService.ShuffleStatusChannelThree = true;
                    mShuffleToggleButton2.setChecked(true);
                    ShuffleStatusChannelThree = true;
                } else {
                    MusicService.ShuffleStatusChannelThree = false;
                    mShuffleToggleButton2.setChecked(false);
                    ShuffleStatusChannelThree = false;
                }
            } else if (target == mShuffleToggleButton2) {
                if (mShuffleToggleButton2.isChecked() == true) {
                    MusicService.ShuffleStatusChannelThree = true;
                    mShuffleToggleButton1.setChecked(true);
                    ShuffleStatusChannelThree = true;
                } else {
                    MusicService.ShuffleStatusChannelThree = false;
                    mShuffleToggleButton1.setChecked(false);
                    ShuffleStatusChannelThree = false;
                }
            }
        }
        if (mToggleButtonChannelFour.isChecked()) {
            if (MusicService.stopThreadRequest != false) {
                MusicService.stopThreadRequest = false;
            }
            if (target == mPlayButton1 || target == mPlayButton2) {
                if (MusicService.boolPlayStatusChannelFour == true) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FOUR");
                    startService(serviceIntent);
                } else if (MusicService.boolPlayStatusChannelFour == false) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_FOUR");
                    startService(serviceIntent);
                }
            }
            if (target == mSkipButton1 || target == mSkipButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_FOUR");
                serviceIntent.putExtra("strPositionChannelFour", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRewindButton1 || target == mRewindButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_FOUR");
                serviceIntent.putExtra("strPositionChannelFour", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRepeatToggleButton1) {
                if (mRepeatToggleButton1.isChecked() == true) {
                    MusicService.RepeatStatusChannelFour = true;
                    mRepeatToggleButton2.setChecked(true);
                    RepeatStatusChannelFour = true;
                } else {
                    MusicService.RepeatStatusChannelFour = false;
                    mRepeatToggleButton2.setChecked(false);
                    RepeatStatusChannelFour = false;
                }
            } else if (target == mRepeatToggleButton2) {
                if (mRepeatToggleButton2.isChecked() == true) {
                    MusicService.RepeatStatusChannelFour = true;
                    mRepeatToggleButton1.setChecked(true);
                    RepeatStatusChannelFour = true;
                } else {
                    MusicService.RepeatStatusChannelFour = false;
                    mRepeatToggleButton1.setChecked(false);
                    RepeatStatusChannelFour = false;
                }
            }
            if (target == mShuffleToggleButton1) {
                if (mShuffleToggleButton1.isChecked() == true) {
                    MusicService.ShuffleStatusChannelFour = true;
                    mShuffleToggleButton2.setChecked(true);
                    ShuffleStatusChannelFour = true;
                } else {
                    MusicService.ShuffleStatusChannelFour = false;
                    mShuffleToggleButton2.setChecked(false);
                    ShuffleStatusChannelFour = false;
                }
            } else if (target == mShuffleToggleButton2) {
                if (mShuffleToggleButton2.isChecked() == true) {
                    MusicService.ShuffleStatusChannelFour = true;
                    mShuffleToggleButton1.setChecked(true);
                    ShuffleStatusChannelFour = true;
                } else {
                    MusicService.ShuffleStatusChannelFour = false;
                    mShuffleToggleButton1.setChecked(false);
                    ShuffleStatusChannelFour = false;
                }
            }
        }
        if (mToggleButtonChannelFive.isChecked()) {
            if (MusicService.stopThreadRequest != false) {
                MusicService.stopThreadRequest = false;
            }
            if (target == mPlayButton1 || target == mPlayButton2) {
                if (MusicService.boolPlayStatusChannelFive == true) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FIVE");
                    startService(serviceIntent);
                } else if (MusicService.boolPlayStatusChannelFive == false) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_FIVE");
                    startService(serviceIntent);
                }
            }
            if (target == mSkipButton1 || target == mSkipButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_FIVE");
                serviceIntent.putExtra("strPositionChannelFive", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRewindButton1 || target == mRewindButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_FIVE");
                serviceIntent.putExtra("strPositionChannelFive", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRepeatToggleButton1) {
                if (mRepeatToggleButton1.isChecked() == true) {
                    MusicService.RepeatStatusChannelFive = true;
                    mRepeatToggleButton2.setChecked(true);
                    RepeatStatusChannelFive = true;
                } else {
                    MusicService.RepeatStatusChannelFive = false;
                    mRepeatToggleButton2.setChecked(false);
                    RepeatStatusChannelFive = false;
                }
            } else if (target == mRepeatToggleButton2) {
                if (mRepeatToggleButton2.isChecked() == true) {
                    MusicService.RepeatStatusChannelFive = true;
                    mRepeatToggleButton1.setChecked(true);
                    RepeatStatusChannelFive = true;
                } else {
                    MusicService.RepeatStatusChannelFive = false;
                    mRepeatToggleButton1.setChecked(false);
                    RepeatStatusChannelFive = false;
                }
            }
            if (target == mShuffleToggleButton1) {
                if (mShuffleToggleButton1.isChecked() == true) {
                    MusicService.ShuffleStatusChannelFive = true;
                    mShuffleToggleButton2.setChecked(true);
                    ShuffleStatusChannelFive = true;
                } else {
                    MusicService.ShuffleStatusChannelFive = false;
                    mShuffleToggleButton2.setChecked(false);
                    ShuffleStatusChannelFive = false;
                }
            } else if (target == mShuffleToggleButton2) {
                if (mShuffleToggleButton2.isChecked() == true) {
                    MusicService.ShuffleStatusChannelFive = true;
                    mShuffleToggleButton1.setChecked(true);
                    ShuffleStatusChannelFive = true;
                } else {
                    MusicService.ShuffleStatusChannelFive = false;
                    mShuffleToggleButton1.setChecked(false);
                    ShuffleStatusChannelFive = false;
                }
            }
        }
        if (mToggleButtonChannelSix.isChecked()) {
            if (MusicService.stopThreadRequest != false) {
                MusicService.stopThreadRequest = false;
            }
            if (target == mPlayButton1 || target == mPlayButton2) {
                if (MusicService.boolPlayStatusChannelSix == true) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_SIX");
                    startService(serviceIntent);
                } else if (MusicService.boolPlayStatusChannelSix == false) {
                    Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                    serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_SIX");
                    startService(serviceIntent);
                }
            }
            if (target == mSkipButton1 || target == mSkipButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_SIX");
                serviceIntent.putExtra("strPositionChannelSix", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRewindButton1 || target == mRewindButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_SIX");
                serviceIntent.putExtra("strPositionChannelSix", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRepeatToggleButton1) {
                if (mRepeatToggleButton1.isChecked() == true) {
                    MusicService.RepeatStatusChannelSix = true;
                    mRepeatToggleButton2.setChecked(true);
                    RepeatStatusChannelSix = true;
                } else {
                    MusicService.RepeatStatusChannelSix = false;
                    mRepeatToggleButton2.setChecked(false);
                    RepeatStatusChannelSix = false;
                }
            } else if (target == mRepeatToggleButton2) {
                if (mRepeatToggleButton2.isChecked() == true) {
                    MusicService.RepeatStatusChannelSix = true;
                    mRepeatToggleButton1.setChecked(true);
                    RepeatStatusChannelSix = true;
                } else {
                    MusicService.RepeatStatusChannelSix = false;
                    mRepeatToggleButton1.setChecked(false);
                    RepeatStatusChannelSix = false;
                }
            }
            if (target == mShuffleToggleButton1) {
                if (mShuffleToggleButton1.isChecked() == true) {
                    MusicService.ShuffleStatusChannelSix = true;
                    mShuffleToggleButton2.setChecked(true);
                    ShuffleStatusChannelSix = true;
                } else {
                    MusicService.ShuffleStatusChannelSix = false;
                    mShuffleToggleButton2.setChecked(false);
                    ShuffleStatusChannelSix = false;
                }
            } else if (target == mShuffleToggleButton2) {
                if (mShuffleToggleButton2.isChecked() == true) {
                    MusicService.ShuffleStatusChannelSix = true;
                    mShuffleToggleButton1.setChecked(true);
                    ShuffleStatusChannelSix = true;
                } else {
                    MusicService.ShuffleStatusChannelSix = false;
                    mShuffleToggleButton1.setChecked(false);
                    ShuffleStatusChannelSix = false;
                }
            }
        }
        // Refreshes the cover art after any click, with no fling direction.
        flingDirection = 0; // Reset fling direction
        // Show the cover art
        new GetFullCoverArt().showCoverArt(getApplicationContext());
        // Save repeat and shuffle status of the selected channel
        if (mToggleButtonChannelOne.isChecked()) {
            // Reuses the editor that was committed at the top. The commit here saves the repeat
            // and shuffle flags of the channel that is now checked.
            prefEditor.putBoolean("RepeatStatusChannelOne", RepeatStatusChannelOne);
            prefEditor.putBoolean("ShuffleStatusChannelOne", ShuffleStatusChannelOne);
            prefEditor.commit();
        }
        if (mToggleButtonChannelTwo.isChecked()) {
            prefEditor.putBoolean("RepeatStatusChannelTwo", RepeatStatusChannelTwo);
            prefEditor.putBoolean("ShuffleStatusChannelTwo", ShuffleStatusChannelTwo);
            prefEditor.commit();
        }
        if (mToggleButtonChannelThree.isChecked()) {
            prefEditor.putBoolean("RepeatStatusChannelThree", RepeatStatusChannelThree);
            prefEditor.putBoolean("ShuffleStatusChannelThree", ShuffleStatusChannelThree);
            prefEditor.commit();
        }
        if (mToggleButtonChannelFour.isChecked()) {
            prefEditor.putBoolean("RepeatStatusChannelFour", RepeatStatusChannelFour);
            prefEditor.putBoolean("ShuffleStatusChannelFour", ShuffleStatusChannelFour);
            prefEditor.commit();
        }
        if (mToggleButtonChannelFive.isChecked()) {
            prefEditor.putBoolean("RepeatStatusChannelFive", RepeatStatusChannelFive);
            prefEditor.putBoolean("ShuffleStatusChannelFive", ShuffleStatusChannelFive);
            prefEditor.commit();
        }
        if (mToggleButtonChannelSix.isChecked()) {
            prefEditor.putBoolean("RepeatStatusChannelSix", RepeatStatusChannelSix);
            prefEditor.putBoolean("ShuffleStatusChannelSix", ShuffleStatusChannelSix);
            prefEditor.commit();
        }
        // Only the equalizer switch changes effects here; every other target leaves
        // onCheckedChanged without effect.
        onCheckedChanged(target);
        // Apply the equalizer when a channel or the equalizer toggle is clicked
        if ((target == mToggleButtonChannelOne) || (target == mToggleButtonChannelTwo) ||
                (target == mToggleButtonChannelThree) || (target == mToggleButtonChannelFour) ||
                (target == mToggleButtonChannelFive) || (target == mToggleButtonChannelSix) ||
                (target == eq_enabled)) {
            // Reapplies the equalizer, bass boost and virtualizer for the channel that is now
            // selected.
            setEqualizer();
        }
    }
    
    /**
     * Long press on a channel button: pauses the channel that was playing, selects the pressed
     * channel without starting it, then shows the last tab or the one the user last opened.
     */
    public void onLongClickCommon(View target)
    {
		/** Pause the channel that was selected before */
		if ( mToggleButtonSelected == 1 )
		{
			// The pause targets the previous selection, since mToggleButtonSelected has not been
			// changed yet.
			Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
			serviceIntent.putExtra( "ActionCommand", "ACTION_PAUSE_CHANNEL_ONE" );
			startService( serviceIntent );
		}
		else if ( mToggleButtonSelected == 2 )
		{
			Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
			serviceIntent.putExtra( "ActionCommand", "ACTION_PAUSE_CHANNEL_TWO" );
			startService( serviceIntent );
		}
		else if ( mToggleButtonSelected == 3 )
		{
			Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
			serviceIntent.putExtra( "ActionCommand", "ACTION_PAUSE_CHANNEL_THREE" );
			startService( serviceIntent );
		}
		else if ( mToggleButtonSelected == 4 )
		{
			Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
			serviceIntent.putExtra( "ActionCommand", "ACTION_PAUSE_CHANNEL_FOUR" );
			startService( serviceIntent );
		}
		else if ( mToggleButtonSelected == 5 )
		{
			Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
			serviceIntent.putExtra( "ActionCommand", "ACTION_PAUSE_CHANNEL_FIVE" );
			startService( serviceIntent );
		}
		else if ( mToggleButtonSelected == 6 )
		{
			Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
			serviceIntent.putExtra( "ActionCommand", "ACTION_PAUSE_CHANNEL_SIX" );
			startService( serviceIntent );
		}
		
		/** Remember the channel that was long clicked */
		if ( target == mToggleButtonChannelOne )
		{
			// Setting the selection before onClick keeps onClick from treating this as a channel
			// change, so it does not flag ChannelChanged or pause the player itself.
			mToggleButtonSelected = 1;
		}
		else if ( target == mToggleButtonChannelTwo )
		{
			mToggleButtonSelected = 2;
		}
		else if ( target == mToggleButtonChannelThree )
		{
			mToggleButtonSelected = 3;
		}
		else if ( target == mToggleButtonChannelFour )
		{
			mToggleButtonSelected = 4;
		}
		else if ( target == mToggleButtonChannelFive )
		{
			mToggleButtonSelected = 5;
		}
		else if ( target == mToggleButtonChannelSix )
		{
			mToggleButtonSelected = 6;
		}
		
		// longClick is true only for the duration of this call, which makes onClick send pause
		// instead of play for the new channel.
		longClick = true;
		onClick( target );
		longClick = false;
		
		/** Scroll the tab bar to the last tab */
		int tabCount = mTabHost.getTabWidget().getChildCount();
		// Jumps to the last tab, which is the folders tab (index 6), and scrolls the strip to its
		// indicator.
		mTabHost.setCurrentTab( tabCount - 1 );
		locationOnScreen = new int[2];
		tabView = mTabHost.getTabWidget().getChildTabViewAt( tabCount - 1 );
		tabView.getLocationOnScreen( locationOnScreen );
		HorizontalScrollView mtabsHorizontalScrollView = (HorizontalScrollView) findViewById( R.id.horizontalscrollview );
		mtabsHorizontalScrollView.scrollTo( locationOnScreen[0], 0 );
		
		/** Select the tab from preferences when it exists, otherwise the last one */
		if ( mTabNumberPreferences == -1 )
		{
			// mTabNumberPreferences is -1 until a tab from 3 to 6 has been clicked, and then it
			// holds that tab. An index outside the tab count falls back to the last tab as well.
			mTabNumberSelected = tabCount - 1;
			mTabHost.setCurrentTab( tabCount - 1 );
		}
		else if ( mTabNumberPreferences < tabCount )
		{
			mTabNumberSelected = mTabNumberPreferences;
			mTabHost.setCurrentTab( mTabNumberPreferences );
		}
		else
		{
			mTabNumberSelected = tabCount - 1;
			mTabHost.setCurrentTab( tabCount - 1 );
		}
    }
    
    /**
     * Binds the browse list to the songs of the checked channel, selects and scrolls to its
     * current song, installs the row click handler and updates the song count. Nothing happens
     * until the folders and that channel's songs are both retrieved.
     */
    private void assignListItemEvents()
    {
		try
		{
			// codeInProgress keeps a nested call from rebinding the list while a bind is already
			// under way.
			if ( codeInProgress == false  )
			{
				codeInProgress = true;
				
				if ( FoldersRetrievedComplete == true )
				{					
					// The list is bound only for the checked channel, and only when its retrieval
					// has finished. Otherwise the list keeps its previous adapter.
					if ( mToggleButtonChannelOne.isChecked() == true && MusicRetrievedCompleteChannelOne == true )
					{
						/** Create browser adapter channel one */
						BrowserAdapterChannelOne = new CustomBrowseAdapterChannelOne(this, MusicRetrieverChannelOne.mItems);
					
						/** Show list of music files in channel one */
						listViewBrowse.setAdapter( BrowserAdapterChannelOne );
						// The adapter is told which row is current, so that row can be drawn as
						// selected.
						BrowserAdapterChannelOne.notifyDataSetChanged();
						BrowserAdapterChannelOne.setSelectedPosition( intPositionChannelOne );
					
						// Scrolls only when the current song is outside the visible rows. The post
						// runs after the new adapter has been laid out.
						if ( intPositionChannelOne < listViewBrowse.getFirstVisiblePosition() || intPositionChannelOne > listViewBrowse.getLastVisiblePosition() )
						{
							listViewBrowse.post(new Runnable()
							{
								public void run()
								{
									listViewBrowse.setSelection( intPositionChannelOne );
									listViewBrowse.requestFocus();
								} 
							});
						}
						
						/** Set listener when a song is clicked */
						listViewBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							// A row click saves the row as the channel's position and resets the
							// service's seek position, so the song starts from the beginning. It
							// then asks the service to skip to that row.
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id)
							{
								/** Set selected position in list for Channel One */
								BrowserAdapterChannelOne.setSelectedPosition( position );
								
								/** Save selected song position to resume later */
								intPositionChannelOne = position;
								
								MusicService.stopThreadRequest = false;
								
								MusicService.intSeekPositionChannelOne = 0;
								
								/** Send command to service to begin playing selected song */
								Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
								serviceIntent.putExtra( "ActionCommand", "ACTION_SKIP_CHANNEL_ONE" );
								serviceIntent.putExtra( "strPositionChannelOne", String.valueOf( position ) );
								startService( serviceIntent );
							}
						});
						// Footer count uses the singular for exactly one song, otherwise the
						// plural.
						if ( MusicRetrieverChannelOne.mItems.size() >= 0 )
						{
							if ( MusicRetrieverChannelOne.mItems.size() == 1 )
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelOne.mItems.size() ) + " song" );
							}
							else
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelOne.mItems.size() ) + " songs" );
							}
						}
					}
					// Channels two to six bind in the same way, each with its own adapter,
					// retriever list and position field.
					if ( mToggleButtonChannelTwo.isChecked() == true && MusicRetrievedCompleteChannelTwo == true )
					{
						/** Create browser adapter channel two */
						BrowserAdapterChannelTwo = new CustomBrowseAdapterChannelTwo(this, MusicRetrieverChannelTwo.mItems);
					
						/** Show list of music files in channel two */
						listViewBrowse.setAdapter( BrowserAdapterChannelTwo );
						BrowserAdapterChannelTwo.notifyDataSetChanged();
						BrowserAdapterChannelTwo.setSelectedPosition( intPositionChannelTwo );
					
						if ( intPositionChannelTwo < listViewBrowse.getFirstVisiblePosition() || intPositionChannelTwo > listViewBrowse.getLastVisiblePosition() )
						{
							listViewBrowse.post(new Runnable()
							{
								public void run()
								{
									listViewBrowse.setSelection( intPositionChannelTwo );
									listViewBrowse.requestFocus();
								} 
							});
						}
						
						/** Set listener when a song is clicked */
						listViewBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id)
							{
								/** Set selected position in list for Channel Two */
								BrowserAdapterChannelTwo.setSelectedPosition( position );
								
								/** Save selected song position to resume later */
								intPositionChannelTwo = position;
								
								MusicService.stopThreadRequest = false;
								
								MusicService.intSeekPositionChannelTwo = 0;
								
								/** Send command to service to begin playing selected song */
								Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
								serviceIntent.putExtra( "ActionCommand", "ACTION_SKIP_CHANNEL_TWO" );
								serviceIntent.putExtra( "strPositionChannelTwo", String.valueOf( position ) );
								startService( serviceIntent );
							}
						});
						
						if ( MusicRetrieverChannelTwo.mItems.size() >= 0 )
						{
							if ( MusicRetrieverChannelTwo.mItems.size() == 1 )
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelTwo.mItems.size() ) + " song" );
							}
							else
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelTwo.mItems.size() ) + " songs" );
							}
						}
					}
					
					if ( mToggleButtonChannelThree.isChecked() == true && MusicRetrievedCompleteChannelThree == true )
					{
						/** Create browser adapter channel three */
						BrowserAdapterChannelThree = new CustomBrowseAdapterChannelThree(this, MusicRetrieverChannelThree.mItems);
					
						/** Show list of music files in channel three */
						listViewBrowse.setAdapter( BrowserAdapterChannelThree );
						BrowserAdapterChannelThree.notifyDataSetChanged();
						BrowserAdapterChannelThree.setSelectedPosition( intPositionChannelThree );
					
						if ( intPositionChannelThree < listViewBrowse.getFirstVisiblePosition() || intPositionChannelThree > listViewBrowse.getLastVisiblePosition() )
						{
							listViewBrowse.post(new Runnable()
							{
								public void run()
								{
									listViewBrowse.setSelection( intPositionChannelThree );
									listViewBrowse.requestFocus();
								} 
							});
						}
						
						/** Set listener when a song is clicked */
						listViewBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id)
							{
								/** Set selected position in list for Channel Three */
								BrowserAdapterChannelThree.setSelectedPosition( position );
								
								/** Save selected song position to resume later */
								intPositionChannelThree = position;
								
								MusicService.stopThreadRequest = false;
								
								MusicService.intSeekPositionChannelThree = 0;
								
								/** Send command to service to begin playing selected song */
								Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
								serviceIntent.putExtra( "ActionCommand", "ACTION_SKIP_CHANNEL_THREE" );
								serviceIntent.putExtra( "strPositionChannelThree", String.valueOf( position ) );
								startService( serviceIntent );
							}
						});
						
						if ( MusicRetrieverChannelThree.mItems.size() >= 0 )
						{
							if ( MusicRetrieverChannelThree.mItems.size() == 1 )
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelThree.mItems.size() ) + " song" );
							}
							else
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelThree.mItems.size() ) + " songs" );
							}
						}
					}
					
					if ( mToggleButtonChannelFour.isChecked() == true && MusicRetrievedCompleteChannelFour == true )
					{
						/** Create browser adapter channel four */
						BrowserAdapterChannelFour = new CustomBrowseAdapterChannelFour(this, MusicRetrieverChannelFour.mItems);
					
						/** Show list of music files in channel four */
						listViewBrowse.setAdapter( BrowserAdapterChannelFour );
						BrowserAdapterChannelFour.notifyDataSetChanged();
						BrowserAdapterChannelFour.setSelectedPosition( intPositionChannelFour );
					
						if ( intPositionChannelFour < listViewBrowse.getFirstVisiblePosition() || intPositionChannelFour > listViewBrowse.getLastVisiblePosition() )
						{
							listViewBrowse.post(new Runnable()
							{
								public void run()
								{
									listViewBrowse.setSelection( intPositionChannelFour );
									listViewBrowse.requestFocus();
								} 
							});
						}
						
						/** Set listener when a song is clicked */
						listViewBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id)
							{
								/** Set selected position in list for Channel Four */
								BrowserAdapterChannelFour.setSelectedPosition( position );
								
								/** Save selected song position to resume later */
								intPositionChannelFour = position;
								
								MusicService.stopThreadRequest = false;
								
								MusicService.intSeekPositionChannelFour = 0;
								
								/** Send command to service to begin playing selected song */
								Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
								serviceIntent.putExtra( "ActionCommand", "ACTION_SKIP_CHANNEL_FOUR" );
								serviceIntent.putExtra( "strPositionChannelFour", String.valueOf( position ) );
								startService( serviceIntent );
							}
						});
						
						if ( MusicRetrieverChannelFour.mItems.size() >= 0 )
						{
							if ( MusicRetrieverChannelFour.mItems.size() == 1 )
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelFour.mItems.size() ) + " song" );
							}
							else
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelFour.mItems.size() ) + " songs" );
							}
						}
					}
					
					if ( mToggleButtonChannelFive.isChecked() == true && MusicRetrievedCompleteChannelFive == true )
					{
						/** Create browser adapter channel five */
						BrowserAdapterChannelFive = new CustomBrowseAdapterChannelFive(this, MusicRetrieverChannelFive.mItems);
					
						/** Show list of music files in channel five */
						listViewBrowse.setAdapter( BrowserAdapterChannelFive );
						BrowserAdapterChannelFive.notifyDataSetChanged();
						BrowserAdapterChannelFive.setSelectedPosition( intPositionChannelFive );
					
						if ( intPositionChannelFive < listViewBrowse.getFirstVisiblePosition() || intPositionChannelFive > listViewBrowse.getLastVisiblePosition() )
						{
							listViewBrowse.post(new Runnable()
							{
								public void run()
								{
									listViewBrowse.setSelection( intPositionChannelFive );
									listViewBrowse.requestFocus();
								} 
							});
						}
						
						/** Set listener when a song is clicked */
						listViewBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id)
							{
								/** Set selected position in list for Channel Five */
								BrowserAdapterChannelFive.setSelectedPosition( position );
								
								/** Save selected song position to resume later */
								intPositionChannelFive = position;
								
								MusicService.stopThreadRequest = false;
								
								MusicService.intSeekPositionChannelFive = 0;
								
								/** Send command to service to begin playing selected song */
								Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
								serviceIntent.putExtra( "ActionCommand", "ACTION_SKIP_CHANNEL_FIVE" );
								serviceIntent.putExtra( "strPositionChannelFive", String.valueOf( position ) );
								startService( serviceIntent );
							}
						});
						
						if ( MusicRetrieverChannelFive.mItems.size() >= 0 )
						{
							if ( MusicRetrieverChannelFive.mItems.size() == 1 )
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelFive.mItems.size() ) + " song" );
							}
							else
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelFive.mItems.size() ) + " songs" );
							}
						}
					}
					
					if ( mToggleButtonChannelSix.isChecked() == true && MusicRetrievedCompleteChannelSix == true )
					{
						/** Create browser adapter channel six */
						BrowserAdapterChannelSix = new CustomBrowseAdapterChannelSix(this, MusicRetrieverChannelSix.mItems);
					
						/** Show list of music files in channel six */
						listViewBrowse.setAdapter( BrowserAdapterChannelSix );
						BrowserAdapterChannelSix.notifyDataSetChanged();
						BrowserAdapterChannelSix.setSelectedPosition( intPositionChannelSix );
					
						if ( intPositionChannelSix < listViewBrowse.getFirstVisiblePosition() || intPositionChannelSix > listViewBrowse.getLastVisiblePosition() )
						{
							listViewBrowse.post(new Runnable()
							{
								public void run()
								{
									listViewBrowse.setSelection( intPositionChannelSix );
									listViewBrowse.requestFocus();
								} 
							});
						}
						
						/** Set listener when a song is clicked */
						listViewBrowse.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id)
							{
								/** Set selected position in list for Channel Six */
								BrowserAdapterChannelSix.setSelectedPosition( position );
								
								/** Save selected song position to resume later */
								intPositionChannelSix = position;
								
								MusicService.stopThreadRequest = false;
								
								MusicService.intSeekPositionChannelSix = 0;
								
								/** Send command to service to begin playing selected song */
								Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
								serviceIntent.putExtra( "ActionCommand", "ACTION_SKIP_CHANNEL_SIX" );
								serviceIntent.putExtra( "strPositionChannelSix", String.valueOf( position ) );
								startService( serviceIntent );
							}
						});
						
						if ( MusicRetrieverChannelSix.mItems.size() >= 0 )
						{
							if ( MusicRetrieverChannelSix.mItems.size() == 1 )
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelSix.mItems.size() ) + " song" );
							}
							else
							{
								footer_browse.setText( String.valueOf( MusicRetrieverChannelSix.mItems.size() ) + " songs" );
							}
						}
					}
				}
				
				// Releases the guard for the next call; the catch below releases it too.
				codeInProgress = false;
			}
		}
		catch ( IllegalStateException e )
		{
			// Releases the guard when binding fails with an IllegalStateException.
			codeInProgress = false;
		}
    }
    

	/**
	 * Handles all seek bars registered with this activity: it saves the effect arrays, then
	 * applies the change of the moved bar to bass boost, the virtualizer, the stream volume or an
	 * equalizer band for the checked channel.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Only user drags are recorded, so progress set from code, for example by updateUI,
			// leaves seekGetPosition alone.
			seekGetPosition = progress;
		}
		try {

			int i;

			// Writes every effect array and commits before handling the bar, so the values saved
			// are the ones from before this change. The edits made below are committed at the end.
			SharedPreferences.Editor editor = sharedPref.edit();
			for (i = 0; i < 6; i++) {
				editor.putBoolean("eq_switch_status_" + i, eq_switch_status[i]);
			}
			for (i = 0; i < MAX_SLIDERS * 6; i++) {
				editor.putInt("eq_seekbar_" + i, eq_seekbar[i]);
			}
			for (i = 0; i < 6; i++) {
				editor.putInt("eq_spinner_selected_" + i, eq_spinner_selected[i]);
			}

			for (i = 0; i < 6; i++) {
				editor.putBoolean("eq_bassboost_status_" + i, eq_bassboost_status[i]);
			}
			for (i = 0; i < 6; i++) {
				editor.putInt("eq_bassboost_selected_" + i, eq_bassboost_selected[i]);
			}

			for (i = 0; i < 6; i++) {
				editor.putBoolean("eq_virtualizer_status_" + i, eq_virtualizer_status[i]);
			}
			for (i = 0; i < 6; i++) {
				editor.putInt("eq_virtualizer_selected_" + i, eq_virtualizer_selected[i]);
			}

			for (i = 0; i < 6; i++) {
				editor.putInt("eq_volume_selected_" + i, eq_volume_selected[i]);
			}
			editor.commit();

			// Bass boost is on exactly while progress is above 0, and the strength equals the
			// progress on the 0 to 1000 scale.
			if (seekBar == bass_boost) { // change bass boost
				bb.setEnabled(progress > 0);
				bb.setStrength((short) progress);

				// Shows the strength in tenths of the range; for example 750 shows "7".
				bass_boost_low.setText(String.valueOf(progress / 100));
				if (mToggleButtonChannelOne.isChecked()) {
					// A positive value becomes the channel's stored strength. Moving to 0 only
					// turns the channel off, so the last positive strength stays stored.
					if (progress > 0) {
						eq_bassboost_status[0] = true;
						eq_bassboost_selected[0] = progress;
						editor.putBoolean("eq_bassboost_status_" + 0, true);
						editor.putInt("eq_bassboost_selected_" + 0, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 0, false);
						editor.putInt("eq_bassboost_selected_" + 0,
								eq_bassboost_selected[0]);
						eq_bassboost_status[0] = false;
					}
				} else if (mToggleButtonChannelTwo.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[1] = true;
						eq_bassboost_selected[1] = progress;
						editor.putBoolean("eq_bassboost_status_" + 1, true);
						editor.putInt("eq_bassboost_selected_" + 1, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 1, false);
						editor.putInt("eq_bassboost_selected_" + 1,
								eq_bassboost_selected[1]);
						eq_bassboost_status[1] = false;
					}
				} else if (mToggleButtonChannelThree.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[2] = true;
						eq_bassboost_selected[2] = progress;
						editor.putBoolean("eq_bassboost_status_" + 2, true);
						editor.putInt("eq_bassboost_selected_" + 2, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 2, false);
						editor.putInt("eq_bassboost_selected_" + 2,
								eq_bassboost_selected[2]);
						eq_bassboost_status[2] = false;
					}
				} else if (mToggleButtonChannelFour.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[3] = true;
						eq_bassboost_selected[3] = progress;
						editor.putBoolean("eq_bassboost_status_" + 3, true);
						editor.putInt("eq_bassboost_selected_" + 3, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 3, false);
						editor.putInt("eq_bassboost_selected_" + 3,
								eq_bassboost_selected[3]);
						eq_bassboost_status[3] = false;
					}
				} else if (mToggleButtonChannelFive.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[4] = true;
						eq_bassboost_selected[4] = progress;
						editor.putBoolean("eq_bassboost_status_" + 4, true);
						editor.putInt("eq_bassboost_selected_" + 4, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 4, false);
						editor.putInt("eq_bassboost_selected_" + 4,
								eq_bassboost_selected[4]);
						eq_bassboost_status[4] = false;
					}
				} else if (mToggleButtonChannelSix.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[5] = true;
						eq_bassboost_selected[5] = progress;
						editor.putBoolean("eq_bassboost_status_" + 5, true);
						editor.putInt("eq_bassboost_selected_" + 5, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 5, false);
						editor.putInt("eq_bassboost_selected_" + 5,
								eq_bassboost_selected[5]);
						eq_bassboost_status[5] = false;
					}
				}

			}

			// The virtualizer follows the same rules as bass boost: on above 0, strength equal to
			// progress, label progress/100.
			if (seekBar == virtualizer) { // change virtualizer
				vt.setEnabled(progress > 0);
				vt.setStrength((short) progress);
				virtualizer_low.setText(String.valueOf(progress / 100));
				if (mToggleButtonChannelOne.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[0] = true;
						eq_virtualizer_selected[0] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 0, true);
						editor.putInt("eq_virtualizer_selected_" + 0, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 0, false);
						editor.putInt("eq_virtualizer_selected_" + 0,
								eq_virtualizer_selected[0]);
						eq_virtualizer_status[0] = false;
					}
				} else if (mToggleButtonChannelTwo.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[1] = true;
						eq_virtualizer_selected[1] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 1, true);
						editor.putInt("eq_virtualizer_selected_" + 1, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 1, false);
						editor.putInt("eq_virtualizer_selected_" + 1,
								eq_virtualizer_selected[1]);
						eq_virtualizer_status[1] = false;
					}
				} else if (mToggleButtonChannelThree.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[2] = true;
						eq_virtualizer_selected[2] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 2, true);
						editor.putInt("eq_virtualizer_selected_" + 2, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 2, false);
						editor.putInt("eq_virtualizer_selected_" + 2,
								eq_virtualizer_selected[2]);
						eq_virtualizer_status[2] = false;
					}
				} else if (mToggleButtonChannelFour.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[3] = true;
						eq_virtualizer_selected[3] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 3, true);
						editor.putInt("eq_virtualizer_selected_" + 3, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 3, false);
						editor.putInt("eq_virtualizer_selected_" + 3,
								eq_virtualizer_selected[3]);
						eq_virtualizer_status[3] = false;
					}
				} else if (mToggleButtonChannelFive.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[4] = true;
						eq_virtualizer_selected[4] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 4, true);
						editor.putInt("eq_virtualizer_selected_" + 4, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 4, false);
						editor.putInt("eq_virtualizer_selected_" + 4,
								eq_virtualizer_selected[4]);
						eq_virtualizer_status[4] = false;
					}
				} else if (mToggleButtonChannelSix.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[5] = true;
						eq_virtualizer_selected[5] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 5, true);
						editor.putInt("eq_virtualizer_selected_" + 5, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 5, false);
						editor.putInt("eq_virtualizer_selected_" + 5,
								eq_virtualizer_selected[5]);
						eq_virtualizer_status[5] = false;
					}
				}

			}

			if (seekBar == volume) {
				// Volume progress is written straight to the music stream without showing the
				// system UI, and stored for the checked channel.
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				volume_low.setText(String.valueOf(progress));
				if (mToggleButtonChannelOne.isChecked()) {
					eq_volume_selected[0] = progress;
					editor.putInt("eq_volume_selected_" + 0, progress);
				} else if (mToggleButtonChannelTwo.isChecked()) {
					eq_volume_selected[1] = progress;
					editor.putInt("eq_volume_selected_" + 1, progress);
				} else if (mToggleButtonChannelThree.isChecked()) {
					eq_volume_selected[2] = progress;
					editor.putInt("eq_volume_selected_" + 2, progress);
				} else if (mToggleButtonChannelFour.isChecked()) {
					eq_volume_selected[3] = progress;
					editor.putInt("eq_volume_selected_" + 3, progress);
				} else if (mToggleButtonChannelFive.isChecked()) {
					eq_volume_selected[4] = progress;
					editor.putInt("eq_volume_selected_" + 4, progress);
				} else if (mToggleButtonChannelSix.isChecked()) {
					eq_volume_selected[5] = progress;
					editor.putInt("eq_volume_selected_" + 5, progress);
				}
			}

			if (eq != null && (
					seekBar == sliders[0]
							|| seekBar == sliders[1]
							|| seekBar == sliders[2]
							|| seekBar == sliders[3]
							|| seekBar == sliders[4]
							|| seekBar == sliders[5]
							|| seekBar == sliders[6]
							|| seekBar == sliders[7]
							|| seekBar == sliders[8]
							|| seekBar == sliders[9]
			)) {
				// Maps slider progress 0 to 100 onto the band range. With min -1500 and max 1500,
				// progress 50 gives 0 and progress 75 gives 750 millibels.
				int level = min_level + (max_level - min_level) * progress / 100;
				for (i = 0; i < num_sliders; i++) {
					if (sliders[i] == seekBar) {
						// Only the band whose slider moved is set, and only bands below
						// num_sliders are reachable.
						eq.setBandLevel((short) i, (short) level);
						// each channel stores its band values in its own block of num_sliders entries
						if (mToggleButtonChannelOne.isChecked()) {
							// A preference is written only when the stored position changed. The
							// array always takes the new value.
							if (eq_seekbar[i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(i), progress);
							}
							eq_seekbar[i] = (short) progress;
						} else if (mToggleButtonChannelTwo.isChecked()) {
							if (eq_seekbar[num_sliders + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders + i), progress);
							}
							eq_seekbar[num_sliders + i] = (short) progress;
						} else if (mToggleButtonChannelThree.isChecked()) {
							if (eq_seekbar[num_sliders * 2 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 2 + i), progress);
							}
							eq_seekbar[num_sliders * 2 + i] = (short) progress;
						} else if (mToggleButtonChannelFour.isChecked()) {
							if (eq_seekbar[num_sliders * 3 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 3 + i), progress);
							}
							eq_seekbar[num_sliders * 3 + i] = (short) progress;
						} else if (mToggleButtonChannelFive.isChecked()) {
							if (eq_seekbar[num_sliders * 4 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 4 + i), progress);
							}
							eq_seekbar[num_sliders * 4 + i] = (short) progress;
						} else if (mToggleButtonChannelSix.isChecked()) {
							if (eq_seekbar[num_sliders * 5 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 5 + i), progress);
							}
							eq_seekbar[num_sliders * 5 + i] = (short) progress;
						}

						break;
					}

				}
			}
			// Commits the edits made for the moved bar.
			editor.commit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Nothing needs to happen when a drag starts or stops; all work is done per progress change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	/**
	 * Runs after the folder retrieval, and directly on later onCreate calls. The first run checks
	 * each channel's saved selection, re-picks missing ones at random, requests every channel's
	 * songs and resets play state. Every run then rebinds the artist, album, playlist and folder
	 * views and their click handlers.
	 */
	@Override
	public void onFoldersRetrieverPrepared() {
	
		Log.e("Main Activity", "Folders retrieved complete.");
	
		// The check and reset happen once per process, since FoldersRetrievedComplete is static
		// and set right away.
		if (!FoldersRetrievedComplete) {
			
			// Folders retriever has run.
			FoldersRetrievedComplete = true;
			
			boolean mFoundChannelOne = false;
			boolean mFoundChannelTwo = false;
			boolean mFoundChannelThree = false;
			boolean mFoundChannelFour = false;
			boolean mFoundChannelFive = false;
			boolean mFoundChannelSix = false;
			
			// Can each channel's saved selection still be found?
			
			if (FolderTypeChannelOne == 0) {
				// Artist selections count as found when an artist with the saved id still exists.
				for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
					if ((FoldersRetriever.mArtists.get(i).getArtistId()) == Long.parseLong(FolderIDChannelOne)) {
						mFoundChannelOne = true;
						break;
					}					
				}
			}
										
			if (FolderTypeChannelTwo == 0) {
				for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
					if ((FoldersRetriever.mArtists.get(i).getArtistId()) == Long.parseLong(FolderIDChannelTwo)) {
						mFoundChannelTwo = true;
						break;
					}					
				}
			}

			
			if (FolderTypeChannelThree == 0) {
				for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
					if ((FoldersRetriever.mArtists.get(i).getArtistId()) == Long.parseLong(FolderIDChannelThree)) {
						mFoundChannelThree = true;
						break;
					}					
				}
			}
			
			if (FolderTypeChannelFour == 0) {
				for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
					if ((FoldersRetriever.mArtists.get(i).getArtistId()) == Long.parseLong(FolderIDChannelFour)) {
						mFoundChannelFour = true;
						break;
					}					
				}
			}
			
			if (FolderTypeChannelFive == 0) {
				for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
					if ((FoldersRetriever.mArtists.get(i).getArtistId()) == Long.parseLong(FolderIDChannelFive)) {
						mFoundChannelFive = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelSix == 0) {
				for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
					if ((FoldersRetriever.mArtists.get(i).getArtistId()) == Long.parseLong(FolderIDChannelSix)) {
						mFoundChannelSix = true;
						break;
					}					
				}
			}
			
						
			// Album selections are checked by album id in the same way.
			if (FolderTypeChannelOne == 1) {
				for (int i = 0; i < FoldersRetriever.mAlbums.size(); i++) {
					if ((FoldersRetriever.mAlbums.get(i).getAlbumId()) == Long.parseLong(FolderIDChannelOne)) {
						mFoundChannelOne = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelTwo == 1) {
				for (int i = 0; i < FoldersRetriever.mAlbums.size(); i++) {
					if ((FoldersRetriever.mAlbums.get(i).getAlbumId()) == Long.parseLong(FolderIDChannelTwo)) {
						mFoundChannelTwo = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelThree == 1) {
				for (int i = 0; i < FoldersRetriever.mAlbums.size(); i++) {
					if ((FoldersRetriever.mAlbums.get(i).getAlbumId()) == Long.parseLong(FolderIDChannelThree)) {
						mFoundChannelThree = true;
						break;
					}					
				}
			}
			
			if (FolderTypeChannelFour == 1) {
				for (int i = 0; i < FoldersRetriever.mAlbums.size(); i++) {
					if ((FoldersRetriever.mAlbums.get(i).getAlbumId()) == Long.parseLong(FolderIDChannelFour)) {
						mFoundChannelFour = true;
						break;
					}					
				}
			}
			
			
			if (FolderTypeChannelFive == 1) {
				for (int i = 0; i < FoldersRetriever.mAlbums.size(); i++) {
					if ((FoldersRetriever.mAlbums.get(i).getAlbumId()) == Long.parseLong(FolderIDChannelFive)) {
						mFoundChannelFive = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelSix == 1) {
				for (int i = 0; i < FoldersRetriever.mAlbums.size(); i++) {
					if ((FoldersRetriever.mAlbums.get(i).getAlbumId()) == Long.parseLong(FolderIDChannelSix)) {
						mFoundChannelSix = true;
						break;
					}					
				}
			}
			
			// Playlist selections are checked by playlist id.
			if (FolderTypeChannelOne == 2) {
				for (int i = 0; i < FoldersRetriever.mPlayLists.size(); i++) {
					if ((FoldersRetriever.mPlayLists.get(i).getPlaylistId()) == Long.parseLong(FolderIDChannelOne)) {
						mFoundChannelOne = true;
						break;
					}					
				}
			}
			
								
			if (FolderTypeChannelTwo == 2) {
				for (int i = 0; i < FoldersRetriever.mPlayLists.size(); i++) {
					if ((FoldersRetriever.mPlayLists.get(i).getPlaylistId()) == Long.parseLong(FolderIDChannelTwo)) {
						mFoundChannelTwo = true;
						break;
					}					
				}
			}

			
			if (FolderTypeChannelThree == 2) {
				for (int i = 0; i < FoldersRetriever.mPlayLists.size(); i++) {
					if ((FoldersRetriever.mPlayLists.get(i).getPlaylistId()) == Long.parseLong(FolderIDChannelThree)) {
						mFoundChannelThree = true;
						break;
					}					
				}
			}
			
			if (FolderTypeChannelFour == 2) {
				for (int i = 0; i < FoldersRetriever.mPlayLists.size(); i++) {
					if ((FoldersRetriever.mPlayLists.get(i).getPlaylistId()) == Long.parseLong(FolderIDChannelFour)) {
						mFoundChannelFour = true;
						break;
					}					
				}
			}
			
			if (FolderTypeChannelFive == 2) {
				for (int i = 0; i < FoldersRetriever.mPlayLists.size(); i++) {
					if ((FoldersRetriever.mPlayLists.get(i).getPlaylistId()) == Long.parseLong(FolderIDChannelFive)) {
						mFoundChannelFive = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelSix == 2) {
				for (int i = 0; i < FoldersRetriever.mPlayLists.size(); i++) {
					if ((FoldersRetriever.mPlayLists.get(i).getPlaylistId()) == Long.parseLong(FolderIDChannelSix)) {
						mFoundChannelSix = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelOne == 3) {
				for (int i = 0; i < FoldersRetriever.mFolders.size(); i++) {
					// A saved folder counts as found when any listed path contains its text, so
					// "/Music/Rock" also matches "/Music/Rock Live".
					if ((FoldersRetriever.mFolders.get(i).contains(FolderNameChannelOne))) {
						mFoundChannelOne = true;
						break;
					}					
				}
			}
			
			
			if (FolderTypeChannelTwo == 3) {
				for (int i = 0; i < FoldersRetriever.mFolders.size(); i++) {
					if ((FoldersRetriever.mFolders.get(i).contains(FolderNameChannelTwo))) {
						mFoundChannelTwo = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelThree == 3) {
				for (int i = 0; i < FoldersRetriever.mFolders.size(); i++) {
					if ((FoldersRetriever.mFolders.get(i).contains(FolderNameChannelThree))) {
						mFoundChannelThree = true;
						break;
					}					
				}
			}
			
			if (FolderTypeChannelFour == 3) {
				for (int i = 0; i < FoldersRetriever.mFolders.size(); i++) {
					if ((FoldersRetriever.mFolders.get(i).contains(FolderNameChannelFour))) {
						mFoundChannelFour = true;
						break;
					}					
				}
			}
						
			if (FolderTypeChannelFive == 3) {
				for (int i = 0; i < FoldersRetriever.mFolders.size(); i++) {
					if ((FoldersRetriever.mFolders.get(i).contains(FolderNameChannelFive))) {
						mFoundChannelFive = true;
						break;
					}					
				}
			}
			
			if (FolderTypeChannelSix == 3) {
				for (int i = 0; i < FoldersRetriever.mFolders.size(); i++) {
					if ((FoldersRetriever.mFolders.get(i).contains(FolderNameChannelSix))) {
						mFoundChannelSix = true;
						break;
					}					
				}
			}
			
			// Setup a folders retriever using the content resolver.
			mFoldersRetriever = new FoldersRetriever(getContentResolver(), this);
			
			//Saved chosen folders if this is first load.
			sharedPref = getSharedPreferences(sharedPrefsName, 0);
			// Collects the replacement selections and commits them together below.
			SharedPreferences.Editor prefEditor = sharedPref.edit();
	    	
			// Missing selections are replaced with a random folder. Channel n picks only from
			// folder index n - 1 and up, except channel one, which skips index 0 whenever there is
			// more than one folder.
			Random randFolder = new Random();
			int intFolderIndex = 0;


			// Get folders count.
			int intFolderCount = mFoldersRetriever.getFoldersCount();
			
			// Pick a random folder for each channel whose selection was not found.
			if (!mFoundChannelOne) {
				// With no folders at all, channel one is switched off.
				if (intFolderCount <= 0) {
					FolderNameChannelOne = "<OFF>";
				}
				else {
					if (intFolderCount == 1) {
						intFolderIndex = 0;
					}
					else {
						// Picks from 1 to count - 1: with 4 folders, nextInt(3) + 1 gives 1, 2 or
						// 3.
						intFolderIndex = randFolder.nextInt(intFolderCount - 1)+1;
				    }
      		    	    		    	
					// Save new folder and music.
					FolderNameChannelOne = mFoldersRetriever.getFolder(intFolderIndex);
				}
				// The replacement is always of folder type 3 and starts at song 0. Folder
				// selections are matched by name, so the id is left as it was.
				prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
				FolderTypeChannelOne = 3;
				intPositionChannelOne = 0;
				prefEditor.putInt("FolderTypeChannelOne", FolderTypeChannelOne);
			}
			
			if (!mFoundChannelTwo) {
				// Channel two needs at least two folders; otherwise it is switched off.
				if (intFolderCount <= 1) {
					FolderNameChannelTwo = "<OFF>";
				}
				else {
					intFolderIndex = randFolder.nextInt(intFolderCount - 1)+1;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelTwo = mFoldersRetriever.getFolder(intFolderIndex);
      		    }
				prefEditor.putString("FolderNameChannelTwo", FolderNameChannelTwo);
				FolderTypeChannelTwo = 3;
				intPositionChannelTwo = 0;
				prefEditor.putInt("FolderTypeChannelTwo", FolderTypeChannelTwo);
			}
			
			if (!mFoundChannelThree) {
				if (intFolderCount <= 2) {
					FolderNameChannelThree = "<OFF>";
				}
				else {
					// Channel three picks from 2 to count - 1; with 5 folders, nextInt(3) + 2
					// gives 2, 3 or 4.
					intFolderIndex = randFolder.nextInt(intFolderCount - 2)+2;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelThree = mFoldersRetriever.getFolder(intFolderIndex);
      		    }
				prefEditor.putString("FolderNameChannelThree", FolderNameChannelThree);
				FolderTypeChannelThree = 3;
				intPositionChannelThree = 0;
				prefEditor.putInt("FolderTypeChannelThree", FolderTypeChannelThree);
			}
									
			if (!mFoundChannelFour) {
				if (intFolderCount <= 3) {
					FolderNameChannelFour = "<OFF>";
				}
				else {
					intFolderIndex = randFolder.nextInt(intFolderCount - 3)+3;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelFour = mFoldersRetriever.getFolder(intFolderIndex);
      		    }
				prefEditor.putString("FolderNameChannelFour", FolderNameChannelFour);
				FolderTypeChannelFour = 3;
				intPositionChannelFour = 0;
				prefEditor.putInt("FolderTypeChannelFour", FolderTypeChannelFour);
			}
			
			if (!mFoundChannelFive) {
				if (intFolderCount <= 4) {
					FolderNameChannelFive = "<OFF>";
				}
				else {
					intFolderIndex = randFolder.nextInt(intFolderCount - 4)+4;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelFive = mFoldersRetriever.getFolder(intFolderIndex);
      		    }
				prefEditor.putString("FolderNameChannelFive", FolderNameChannelFive);
				FolderTypeChannelFive = 3;
				intPositionChannelFive = 0;
				prefEditor.putInt("FolderTypeChannelFive", FolderTypeChannelFive);
			}
			
			if (!mFoundChannelSix) {
				if (intFolderCount <= 5) {
					FolderNameChannelSix = "<OFF>";
				}
				else {
					// Channel six needs at least six folders and then picks from 5 to count - 1.
					intFolderIndex = randFolder.nextInt(intFolderCount - 5)+5;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelSix = mFoldersRetriever.getFolder(intFolderIndex);
      		    }
				prefEditor.putString("FolderNameChannelSix", FolderNameChannelSix);
				FolderTypeChannelSix = 3;
				intPositionChannelSix = 0;
				prefEditor.putInt("FolderTypeChannelSix", FolderTypeChannelSix);
			}
			
			// Remember changes.
			prefEditor.commit();
			
			// Recomputes the labels, since selections may have changed above.
			if ((FolderTypeChannelOne == 3) && FolderNameChannelOne.contains("/")) {
				ShortFolderNameChannelOne = FolderNameChannelOne.substring(FolderNameChannelOne.lastIndexOf("/")+1, FolderNameChannelOne.length());
			}
			else {
				ShortFolderNameChannelOne = FolderNameChannelOne;
			}
			
			if ((FolderTypeChannelTwo == 3) && FolderNameChannelTwo.contains("/")) {
				ShortFolderNameChannelTwo = FolderNameChannelTwo.substring(FolderNameChannelTwo.lastIndexOf("/")+1, FolderNameChannelTwo.length());
			}
			else {
				ShortFolderNameChannelTwo = FolderNameChannelTwo;
			}
			
			if ((FolderTypeChannelThree == 3) && FolderNameChannelThree.contains("/")) {
				ShortFolderNameChannelThree = FolderNameChannelThree.substring(FolderNameChannelThree.lastIndexOf("/")+1, FolderNameChannelThree.length());
			}
			else {
				ShortFolderNameChannelThree = FolderNameChannelThree;
			}
			
			if ((FolderTypeChannelFour == 3) && FolderNameChannelFour.contains("/")) {
				ShortFolderNameChannelFour = FolderNameChannelFour.substring(FolderNameChannelFour.lastIndexOf("/")+1, FolderNameChannelFour.length());
			}
			else {
				ShortFolderNameChannelFour = FolderNameChannelFour;
			}
			
			if ((FolderTypeChannelFive == 3) && FolderNameChannelFive.contains("/")) {
				ShortFolderNameChannelFive = FolderNameChannelFive.substring(FolderNameChannelFive.lastIndexOf("/")+1, FolderNameChannelFive.length());
			}
			else {
				ShortFolderNameChannelFive = FolderNameChannelFive;
			}
			
			if ((FolderTypeChannelSix == 3) && FolderNameChannelSix.contains("/")) {
				ShortFolderNameChannelSix = FolderNameChannelSix.substring(FolderNameChannelSix.lastIndexOf("/")+1, FolderNameChannelSix.length());
			}
			else {
				ShortFolderNameChannelSix = FolderNameChannelSix;
			}

			// Retrieve music for all channels, the checked channel first.
			if (mToggleButtonChannelOne.isChecked()) {
				// Asks the service to load every channel's songs, with the checked channel first
				// so that its list is ready soonest. The later blocks do the same for the other
				// checked channels.
				Intent i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
				startService(i);
		
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
				startService(i);
			
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
				startService(i);

			}
			
			if (mToggleButtonChannelTwo.isChecked()) {
				Intent i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
				startService(i);
		
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
				startService(i);
			
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
				startService(i);
			}

			if (mToggleButtonChannelThree.isChecked()) {
				Intent i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
				startService(i);

				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
				startService(i);
		
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
				startService(i);
			
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
				startService(i);
			}

			if (mToggleButtonChannelFour.isChecked()) {
				Intent i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
				startService(i);
								
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
				startService(i);
		
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
				startService(i);
			
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
				startService(i);
			}

			if (mToggleButtonChannelFive.isChecked()) {
				Intent i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
				startService(i);
								
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
				startService(i);
		
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
				startService(i);
			
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
				startService(i);
			}

			if (mToggleButtonChannelSix.isChecked()) {
				Intent i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
				startService(i);
								
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
				startService(i);
				
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
				startService(i);
		
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
				startService(i);
			
				i = new Intent(getApplicationContext(), MusicService.class);
				i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
				startService(i);
			}

			
			// Update play button.
			MusicService.boolPlayStatusChannelOne = false;
			// Marks every channel as not playing, shows the pause drawable and clears every seek
			// position, so playback starts fresh after retrieval.
			MusicService.boolPlayStatusChannelTwo = false;
			MusicService.boolPlayStatusChannelThree = false;
			MusicService.boolPlayStatusChannelFour = false;
			MusicService.boolPlayStatusChannelFive = false;
			MusicService.boolPlayStatusChannelSix = false;
			
			mPlayButton1.setBackgroundResource(R.drawable.pause);
			mPlayButton2.setBackgroundResource(R.drawable.pause);
			
			MusicService.intSeekPositionChannelOne = 0;
			MusicService.intSeekPositionChannelTwo = 0;
			MusicService.intSeekPositionChannelThree = 0;
			MusicService.intSeekPositionChannelFour = 0;
			MusicService.intSeekPositionChannelFive = 0;
			MusicService.intSeekPositionChannelSix = 0;

		}

		// Cover art is refreshed on every callback with no fling direction.
		flingDirection = 0;
		
		// Try to get coverart to new display.
		// Cover art is refreshed on every callback, after any channel selections have been
		// re-picked above.
		new GetFullCoverArt().showCoverArt(getApplicationContext());

		//Create the folder browser adapter for artists.
		BrowserAdapterArtists = new CustomBrowseAdapterArtists(this, FoldersRetriever.mArtists);
		
		//Link adapter up to browser.
		listViewArtists.setAdapter(BrowserAdapterArtists);

		//Link adapter up to browser click action.
		listViewArtists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    // Choosing an artist makes it the selection of the channel that is currently selected.
		    // The channel's name, id and type 0 are saved, the main tab is shown and the service
		    // is asked to load its songs.
		    public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
		    	
		    	// Each channel number has its own block; only the one that matches
		    	// mToggleButtonSelected runs.
		    	if (mToggleButtonSelected == 1) {
		    	
		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelOne = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterArtists.setSelectedPosition(position);
		    		
		    		// Resets the channel's retrieved flag first, so the list tab does not show old
		    		// songs while the new ones load.
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    	
		    		// Keep track of the label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    		    	
		    		// Default play to the first song.
		    		intPositionChannelOne = 0;

		    		// Save new folder and music.
			    	FolderNameChannelOne = BrowserAdapterArtists.getArtist(position);
			    	// Artist selections use the full name as their label.
			    	ShortFolderNameChannelOne = FolderNameChannelOne;
			    		    		
			    	mInfoText_1.setText(ShortFolderNameChannelOne);
			    				    	
			    	// The id is saved as text, and onFoldersRetrieverPrepared parses it back with
			    	// Long.parseLong.
			    	FolderIDChannelOne = String.valueOf(BrowserAdapterArtists.getArtistId(position));
			    	
			    	prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
		    		prefEditor.putString("FolderIDChannelOne", FolderIDChannelOne);
		    		
		    		// Type 0 tells the validation to look the id up among artists.
		    		FolderTypeChannelOne = 0;
		    		prefEditor.putInt("FolderTypeChannelOne", FolderTypeChannelOne);
					
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);
			    	
					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					// The service loads the new songs for this channel; assignListItemEvents shows
					// them once the channel's flag is set again.
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
					startService(i);
				}

		    	if (mToggleButtonSelected == 2) {
			    	
		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelTwo = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterArtists.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    	
		    		// Keep track of the label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    		    	
		    		// Default play to the first song.
		    		intPositionChannelTwo = 0;

		    		// Save new folder and music.
			    	FolderNameChannelTwo = BrowserAdapterArtists.getArtist(position);
			    	ShortFolderNameChannelTwo = FolderNameChannelTwo;
			    		
			    	FolderIDChannelTwo = String.valueOf(BrowserAdapterArtists.getArtistId(position));

			    	mInfoText_1.setText(ShortFolderNameChannelTwo);
			    			    			    	
			    	prefEditor.putString("FolderNameChannelTwo", FolderNameChannelTwo);
		    		prefEditor.putString("FolderIDChannelTwo", FolderIDChannelTwo);
		    		
		    		FolderTypeChannelTwo = 0;
		    		prefEditor.putInt("FolderTypeChannelTwo", FolderTypeChannelTwo);
					
					prefEditor.commit();
			    	
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
					startService(i);
				}
		    		    	
		    	if (mToggleButtonSelected == 3) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelThree = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterArtists.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    	
		    		// Keep track of the selection label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    		
		    		// Default play to the first song.
		    		intPositionChannelThree = 0;

		    		// Save new folder and music.
			    	FolderNameChannelThree = BrowserAdapterArtists.getArtist(position);
			    	ShortFolderNameChannelThree = FolderNameChannelThree;
			    			    	
			    	mInfoText_1.setText(ShortFolderNameChannelThree);
			    	
			    	FolderIDChannelThree = String.valueOf(BrowserAdapterArtists.getArtistId(position));

			    	prefEditor.putString("FolderNameChannelThree", FolderNameChannelThree);
		    		prefEditor.putString("FolderIDChannelThree", FolderIDChannelThree);
		    		
		    		FolderTypeChannelThree = 0;
		    		prefEditor.putInt("FolderTypeChannelThree", FolderTypeChannelThree);
					
					prefEditor.commit();
			    	
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
					startService(i);
				}
		    		    	
		    	if (mToggleButtonSelected == 4) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelFour = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterArtists.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    		
		    		// Keep track of label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    	
		    		// Default play to the first song.
		    		intPositionChannelFour = 0;

		    		// Save new folder and music.
			    	FolderNameChannelFour = BrowserAdapterArtists.getArtist(position);
			    	ShortFolderNameChannelFour = FolderNameChannelFour;
			    		
			    	mInfoText_1.setText(ShortFolderNameChannelFour);
			    	
			    	FolderIDChannelFour = String.valueOf(BrowserAdapterArtists.getArtistId(position));

			    	prefEditor.putString("FolderNameChannelFour", FolderNameChannelFour);
		    		prefEditor.putString("FolderIDChannelFour", FolderIDChannelFour);		    		
		    		
		    		FolderTypeChannelFour = 0;
		    		prefEditor.putInt("FolderTypeChannelFour", FolderTypeChannelFour);
					
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
					startService(i);
				}
		    		    	
		    	if (mToggleButtonSelected == 5) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelFive = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterArtists.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    		
		    		// Keep track of label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    	
		    		// Default play to the first song.
		    		intPositionChannelFive = 0;

		    		// Save new folder and music.
			    	FolderNameChannelFive = BrowserAdapterArtists.getArtist(position);
			    	ShortFolderNameChannelFive = FolderNameChannelFive;
			    		
			    	mInfoText_1.setText(ShortFolderNameChannelFive);
			    		
			    	FolderIDChannelFive = String.valueOf(BrowserAdapterArtists.getArtistId(position));
			    	
			    	prefEditor.putString("FolderNameChannelFive", FolderNameChannelFive);
		    		prefEditor.putString("FolderIDChannelFive", FolderIDChannelFive);
		    		
		    		FolderTypeChannelFive = 0;
		    		prefEditor.putInt("FolderTypeChannelFive", FolderTypeChannelFive);
					
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);
			    	
					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
					startService(i);
				}

		    	if (mToggleButtonSelected == 6) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelSix = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterArtists.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    		
		    		// Keep track of label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    	
		    		// Default play to the first song.
		    		intPositionChannelSix = 0;

		    		// Save new folder and music.
			    	FolderNameChannelSix = BrowserAdapterArtists.getArtist(position);
			    	ShortFolderNameChannelSix = FolderNameChannelSix;
			    		
			    	mInfoText_1.setText(ShortFolderNameChannelSix);
			    		
			    	FolderIDChannelSix = String.valueOf(BrowserAdapterArtists.getArtistId(position));

			    	prefEditor.putString("FolderNameChannelSix", FolderNameChannelSix);
		    		prefEditor.putString("FolderIDChannelSix", FolderIDChannelSix);
		    		
		    		FolderTypeChannelSix = 0;
		    		prefEditor.putInt("FolderTypeChannelSix", FolderTypeChannelSix);
					
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);
			    	
					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
					startService(i);
				}
		}
			
		});
		
		//Update number of artists.
		if (FoldersRetriever.mArtists.size() >= 0) {
			// Artist count uses the singular for exactly one artist, otherwise the plural.
			if (FoldersRetriever.mArtists.size() == 1) {
				footer_artists.setText(FoldersRetriever.mArtists.size() + " artist");
			}
			else {				
				footer_artists.setText(FoldersRetriever.mArtists.size() + " artists");
			}
		}
						
		//Create the folder browser adapter for albums.
		BrowserAdapterAlbums = new CustomBrowseAdapterAlbums(this, FoldersRetriever.mAlbums);
				
		//Link adapter up to browser.
		listViewAlbums.setAdapter(BrowserAdapterAlbums);

		//Link adapter up to browser click action.
		listViewAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Album clicks work exactly like artist clicks, but store the album's name and id with
			// type 1.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (mToggleButtonSelected == 1) {

					//Store that we are selecting this channel since we see this button as checked on screen.
					MusicRetrievedCompleteChannelOne = false;

					// Update selected of adapter.
					BrowserAdapterAlbums.setSelectedPosition(position);

					sharedPref = getSharedPreferences(sharedPrefsName, 0);
					SharedPreferences.Editor prefEditor = sharedPref.edit();

					// Keep track of the label.
					mInfoText_1 = (TextView)findViewById(R.id.info_text_1);

					// Default play to the first song.
					intPositionChannelOne = 0;

					// Save new folder and music.
					FolderNameChannelOne = BrowserAdapterAlbums.getAlbum(position);
					ShortFolderNameChannelOne = FolderNameChannelOne;

					mInfoText_1.setText(ShortFolderNameChannelOne);

					FolderIDChannelOne = String.valueOf(BrowserAdapterAlbums.getAlbumId(position));

					prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
					prefEditor.putString("FolderIDChannelOne", FolderIDChannelOne);

					// Type 1 tells the validation to look the id up among albums.
					FolderTypeChannelOne = 1;
					prefEditor.putInt("FolderTypeChannelOne", FolderTypeChannelOne);

					prefEditor.commit();

					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
					startService(i);
				}

				if (mToggleButtonSelected == 2) {

					//Store that we are selecting this channel since we see this button as checked on screen.
					MusicRetrievedCompleteChannelTwo = false;

					// Update selected of adapter.
					BrowserAdapterAlbums.setSelectedPosition(position);

					sharedPref = getSharedPreferences(sharedPrefsName, 0);
					SharedPreferences.Editor prefEditor = sharedPref.edit();

					// Keep track of the label.
					mInfoText_1 = (TextView)findViewById(R.id.info_text_1);

					// Default play to the first song.
					intPositionChannelTwo = 0;

					// Save new folder and music.
					FolderNameChannelTwo = BrowserAdapterAlbums.getAlbum(position);
					ShortFolderNameChannelTwo = FolderNameChannelTwo;

					mInfoText_1.setText(ShortFolderNameChannelTwo);

					FolderIDChannelTwo = String.valueOf(BrowserAdapterAlbums.getAlbumId(position));

					prefEditor.putString("FolderNameChannelTwo", FolderNameChannelTwo);
					prefEditor.putString("FolderIDChannelTwo", FolderIDChannelTwo);

					FolderTypeChannelTwo = 1;
					prefEditor.putInt("FolderTypeChannelTwo", FolderTypeChannelTwo);

					prefEditor.commit();

					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
					startService(i);
				}

				if (mToggleButtonSelected == 3) {

					//Store that we are selecting this channel since we see this button as checked on screen.
					MusicRetrievedCompleteChannelThree = false;

					// Update selected of adapter.
					BrowserAdapterAlbums.setSelectedPosition(position);

					sharedPref = getSharedPreferences(sharedPrefsName, 0);
					SharedPreferences.Editor prefEditor = sharedPref.edit();

					// Keep track of the label.
					mInfoText_1 = (TextView)findViewById(R.id.info_text_1);

					// Default play to the first song.
					intPositionChannelThree = 0;

					// Save new folder and music.
					FolderNameChannelThree = BrowserAdapterAlbums.getAlbum(position);
					ShortFolderNameChannelThree = FolderNameChannelThree;

					mInfoText_1.setText(ShortFolderNameChannelThree);

					FolderIDChannelThree = String.valueOf(BrowserAdapterAlbums.getAlbumId(position));

					prefEditor.putString("FolderNameChannelThree", FolderNameChannelThree);
					prefEditor.putString("FolderIDChannelThree", FolderIDChannelThree);

					FolderTypeChannelThree = 1;
					prefEditor.putInt("FolderTypeChannelThree", FolderTypeChannelThree);

					prefEditor.commit();

					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
					startService(i);
				}

				if (mToggleButtonSelected == 4) {

					//Store that we are selecting this channel since we see this button as checked on screen.
					MusicRetrievedCompleteChannelFour = false;

					// Update selected of adapter.
					BrowserAdapterAlbums.setSelectedPosition(position);

					sharedPref = getSharedPreferences(sharedPrefsName, 0);
					SharedPreferences.Editor prefEditor = sharedPref.edit();

					// Keep track of the label.
					mInfoText_1 = (TextView)findViewById(R.id.info_text_1);

					// Default play to the first song.
					intPositionChannelFour = 0;

					// Save new folder and music.
					FolderNameChannelFour = BrowserAdapterAlbums.getAlbum(position);
					ShortFolderNameChannelFour = FolderNameChannelFour;

					mInfoText_1.setText(ShortFolderNameChannelFour);

					FolderIDChannelFour = String.valueOf(BrowserAdapterAlbums.getAlbumId(position));

					prefEditor.putString("FolderNameChannelFour", FolderNameChannelFour);
					prefEditor.putString("FolderIDChannelFour", FolderIDChannelFour);

					FolderTypeChannelFour = 1;
					prefEditor.putInt("FolderTypeChannelFour", FolderTypeChannelFour);

					prefEditor.commit();

					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
					startService(i);
				}

				if (mToggleButtonSelected == 5) {

					//Store that we are selecting this channel since we see this button as checked on screen.
					MusicRetrievedCompleteChannelFive = false;

					// Update selected of adapter.
					BrowserAdapterAlbums.setSelectedPosition(position);

					sharedPref = getSharedPreferences(sharedPrefsName, 0);
					SharedPreferences.Editor prefEditor = sharedPref.edit();

					// Keep track of the label.
					mInfoText_1 = (TextView)findViewById(R.id.info_text_1);

					// Default play to the first song.
					intPositionChannelFive = 0;

					// Save new folder and music.
					FolderNameChannelFive = BrowserAdapterAlbums.getAlbum(position);
					ShortFolderNameChannelFive = FolderNameChannelFive;

					mInfoText_1.setText(ShortFolderNameChannelFive);

					FolderIDChannelFive = String.valueOf(BrowserAdapterAlbums.getAlbumId(position));

					prefEditor.putString("FolderNameChannelFive", FolderNameChannelFive);
					prefEditor.putString("FolderIDChannelFive", FolderIDChannelFive);

					FolderTypeChannelFive = 1;
					prefEditor.putInt("FolderTypeChannelFive", FolderTypeChannelFive);

					prefEditor.commit();

					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
					startService(i);
				}

				if (mToggleButtonSelected == 6) {

					//Store that we are selecting this channel since we see this button as checked on screen.
					MusicRetrievedCompleteChannelSix = false;

					// Update selected of adapter.
					BrowserAdapterAlbums.setSelectedPosition(position);

					sharedPref = getSharedPreferences(sharedPrefsName, 0);
					SharedPreferences.Editor prefEditor = sharedPref.edit();

					// Keep track of the label.
					mInfoText_1 = (TextView)findViewById(R.id.info_text_1);

					// Default play to the first song.
					intPositionChannelSix = 0;

					// Save new folder and music.
					FolderNameChannelSix = BrowserAdapterAlbums.getAlbum(position);
					ShortFolderNameChannelSix = FolderNameChannelSix;

					mInfoText_1.setText(ShortFolderNameChannelSix);

					FolderIDChannelSix = String.valueOf(BrowserAdapterAlbums.getAlbumId(position));

					prefEditor.putString("FolderNameChannelSix", FolderNameChannelSix);
					prefEditor.putString("FolderIDChannelSix", FolderIDChannelSix);

					FolderTypeChannelSix = 1;
					prefEditor.putInt("FolderTypeChannelSix", FolderTypeChannelSix);

					prefEditor.commit();

					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
					startService(i);
				}
			}

		});

		//Update number of albums.
		if (FoldersRetriever.mAlbums.size() >= 0) {
			if (FoldersRetriever.mAlbums.size() == 1) {
				footer_albums.setText(FoldersRetriever.mAlbums.size() + " album");
			}
			else {
				footer_albums.setText(FoldersRetriever.mAlbums.size() + " albums");
			}
		}
		
		// The playlists tab shows one of three lists, chosen by intPlaylistFlag. Mode 0 lists the
		// playlists with only the add button visible.
		if (intPlaylistFlag == 0) {
						
			//Create the folder browser adapter for playlists.
			BrowserAdapterPlaylists = new CustomBrowseAdapterPlaylists(this, FoldersRetriever.mPlayLists);
		
			//Link adapter up to browser.
			listViewPlaylists.setAdapter(BrowserAdapterPlaylists);
		
			//Change the playlist button.
			TextView txtAdd = (TextView) findViewById(R.id.addplaylist);
			txtAdd.setVisibility(View.VISIBLE);
			txtAdd = (TextView) findViewById(R.id.completeplaylist);
			txtAdd.setVisibility(View.INVISIBLE);
			txtAdd = (TextView) findViewById(R.id.cancelplaylist);
			txtAdd.setVisibility(View.INVISIBLE);
			
			//Update number of playlists.
			if (FoldersRetriever.mPlayLists.size() >= 0) {
				if (FoldersRetriever.mPlayLists.size() == 1) {
					footer_playlists.setText(FoldersRetriever.mPlayLists.size() + " playlist");
				}
				else {				
					footer_playlists.setText(FoldersRetriever.mPlayLists.size() + " playlists");
				}
			}
			
		}
		
		// Mode 1 lists all songs for adding, with the complete and cancel buttons in place of add.
		if (intPlaylistFlag == 1) {
			
			//Create the folder browser adapter for adding songs to playlist.
			BrowserAdapterAddSongs = new CustomBrowseAdapterAddSongs(this, FoldersRetriever.mAllSongs);
		
			//Link adapter up to browser.
			listViewPlaylists.setAdapter(BrowserAdapterAddSongs);

			//Change the playlist button.
			TextView txtAdd = (TextView) findViewById(R.id.addplaylist);
			txtAdd.setVisibility(View.INVISIBLE);
			txtAdd = (TextView) findViewById(R.id.completeplaylist);
			txtAdd.setVisibility(View.VISIBLE);
			txtAdd = (TextView) findViewById(R.id.cancelplaylist);
			txtAdd.setVisibility(View.VISIBLE);

			//Update number of songs.
			if (FoldersRetriever.mAllSongs.size() >= 0) {
				if (FoldersRetriever.mAllSongs.size() == 1) {
					footer_playlists.setText(FoldersRetriever.mAllSongs.size() + " song");
				}
				else {				
					footer_playlists.setText(FoldersRetriever.mAllSongs.size() + " songs");
				}
			}
		}		
		
		// Mode 2 lists the songs of the open playlist for deletion, with the same buttons as mode
		// 1.
		if (intPlaylistFlag == 2) {
			
			//Create the folder browser adapter for deleting songs from playlist.
			BrowserAdapterDeleteSongs = new CustomBrowseAdapterDeleteSongs(this, MusicRetrieverPlaylist.mItemsPlaylist);
		
			//Link adapter up to browser.
			listViewPlaylists.setAdapter(BrowserAdapterDeleteSongs);

			//Change the playlist button.
			TextView txtAdd = (TextView) findViewById(R.id.addplaylist);
			txtAdd.setVisibility(View.INVISIBLE);
			txtAdd = (TextView) findViewById(R.id.completeplaylist);
			txtAdd.setVisibility(View.VISIBLE);
			txtAdd = (TextView) findViewById(R.id.cancelplaylist);
			txtAdd.setVisibility(View.VISIBLE);

			//Update number of songs.
			if (MusicRetrieverPlaylist.mItemsPlaylist.size() >= 0) {
				if (MusicRetrieverPlaylist.mItemsPlaylist.size() == 1) {
					footer_playlists.setText(MusicRetrieverPlaylist.mItemsPlaylist.size() + " song");
				}
				else {				
					footer_playlists.setText(MusicRetrieverPlaylist.mItemsPlaylist.size() + " songs");
				}
			}
		}		
		
		//Create the folder browser adapter.
		BrowserAdapterFolders = new CustomBrowseAdapterFolders(this, FoldersRetriever.mFolders);

		//Link adapter up to browser.
		listViewFolders.setAdapter(BrowserAdapterFolders);
		
		//Link adapter up to browser click action.
		listViewFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    // Folder clicks store the folder path with type 3 and no id, and show the last path
		    // segment as the label.
		    public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
		    	
		    	if (mToggleButtonSelected == 1) {
		    	
		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelOne = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterFolders.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    	
		    		// Keep track of the label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    		    	
		    		// Default play to the first song.
		    		intPositionChannelOne = 0;

		    		// Save new folder and music.
			    	FolderNameChannelOne = BrowserAdapterFolders.getItem(position).toString();
			    	// For "/sdcard/Music/Jazz" the label is "Jazz"; a path with no "/" is shown
			    	// whole, because lastIndexOf returns -1.
			    	ShortFolderNameChannelOne = FolderNameChannelOne.substring(FolderNameChannelOne.lastIndexOf("/")+1, FolderNameChannelOne.length());
			    		    		
			    	mInfoText_1.setText(ShortFolderNameChannelOne);
			    			    	
			    	prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
		    		
		    		// Type 3 tells the validation to match the saved text against folder paths.
		    		FolderTypeChannelOne = 3;
		    		prefEditor.putInt("FolderTypeChannelOne", FolderTypeChannelOne);
					
					prefEditor.commit();
			    	
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
					startService(i);
				}
		    	
		    	
		    	if (mToggleButtonSelected == 2) {
			    	
		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelTwo = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterFolders.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    	
		    		// Keep track of the label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    		    	
		    		// Default play to the first song.
		    		intPositionChannelTwo = 0;

		    		// Save new folder and music.
			    	FolderNameChannelTwo = BrowserAdapterFolders.getItem(position).toString();
			    	ShortFolderNameChannelTwo = FolderNameChannelTwo.substring(FolderNameChannelTwo.lastIndexOf("/")+1, FolderNameChannelTwo.length());
			    		    		
			    	mInfoText_1.setText(ShortFolderNameChannelTwo);
			    			    			    	
			    	prefEditor.putString("FolderNameChannelTwo", FolderNameChannelTwo);
		    		
		    		FolderTypeChannelTwo = 3;
		    		prefEditor.putInt("FolderTypeChannelTwo", FolderTypeChannelTwo);
					
					prefEditor.commit();
			    	
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
					startService(i);
				}
		    		    	
		    	if (mToggleButtonSelected == 3) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelThree = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterFolders.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    	
		    		// Keep track of the selection label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    		
		    		// Default play to the first song.
		    		intPositionChannelThree = 0;

		    		// Save new folder and music.
			    	FolderNameChannelThree = BrowserAdapterFolders.getItem(position).toString();
			    	ShortFolderNameChannelThree = FolderNameChannelThree.substring(FolderNameChannelThree.lastIndexOf("/")+1, FolderNameChannelThree.length());
			    		    		
			    	mInfoText_1.setText(ShortFolderNameChannelThree);
			    			    			    	
			    	prefEditor.putString("FolderNameChannelThree", FolderNameChannelThree);
		    		
		    		FolderTypeChannelThree = 3;
		    		prefEditor.putInt("FolderTypeChannelThree", FolderTypeChannelThree);
					
					prefEditor.commit();
			    	
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
					startService(i);
				}
		    		    	
		    	if (mToggleButtonSelected == 4) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelFour = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterFolders.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    		
		    		// Keep track of label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    	
		    		// Default play to the first song.
		    		intPositionChannelFour = 0;

		    		// Save new folder and music.
			    	FolderNameChannelFour = BrowserAdapterFolders.getItem(position).toString();
			    	ShortFolderNameChannelFour = FolderNameChannelFour.substring(FolderNameChannelFour.lastIndexOf("/")+1, FolderNameChannelFour.length());
			    		    		
			    	mInfoText_1.setText(ShortFolderNameChannelFour);
			    	
			    	prefEditor.putString("FolderNameChannelFour", FolderNameChannelFour);
		    		
		    		FolderTypeChannelFour = 3;
		    		prefEditor.putInt("FolderTypeChannelFour", FolderTypeChannelFour);
					
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
					startService(i);
				}
		    		    	
		    	if (mToggleButtonSelected == 5) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelFive = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterFolders.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    		
		    		// Keep track of label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    	
		    		// Default play to the first song.
		    		intPositionChannelFive = 0;

		    		// Save new folder and music.
			    	FolderNameChannelFive = BrowserAdapterFolders.getItem(position).toString();
			    	ShortFolderNameChannelFive = FolderNameChannelFive.substring(FolderNameChannelFive.lastIndexOf("/")+1, FolderNameChannelFive.length());
			    		
			    	mInfoText_1.setText(ShortFolderNameChannelFive);
			    	
			    	prefEditor.putString("FolderNameChannelFive", FolderNameChannelFive);
		    		
		    		FolderTypeChannelFive = 3;
		    		prefEditor.putInt("FolderTypeChannelFive", FolderTypeChannelFive);
					
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
					startService(i);
				}

		    	if (mToggleButtonSelected == 6) {

		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelSix = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterFolders.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    		
		    		// Keep track of label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    	
		    		// Default play to the first song.
		    		intPositionChannelSix = 0;

		    		// Save new folder and music.
			    	FolderNameChannelSix = BrowserAdapterFolders.getItem(position).toString();
			    	ShortFolderNameChannelSix = FolderNameChannelSix.substring(FolderNameChannelSix.lastIndexOf("/")+1, FolderNameChannelSix.length());
			    		
			    	mInfoText_1.setText(ShortFolderNameChannelSix);
			    	
			    	prefEditor.putString("FolderNameChannelSix", FolderNameChannelSix);
		    		
		    		FolderTypeChannelSix = 3;
		    		prefEditor.putInt("FolderTypeChannelSix", FolderTypeChannelSix);
					
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);

					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					i.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
					startService(i);
				}
		}
			
		});
		
		//Update number of folders.
		if (FoldersRetriever.mFolders.size() >= 0) {
			// Folder count uses the singular for exactly one folder, otherwise the plural.
			if (FoldersRetriever.mFolders.size() == 1) {
				footer_folders.setText(FoldersRetriever.mFolders.size() + " folder");	
			}
			else {				
				footer_folders.setText(FoldersRetriever.mFolders.size() + " folders");
			}
		}
		
		//Trigger active tab to reload.
		setTabPosition(mTabNumberSelected);		
	}



	/**
	 * An intent delivered to the running activity can also carry the exit command; appExit does
	 * not return, because it kills the process.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		//An intent carrying the "cmdExit" extra set to "exit" closes the app
		
		if((intent.getStringExtra("cmdExit")!=null) && (intent.getStringExtra("cmdExit").equals("exit"))) {
			appExit();
		}
		super.onNewIntent(intent);
	}

	

	/**
	 * Asks for confirmation, then calls appExit on Ok. Cancel only closes the dialog.
	 */
	void subExit() {
		 

		// First create a context for the dialog:
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
		// Setup the window
		LayoutInflater inflater = getLayoutInflater();		
		View dialoglayout = inflater.inflate(R.layout.layout_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialoglayout);

		// Set up the title and description
		alertBuilder.setTitle("   Exit?");
		alertBuilder.setMessage("Are you sure you want to exit?");
		alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int whichButton) {
	
				appExit();
			}
		});
		alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int whichButton) {
				// Ignore; will close
			}
		});
		alertBuilder.show();
	}
	/**
	 * Shuts the app down completely: disables the receiver, stops the playback thread and service,
	 * saves the effect settings, removes the notification and kills the process.
	 */
	private void appExit() {

		//This function will be called to exit the app;
		//We will do things like stopping the thread and releasing resources etc
		
		//Disable the broadcast receiver
		disableBroadcastReceiver();
		
		
		//Stopping the Service thread for playing
		MusicService.stopThreadRequest = true;
				
		//Wait about one second for the thread to stop; the wait starts again if interrupted
		boolean waited = false;
		// Waits about 1.1 s on this object's monitor so the service thread can see
		// stopThreadRequest. An interrupt restarts the full wait.
		while (!waited) {
			synchronized(this) {
			      try { wait(1100); waited = true; } catch(InterruptedException e) {
			      }
			}
		}
			
		MusicService.mThread = null;

	
		//stop the music service
		Intent intent = new Intent(getApplicationContext(), MusicService.class);
		// Stops MusicService once its thread reference has been dropped.
		stopService(intent);
		
		
	
		//Save the EQ Settings in the preferences
		saveEQSettings();


		// cancel the notification
		mNotificationManager.cancel(1234);
		
				
		
		//Should help deallocate memory
		System.gc();
	
				
		//Kill everything
		android.os.Process.killProcess(android.os.Process.myPid());

		
	}

	

/**
 * Warns that external storage is not mounted. The only button is Exit, which calls appExit.
 */
void sdCardNotAvailable() {
 

	// First create a context for the dialog:
	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
	// Setup the window
	
	LayoutInflater inflater = getLayoutInflater();
	
	
	
	View dialoglayout = inflater.inflate(R.layout.layout_dialog, null);

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setView(dialoglayout);

	// Set up the title and description
	alertBuilder.setTitle(" Warning!");
	alertBuilder.setMessage("The SD card is not available ...");
	
	alertBuilder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dlg, int whichButton) 
		{
			appExit();
		}
	});

	alertBuilder.show();
}	
	
	
	
	

	/**
	 * Builds a plain text indicator for a tab. Its width is a quarter of the screen in portrait
	 * and a seventh in landscape, so 1080 px portrait gives 270 px per tab, and its height is the
	 * computed tab height.
	 */
	private TextView makeTabIndicator(String label) {
		
		TextView tabView = new TextView(this);
		LinearLayout.LayoutParams lp;
		
		if(intScreenWidthPixels < intScreenHeightPixels)
		{
			//this is portrait mode
			lp = new LinearLayout.LayoutParams(  intScreenWidthPixels/4, (int) tabHeight, 1.0f);
		}
		else
		{
			//this is landscape mode
			lp = new LinearLayout.LayoutParams( intScreenWidthPixels/7, (int) tabHeight, 1.0f);
		}

		

		
		// One pixel margins on both sides keep neighbouring indicators apart.
		lp.setMargins(1, 0, 1, 0);
		tabView.setLayoutParams(lp);
		tabView.setText(label);
		tabView.setBackgroundResource(R.drawable.tab_indicator);
		tabView.setTextColor(Color.parseColor("#BFFFFFFF"));
		tabView.setGravity(Gravity.CENTER);
		tabView.setPadding(0, 0, 0, 0);
		
		return tabView;	
		
	}
	
	
	/**
	 * Writes every effect array under the keys onCreate reads. All 60 band entries are written,
	 * whatever num_sliders is.
	 */
	private void saveEQSettings() {
        // Save all the EQ Settings in the preferences

        SharedPreferences.Editor editor = sharedPref.edit();
		for (int i = 0; i < 6; i++) {
			editor.putBoolean("eq_switch_status_" + String.valueOf(i),
					eq_switch_status[i]);
		}
		for (int i = 0; i < 60; i++) {
			editor.putInt("eq_seekbar_" + String.valueOf(i), eq_seekbar[i]);
		}
		for (int i = 0; i < 6; i++) {
			editor.putInt("eq_spinner_selected_" + String.valueOf(i),
					eq_spinner_selected[i]);
		}
		for (int i = 0; i < 6; i++) {
			editor.putBoolean("eq_bassboost_status_" + String.valueOf(i),
					eq_bassboost_status[i]);
		}
		for (int i = 0; i < 6; i++) {
			editor.putInt("eq_bassboost_selected_" + String.valueOf(i),
					eq_bassboost_selected[i]);
		}
		for (int i = 0; i < 6; i++) {
			editor.putBoolean("eq_virtualizer_status_" + String.valueOf(i),
					eq_virtualizer_status[i]);
		}
		for (int i = 0; i < 6; i++) {
			editor.putInt("eq_virtualizer_selected_" + String.valueOf(i),
					eq_virtualizer_selected[i]);
		}
		for (int i = 0; i < 6; i++) {
			editor.putInt("eq_volume_selected_" + String.valueOf(i),
					eq_volume_selected[i]);
		}

		editor.commit();
		
	}
	
	
	/**
	 * Menu opens the custom dialog menu at the bottom. Back first returns to the main tab or
	 * leaves playlist edit mode, and only on tabs 0 and 1 opens the dialog menu.
	 */
	@Override
	//Handles the menu and back keys
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		try {
			// A first press of the menu key, without repeat, shows the dialog without dimming the
			// screen behind it and lets a touch outside close it.
			if (keyCode == KeyEvent.KEYCODE_MENU
					&& event.getRepeatCount() == 0
					&& event.getRepeatCount() == 0) {
				// the menu key shows the custom dialog menu at the bottom

				CustomDialogMenu cdd = new CustomDialogMenu(MainActivity.this,
						getApplicationContext());

				cdd.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

				Window window = cdd.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();

				wlp.gravity = Gravity.BOTTOM;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(wlp);

				cdd.setCanceledOnTouchOutside(true);
				cdd.show();

				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				// On the equalizer, artist, album and folder tabs, Back goes to the main tab
				// instead of leaving.
				if (mTabNumberSelected==2 || mTabNumberSelected==3 || mTabNumberSelected==4 || mTabNumberSelected==6) {
					// go back to the first tab
					mTabNumberSelected = 0;
					setTabPosition(mTabNumberSelected);
					// then return true
					return true;
				} else if (mTabNumberSelected == 5 && intPlaylistFlag != 0) {

					// In playlist add or delete mode, Back restores the playlist list and resets
					// the buttons and the footer count to mode 0.
					intPlaylistFlag = 0;

					BrowserAdapterPlaylists = new CustomBrowseAdapterPlaylists(
							this, FoldersRetriever.mPlayLists);

					listViewPlaylists.setAdapter(BrowserAdapterPlaylists);

					// initialize back the UI elements
					TextView txtAdd = (TextView) findViewById(R.id.addplaylist);
					txtAdd.setVisibility(View.VISIBLE);
					txtAdd.setText(" Add new playlist");
					txtAdd.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.add_new_playlist, 0, 0, 0);

					TextView txtComplete = (TextView) findViewById(R.id.completeplaylist);
					txtComplete.setVisibility(View.INVISIBLE);
					TextView txtCancel = (TextView) findViewById(R.id.cancelplaylist);
					txtCancel.setVisibility(View.INVISIBLE);

					if (FoldersRetriever.mPlayLists.size() >= 0) {
						if (FoldersRetriever.mPlayLists.size() == 1) {
							footer_playlists
									.setText(FoldersRetriever.mPlayLists
											.size() + " playlist");
						}

						else {
							footer_playlists
									.setText(FoldersRetriever.mPlayLists
											.size() + " playlists");
						}
					}

					return true;
				} else if (mTabNumberSelected == 5 && intPlaylistFlag == 0) {
					// set the tab context to the first tab (panel 0)
					// and return true
					mTabNumberSelected = 0;
					setTabPosition(mTabNumberSelected);
					return true;
				} 
				
				else {
					
					
					// the dialog menu is not shown when the activity was started with ACTION_VIEW
					if (!getIntent().getAction().equals(Intent.ACTION_VIEW)) {
						
						// On the main and list tabs, Back shows the dialog menu, unless the
						// activity was started to view a file.
						CustomDialogMenu cdd = new CustomDialogMenu(MainActivity.this, 
								getApplicationContext());

						cdd.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
						
						// this is the back key pressed
						Window window = cdd.getWindow();
						WindowManager.LayoutParams wlp = window.getAttributes();

						wlp.gravity = Gravity.BOTTOM;
						wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
						window.setAttributes(wlp);

						cdd.setCanceledOnTouchOutside(true);

						cdd.show();
						return true;
					}					
					
				}
			}
		}

		catch (Exception e) {

		}

		// Keys this method does not consume, including repeated key events, get the default
		// handling.
		return super.onKeyDown(keyCode, event);

	}
	
	
	/**
	 * Shows a tab, records it as selected and scrolls the tab strip to the indicator's on-screen x
	 * position.
	 */
	private void setTabPosition(int intTabNumber) {
		mTabHost.setCurrentTab(intTabNumber);
		mTabNumberSelected = intTabNumber;
		locationOnScreen = new int[2];
		tabView = MainActivity.mTabHost.getTabWidget().getChildTabViewAt(
				intTabNumber);
		tabView.getLocationOnScreen(locationOnScreen);
		mtabsHorizontalScrollView.scrollTo(locationOnScreen[0], 0);
		
	}
	
	 /**
	  * Enables MusicIntentReceiver in the package manager without killing the app. onCreate calls
	  * it, and disableBroadcastReceiver reverses it.
	  */
	 public void enableBroadcastReceiver() {
		 
		if(receiver==null)
			 receiver = new ComponentName(this, MusicIntentReceiver.class); 
		
	     PackageManager pm = getPackageManager(); 
	     pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
	                                                                 PackageManager.DONT_KILL_APP); 
	 } 


	 /**
	  * Disables the receiver the same way. appExit calls it so that no broadcasts reach the
	  * receiver after exit.
	  */
	 public void disableBroadcastReceiver(){
		 
		 if(receiver==null)
			 receiver = new ComponentName(this, MusicIntentReceiver.class);
		 
	     PackageManager pm = getPackageManager(); 
	     pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
	                                                                  PackageManager.DONT_KILL_APP); 
	 } 			
	
	 
	 
	//Function to check is a string is numeric
	public static boolean isNumeric(String str)
	{
	  // Accepts any text Double.parseDouble accepts, for example "40" or "40.5", and rejects text
	  // such as "40dp".
	  try
	  {
	    Double.parseDouble(str);
	  }
	  catch(NumberFormatException nfe)
	  {
		  
	    return false;
	  }
	  return true;
	}


	 /**
	  * Posts the ongoing player notification with a custom layout. On Honeycomb and later its icon
	  * opens this activity and its buttons send rewind, play and forward broadcasts. Earlier
	  * versions use a layout without buttons and open the activity on tap.
	  */
	 private void createNotification()
    {
        
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);       
              
                  
        
        // This is who should be launched if the user selects our app in notification.
        Intent rootIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Launching with CLEAR_TOP and REORDER_TO_FRONT brings the existing activity forward
        // rather than starting a second one.
        rootIntent.setAction(Intent.ACTION_MAIN);
        rootIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingActivityIntent = PendingIntent.getActivity(getApplicationContext(), 0, rootIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        
        //empty intent used as the default content intent on 3.0 and above
        Intent emptyintent = new Intent();   
        // An empty broadcast serves as the content intent on Honeycomb and later, so tapping the
        // notification body does nothing; only the views inside react.
        PendingIntent pendingDefaultIntent = PendingIntent.getBroadcast(this, 0, emptyintent, PendingIntent.FLAG_UPDATE_CURRENT);
      
        
         // The button intents differ only in their action strings from resources, which keeps them
         // apart although they share request code 0.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {         
        	
        	notificationView_Small = new RemoteViews(getApplicationContext().getPackageName(),R.layout.notification_layout_small);
        	notificationView_Small.setOnClickPendingIntent(R.id.remoteview_main_icon, pendingActivityIntent);   

        	//pass everything to pending intent
        	Intent RewindIntent= new Intent(); 
           	RewindIntent.setAction(MainActivity.mainContext.getString(R.string.NOTIFICATION_RW));       	
        	PendingIntent pendingRewindIntent = PendingIntent.getBroadcast(this, 0, RewindIntent, PendingIntent.FLAG_UPDATE_CURRENT);      	
        	notificationView_Small.setOnClickPendingIntent(R.id.rw_button_7, pendingRewindIntent);
        	        	        	
        	//pass everything to pending intent
        	Intent PlayIntent= new Intent();    	 
        	PlayIntent.setAction(MainActivity.mainContext.getString(R.string.NOTIFICATION_PLAY));       	
        	PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 0, PlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);      	
        	notificationView_Small.setOnClickPendingIntent(R.id.rw_button_9, pendingPlayIntent);
        	       	
        	//pass everything to pending intent 
        	Intent ForwardIntent= new Intent(); 
        	ForwardIntent.setAction(MainActivity.mainContext.getString(R.string.NOTIFICATION_FF));       	
        	PendingIntent pendingForwardIntent = PendingIntent.getBroadcast(this, 0, ForwardIntent, PendingIntent.FLAG_UPDATE_CURRENT);      	
        	notificationView_Small.setOnClickPendingIntent(R.id.rw_button_8, pendingForwardIntent);
        	 
        } 
        
        else {

           	notificationView_Small = new RemoteViews(getApplicationContext().getPackageName(),R.layout.notification_layout_small_1); 
        }
        
           
    	// Builds the notification through the older field-based API: icon, time, content intent
    	// and custom view.
    	mNotification = new Notification();
    	mNotification.icon = R.drawable.playing;

    	mNotification.when = System.currentTimeMillis();	
    	
    	// Taps on the whole notification reach the activity only before Honeycomb; later versions
    	// rely on the icon's own pending intent.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		//versions 3.0 and above
    		mNotification.contentIntent = pendingDefaultIntent;
    		
    	} else {
    	    //versions below 3.0
    		mNotification.contentIntent = pendingActivityIntent;
    		
    	}
    
    
    	mNotification.tickerText = null;
    	// Ongoing and no-clear keep the notification until appExit cancels it with the same id.
    	mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
    	mNotification.flags |= Notification.FLAG_NO_CLEAR;
    	mNotification.contentView = notificationView_Small;
        
        
        //show the normal notification
        mNotificationManager.notify(1234, mNotification);
    	
    }

	 
		 //This function will be used to check the height of statusbar
	 public int getStatusBarHeight() {
		    // Looks up the platform's status_bar_height dimension by name and returns its pixel
		    // size, or 0 when the resource is missing.
		    int result = 0;
		    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		    if (resourceId > 0) {
		        result = getResources().getDimensionPixelSize(resourceId);
		    }
		    return result;
		}

          
         
	 //function to check if string is an integer (optional leading minus, then digits only)
	 public static boolean isInteger(String s) {
	        // For example "42" and "-7" pass, while "", "-", "+3", "1.5" and null fail. There is
	        // no range check, so "99999999999" passes even though it does not fit in an int.
	        boolean isValidInteger = false;
	        if (s!=null)
	        {
		   int length = s.length();
		   if (length != 0)
		   {
		      int i = 0;
		      if (s.charAt(0) == '-')
		      {
		         // a lone minus sign is not an integer
		         if (length == 1)
		         {
		            return isValidInteger;
		         }
		         i = 1;
		      }
		      for (; i < length; i++)
		      {
		         char c = s.charAt(i);
		         if (c < '0' || c > '9')
		         {
		            // s is not an integer
		            return isValidInteger;
		         }
		      }

		            // s is a valid integer

		      isValidInteger = true;
		   }
	        }

	        return isValidInteger;
	   }      
	        
	        
	 
	 /**
	  * The top label shows the band's upper edge; formatBandLabelBottom below shows the lower
	  * edge.
	  */
	 public String formatBandLabelTop(int[] band) 
     {
         // band is an array of size 2, where the first value is the lowest
         // frequency boundary, and the second is the highest frequency
         // boundary. All values are in milli-Hertz (i.e. 3000000 = 3kHz)
         return milliHzToString(band[1]);
     }

     public String formatBandLabelBottom(int[] band) 
     {
         return milliHzToString(band[0]);
     }
     
     /**
      * Values under 1000 mHz give an empty label, values under 1 MHz give whole Hz, and the rest
      * give whole kHz, truncated: 60000 gives "60Hz" and 3600000 gives "3kHz".
      */
     public String milliHzToString(int milliHz) {
         if (milliHz < 1000) return "";
         else if (milliHz < 1000000) return (milliHz / 1000) + "Hz";
         else return (milliHz / 1000000) + "kHz";
     }      
     
     // Update the equalizer sliders from the current band levels
     // and store the positions for the selected channel
     public void updateSliders() {
         // Moves each band slider to the equalizer's current level, or to level 0 when the
         // equalizer is off, and stores the position for the checked channel.
         int level;
         int pos;
         for (int i = 0; i < num_sliders; i++) {
             if ((eq != null) && eq.getEnabled()) {
                 level = eq.getBandLevel((short)(i));
             } else {
                 level = 0;
             }
             // Maps a level back to slider position relative to the middle. With a range of -1500
             // to 1500, level 0 gives 50 and level 750 gives 75.
             pos = (100 * (level)) / (max_level - min_level) + 50;
             sliders[i].setProgress(pos);
             
             // Stores into the checked channel's block of num_sliders entries, the same layout
             // onProgressChanged uses.
             if(mToggleButtonChannelOne.isChecked()) eq_seekbar[i] = pos;
             else if(mToggleButtonChannelTwo.isChecked()) eq_seekbar[1*num_sliders + i] = pos;
             else if(mToggleButtonChannelThree.isChecked()) eq_seekbar[2*num_sliders + i] = pos;
             else if(mToggleButtonChannelFour.isChecked()) eq_seekbar[3*num_sliders + i] = pos;
             else if(mToggleButtonChannelFive.isChecked()) eq_seekbar[4*num_sliders + i] = pos;
             else if(mToggleButtonChannelSix.isChecked()) eq_seekbar[5*num_sliders + i] = pos;
         }
     }
     
  /**
   * Shows the bass boost's rounded strength when it is on, with the value label in tenths and a
   * fixed "10" as maximum. When it is off, the bar goes to 0.
   */
  public void updateBassBoost() {
         if ((bb != null) && bb.getEnabled()) {
             bass_boost.setProgress(bb.getRoundedStrength());
             bass_boost_low.setText(String.valueOf(bb.getRoundedStrength() / 100));
             bass_boost_high.setText(String.valueOf(10));
         } else {
   
             bass_boost.setProgress(0);
             
         }
     }          
  
  /**
   * Same as updateBassBoost for the virtualizer.
   */
  public void updateVirtualizer() {
      if ((vt != null) && vt.getEnabled()) {
          virtualizer.setProgress(vt.getRoundedStrength());
          virtualizer_low.setText(String.valueOf(vt.getRoundedStrength() / 100));
          virtualizer_high.setText(String.valueOf(10));
      } else {

          virtualizer.setProgress(0);
          
      }
  }  
  
  
  
  /**
   * Reads the music stream's current and maximum volume, and uses the maximum as the bar's range
   * and the high label.
   */
  public void updateVolume() {
      int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
      volume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
      volume.setProgress(currentVolume);
      volume_low.setText(String.valueOf(currentVolume));
      MaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      volume_high.setText(String.valueOf(MaxVolume));
  }  
  
	/**
	 * Refreshes the sliders, bass boost, virtualizer and volume from the live effects, then saves
	 * the effect settings. Called after spinner choices, equalizer toggles and setEqualizer.
	 */
	public void updateUI() {
    
		updateSliders();
        updateBassBoost();
        updateVirtualizer();
        updateVolume();

        //whenever update is called save eq settings
		saveEQSettings();

    }
	
	
	 /**
	  * A file opened from another app or a media rescan makes onResume clear both flags and
	  * rebuild the screen by running onCreate again.
	  */
	 @Override
	  public void onResume() 
	  {
		 super.onResume();
		 
		 if (flagActionViewIntent || flagRescanMediaIntent) {
			 
			flagActionViewIntent = false;
			flagRescanMediaIntent = false;
		    onCreate(new Bundle());
		    
		}
	  }
	  /**
	   * The remaining lifecycle callbacks only call the base class, so playback in MusicService
	   * carries on while the activity is paused, stopped or destroyed.
	   */
	  @Override
	public void onPause() 
	  {
		  super.onPause();
	  }
	  @Override
	public void onStop() 
	  {
		  super.onStop();
	  }
	  @Override
	public void onDestroy() 
	  {
		  super.onDestroy();
	  }
          
          

	/**
	 * Reacts only to the equalizer switch, and only while eq_enabled_validation is true. Switching
	 * on restores the checked channel's preset or genre choice, bass boost strength and
	 * virtualizer strength. Switching off disables all three effects, zeroes the channel's band
	 * positions and bands, and sets the strengths to 0. Both paths end with updateUI.
	 */
	public void onCheckedChanged(View v) {
		short preset=0;
		int i=0;
		boolean genreFound=false;

		// Activate Equalizer enabler
		if (v==eq_enabled && eq_enabled_validation) {

			if (eq_enabled.isChecked()) {

				// The equalizer is enabled first so that presets and band levels applied below
				// take effect.
				if (eq!=null) {
					if (!eq.getEnabled()) 
						eq.setEnabled(true);
					// preset holds the channel's spinner position: 0 picks by genre, and n > 0 is
					// applied after this block as preset n - 1.
					if (mToggleButtonChannelOne.isChecked()) {
						preset=(short)eq_spinner_selected[0];
						eq_switch_status[0]=true;

						// Genre match: spinner entry i maps to preset i - 1. With no genre, or no
						// match, all bands go to level 0.
						if (preset==0) {
							// Normal
							if (genresChannelOne!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelOne.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										genreFound=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!genreFound)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);
						}

					} else if (mToggleButtonChannelTwo.isChecked()) {
						// Channels two to six repeat channel one's steps with their own index and
						// genre.
						preset=(short)eq_spinner_selected[1];
						eq_switch_status[1]=true;

						if (preset==0) {
							// Normal
							if (genresChannelTwo!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelTwo.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										genreFound=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!genreFound)
								for (i = 0; i < num_sliders; i++)
									eq.setBandLevel((short)i, (short)0);
						}

					} else if (mToggleButtonChannelThree.isChecked()) {
						preset=(short)eq_spinner_selected[2];
						eq_switch_status[2]=true;

						if (preset==0) {
							// Normal
							if (genresChannelThree!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelThree.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										genreFound=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!genreFound)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					} else if (mToggleButtonChannelFour.isChecked()) {
						preset=(short)eq_spinner_selected[3];
						eq_switch_status[3]=true;

						if (preset==0) {
							// Normal
							if (genresChannelFour!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelFour.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										genreFound=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!genreFound)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					} else if (mToggleButtonChannelFive.isChecked()) {
						preset=(short)eq_spinner_selected[4];
						eq_switch_status[4]=true;

						if (preset==0) {
							// Normal
							if (genresChannelFive!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelFive.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										genreFound=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!genreFound)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					} else if (mToggleButtonChannelSix.isChecked()) {
						preset=(short)eq_spinner_selected[5];
						eq_switch_status[5]=true;

						if (preset==0) {
							// Normal
							if (genresChannelSix!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelSix.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										genreFound=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!genreFound)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					}
					// A chosen preset is applied only when it differs from the current one.
					if (preset>0) {
						if (eq.getCurrentPreset()!=(short)(preset-1))
							eq.usePreset((short)(preset-1));
					}
				}

				// Turns bass boost on and restores the channel's stored strength. The channel's
				// status is set true even if that strength is 0.
				if (bb!=null) {
					if (!bb.getEnabled()) 
						bb.setEnabled(true);
					if (mToggleButtonChannelOne.isChecked()) {
						preset=(short)eq_bassboost_selected[0];
						eq_bassboost_status[0]=true;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						preset=(short)eq_bassboost_selected[1];
						eq_bassboost_status[1]=true;

					} else if (mToggleButtonChannelThree.isChecked()) {
						preset=(short)eq_bassboost_selected[2];
						eq_bassboost_status[2]=true;

					} else if (mToggleButtonChannelFour.isChecked()) {
						preset=(short)eq_bassboost_selected[3];
						eq_bassboost_status[3]=true;

					} else if (mToggleButtonChannelFive.isChecked()) {
						preset=(short)eq_bassboost_selected[4];
						eq_bassboost_status[4]=true;

					} else if (mToggleButtonChannelSix.isChecked()) {
						preset=(short)eq_bassboost_selected[5];
						eq_bassboost_status[5]=true;
					}

					// preset now holds the strength, and setStrength is called only when it
					// differs from the rounded current strength.
					if (bb.getRoundedStrength()!=preset) {
						bb.setStrength(preset);
					}
				}

				// Same restore for the virtualizer.
				if (vt!=null) {
					if (!vt.getEnabled()) 
						vt.setEnabled(true);
					if (mToggleButtonChannelOne.isChecked()) {
						preset=(short)eq_virtualizer_selected[0];
						eq_virtualizer_status[0]=true;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						preset=(short)eq_virtualizer_selected[1];
						eq_virtualizer_status[1]=true;

					} else if (mToggleButtonChannelThree.isChecked()) {
						preset=(short)eq_virtualizer_selected[2];
						eq_virtualizer_status[2]=true;

					} else if (mToggleButtonChannelFour.isChecked()) {
						preset=(short)eq_virtualizer_selected[3];
						eq_virtualizer_status[3]=true;

					} else if (mToggleButtonChannelFive.isChecked()) {
						preset=(short)eq_virtualizer_selected[4];
						eq_virtualizer_status[4]=true;

					} else if (mToggleButtonChannelSix.isChecked()) {
						preset=(short)eq_virtualizer_selected[5];
						eq_virtualizer_status[5]=true;
					}

					if (vt.getRoundedStrength()!=preset) {
						vt.setStrength(preset);
					}
				}

			} else {

				// Switching off disables the equalizer, sets the channel's band positions to 0 and
				// flattens every band.
				if (eq!=null) {
					if (eq.getEnabled()) 
						eq.setEnabled(false);

					if (mToggleButtonChannelOne.isChecked()) {
						eq_switch_status[0]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[i]=(short)0;
					} else if (mToggleButtonChannelTwo.isChecked()) {
						eq_switch_status[1]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders+i]=(short)0;
					} else if (mToggleButtonChannelThree.isChecked()) {
						eq_switch_status[2]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*2+i]=(short)0;
					} else if (mToggleButtonChannelFour.isChecked()) {
						eq_switch_status[3]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*3+i]=(short)0;
					} else if (mToggleButtonChannelFive.isChecked()) {
						eq_switch_status[4]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*4+i]=(short)0;
					} else if (mToggleButtonChannelSix.isChecked()) {
						eq_switch_status[5]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*5+i]=(short)0;
					}

					for (i = 0; i < num_sliders; i++) 
						if (eq.getBandLevel((short)i)!=0) 
							eq.setBandLevel((short)i, (short)0);

				}
				// Bass boost and the virtualizer are disabled and set to strength 0. The stored
				// strengths stay, so switching back on restores them.
				if (bb!=null) {
					if (bb.getEnabled())
						bb.setEnabled(false);
					if (mToggleButtonChannelOne.isChecked()) {
						eq_bassboost_status[0]=false;
						preset=0;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						eq_bassboost_status[1]=false;
						preset=0;

					} else if (mToggleButtonChannelThree.isChecked()) {
						eq_bassboost_status[2]=false;
						preset=0;

					} else if (mToggleButtonChannelFour.isChecked()) {
						eq_bassboost_status[3]=false;
						preset=0;

					} else if (mToggleButtonChannelFive.isChecked()) {
						eq_bassboost_status[4]=false;
						preset=0;

					} else if (mToggleButtonChannelSix.isChecked()) {
						eq_bassboost_status[5]=false;
						preset=0;

					}

					if (bb.getRoundedStrength()!=0) {
						bb.setStrength(preset);
					}
				}
				if (vt!=null) {
					if (vt.getEnabled())
						vt.setEnabled(false);
					if (mToggleButtonChannelOne.isChecked()) {
						eq_virtualizer_status[0]=false;
						preset=0;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						eq_virtualizer_status[1]=false;
						preset=0;

					} else if (mToggleButtonChannelThree.isChecked()) {
						eq_virtualizer_status[2]=false;
						preset=0;

					} else if (mToggleButtonChannelFour.isChecked()) {
						eq_virtualizer_status[3]=false;
						preset=0;

					} else if (mToggleButtonChannelFive.isChecked()) {
						eq_virtualizer_status[4]=false;
						preset=0;

					} else if (mToggleButtonChannelSix.isChecked()) {
						eq_virtualizer_status[5]=false;
						preset=0;

					}

					if (vt.getRoundedStrength()!=0) {
						vt.setStrength(preset);
					}
				}
			}
			// Moves the widgets to the new effect state and saves all settings.
			updateUI();
		}

	}


//----------------------------------------------------------------------------------------------------------------------------------------


 private void setEqualizer() {
  // Copies the selected channel's saved state into the equalizer, the switch and the spinner, then
  // into bass boost and the virtualizer. Each effect is handled in its own try, so a failure in
  // one does not skip the others.
  try {

   if (eq != null) {

    String mgenreName = "";
    boolean
     mIsGenreFound = false;

    // Suppresses the switch and spinner handlers while their widgets are changed from code; both
    // flags are restored at the end of the block.
    eq_enabled_validation = false;
    eq_spinner_validation = false;

//---------------------------------------------------------

    if (mToggleButtonChannelOne.isChecked()) {
     // The equalizer's enabled state follows the channel's saved switch, and the switch widget
     // follows the equalizer.
     if (eq.getEnabled() != eq_switch_status[0]) {
      eq.setEnabled(eq_switch_status[0]);
     }

     if (eq_enabled.isChecked() != eq.getEnabled()) {
      eq_enabled.setChecked(eq.getEnabled());
     }
     // The spinner is moved only when it differs, so no extra selection callback is caused.
     if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[0]) {
      eq_spinner.setSelection(eq_spinner_selected[0]);
     }

     short eq_spinner_selected_value = (short) eq_spinner_selected[0];
     // Position 0: the preset comes from the channel's genre, with the bands flattened when there
     // is no match.
     if (eq_spinner_selected_value == 0) {
      if (genresChannelOne != null) {

       for (int i = 1; i < eq_spinner.getCount(); i++) {
        mgenreName = eq_spinner.getItemAtPosition(i).toString();
        if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelOne.toString()
         .toUpperCase(Locale.getDefault()))) {

         if (eq.getCurrentPreset() != (short) (i - 1)) {
          eq.usePreset((short) (i - 1));
         }
         mIsGenreFound = true;
         break;
        }
       }
      }

      if (mIsGenreFound == false) {
       for (int i = 0; i < num_sliders; i++) {
        if (eq.getBandLevel((short) i) != 0) {
         eq.setBandLevel((short) i, (short) 0);
        }
       }

      }
     }

     // Position n > 0 applies preset n - 1, then overrides each band with the channel's saved
     // slider positions. Entries of -1 are skipped.
     if (eq_spinner_selected_value > 0) {
      if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
       eq.usePreset((short) (eq_spinner_selected_value - 1));
      }

      for (int i = 0; i < num_sliders; i++) {
       if (eq_seekbar[i] > -1) {

        // Scales a percentage into the band range; the integer division truncates. For example,
        // min_level -1500, max_level 1500 and value 50 give dis 3000 * 50 / 100 = 1500 and newLevel
        // 0. Value 33 gives dis 990 and newLevel -510.
        int dis = (max_level - min_level) * eq_seekbar[i] / 100;
        int newLevel = min_level + dis;

        if (eq.getBandLevel((short) i) != (short) newLevel) {
         eq.setBandLevel((short) i, (short) newLevel);
        }
       }
      }
     }


    } else {


     // Channels two to six follow the same steps, each reading its own block of eq_seekbar at
     // offset channel index * num_sliders.
     if (mToggleButtonChannelTwo.isChecked()) {
      if (eq.getEnabled() != eq_switch_status[1]) {
       eq.setEnabled(eq_switch_status[1]);
      }
      if (eq_enabled.isChecked() != eq.getEnabled()) {
       eq_enabled.setChecked(eq.getEnabled());
      }

      if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[1]) {
       eq_spinner.setSelection(eq_spinner_selected[1]);
      }

      short eq_spinner_selected_value = (short) eq_spinner_selected[1];
      if (eq_spinner_selected_value == 0) {
       if (genresChannelTwo != null) {

        for (int i = 1; i < eq_spinner.getCount(); i++) {
         mgenreName = eq_spinner.getItemAtPosition(i).toString();
         if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelTwo.toString()
          .toUpperCase(Locale.getDefault()))) {

          if (eq.getCurrentPreset() != (short) (i - 1)) {
           eq.usePreset((short) (i - 1));
          }
          mIsGenreFound = true;
          break;
         }
        }
       }

       if (mIsGenreFound == false) {
        for (int i = 0; i < num_sliders; i++) {
         if (eq.getBandLevel((short) i) != 0) {
          eq.setBandLevel((short) i, (short) 0);
         }
        }

       }
      }

      if (eq_spinner_selected_value > 0) {
       if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
        eq.usePreset((short) (eq_spinner_selected_value - 1));
       }

       for (int i = 0; i < num_sliders; i++) {
        if (eq_seekbar[num_sliders + i] > -1) {

         int dis = (max_level - min_level) * eq_seekbar[num_sliders + i] / 100;
         int newLevel = min_level + dis;

         if (eq.getBandLevel((short) i) != (short) newLevel) {
          eq.setBandLevel((short) i, (short) newLevel);
         }
        }
       }
      }


     } else {


      if (mToggleButtonChannelThree.isChecked()) {
       if (eq.getEnabled() != eq_switch_status[2]) {
        eq.setEnabled(eq_switch_status[2]);
       }
       if (eq_enabled.isChecked() != eq.getEnabled()) {
        eq_enabled.setChecked(eq.getEnabled());
       }

       if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[2]) {
        eq_spinner.setSelection(eq_spinner_selected[2]);
       }

       short eq_spinner_selected_value = (short) eq_spinner_selected[2];
       if (eq_spinner_selected_value == 0) {
        if (genresChannelThree != null) {

         for (int i = 1; i < eq_spinner.getCount(); i++) {
          mgenreName = eq_spinner.getItemAtPosition(i).toString();
          if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelThree.toString().toUpperCase(Locale.getDefault()))) {

           if (eq.getCurrentPreset() != (short) (i - 1)) {
            eq.usePreset((short) (i - 1));
           }
           mIsGenreFound = true;
           break;
          }
         }
        }

        if (mIsGenreFound == false) {
         for (int i = 0; i < num_sliders; i++) {
          if (eq.getBandLevel((short) i) != 0) {
           eq.setBandLevel((short) i, (short) 0);
          }
         }

        }
       }

       if (eq_spinner_selected_value > 0) {
        if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
         eq.usePreset((short) (eq_spinner_selected_value - 1));
        }

        for (int i = 0; i < num_sliders; i++) {
         if (eq_seekbar[(num_sliders * 2) + i] > -1) {

          int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 2) + i] / 100;
          int newLevel = min_level + dis;

          if (eq.getBandLevel((short) i) != (short) newLevel) {
           eq.setBandLevel((short) i, (short) newLevel);
          }
         }
        }
       }


      } else {


       if (mToggleButtonChannelFour.isChecked()) {
        if (eq.getEnabled() != eq_switch_status[3]) {
         eq.setEnabled(eq_switch_status[3]);
        }
        if (eq_enabled.isChecked() != eq.getEnabled()) {
         eq_enabled.setChecked(eq.getEnabled());
        }

        if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[3]) {
         eq_spinner.setSelection(eq_spinner_selected[3]);
        }

        short eq_spinner_selected_value = (short) eq_spinner_selected[3];
        if (eq_spinner_selected_value == 0) {
         if (genresChannelFour != null) {

          for (int i = 1; i < eq_spinner.getCount(); i++) {
           mgenreName = eq_spinner.getItemAtPosition(i).toString();
           if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelFour.toString().toUpperCase(Locale.getDefault()))) {
            if (eq.getCurrentPreset() != (short) (i - 1)) {
             eq.usePreset((short) (i - 1));
            }
            mIsGenreFound = true;
            break;
           }
          }
         }

         if (mIsGenreFound == false) {
          for (int i = 0; i < num_sliders; i++) {
           if (eq.getBandLevel((short) i) != 0) {
            eq.setBandLevel((short) i, (short) 0);
           }
          }

         }
        }

        if (eq_spinner_selected_value > 0) {
         if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
          eq.usePreset((short) (eq_spinner_selected_value - 1));
         }

         for (int i = 0; i < num_sliders; i++) {
          if (eq_seekbar[(num_sliders * 3) + i] > -1) {

           int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 3) + i] / 100;
           int newLevel = min_level + dis;

           if (eq.getBandLevel((short) i) != (short) newLevel) {
            eq.setBandLevel((short) i, (short) newLevel);
           }
          }
         }
        }


       } else {


        if (mToggleButtonChannelFive.isChecked()) {
         if (eq.getEnabled() != eq_switch_status[4]) {
          eq.setEnabled(eq_switch_status[4]);
         }
         if (eq_enabled.isChecked() != eq.getEnabled()) {
          eq_enabled.setChecked(eq.getEnabled());
         }

         if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[4]) {
          eq_spinner.setSelection(eq_spinner_selected[4]);
         }

         short eq_spinner_selected_value = (short) eq_spinner_selected[4];
         if (eq_spinner_selected_value == 0) {
          if (genresChannelFive != null) {

           for (int i = 1; i < eq_spinner.getCount(); i++) {
            mgenreName = eq_spinner.getItemAtPosition(i).toString();
            if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelFive.toString().toUpperCase(Locale.getDefault()))) {
             if (eq.getCurrentPreset() != (short) (i - 1)) {
              eq.usePreset((short) (i - 1));
             }
             mIsGenreFound = true;
             break;
            }
           }
          }

          if (mIsGenreFound == false) {
           for (int i = 0; i < num_sliders; i++) {
            if (eq.getBandLevel((short) i) != 0) {
             eq.setBandLevel((short) i, (short) 0);
            }
           }

          }
         }

         if (eq_spinner_selected_value > 0) {
          if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
           eq.usePreset((short) (eq_spinner_selected_value - 1));
          }

          for (int i = 0; i < num_sliders; i++) {
           if (eq_seekbar[(num_sliders * 4) + i] > -1) {

            int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 4) + i] / 100;
            int newLevel = min_level + dis;

            if (eq.getBandLevel((short) i) != (short) newLevel) {
             eq.setBandLevel((short) i, (short) newLevel);
            }
           }
          }
         }


        } else {


         if (mToggleButtonChannelSix.isChecked()) {
          if (eq.getEnabled() != eq_switch_status[5]) {
           eq.setEnabled(eq_switch_status[5]);
          }
          if (eq_enabled.isChecked() != eq.getEnabled()) {
           eq_enabled.setChecked(eq.getEnabled());
          }

          if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[5]) {
           eq_spinner.setSelection(eq_spinner_selected[5]);
          }

          short eq_spinner_selected_value = (short) eq_spinner_selected[5];
          if (eq_spinner_selected_value == 0) {
           if (genresChannelSix != null) {

            for (int i = 1; i < eq_spinner.getCount(); i++) {
             mgenreName = eq_spinner.getItemAtPosition(i).toString();
             if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelSix.toString().toUpperCase(Locale.getDefault()))) {
              if (eq.getCurrentPreset() != (short) (i - 1)) {
               eq.usePreset((short) (i - 1));
              }
              mIsGenreFound = true;
              break;
             }
            }
           }

           if (mIsGenreFound == false) {
            for (int i = 0; i < num_sliders; i++) {
             if (eq.getBandLevel((short) i) != 0) {
              eq.setBandLevel((short) i, (short) 0);
             }
            }

           }
          }

          if (eq_spinner_selected_value > 0) {
           if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
            eq.usePreset((short) (eq_spinner_selected_value - 1));
           }

           for (int i = 0; i < num_sliders; i++) {
            if (eq_seekbar[(num_sliders * 5) + i] > -1) {

             int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 5) + i] / 100;
             int newLevel = min_level + dis;

             if (eq.getBandLevel((short) i) != (short) newLevel) {
              eq.setBandLevel((short) i, (short) newLevel);
             }
            }
           }
          }


         }
        }
       }
      }
     }
    }

    // Handlers react again from here on.
    eq_enabled_validation = true;
    eq_spinner_validation = true;

   }

  } catch (Exception mException) {

   mException.printStackTrace();
  }

  // Bass boost takes the selected channel's saved on/off state and strength. Each is set only when
  // it differs.
  try {

   if (bb != null) {
    if (mToggleButtonChannelOne.isChecked()) {
     if (bb.getEnabled() != eq_bassboost_status[0]) {
      bb.setEnabled(eq_bassboost_status[0]);
     }

     if (bb.getRoundedStrength() != eq_bassboost_selected[0]) {
      bb.setStrength((short) eq_bassboost_selected[0]);
     }
    } else {

     if (mToggleButtonChannelTwo.isChecked()) {
      if (bb.getEnabled() != eq_bassboost_status[1]) {
       bb.setEnabled(eq_bassboost_status[1]);
      }

      if (bb.getRoundedStrength() != eq_bassboost_selected[1]) {
       bb.setStrength((short) eq_bassboost_selected[1]);
      }
     } else {

      if (mToggleButtonChannelThree.isChecked()) {
       if (bb.getEnabled() != eq_bassboost_status[2]) {
        bb.setEnabled(eq_bassboost_status[2]);
       }

       if (bb.getRoundedStrength() != eq_bassboost_selected[2]) {
        bb.setStrength((short) eq_bassboost_selected[2]);
       }
      } else {

       if (mToggleButtonChannelFour.isChecked()) {
        if (bb.getEnabled() != eq_bassboost_status[3]) {
         bb.setEnabled(eq_bassboost_status[3]);
        }

        if (bb.getRoundedStrength() != eq_bassboost_selected[3]) {
         bb.setStrength((short) eq_bassboost_selected[3]);
        }
       } else {

        if (mToggleButtonChannelFive.isChecked()) {
         if (bb.getEnabled() != eq_bassboost_status[4]) {
          bb.setEnabled(eq_bassboost_status[4]);
         }

         if (bb.getRoundedStrength() != eq_bassboost_selected[4]) {
          bb.setStrength((short) eq_bassboost_selected[4]);
         }
        } else {

         if (mToggleButtonChannelSix.isChecked()) {
          if (bb.getEnabled() != eq_bassboost_status[5]) {
           bb.setEnabled(eq_bassboost_status[5]);
          }

          if (bb.getRoundedStrength() != eq_bassboost_selected[5]) {
           bb.setStrength((short) eq_bassboost_selected[5]);
          }
         }
        }
       }
      }
     }
    }
   }

  } catch (Exception mException) {
   mException.printStackTrace();
  }

  // The virtualizer gets the same treatment as bass boost.
  try {
   if (vt != null) {
    if (mToggleButtonChannelOne.isChecked()) {
     if (vt.getEnabled() != eq_virtualizer_status[0]) {
      vt.setEnabled(eq_virtualizer_status[0]);
     }

     if (vt.getRoundedStrength() != eq_virtualizer_selected[0]) {
      vt.setStrength((short) eq_virtualizer_selected[0]);
     }
    } else {

     if (mToggleButtonChannelTwo.isChecked()) {
      if (vt.getEnabled() != eq_virtualizer_status[1]) {
       vt.setEnabled(eq_virtualizer_status[1]);
      }

      if (vt.getRoundedStrength() != eq_virtualizer_selected[1]) {
       vt.setStrength((short) eq_virtualizer_selected[1]);
      }
     } else {

      if (mToggleButtonChannelThree.isChecked()) {
       if (vt.getEnabled() != eq_virtualizer_status[2]) {
        vt.setEnabled(eq_virtualizer_status[2]);
       }

       if (vt.getRoundedStrength() != eq_virtualizer_selected[2]) {
        vt.setStrength((short) eq_virtualizer_selected[2]);
       }
      } else {

       if (mToggleButtonChannelFour.isChecked()) {
        if (vt.getEnabled() != eq_virtualizer_status[3]) {
         vt.setEnabled(eq_virtualizer_status[3]);
        }

        if (vt.getRoundedStrength() != eq_virtualizer_selected[3]) {
         vt.setStrength((short) eq_virtualizer_selected[3]);
        }
       } else {

        if (mToggleButtonChannelFive.isChecked()) {
         if (vt.getEnabled() != eq_virtualizer_status[4]) {
          vt.setEnabled(eq_virtualizer_status[4]);
         }

         if (vt.getRoundedStrength() != eq_virtualizer_selected[4]) {
          vt.setStrength((short) eq_virtualizer_selected[4]);
         }
        } else {

         if (mToggleButtonChannelSix.isChecked()) {
          if (vt.getEnabled() != eq_virtualizer_status[5]) {
           vt.setEnabled(eq_virtualizer_status[5]);
          }

          if (vt.getRoundedStrength() != eq_virtualizer_selected[5]) {
           vt.setStrength((short) eq_virtualizer_selected[5]);
          }
         }
        }
       }
      }
     }
    }
   }

  } catch (Exception mException) {
   mException.printStackTrace();
  }

  // Moves every effect widget to the applied state and saves all settings.
  updateUI();
 }

//----------------------------------------------------------------------------------------------------------------------------------------

 public static void copyOldFiles() {
  // Moves files from external FavTune/Albums and FavTune/Artists into the app's own files
  // directory under FavTune, then deletes the source directories. It only runs while external
  // storage is mounted.
  if (isExternalStorageWritable()) {

   try {
    File source = null;

    String sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/" + "FavTune/Albums";

    // Destination is Android/data/<package>/files on external storage, with the package name taken
    // from a string resource.
    String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/Android/data/" + mainContext.getString(R.string.package_name) + "/files";

//---------------------------------------------------------
// FavTune/Albums

    source = new File(sourcePath);

    // Creates the FavTune, Albums and Artists target folders first; if any of them cannot be
    // created, the whole move is abandoned.
    if (source.exists()) {

     try {
//---------------------------------------------------------
// Create directories

      File newDirectory;
      newDirectory = new File(destinationPath + "/FavTune");
      if (!newDirectory.exists()) {
       if (!newDirectory.mkdirs()) {
        return;
       }
      }

      newDirectory = new File(destinationPath + "/FavTune/Albums");
      if (!newDirectory.exists()) {
       if (!newDirectory.mkdirs()) {
        return;
       }
      }

      newDirectory = new File(destinationPath + "/FavTune/Artists");
      if (!newDirectory.exists()) {
       if (!newDirectory.mkdirs()) {
        return;
       }
      }

     } catch (Exception mException) {
      return;
     }

//---------------------------------------------------------

     picturePath.clear();
     // Collects every file under the source tree. Files in subfolders end up directly in the
     // target folder, under their own names.
     GetFiles(source);

     for (int n = 0; n < picturePath.size(); n++) {
      File currentFile = new File(picturePath.get(n));

      // Moves each file by renaming it to the same name in the target folder.
      Boolean mSuccess = currentFile.renameTo(new File(destinationPath + "/FavTune/Albums/" + currentFile.getName()));
      if (mSuccess) {
       currentFile.delete();
      }
     }

//---------------------------------------------------------

     File directoryToDelete = new File(sourcePath);
     // Deleting a directory only succeeds once it is empty, so the source stays behind if any file
     // could not be moved.
     directoryToDelete.delete();
    }

//---------------------------------------------------------
// FavTune/Artists

    sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/" + "FavTune/Artists";

    destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/Android/data/" + mainContext.getString(R.string.package_name) + "/files";

//---------------------------------------------------------

    source = new File(sourcePath);

    // The artist pictures are moved in the same way; here the target folder is created without
    // checking the result.
    if (source.exists()) {
     new File(destinationPath + "/FavTune/Artists").mkdirs();
     picturePath.clear();
     GetFiles(source);

     for (int n = 0; n < picturePath.size(); n++) {
      File currentFile = new File(picturePath.get(n));

      Boolean mSuccess = currentFile.renameTo(new File(destinationPath + "/FavTune/Artists/" + currentFile.getName()));
      if (mSuccess) {
       currentFile.delete();
      }
     }

//---------------------------------------------------------

     File directoryToDelete = new File(sourcePath);
     directoryToDelete.delete();
    }

   } catch (Exception mException) {
    mException.printStackTrace();
   }

  }
 }

//----------------------------------------------------------------------------------------------------------------------------------------

 public static void GetFiles(File directoryName) {

  // Walks the directory depth first and appends the path of every file, but not of directories, to
  // picturePath.
  File[] files = directoryName.listFiles();

  for (int i = 0; i < files.length; i++) {
   if (files[i].isDirectory()) {
    GetFiles(files[i]);
   } else {
    picturePath.add(files[i].getPath());
   }
  }
 }

//----------------------------------------------------------------------------------------------------------------------------------------

 public static boolean isExternalStorageWritable() {
  // True only when the storage state is MEDIA_MOUNTED; read-only and all other states return
  // false.
  String state = Environment.getExternalStorageState();
  if (Environment.MEDIA_MOUNTED.equals(state)) {
   return true;
  }

  return false;
 }

}
