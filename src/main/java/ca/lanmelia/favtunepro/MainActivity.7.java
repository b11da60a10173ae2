package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener {

	public static CustomBrowseAdapterPlaylists BrowserAdapterPlaylists;
	public static AudioManager audio;
	public static TextView footer_playlists;
	public static ListView listViewPlaylists;
	public static Notification mNotification;
	public static NotificationManager mNotificationManager;
	public static TabHost mTabHost;
	public static ToggleButton mToggleButtonChannelFive;
	public static ToggleButton mToggleButtonChannelFour;
	public static ToggleButton mToggleButtonChannelOne;
	public static ToggleButton mToggleButtonChannelSix;
	public static ToggleButton mToggleButtonChannelThree;
	public static ToggleButton mToggleButtonChannelTwo;
	public static Context mainContext;
	public static HorizontalScrollView mtabsHorizontalScrollView;
	public static RemoteViews notificationView_Small;
	public static SharedPreferences sharedPref;
	public static View tabView;
	public static TextView volume_low;
	public static int mTabNumberSelected = 0;
	public static float tabHeight = 40.0f;
	public static int intScreenWidthPixels = 0;
	public static int intScreenHeightPixels = 0;
	public static int intPlaylistFlag = 0;
	public static boolean flagActionViewIntent = false;
	public static boolean flagRescanMediaIntent = false;
	public static SeekBar bass_boost = null;
	public static SeekBar virtualizer = null;
	public static SeekBar volume = null;
	public static Equalizer eq = null;
	public static BassBoost bb = null;
	public static Virtualizer vt = null;
	public static int min_level = 0;
	public static int max_level = 100;
	public static SeekBar[] sliders = new SeekBar[10];
	public static int num_sliders = 0;
	public static int MaxVolume = 0;
	public static boolean[] eq_switch_status = new boolean[6];
	public static int[] eq_seekbar = new int[60];
	public static int[] eq_spinner_selected = new int[6];
	public static boolean[] eq_bassboost_status = new boolean[6];
	public static int[] eq_bassboost_selected = new int[6];
	public static boolean[] eq_virtualizer_status = new boolean[6];
	public static int[] eq_virtualizer_selected = new int[6];
	public static int[] eq_volume_selected = new int[6];
	TextView bass_boost_high;
	TextView bass_boost_low;
	private int[] locationOnScreen;
	TextView virtualizer_high;
	TextView virtualizer_low;
	TextView volume_high;
	ComponentName receiver = null;


	@Override
	protected void onNewIntent(Intent intent) {
		//An intent carrying the "cmdExit" extra set to "exit" closes the app
		
		if((intent.getStringExtra("cmdExit")!=null) && (intent.getStringExtra("cmdExit").equals("exit"))) {
			appExit();
		}
		super.onNewIntent(intent);
	}

	

	void subExit() {
		 

		// First create a context for the dialog:
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
		// Setup the window
		LayoutInflater inflater = getLayoutInflater();		
		View dialoglayout = inflater.inflate(R.layout.layout_dialog, (ViewGroup) getCurrentFocus());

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
	 * The order matters. killProcess ends everything, so the EQ settings and the notification
	 * cancel must come before it.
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
		// Gives the music thread about 1.1 s to see stopThreadRequest before the service is
		// stopped. An interrupt restarts the full wait. A notify on this activity's monitor ends
		// it early.
		while (!waited) {
			synchronized(this) {
			      try { wait(1100); waited = true; } catch(InterruptedException e) {
			      }
			}
		}
			
		MusicService.mThread = null;

	
		//stop the music service
		Intent intent = new Intent(getApplicationContext(), MusicService.class);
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

	

void sdCardNotAvailable() {
 

	// First create a context for the dialog:
	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
	// Setup the window
	
	LayoutInflater inflater = getLayoutInflater();
	
	
	
	View dialoglayout = inflater.inflate(R.layout.layout_dialog, (ViewGroup) getCurrentFocus());

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setView(dialoglayout);

	// Set up the title and description
	alertBuilder.setTitle(" Warning!");
	alertBuilder.setMessage("The SD card is not available ...");
	
	// The only button exits the app, and nothing in this dialog lets the user continue without the
	// card.
	alertBuilder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dlg, int whichButton) 
		{
			appExit();
		}
	});

	alertBuilder.show();
}	
	
	
	
	

	private TextView makeTabIndicator(String label) {
		
		TextView tabView = new TextView(this);
		LinearLayout.LayoutParams lp3;
		
		// Portrait fits four tabs across and landscape seven. For example, a 720 px wide portrait
		// screen gives 180 px per tab.
		if(intScreenWidthPixels < intScreenHeightPixels)
		{
			//this is portrait mode
			lp3 = new LinearLayout.LayoutParams(  intScreenWidthPixels/4, (int) tabHeight, 1.0f);
		}
		else
		{
			//this is landscape mode
			lp3 = new LinearLayout.LayoutParams( intScreenWidthPixels/7, (int) tabHeight, 1.0f);
		}

		

		
		lp3.setMargins(1, 00, 1, 0);
		tabView.setLayoutParams(lp3);
		tabView.setText(label);
		tabView.setBackgroundResource(R.drawable.tab_indicator);
		tabView.setTextColor(Color.parseColor("#BFFFFFFF"));
		tabView.setGravity(Gravity.CENTER);
		tabView.setPadding(0, 0, 0, 0);
		
		return tabView;	
		
	}
	
	
	private void saveEQSettings() {
        // Save all the EQ Settings in the preferences

        SharedPreferences.Editor editor = sharedPref.edit();
		// Keys are the field name plus the index, for example "eq_seekbar_0" to "eq_seekbar_59".
		// Renaming a key loses the stored value.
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

		// commit writes synchronously, so the values are on disk before appExit kills the process.
		editor.commit();
		
	}
	
	
	@Override
	//Handles the menu and back keys
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any exception thrown in here is swallowed, and the key then goes to the default Activity
		// handling.
		try {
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
				// Clears the dim flag so the activity behind the bottom menu stays undimmed.
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(wlp);

				cdd.setCanceledOnTouchOutside(true);
				cdd.show();

				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				// On tabs 2, 3, 4 and 6, back returns to tab 0 instead of leaving the activity.
				if (mTabNumberSelected==2 || mTabNumberSelected==3 || mTabNumberSelected==4 || mTabNumberSelected==6) {
					// go back to the first tab
					mTabNumberSelected = 0;
					setTabPosition(mTabNumberSelected);
					// then return true
					return true;
				} else if (mTabNumberSelected == 5 && intPlaylistFlag != 0) {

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

					// The size is never negative, so this always runs. Only exactly one gives the
					// singular form, so zero reads "0 playlists".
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

		return super.onKeyDown(keyCode, event);

	}
	
	
	private void setTabPosition(int intTabNumber) {
		mTabHost.setCurrentTab(intTabNumber);
		mTabNumberSelected = intTabNumber;
		locationOnScreen = new int[2];
		tabView = MainActivity.mTabHost.getTabWidget().getChildTabViewAt(
				intTabNumber);
		tabView.getLocationOnScreen(locationOnScreen);
		// Scrolls the tab strip so the selected tab's on-screen x position becomes the scroll
		// offset.
		mtabsHorizontalScrollView.scrollTo(locationOnScreen[0], 0);
		
	}
	
	 public void enableBroadcastReceiver() {
		 
		if(receiver==null)
			 receiver = new ComponentName(this, MusicIntentReceiver.class); 
		
	     PackageManager pm = getPackageManager(); 
	     // DONT_KILL_APP keeps the process alive while the receiver's enabled state changes. The
	     // state persists across restarts until changed again.
	     pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
	                                                                 PackageManager.DONT_KILL_APP); 
	 } 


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
	  try
	  {
	    // parseDouble also accepts forms like "1e3", "NaN" and surrounding spaces. A null argument
	    // throws NullPointerException, which this catch does not handle.
	    Double.parseDouble(str);
	  }
	  catch(NumberFormatException nfe)
	  {
		  
	    return false;
	  }
	  return true;
	}


	 private void createNotification()
    {
        
    	String ns = NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) getSystemService(ns);       
              
                  
        
        // This is who should be launched if the user selects our app in notification.
        Intent rootIntent = new Intent(getApplicationContext(), MainActivity.class);
        rootIntent.setAction(Intent.ACTION_MAIN);
        rootIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingActivityIntent = PendingIntent.getActivity(getApplicationContext(), 0, rootIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        
        //empty intent used as the default content intent on 3.0 and above
        Intent emptyintent = new Intent();   
        PendingIntent pendingDefaultIntent = PendingIntent.getBroadcast(this, 0, emptyintent, PendingIntent.FLAG_UPDATE_CURRENT);
      
        
         // From API 11 the small layout gets icon and transport buttons, and each button sends its
         // own broadcast action. The request codes are all 0, but the actions differ, so the
         // PendingIntents stay distinct.
         if (Build.VERSION.SDK_INT >= 11) {         
        	
        	notificationView_Small = new RemoteViews(getApplicationContext().getPackageName(),R.layout.notification_layout_small);
        	notificationView_Small.setOnClickPendingIntent(R.id.remoteview_main_icon, pendingActivityIntent);   

        	//pass everything to pending intent
        	Intent PlayIntent= new Intent(); 
           	// mainContext must already be set when this runs.
           	PlayIntent.setAction(MainActivity.mainContext.getString(R.string.NOTIFICATION_RW));       	
        	PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 0, PlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);      	
        	notificationView_Small.setOnClickPendingIntent(R.id.rw_button_7, pendingPlayIntent);
        	        	        	
        	//pass everything to pending intent
        	Intent ReviewIntent= new Intent();    	 
        	ReviewIntent.setAction(MainActivity.mainContext.getString(R.string.NOTIFICATION_PLAY));       	
        	PendingIntent pendingReviewIntent = PendingIntent.getBroadcast(this, 0, ReviewIntent, PendingIntent.FLAG_UPDATE_CURRENT);      	
        	notificationView_Small.setOnClickPendingIntent(R.id.rw_button_9, pendingReviewIntent);
        	       	
        	//pass everything to pending intent 
        	Intent ForwardIntent= new Intent(); 
        	ForwardIntent.setAction(MainActivity.mainContext.getString(R.string.NOTIFICATION_FF));       	
        	PendingIntent pendingForwardIntent = PendingIntent.getBroadcast(this, 0, ForwardIntent, PendingIntent.FLAG_UPDATE_CURRENT);      	
        	notificationView_Small.setOnClickPendingIntent(R.id.rw_button_8, pendingForwardIntent);
        	 
        } 
        
        else {

           	notificationView_Small = new RemoteViews(getApplicationContext().getPackageName(),R.layout.notification_layout_small_1); 
        }
        
           
    	mNotification = new Notification();
    	mNotification.icon = R.drawable.playing;

    	mNotification.when = System.currentTimeMillis();	
    	
    	// Below API 11 a tap on the notification body opens the activity. From API 11 only the
    	// icon does, and the body fires the empty broadcast.
    	if (Build.VERSION.SDK_INT >= 11) {
    		//versions 3.0 and above
    		mNotification.contentIntent = pendingDefaultIntent;
    		
    	} else {
    	    //versions below 3.0
    		mNotification.contentIntent = pendingActivityIntent;
    		
    	}
    
    
    	mNotification.tickerText = null;
    	// Ongoing plus no-clear keeps the notification from being dismissed by the user.
    	mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
    	mNotification.flags |= Notification.FLAG_NO_CLEAR;
    	mNotification.contentView = notificationView_Small;
        
        
        //show the normal notification
        mNotificationManager.notify(1234, mNotification);
    	
    }

	 
		 //This function will be used to check the height of statusbar
	 public int getStatusBarHeight() {
		    int result = 0;
		    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		    // Returns 0 when the platform has no status_bar_height resource.
		    if (resourceId > 0) {
		        result = getResources().getDimensionPixelSize(resourceId);
		    }
		    return result;
		}

          
         
	 //function to check if string is an integer (optional leading minus, then digits only)
	 public static boolean isInteger(String s) {
	        // Only the characters are checked, not the range, so a long digit string beyond int
	        // range still returns true. A leading '+' returns false. Null and "" return false.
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
     
     public String milliHzToString(int milliHz) {
         // Integer division truncates. 60000 gives "60Hz", 3000000 gives "3kHz", 1500000 gives
         // "1kHz". Anything under 1 Hz gives an empty label.
         if (milliHz < 1000) return "";
         else if (milliHz < 1000000) return (milliHz / 1000) + "Hz";
         else return (milliHz / 1000000) + "kHz";
     }      
     
     // Update the equalizer sliders from the current band levels
     // and store the positions for the selected channel
     public void updateSliders() {
         int level;
         int pos;
         for (int i = 0; i < num_sliders; i++) {
             if ((eq != null) && eq.getEnabled()) {
                 level = eq.getBandLevel((short)(i));
             } else {
                 level = 0;
             }
             // Maps a band level to a 0..100 slider position centred on 50. With min_level -1500
             // and max_level 1500, a level of 750 gives 100*750/3000 + 50 = 75, and level 0 gives
             // 50.
             pos = (100 * (level)) / (max_level - min_level) + 50;
             sliders[i].setProgress(pos);
             
             // Each channel owns a block of num_sliders entries in eq_seekbar, at index
             // channel*num_sliders + i. Six channels of up to ten sliders fill the 60 entries.
             // Only the first checked toggle gets the position, and nothing is stored if none is
             // checked.
             if(mToggleButtonChannelOne.isChecked()) eq_seekbar[i] = pos;
             else if(mToggleButtonChannelTwo.isChecked()) eq_seekbar[1*num_sliders + i] = pos;
             else if(mToggleButtonChannelThree.isChecked()) eq_seekbar[2*num_sliders + i] = pos;
             else if(mToggleButtonChannelFour.isChecked()) eq_seekbar[3*num_sliders + i] = pos;
             else if(mToggleButtonChannelFive.isChecked()) eq_seekbar[4*num_sliders + i] = pos;
             else if(mToggleButtonChannelSix.isChecked()) eq_seekbar[5*num_sliders + i] = pos;
         }
     }
     
  public void updateBassBoost() {
         if ((bb != null) && bb.getEnabled()) {
             bass_boost.setProgress(bb.getRoundedStrength());
             // Strength runs 0..1000, so dividing by 100 gives a 0..10 label. For example, 650
             // shows "6", which matches the fixed high label of 10.
             bass_boost_low.setText(String.valueOf(bb.getRoundedStrength() / 100));
             bass_boost_high.setText(String.valueOf(10));
         } else {
   
             bass_boost.setProgress(0);
             
         }
     }          
  
  public void updateVirtualizer() {
      if ((vt != null) && vt.getEnabled()) {
          virtualizer.setProgress(vt.getRoundedStrength());
          // Same 0..1000 to 0..10 labelling as the bass boost.
          virtualizer_low.setText(String.valueOf(vt.getRoundedStrength() / 100));
          virtualizer_high.setText(String.valueOf(10));
      } else {

          virtualizer.setProgress(0);
          
      }
  }  
  
  
  
  public void updateVolume() {
      int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
      // The max is set before the progress so the new volume is not clamped to an older max.
      volume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
      volume.setProgress(currentVolume);
      volume_low.setText(String.valueOf(currentVolume));
      MaxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      volume_high.setText(String.valueOf(MaxVolume));
  }  
  
	public void updateUI() {
    
		updateSliders();
        updateBassBoost();
        updateVirtualizer();
        updateVolume();

        //whenever update is called save eq settings
		saveEQSettings();

    }
	
	
	 @Override
	  public void onResume() 
	  {
		 super.onResume();
		 
		 // The flags are cleared before onCreate runs again, so a later resume does not rebuild a
		 // second time.
		 if (flagActionViewIntent || flagRescanMediaIntent) {
			 
			flagActionViewIntent = false;
			flagRescanMediaIntent = false;
		    onCreate(new Bundle());
		    
		}
	  }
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
          
          
}
