/*
 * Shows a title-less popup menu over an activity and turns each tapped row into an action: opening
 * a store listing, opening the settings or help screen, or asking whether to exit. The activity
 * and context given to the constructor go into static fields, so the newest menu replaces them for
 * every instance and for the static isNetworkAvailable. The exit row pins the screen orientation
 * through lockScreen. The exit dialog buttons, the default branch, the menu key and onStop reset
 * it to SCREEN_ORIENTATION_UNSPECIFIED.
 */
package ca.lanmelia.favtunepro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Popup menu shown over mActivity. Every item dismisses it. Items that act clear unlockOnStop, so
 * onStop does not touch the orientation for them.
 */
public class CustomDialogMenu extends Dialog implements android.view.View.OnClickListener {

	private TextView txtSettings;
	private TextView txtHelp;
	private TextView txtRateApp;
	private TextView txtGetProVersion;
	/**
	 * Companion view of the get-pro row, removed from the layout together with it when all three
	 * pro flags are set.
	 */
	private View viewGetProVersion;	
	private TextView txtExit;
	/**
	 * Static, so each new menu overwrites it for all instances; the Activity drives orientation
	 * and the exit dialog, while mContext starts activities, shows toasts and is used by
	 * isNetworkAvailable.
	 */
	private static Activity mActivity;	
	private static Context mContext;
	final static String TAG = "Custom Dialog Menu";	
	private static String APP_PNAME = "ca.lanmelia.favtunepro";
	private static String APP_FNAME = "ca.lanmelia.favtune";
	/**
	 * Package used by the rate row, reassigned on every rate tap to APP_PNAME or APP_FNAME from
	 * the pro flags.
	 */
	private static String APP_NAME = "ca.lanmelia.favtunepro";
	/**
	 * Stays true only when the menu closes without a matched item tap, for example through the
	 * back key, so that onStop then releases the orientation.
	 */
	private boolean unlockOnStop = true;

	public CustomDialogMenu(Activity a, Context context) {
		super(a);
		mActivity = a;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.custom_dialog_menu);
		
		txtSettings = (TextView) findViewById(R.id.settings);
		txtHelp = (TextView) findViewById(R.id.help);
		txtRateApp = (TextView) findViewById(R.id.rateapp);
		txtGetProVersion = (TextView) findViewById(R.id.getproversionTextView);
		viewGetProVersion = findViewById(R.id.getproversionView);
		txtExit = (TextView) findViewById(R.id.exit);
		
		txtSettings.setOnClickListener(this);
		txtHelp.setOnClickListener(this);
		txtRateApp.setOnClickListener(this);
		txtExit.setOnClickListener(this);
		
		// Each row gets its own listener instance because the listener remembers the colour of the
		// row it last pressed.
		txtSettings.setOnTouchListener(new CustomTouchListener());
		txtHelp.setOnTouchListener(new CustomTouchListener());
		txtRateApp.setOnTouchListener(new CustomTouchListener());
		txtExit.setOnTouchListener(new CustomTouchListener());
		
		final LinearLayout ll = (LinearLayout) findViewById(R.id.linearlayout_menu);
				
		// With all three pro flags set, the get-pro row and its companion view are removed and
		// never get listeners; otherwise the row is wired like the others.
		if (MainActivity.PRO_VERSION_1 && MainActivity.PRO_VERSION_2
                && MainActivity.PRO_VERSION_3) {
			
            ll.removeView(txtGetProVersion);
            ll.removeView(viewGetProVersion);
		}
		
