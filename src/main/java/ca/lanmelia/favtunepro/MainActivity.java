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

/**
 * Nearly all state here is static, so it lasts as long as the class stays loaded. Recreating the
 * activity does not reset it, and other classes read and write it directly.
 */
public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener {
    static final String TAG = "Main Activity";
    ComponentName receiver = null;
    /**
     * Static references keep this activity and context reachable until they are reassigned.
     */
    public static Activity mainActivity;
    public static Context mainContext;
    public static SharedPreferences sharedPref;
    public static NotificationManager mNotificationManager;
    public static RemoteViews notificationView_Small;
    public static Notification mNotification;
    
    public static String mInfoText_2_Text = "";
    //Number of the currently selected channel toggle button.
    public static int mToggleButtonSelected = 1;
    public static boolean longClick = false;
    
    //Tab Values
    static final int MAX_SLIDERS = 10;
    public static int mTabNumberSelected = 0;
    public static HorizontalScrollView mtabsHorizontalScrollView;
    public static TabHost mTabHost;
    public static View tabView;
    //Height of the tab folders.
    public static float tabHeight = 40;
    
    public static int intScreenWidthPixels = 0;
    public static int intScreenHeightPixels = 0;
    /**
     * Stays 0 until assigned. A float division by it before then gives Infinity or NaN rather than
     * throwing.
     */
    public static float density = (float) 0;
    
    public static int intPositionChannelOne = 0;
    public static int intPositionChannelTwo = 0;
    public static int intPositionChannelThree = 0;
    public static int intPositionChannelFour = 0;
    public static int intPositionChannelFive = 0;
    public static int intPositionChannelSix = 0;
    
    public static boolean FoldersRetrievedComplete = false;
    
    //Flag to monitor if music has finished loading
    public static boolean MusicRetrievedCompleteChannelOne = false;
    public static boolean MusicRetrievedCompleteChannelTwo = false;
    public static boolean MusicRetrievedCompleteChannelThree = false;
    public static boolean MusicRetrievedCompleteChannelFour = false;
    public static boolean MusicRetrievedCompleteChannelFive = false;
    public static boolean MusicRetrievedCompleteChannelSix = false;
    
    //Current Folder Name
    public static String FolderNameChannelOne = "<OFF>";
    public static String FolderNameChannelTwo = "<OFF>";
    public static String FolderNameChannelThree = "<OFF>";
    public static String FolderNameChannelFour = "<OFF>";
    public static String FolderNameChannelFive = "<OFF>";
    public static String FolderNameChannelSix = "<OFF>";
    
    //Current Folder ID
    public static String FolderIDChannelOne = "-1";
    public static String FolderIDChannelTwo = "-1";
    public static String FolderIDChannelThree = "-1";
    public static String FolderIDChannelFour = "-1";
    public static String FolderIDChannelFive = "-1";
    public static String FolderIDChannelSix = "-1";
    
    //Short Folder Name
    public static String ShortFolderNameChannelOne = "<OFF>";
    public static String ShortFolderNameChannelTwo = "<OFF>";
    public static String ShortFolderNameChannelThree = "<OFF>";
    public static String ShortFolderNameChannelFour = "<OFF>";
    public static String ShortFolderNameChannelFive = "<OFF>";
    public static String ShortFolderNameChannelSix = "<OFF>";
    
    //Type of folder loaded on each channel.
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
     * Starts at -1, unlike seekSetPosition and seekSetMaxPosition, which start at 0.
     */
    public static int seekGetPosition = -1;
    public static int seekSetPosition = 0;
    public static int seekSetMaxPosition = 0;
    
    public static boolean codeInProgress = false;
    
    /**
     * -1 lies outside the tab numbers, which start at 0 in mTabNumberSelected.
     */
    public static int mTabNumberPreferences = -1;
    
    /**
     * Starts true and, being static, keeps its value through activity recreation.
     */
    public static boolean boolRunOnCreate = true;
    
    
    
    //Folder Retrievers
    public static FoldersRetriever mFoldersRetriever;
    
    //Main Layout
    private LinearLayout mainLayout;
    
    //Playlist alter flag
    public static int intPlaylistFlag = 0;
    
    /**
     * The no-argument constructor binds to the looper of the thread that first initializes this
     * class, and posted work runs on that thread.
     */
    public static Handler mHandler = new Handler();
    
    public static Uri manualPath = null;
    
    public static boolean flagActionViewIntent = false;
    public static boolean flagRescanMediaIntent = false;
    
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
    public static boolean eq_enabled_validation = true;
    public static boolean eq_spinner_validation = true;
    public static SeekBar bass_boost = null;
    public static SeekBar virtualizer = null;
    public static SeekBar volume = null;
    public static TextView volume_low;
    TextView volume_high, volume_text, vsProgress;
    
    TextView bass_boost_low,bass_boost_high, bass_boost_text, virtualizer_low,virtualizer_high, virtualizer_text;
    
    public static Equalizer eq = null;
    public static BassBoost bb = null;
    public static Virtualizer vt = null;
    public static Visualizer vs = null;
    /**
     * Default range 0 to 100 until overwritten.
     */
    public static int min_level = 0;
    public static int max_level = 100;
    /**
     * Only the first num_sliders entries are in use. num_sliders must stay at or below MAX_SLIDERS
     * (10), or indexing this array throws.
     */
    public static SeekBar[] sliders = new SeekBar[MAX_SLIDERS];
    public static int num_sliders =0;
    /**
     * Stays 0 until assigned.
     */
    public static int MaxVolume = 0;
    public static AudioManager audio;
    /**
     * One entry per channel, matching the six ...ChannelOne to ...ChannelSix fields. The arrays
     * are 0-based, while mToggleButtonSelected starts at 1.
     */
    public static boolean[] eq_switch_status = new boolean[6];
    /**
     * 60 slots equal six channels times MAX_SLIDERS (10). This literal does not follow
     * MAX_SLIDERS, so raising MAX_SLIDERS needs this size raised too.
     */
    public static int[] eq_seekbar = new int[60];
    
    public static int[] eq_spinner_selected = new int[6];
    
    public static boolean[] eq_bassboost_status = new boolean[6];
    public static int[] eq_bassboost_selected = new int[6];

    public static boolean[] eq_virtualizer_status = new boolean[6];
    public static int[] eq_virtualizer_selected = new int[6];
    public static int[] eq_volume_selected = new int[6];
    
    String[] music_styles;
    
    /**
     * Being static, this count is not reset when the activity is recreated.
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
    
    public static boolean PRO_VERSION_1 = true;
    public static boolean PRO_VERSION_2 = true;
    public static boolean PRO_VERSION_3 = true;
    
    public static TextView addNewPlaylist;
    
    /**
     * Name of the SharedPreferences file. Changing it makes the app read a different file, so
     * earlier saved settings are not found.
     */
    public static String sharedPrefsName = "mPlayer";
    
    
    public static ImageView soundbutton;
    
    Random mRandom = new Random();
    
    VerticalSeekBar verticalSeekBar = null;
    VerticalSeekBar_Reverse verticalSeekBar_Reverse = null;
    TextView vs_reverseProgress = null;
    
    /**
     * One shared list for the whole process, and callers mutate it in place.
     */
    public static ArrayList<String> picturePath = new ArrayList<String>();

    /**
     * These label and frame arrays are parallel to sliders and share its MAX_SLIDERS size, so one
     * index addresses one slider across all of them.
     */
    FrameLayout[] frame_seek  = new FrameLayout[MAX_SLIDERS];
    TextView[] slider_labels_top  = new TextView[MAX_SLIDERS];
    FrameLayout[] frame_slider_top  = new FrameLayout[MAX_SLIDERS];
    TextView[] slider_labels_bottom  = new TextView[MAX_SLIDERS];
    FrameLayout[] frame_slider_bottom  = new FrameLayout[MAX_SLIDERS];
    
    private int[] locationOnScreen;
    
    private View view;
    
    public static boolean shake_enabled = true;
    
    public static int numberofshakes = 3;
    public static float threshhold_value = (float) 2.0;

}
