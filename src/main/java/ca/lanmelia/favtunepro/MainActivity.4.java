package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Activity holding six playback channels, each with a toggle button, a song list adapter, a saved
 * song position and a retrieval-complete flag. All of this state is static, so it is shared by
 * every instance of the activity.
 */
public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener
{
    
    /** Custom list adapter */
	public static CustomBrowseAdapterChannelOne BrowserAdapterChannelOne;
	public static CustomBrowseAdapterChannelTwo BrowserAdapterChannelTwo;
	public static CustomBrowseAdapterChannelThree BrowserAdapterChannelThree;
	public static CustomBrowseAdapterChannelFour BrowserAdapterChannelFour;
	public static CustomBrowseAdapterChannelFive BrowserAdapterChannelFive;
	public static CustomBrowseAdapterChannelSix BrowserAdapterChannelSix;
	
	public static TextView footer_browse;
	public static ListView listViewBrowse;
	public static TabHost mTabHost;
	
	/**
	 * Currently selected channel, numbered 1 to 6 in the same order as the channel toggle buttons.
	 */
	public static int mToggleButtonSelected = 1;
    
    public static ToggleButton mToggleButtonChannelOne;
    public static ToggleButton mToggleButtonChannelTwo;
    public static ToggleButton mToggleButtonChannelThree;
    public static ToggleButton mToggleButtonChannelFour;
    public static ToggleButton mToggleButtonChannelFive;
    public static ToggleButton mToggleButtonChannelSix;
    
    public static View tabView;
    
    /**
     * Filled by getLocationOnScreen with the x and y of the last tab, which then drives the
     * horizontal scroll.
     */
    private int[] locationOnScreen;
    
    /**
     * True only while onLongClickCommon is inside its onClick call, so onClick can tell a long
     * click from a plain click.
     */
    public static boolean longClick = false;
    
    /**
     * Index of the tab chosen in onLongClickCommon, always in the range 0 to tabCount - 1.
     */
    public static int mTabNumberSelected = 0;
    
    /** song position for each list of songs */
	public static int intPositionChannelOne = 0;
	public static int intPositionChannelTwo = 0;
	public static int intPositionChannelThree = 0;
	public static int intPositionChannelFour = 0;
	public static int intPositionChannelFive = 0;
	public static int intPositionChannelSix = 0;
	
	/** Complete flag for retrieval of each list of music */
	public static boolean FoldersRetrievedComplete = false;
	public static boolean MusicRetrievedCompleteChannelOne = false;
	public static boolean MusicRetrievedCompleteChannelTwo = false;
	public static boolean MusicRetrievedCompleteChannelThree = false;
	public static boolean MusicRetrievedCompleteChannelFour = false;
	public static boolean MusicRetrievedCompleteChannelFive = false;
	public static boolean MusicRetrievedCompleteChannelSix = false;
	
	/**
	 * Re-entry guard for assignListItemEvents; while true, further calls do nothing.
	 */
	public static boolean codeInProgress = false;
	
	/** Tab number from preferences */
	public static int mTabNumberPreferences = -1;
    
    /**
     * Handles a long click on a channel button: pauses the old channel, switches to the clicked
     * one, runs the normal click handling, then picks and scrolls to a tab.
     */
    public void onLongClickCommon(View target)
    {
		/** Pause the channel that was selected before */
		if ( mToggleButtonSelected == 1 )
		{
			// The pause goes to the previous channel, so it must run before mToggleButtonSelected
			// is overwritten below. If target is none of the six buttons, the selection stays the
			// same and that same channel is still paused.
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
		
		// The flag is set just for this call and reset straight after, so later plain clicks see
		// false.
		longClick = true;
		onClick( target );
		longClick = false;
		
		/** Scroll the tab bar to the last tab */
		int tabCount = mTabHost.getTabWidget().getChildCount();
		// Switching to the last tab first means its view is selected before its screen position is
		// read. This expects at least one tab, because tabCount - 1 is the last index.
		mTabHost.setCurrentTab( tabCount - 1 );
		locationOnScreen = new int[2];
		tabView = mTabHost.getTabWidget().getChildTabViewAt( tabCount - 1 );
		tabView.getLocationOnScreen( locationOnScreen );
		HorizontalScrollView mtabsHorizontalScrollView = (HorizontalScrollView) findViewById( R.id.horizontalscrollview );
		// Only the x offset is used; the bar scrolls horizontally, so the y value is ignored.
		mtabsHorizontalScrollView.scrollTo( locationOnScreen[0], 0 );
		
		/** Select the tab from preferences when it exists, otherwise the last one */
		if ( mTabNumberPreferences == -1 )
		{
			// -1 means no tab was stored in preferences, so the last tab is selected.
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
			// A stored tab beyond the current tab count falls back to the last tab. For example,
			// with tabCount 5 and a preference of 7, tab 4 is selected.
			mTabNumberSelected = tabCount - 1;
			mTabHost.setCurrentTab( tabCount - 1 );
		}
    }
    
    /**
     * Binds the song list to whichever channel is checked and has finished loading. This sets the
     * adapter, restores the saved position, installs the item click handler and updates the song
     * count footer.
     */
    private void assignListItemEvents()
    {
		try
		{
			// Skips the whole pass if an earlier call has not yet reached the point where
			// codeInProgress is cleared.
			if ( codeInProgress == false  )
			{
				codeInProgress = true;
				
				// Nothing is bound until folder retrieval has finished, even if a channel's music
				// is ready.
				if ( FoldersRetrievedComplete == true )
				{					
					// A channel is shown only when its toggle is checked and its music list has
					// been retrieved. Otherwise the list view keeps its previous adapter and
					// footer.
					if ( mToggleButtonChannelOne.isChecked() == true && MusicRetrievedCompleteChannelOne == true )
					{
						/** Create browser adapter channel one */
						BrowserAdapterChannelOne = new CustomBrowseAdapterChannelOne(this, MusicRetrieverChannelOne.mItems);
					
						/** Show list of music files in channel one */
						listViewBrowse.setAdapter( BrowserAdapterChannelOne );
						// The adapter is attached first, then told its data changed, then given
						// the saved position so that position is highlighted.
						BrowserAdapterChannelOne.notifyDataSetChanged();
						BrowserAdapterChannelOne.setSelectedPosition( intPositionChannelOne );
					
						// Scrolls only when the saved position is off screen. For example, with
						// rows 3 to 10 visible and a saved position of 15, setSelection(15) is
						// posted.
						if ( intPositionChannelOne < listViewBrowse.getFirstVisiblePosition() || intPositionChannelOne > listViewBrowse.getLastVisiblePosition() )
						{
							// Posted so the jump runs after the list view has handled the new
							// adapter. The runnable reads intPositionChannelOne when it runs, not
							// when it is posted.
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
							@Override
							public void onItemClick(AdapterView<?> a, View v, int position, long id)
							{
								/** Set selected position in list for Channel One */
								BrowserAdapterChannelOne.setSelectedPosition( position );
								
								/** Save selected song position to resume later */
								intPositionChannelOne = position;
								
								// Cleared before the skip command, so the service thread for the
								// new song is not told to stop.
								MusicService.stopThreadRequest = false;
								
								// Resets the channel's seek point so the chosen song starts from
								// the beginning instead of the old song's resume point.
								MusicService.intSeekPositionChannelOne = 0;
								
								/** Send command to service to begin playing selected song */
								Intent serviceIntent = new Intent( getApplicationContext(), MusicService.class );
								serviceIntent.putExtra( "ActionCommand", "ACTION_SKIP_CHANNEL_ONE" );
								// The position is sent as a String under a key that is specific to
								// the channel; the service reads it as the index into that
								// channel's song list.
								serviceIntent.putExtra( "strPositionChannelOne", String.valueOf( position ) );
								startService( serviceIntent );
							}
						});
						if ( MusicRetrieverChannelOne.mItems.size() >= 0 )
						{
							// The singular form is used only for exactly one song; an empty list
							// shows "0 songs".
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
					// The blocks are checked in order from channel one to channel six and are not
					// exclusive. If more than one channel qualifies, the last one wins the
					// adapter, the click listener and the footer. The same steps and rules as
					// channel one apply to this block and the ones below.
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
				
				// Reached only when the pass finishes without an exception; this releases the
				// guard for the next call.
				codeInProgress = false;
			}
		}
		catch ( IllegalStateException e )
		{
		}
    }
    
}
