package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.util.Random;

/**
 * The activity keeps one set of six fields per channel value: selection name, short name, ID,
 * type, position and retrieval flag. The preference keys used below are the same as the field
 * names, for example "FolderNameChannelOne".
 */
public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener {

	// Channel currently selected (1 to 6).
	public static int mToggleButtonSelected = 1;

	// Tab tag numbers
	public static int mTabNumberSelected = 0;
	
	// Saved current position
	public static int intPositionChannelOne = 0;
	public static int intPositionChannelTwo = 0;
	public static int intPositionChannelThree = 0;
	public static int intPositionChannelFour = 0;
	public static int intPositionChannelFive = 0;
	public static int intPositionChannelSix = 0;
	
	// All folders retrieve complete flag.
	public static boolean FoldersRetrievedComplete = false;
	
	// Music retrieve complete flags.
	public static boolean MusicRetrievedCompleteChannelOne = false;
	public static boolean MusicRetrievedCompleteChannelTwo = false;	
	public static boolean MusicRetrievedCompleteChannelThree = false;
	public static boolean MusicRetrievedCompleteChannelFour = false;	
	public static boolean MusicRetrievedCompleteChannelFive = false;
	public static boolean MusicRetrievedCompleteChannelSix = false;
	
	// Saved selected full folder & folder type for each channel.
	public static String FolderNameChannelOne = "<OFF>";
	/**
	 * For type 3 this holds the full folder path; for the other types it holds the artist or album
	 * name. "<OFF>" means no selection.
	 */
	public static String FolderNameChannelTwo = "<OFF>";
	public static String FolderNameChannelThree = "<OFF>";
	public static String FolderNameChannelFour = "<OFF>";
	public static String FolderNameChannelFive = "<OFF>";
	public static String FolderNameChannelSix = "<OFF>";
	/**
	 * The ID stays numeric text. For types 0 to 2 it is parsed with Long.parseLong when folders
	 * are retrieved.
	 */
	public static String FolderIDChannelOne = "-1";
	public static String FolderIDChannelTwo = "-1";
	public static String FolderIDChannelThree = "-1";
	public static String FolderIDChannelFour = "-1";
	public static String FolderIDChannelFive = "-1";
	public static String FolderIDChannelSix = "-1";
	/**
	 * Only the display label. For folders it is the last path segment; for other types it equals
	 * the full name.
	 */
	public static String ShortFolderNameChannelOne = "<OFF>";
	public static String ShortFolderNameChannelTwo = "<OFF>";
	public static String ShortFolderNameChannelThree = "<OFF>";
	public static String ShortFolderNameChannelFour = "<OFF>";
	public static String ShortFolderNameChannelFive = "<OFF>";
	public static String ShortFolderNameChannelSix = "<OFF>";
	/**
	 * Type 0 is matched against artists, 1 against albums, 2 against playlists and 3 against
	 * folders. Every re-pick at startup and every folder click sets 3.
	 */
	public static int FolderTypeChannelOne = 3;   //Default to folders.
	public static int FolderTypeChannelTwo = 3;   //Default to folders.
	public static int FolderTypeChannelThree = 3;   //Default to folders.
	public static int FolderTypeChannelFour = 3;   //Default to folders.
	public static int FolderTypeChannelFive = 3;   //Default to folders.
	public static int FolderTypeChannelSix = 3;   //Default to folders.
	
	// Play buttons.
	public static Button mPlayButton1, mPlayButton2;
	
	// Toggle buttons for channel selector.
	public static ToggleButton mToggleButtonChannelOne, mToggleButtonChannelTwo, mToggleButtonChannelThree, mToggleButtonChannelFour, mToggleButtonChannelFive, mToggleButtonChannelSix;
	
	// Retriever for a list of folders and songs.
	public static FoldersRetriever mFoldersRetriever = null;
	
	//For playlist management
	public static int intPlaylistFlag = 0;
	
	//For fling detect
	public static int flingDirection = 0;
	
	// Adapter for the list of browse folders.
	public static CustomBrowseAdapterFolders BrowserAdapterFolders = null;
	
	// Adapter for the list of browse artists.
	public static CustomBrowseAdapterArtists BrowserAdapterArtists = null;
	
	// Adapter for the list of browse albums.
	public static CustomBrowseAdapterAlbums BrowserAdapterAlbums = null;
	
	// Adapter for the list of browse playlists.
	public static CustomBrowseAdapterPlaylists BrowserAdapterPlaylists = null;
	
	// Adapter for the list of browse add songs.
	public static CustomBrowseAdapterAddSongs BrowserAdapterAddSongs = null;
	
	// Adapter for the list of browse delete songs.
	public static CustomBrowseAdapterDeleteSongs BrowserAdapterDeleteSongs = null;
	
	// List of folders.
	public static ListView listViewFolders = null;
	
	// List of artists in the library.
	public static GridView listViewArtists = null;
	
	// List of albums in the library.
	public static GridView listViewAlbums = null;
	
	// List of playlists in the library.
	public static ListView listViewPlaylists = null;
		
	// Text for counting and folder information.
	public static TextView mInfoText_1, footer_folders, footer_artists, footer_albums, footer_playlists;

	//App preferences
	//Set name of preferences to save
	public static String sharedPrefsName = "mPlayer";
	/**
	 * This is reopened with mode 0, MODE_PRIVATE, under sharedPrefsName each time a selection is
	 * saved.
	 */
	public static SharedPreferences sharedPref;

	/**
	 * Runs when the folder retrieval finishes. The first call validates and persists each
	 * channel's selection and starts music retrieval. Every call rebuilds the browse adapters,
	 * click handlers and count footers, then reloads the active tab.
	 */
	@Override
	public void onFoldersRetrieverPrepared() {
	
		Log.e("Main Activity", "Folders retrieved complete.");
	
		// Only the first callback checks the saved selections, re-picks missing ones, persists
		// them and starts retrieval. The flag is set before any of that work, so later callbacks
		// skip straight to rebuilding the adapters below.
		if (!FoldersRetrievedComplete) {
			
			// Folders retriever has run.
			FoldersRetrievedComplete = true;
			
			// A channel whose saved type is outside 0 to 3 matches none of the searches below. It
			// stays not-found and is given a random folder.
			boolean mFoundChannelOne = false;
			boolean mFoundChannelTwo = false;
			boolean mFoundChannelThree = false;
			boolean mFoundChannelFour = false;
			boolean mFoundChannelFive = false;
			boolean mFoundChannelSix = false;
			
			// Can each channel's saved selection still be found?
			
			if (FolderTypeChannelOne == 0) {
				for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
					// Long.parseLong throws NumberFormatException unless the saved ID is numeric
					// text. The default "-1" parses, and the click handlers store IDs with
					// String.valueOf, so both keep it parseable. Types 0 to 2 are matched by ID;
					// only type 3 is matched by name.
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
					// This is a substring match, not an equality test. A saved "/sdcard/Music"
					// counts as found if any folder path contains it, such as
					// "/sdcard/Music/Rock". The default "<OFF>" is found only if some path
					// contains that text; otherwise the channel gets a random folder below.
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
			// A single editor collects all six channels' changes. They are written together by one
			// commit once every channel has been handled.
			SharedPreferences.Editor prefEditor = sharedPref.edit();
	    	
			// The Random is unseeded, so re-picked folders differ between runs.
			Random randFolder = new Random();
			int intValueToChange = 0;


			// Get folders count.
			int intFolderCount = mFoldersRetriever.getFoldersCount();
			
			// Pick a random folder for each channel whose selection was not found.
			if (!mFoundChannelOne) {
				// Channel one: with no folders it is switched off; with exactly one it takes index
				// 0; otherwise nextInt(count - 1) + 1 picks an index from 1 to count - 1. For
				// example, count 5 gives 1 to 4, so index 0 is chosen only when it is the only
				// folder.
				if (intFolderCount <= 0) {
					FolderNameChannelOne = "<OFF>";
				}
				else {
					if (intFolderCount == 1) {
						intValueToChange = 0;
					}
					else {
						intValueToChange = randFolder.nextInt(intFolderCount - 1)+1;
				    }
      		    	    		    	
					// Save new folder and music.
					FolderNameChannelOne = mFoldersRetriever.getFolder(intValueToChange);
				}
				// The name is written even when it is "<OFF>". The type becomes folder and the
				// position returns to the first song. FolderIDChannelOne is neither changed nor
				// saved here, which is enough because type 3 is matched by name.
				prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
				FolderTypeChannelOne = 3;
				intPositionChannelOne = 0;
				prefEditor.putInt("FolderTypeChannelOne", FolderTypeChannelOne);
			}
			
			if (!mFoundChannelTwo) {
				// Channel two needs at least two folders. nextInt(count - 1) + 1 gives 1 to count
				// - 1, so count 2 always picks index 1.
				if (intFolderCount <= 1) {
					FolderNameChannelTwo = "<OFF>";
				}
				else {
					intValueToChange = randFolder.nextInt(intFolderCount - 1)+1;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelTwo = mFoldersRetriever.getFolder(intValueToChange);
      		    }
				prefEditor.putString("FolderNameChannelTwo", FolderNameChannelTwo);
				FolderTypeChannelTwo = 3;
				intPositionChannelTwo = 0;
				prefEditor.putInt("FolderTypeChannelTwo", FolderTypeChannelTwo);
			}
			
			if (!mFoundChannelThree) {
				// Channel N draws from index N - 1 up to count - 1. For channel three, count 10
				// gives nextInt(8) + 2, which is 2 to 9. The "<= 2" guard keeps the bound passed
				// to nextInt at 1 or more, since Random.nextInt throws IllegalArgumentException
				// for a bound of zero or less.
				if (intFolderCount <= 2) {
					FolderNameChannelThree = "<OFF>";
				}
				else {
					intValueToChange = randFolder.nextInt(intFolderCount - 2)+2;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelThree = mFoldersRetriever.getFolder(intValueToChange);
      		    }
				prefEditor.putString("FolderNameChannelThree", FolderNameChannelThree);
				FolderTypeChannelThree = 3;
				intPositionChannelThree = 0;
				prefEditor.putInt("FolderTypeChannelThree", FolderTypeChannelThree);
			}
									
			if (!mFoundChannelFour) {
				// Channel four needs at least four folders and picks from 3 to count - 1. For
				// example, count 4 always gives index 3.
				if (intFolderCount <= 3) {
					FolderNameChannelFour = "<OFF>";
				}
				else {
					intValueToChange = randFolder.nextInt(intFolderCount - 3)+3;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelFour = mFoldersRetriever.getFolder(intValueToChange);
      		    }
				prefEditor.putString("FolderNameChannelFour", FolderNameChannelFour);
				FolderTypeChannelFour = 3;
				intPositionChannelFour = 0;
				prefEditor.putInt("FolderTypeChannelFour", FolderTypeChannelFour);
			}
			
			if (!mFoundChannelFive) {
				// Channel five needs at least five folders and picks from 4 to count - 1.
				if (intFolderCount <= 4) {
					FolderNameChannelFive = "<OFF>";
				}
				else {
					intValueToChange = randFolder.nextInt(intFolderCount - 4)+4;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelFive = mFoldersRetriever.getFolder(intValueToChange);
      		    }
				prefEditor.putString("FolderNameChannelFive", FolderNameChannelFive);
				FolderTypeChannelFive = 3;
				intPositionChannelFive = 0;
				prefEditor.putInt("FolderTypeChannelFive", FolderTypeChannelFive);
			}
			
			if (!mFoundChannelSix) {
				// Channel six needs at least six folders and picks from 5 to count - 1.
				if (intFolderCount <= 5) {
					FolderNameChannelSix = "<OFF>";
				}
				else {
					intValueToChange = randFolder.nextInt(intFolderCount - 5)+5;
      		    	    		    	
					// Save new selection and music.
					FolderNameChannelSix = mFoldersRetriever.getFolder(intValueToChange);
      		    }
				prefEditor.putString("FolderNameChannelSix", FolderNameChannelSix);
				FolderTypeChannelSix = 3;
				intPositionChannelSix = 0;
				prefEditor.putInt("FolderTypeChannelSix", FolderTypeChannelSix);
			}
			
			// Remember changes.
			prefEditor.commit();
			
			// For folders, only the last path segment is kept for display, so "/sdcard/Music/Rock"
			// becomes "Rock". Artist, album and playlist names, and "<OFF>" without a '/', are
			// copied unchanged.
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
				// The checked channel's retrieval is requested first, then the other five in
				// numeric order. If more than one toggle reads as checked, each checked toggle
				// sends its own batch of six intents.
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
			
			// Same pattern with channel two first: two, one, three, four, five, six.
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

			// Channel three first, then one, two, four, five, six.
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

			// Channel four first, then one, two, three, five, six.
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

			// Channel five first, then one, two, three, four, six.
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

			// Channel six first, then one through five.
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
			// Every channel's play status is cleared after the retrieval requests, while both play
			// buttons are set to the pause drawable.
			MusicService.boolPlayStatusChannelTwo = false;
			MusicService.boolPlayStatusChannelThree = false;
			MusicService.boolPlayStatusChannelFour = false;
			MusicService.boolPlayStatusChannelFive = false;
			MusicService.boolPlayStatusChannelSix = false;
			
			mPlayButton1.setBackgroundResource(R.drawable.pause);
			mPlayButton2.setBackgroundResource(R.drawable.pause);
			
			// Every channel's seek position returns to 0, matching the intPosition reset for
			// channels that were re-picked.
			MusicService.intSeekPositionChannelOne = 0;
			MusicService.intSeekPositionChannelTwo = 0;
			MusicService.intSeekPositionChannelThree = 0;
			MusicService.intSeekPositionChannelFour = 0;
			MusicService.intSeekPositionChannelFive = 0;
			MusicService.intSeekPositionChannelSix = 0;

		}

		// This runs on every callback, not only the first, as do the adapter and footer rebuilds
		// that follow.
		flingDirection = 0;
		
		// Try to get coverart to new display.
		GetFullCoverArt getBMP = new GetFullCoverArt();
		// Cover art is refreshed on every callback, after any channel selections have been
		// re-picked above.
		getBMP.showCoverArt(getApplicationContext());

		//Create the folder browser adapter for artists.
		BrowserAdapterArtists = new CustomBrowseAdapterArtists(this, FoldersRetriever.mArtists);
		
		//Link adapter up to browser.
		listViewArtists.setAdapter(BrowserAdapterArtists);

		//Link adapter up to browser click action.
		listViewArtists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    // The currently selected channel, 1 to 6, receives the clicked artist. Any other value
		    // leaves every channel unchanged.
		    public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
		    	
		    	if (mToggleButtonSelected == 1) {
		    	
		    		//Store that we are selecting this channel since we see this button as checked on screen.
		    		MusicRetrievedCompleteChannelOne = false;
		    		
		    		// Update selected of adapter.
		    		BrowserAdapterArtists.setSelectedPosition(position);
		    		
		    		sharedPref = getSharedPreferences(sharedPrefsName, 0);
		    		SharedPreferences.Editor prefEditor = sharedPref.edit();
		    				    	
		    		// Keep track of the label.
		    		mInfoText_1 = (TextView)findViewById(R.id.info_text_1);
		    				    		    	
		    		// Default play to the first song.
		    		intPositionChannelOne = 0;

		    		// Save new folder and music.
			    	FolderNameChannelOne = BrowserAdapterArtists.getArtist(position);
			    	// Artist names are shown whole; no path splitting is done for type 0.
			    	ShortFolderNameChannelOne = FolderNameChannelOne;
			    		    		
			    	mInfoText_1.setText(ShortFolderNameChannelOne);
			    				    	
			    	// The ID is stored as decimal text so the startup check can read it back with
			    	// Long.parseLong.
			    	FolderIDChannelOne = String.valueOf(BrowserAdapterArtists.getArtistId(position));
			    	
			    	prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
		    		prefEditor.putString("FolderIDChannelOne", FolderIDChannelOne);
		    		
		    		// Type 0 makes the startup check look this channel up among artists by ID.
		    		FolderTypeChannelOne = 0;
		    		prefEditor.putInt("FolderTypeChannelOne", FolderTypeChannelOne);
					
					// commit() writes synchronously. The new name, ID and type are therefore
					// stored before the retrieval intent is sent.
					prefEditor.commit();
					
					// Switch to tab 0.
					setTabPosition(0);
			    	
					// Retrieve music for the new channel selection.
					Intent i = new Intent(getApplicationContext(), MusicService.class);
					// Only the channel just changed is retrieved again. Its completion flag was
					// cleared at the top of this branch, before the intent is sent.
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
			// Exactly one uses the singular form; zero and larger counts use the plural, so 0
			// artists, 1 artist, 2 artists.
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
			// Same flow as the artist handler, but the channel gets type 1 and is later checked
			// against albums by ID.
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

					// The album ID is saved as decimal text so the startup check can parse it.
					FolderIDChannelOne = String.valueOf(BrowserAdapterAlbums.getAlbumId(position));

					prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
					prefEditor.putString("FolderIDChannelOne", FolderIDChannelOne);

					// Type 1 sends this channel to the album lookup at the next startup check.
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
			// Same wording rule: 1 album, otherwise albums.
			if (FoldersRetriever.mAlbums.size() == 1) {
				footer_albums.setText(FoldersRetriever.mAlbums.size() + " album");
			}
			else {
				footer_albums.setText(FoldersRetriever.mAlbums.size() + " albums");
			}
		}
		
		// Flag 0 lists playlists and shows only the add button. Flag 1 lists all songs for adding,
		// and flag 2 lists the current playlist's songs for deleting; both show complete and
		// cancel instead. Any other value leaves the playlist view and footer as they were.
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
		
		// Adding mode lists every song and shows the complete and cancel buttons in place of add.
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
		
		// Deleting mode lists the items of the playlist being edited, not the full library.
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
		    // Same flow as the artist handler, but the channel gets type 3 and the full path from
		    // the adapter item.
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
			    	// The short name is the text after the last '/'. "/sdcard/Music/Rock" gives
			    	// "Rock". With no '/', lastIndexOf returns -1 and the whole string is kept.
			    	ShortFolderNameChannelOne = FolderNameChannelOne.substring(FolderNameChannelOne.lastIndexOf("/")+1, FolderNameChannelOne.length());
			    		    		
			    	mInfoText_1.setText(ShortFolderNameChannelOne);
			    			    	
			    	// Folder selections save only the name and type. The stored folder ID keeps
			    	// whatever value it had, because type 3 is looked up by path, not by ID.
			    	prefEditor.putString("FolderNameChannelOne", FolderNameChannelOne);
		    		
		    		// Type 3 makes the startup check match this channel by path substring.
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
			// 1 folder, otherwise folders, including 0 folders.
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

}