		else {
			
			txtGetProVersion.setOnClickListener(this);				
			txtGetProVersion.setOnTouchListener(new CustomTouchListener());
		}	
	}

	@Override
	public void onClick(View v) {
		// Every matched branch first clears unlockOnStop and ends by dismissing the menu, whether
		// or not its action succeeded.
		switch (v.getId()) {
        
        case R.id.getproversionTextView: {
        	
        	unlockOnStop = false;
        	    		
            // Without an active, connected network only a toast is shown and no store intent is
            // sent.
            if (isNetworkAvailable()) {
        		        	
	            try {
	        		 try {
	        			 	// The market: scheme is tried first; if no app handles it,
	        			 	// ActivityNotFoundException falls back to the web listing of the same
	        			 	// package, and any other failure, including one from the fallback,
	        			 	// lands in the outer catch with a retry toast.
	        			 	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
	             	        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	             	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	             	        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is
	             	        // not an Activity.
	             	        mContext.startActivity(intent);
	        		        
	        		 }
	        		 
	        		 catch (ActivityNotFoundException anfe) {
	        		     
	        		        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME));
	        		        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	             	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                        mContext.startActivity(intent);
	        	         }
	        	     
	            }
	             	    
	        	catch (Exception e) {
	        	        	
	        		Toast.makeText(mContext, "Please try again later.", Toast.LENGTH_SHORT).show();     
	        	}
            }
            
            else {
            	
            	Toast.makeText(mContext, "Internet is not available.", Toast.LENGTH_SHORT).show();
			}
        	
        	dismiss();
            break;
        }

        case R.id.rateapp: {
        	
        	unlockOnStop = false;
        	
        	if (isNetworkAvailable()) {
            	
        		// Chooses which package to rate: APP_PNAME when all three pro flags are set,
        		// APP_FNAME otherwise.
        		if (MainActivity.PRO_VERSION_1 && MainActivity.PRO_VERSION_2
        				&& MainActivity.PRO_VERSION_3) {
        			
        			APP_NAME = APP_PNAME;
        		}
        		
        		else {
        			
        			APP_NAME = APP_FNAME;
        		}	
        		
	            try {
	        		 try {
	        			 	// Same market:-then-web fallback as the get-pro branch, using the
	        			 	// package chosen just above.
	        			 	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME));
	             	    	i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	             	    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	             	        mContext.startActivity(i);
	        	         }
	        		 
	        		 catch (ActivityNotFoundException anfe) {
	        		     
	        		     Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_NAME));
	        		     i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
             	    	 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	             	     mContext.startActivity(i);
	        	         }
	            }
	        	    
	           catch (Exception e) {
	        	        	
	        	   Toast.makeText(mContext, "Please try again later.", Toast.LENGTH_SHORT).show();     
	           }
        	}
        	
        	else {
        		
        		Toast.makeText(mContext, "Internet is not available.", Toast.LENGTH_SHORT).show();
        	}
        	
            dismiss();
            break;
         }
        
        case R.id.settings: {
			
			unlockOnStop = false;
			try {
			    // A failed start is caught and reported with a toast rather than propagating out
			    // of the click handler.
			    Intent i = new Intent(mContext, SettingsActivity.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    mContext.startActivity(i);
			}
			catch (Exception e) {
			    Toast.makeText(mContext, "Command unavailable!", Toast.LENGTH_SHORT).show();
			}
		    dismiss();				    
			break;
		}
        
        case R.id.help: {
			
			unlockOnStop = false;
			try {
				Intent i = new Intent(mContext, HelpActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
			catch (Exception e) {
			    Toast.makeText(mContext, "Command unavailable!", Toast.LENGTH_SHORT).show();
			}
			dismiss();
			
			break;
			
			}
        
        case R.id.exit: {
        	
        	unlockOnStop = false;        	
        	lockScreen();
        	
        	// The confirmation is a separate dialog built on mActivity with the platform dialog
        	// theme, so it stays on screen after this menu is dismissed below.
        	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, android.R.style.Theme_Dialog));
        	alertBuilder.setTitle("Exit?");
        	alertBuilder.setMessage("Are you sure you want to exit?");

        	alertBuilder.setPositiveButton("Ok", 
        			new DialogInterface.OnClickListener() {
	        	
        		public void onClick(DialogInterface dlg, int whichButton) {
	        		
		        	// Confirming sends MainActivity an ACTION_MAIN intent carrying the extra
		        	// cmdExit=exit; SINGLE_TOP with CLEAR_TOP hands it to an existing MainActivity
		        	// on the stack instead of stacking a new one, and since the two flags are
		        	// distinct bits, adding them equals OR-ing them.
		        	Intent i = new Intent(mActivity, MainActivity.class);
		        	i.setAction(Intent.ACTION_MAIN);
		        	i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("cmdExit", "exit");
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and
                    // replaces its extras with these; a failed send is ignored and the orientation
                    // is released either way.
                    PendingIntent pi = PendingIntent.getActivity(mActivity, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pi.send();
                    }
                    catch (Exception e) {
                    }
                    
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	        		dlg.dismiss();
	        	}
	        });
        	
        	alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        		       	      		
        		public void onClick(DialogInterface dlg, int whichButton) {
	        		// Cancel only releases the orientation and closes the confirmation.
	        		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	        		dlg.dismiss();
		        }
	        });
        	
        	alertBuilder.show();
        	mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	        dismiss();
	        
            break;
        }
        
        default:
        	
			// An unmatched view id releases the orientation and closes the menu; unlockOnStop
			// stays true here, so onStop releases it once more.
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			dismiss();
            break;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void lockScreen() {
		
		// Both the display rotation and the configuration orientation are read, since rotation
		// alone does not tell whether the screen is currently portrait or landscape.
		Display display = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int rotation = display.getRotation();
		int tempOrientation = mActivity.getResources().getConfiguration().orientation;
		// A configuration orientation that is neither landscape nor portrait leaves this at 0,
		// which is the value of SCREEN_ORIENTATION_LANDSCAPE.
		int orientation = 0;

		switch(tempOrientation) {
		
		    case Configuration.ORIENTATION_LANDSCAPE:
		    	
		        // Example: landscape at ROTATION_270 on Gingerbread or later gives
		        // SCREEN_ORIENTATION_REVERSE_LANDSCAPE; portrait at ROTATION_180 gives
		        // SCREEN_ORIENTATION_REVERSE_PORTRAIT.
		        if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
		            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		        else {
		            // The reverse constants exist only from Gingerbread on, so older releases fall
		            // back to the plain orientation.
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		            else
		                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		        }
		        break;
		        
		    case Configuration.ORIENTATION_PORTRAIT:
		    	
		        if(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270)
		            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		        else {
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		            else
		                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		        }
		        break;
		}
		
		mActivity.setRequestedOrientation(orientation);
	}
	
	 private static boolean isNetworkAvailable() {
		 
		 ConnectivityManager connectivityManager = 
		          (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when there is no default network, and that case
		    // counts as unavailable.
		    return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
	}
	
	@Override
    protected void onStop() {
	
		if (unlockOnStop) {
			
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);	
		}		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
		// Only the first press of the menu key counts; repeats from holding it fall through to
		// super. The key releases the orientation, closes the menu and is consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
			
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            dismiss();
            return true;
        }
        	
		else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        	
			// Back closes the menu and sends the whole task to the background, then still passes
			// the event on to super.
			dismiss();
			mActivity.moveTaskToBack(true);
		}
		
		return super.onKeyDown(keyCode, event);		
	}
}
