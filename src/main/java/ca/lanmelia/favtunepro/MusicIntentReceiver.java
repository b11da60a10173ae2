/*
 * Turns system broadcasts (headset plug, audio becoming noisy, volume change, storage removal,
 * media scanner start and finish, media buttons) and custom gesture and notification actions into
 * commands for MusicService. Every command is an intent started with an "ActionCommand" extra. The
 * four helper methods loop over MainActivity's six channel toggle buttons and send one intent per
 * checked channel, reading and writing MusicService's static play-status flags and
 * stopThreadRequest. Static fields carry state between broadcasts: receiverContext is set at the
 * start of each onReceive and used by the helpers, so a helper called before any broadcast arrives
 * has no context to start the service with.
 */
package ca.lanmelia.favtunepro;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

public class MusicIntentReceiver extends BroadcastReceiver
{
	/**
	 * Compared by plain string in onReceive; on a match, the music stream volume is copied onto
	 * MainActivity's volume bar.
	 */
	public static final String VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
	/**
	 * Set true by the scanner-started broadcast and false by the scanner-finished broadcast, so it
	 * is true only between those two events.
	 */
	public static boolean mMediaScanning = false;
	
	/**
	 * These constants are read from resources in the static initializer, so
	 * MainActivity.mainContext must already be non-null when this class is first loaded, or class
	 * initialization fails.
	 */
	public static final String CUSTOM_FLING_TOP = MainActivity.mainContext.getString(R.string.CUSTOM_FLING_TOP);
	public static final String CUSTOM_FLING_LEFT = MainActivity.mainContext.getString(R.string.CUSTOM_FLING_LEFT);
	public static final String CUSTOM_FLING_RIGHT = MainActivity.mainContext.getString(R.string.CUSTOM_FLING_RIGHT);
	public static final String CUSTOM_FLING_BOTTOM = MainActivity.mainContext.getString(R.string.CUSTOM_FLING_BOTTOM);
	
	/**
	 * Notification button actions: RW maps to rewind_command, PLAY to play_command (a play/pause
	 * toggle) and FF to skip_command.
	 */
	public static final String NOTIFICATION_RW = MainActivity.mainContext.getString(R.string.NOTIFICATION_RW);
	public static final String NOTIFICATION_PLAY = MainActivity.mainContext.getString(R.string.NOTIFICATION_PLAY);
	public static final String NOTIFICATION_FF = MainActivity.mainContext.getString(R.string.NOTIFICATION_FF);
    
	private static int NOTIFICATION_ID = 1234;
    /**
     * Written from the plug event's "state" extra and read later in the same onReceive call to
     * decide whether to pause.
     */
    private static boolean headsetNotPlugged = false;
	
	/**
	 * Context of the most recent broadcast; the helper methods start MusicService through it.
	 */
	private static Context receiverContext = null;
	
	/**
	 * An intent with a null action is ignored entirely; otherwise every matching block below runs
	 * in order.
	 */
	@Override
	public void onReceive(final Context context, Intent intent)
	{
		// Each action is tested in its own if, not else-if, so one intent can run more than one
		// block.
		if (intent.getAction() != null)
		{
			receiverContext = context;
			
			/* Capture headset plug and un-plug events */
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
			{
			    // A missing extra reads as -1 and falls to the default branch, so only an explicit
			    // 0 counts as unplugged.
			    int state = intent.getIntExtra("state", -1);
			    switch (state)
			    {
			        case 0:
			            headsetNotPlugged = true;
			            break;
			        case 1:
			        	headsetNotPlugged = false;
			            break;
			        default:
			        	headsetNotPlugged = false;
			    }
			}
			
			// Pauses every checked channel when audio is about to leave the headphones, or when
			// this plug event reports state 0.
			if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY) || (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && headsetNotPlugged))
			{
				// Sends a pause to each checked channel whatever its current state, so already
				// paused channels get a second pause.
				pause_command();
				
				android.widget.Toast.makeText(context, "Headphones not connected.", Toast.LENGTH_SHORT).show();
			}
			
			if (intent.getAction().equals(VOLUME_CHANGED))
			{
				try
				{
					// The seek bar update is posted to MainActivity's handler rather than done
					// here, and any exception, including a null handler, is swallowed, so a volume
					// change with no activity around does nothing.
					MainActivity.mHandler.post(new Runnable()
					{
						public void run()
						{
							// Both the bar and the AudioManager belong to MainActivity and may not
							// exist yet, so the update is skipped unless both are set.
							if (MainActivity.volume != null && MainActivity.audio != null)
							{
								int vol = MainActivity.audio.getStreamVolume(AudioManager.STREAM_MUSIC);
								
								MainActivity.volume.setProgress(vol);
							}
						}
					});
				}
				catch (Exception e)
				{
				}
			}
			
			if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED) || intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED) || intent.getAction().equals(Intent.ACTION_MEDIA_EJECT) || intent.getAction().equals(Intent.ACTION_MEDIA_SHARED) || intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL))
			{
				// When storage goes away, the service's worker is asked to stop and MainActivity
				// is brought to the front with the extra cmdExit=exit; CLEAR_TOP with SINGLE_TOP
				// reuses an existing instance instead of stacking a new one.
				MusicService.stopThreadRequest = true;

				Intent intentExit = new Intent(context, MainActivity.class);
				intentExit.setAction(Intent.ACTION_MAIN);
				intentExit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentExit.putExtra("cmdExit", "exit");
				// This and the PendingIntent below share component, action and request code 0, so
				// they match; FLAG_UPDATE_CURRENT replaces the stored extras with those of the
				// latest intent.
				PendingIntent pi = PendingIntent.getActivity(context, 0, intentExit, PendingIntent.FLAG_UPDATE_CURRENT);
            	try
            	{
					pi.send();
				}
            	catch (Exception e)
            	{
				} 
			}
			
			if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED))
			{
				mMediaScanning = true;
				
				// The toast appears only when MainActivity.boolMediaScannerRunning is set.
				if (MainActivity.boolMediaScannerRunning == true)
				{
					android.widget.Toast.makeText(context, "Media scanner started...", Toast.LENGTH_SHORT).show();
				}
			}
			
			if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
			{
				mMediaScanning = false;
				
				if (MainActivity.boolMediaScannerRunning == true)
				{
					// Clearing the flag here means the finished toast is shown once for each time
					// the flag is set.
					MainActivity.boolMediaScannerRunning = false;
					
					Toast.makeText(context, "Media scanner finished... ", Toast.LENGTH_SHORT).show();
				}
				
				// MainActivity's flags are reset and tab 0 selected before the activity is
				// relaunched below; mTabHost must be non-null at this point or this block throws.
				MainActivity.flagRescanMediaIntent = true;
				
				MainActivity.boolRunOnCreate = true;
				MainActivity.FoldersRetrievedComplete = false;
				MainActivity.codeInProgress = false;
				
				MainActivity.mTabHost.setCurrentTab(0);
				MainActivity.mTabNumberSelected = 0;
				MainActivity.mTabNumberPreferences = 0;
				
				// receiverContext was just set to this same context at the top of onReceive, so
				// the stop command goes through the current broadcast's context.
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_STOP");
				receiverContext.startService(serviceIntent);
				
				// Waits one second on this receiver's monitor, then relaunches MainActivity.
				// Nothing in this class calls notify, so the wait ends on timeout. An interrupt
				// restarts the wait, and both a successful and a failed send break out, so the
				// loop sends once. This whole wait runs inside onReceive.
				while (true)
		        {
					/* Allow the service time to stop the music and clean up */
		        	synchronized (this)
					{
		        		try
						{
							wait(1000);
						} catch (InterruptedException ie)
						{
							continue;
						}
					}	
		        	
					Intent intentUpdate = new Intent(context, MainActivity.class);
					intentUpdate.setAction(Intent.ACTION_MAIN);
					intentUpdate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
					// No cmdExit extra is added, and FLAG_UPDATE_CURRENT replaces any cmdExit left
					// on the matching PendingIntent from a storage event.
					PendingIntent pi = PendingIntent.getActivity(context, 0, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
		        	
		        	try
		        	{
						pi.send();
						break;
					}
		        	catch (Exception e)
		        	{
						break;
					} 
		        }
			}
			
			// A left fling skips forward and a right fling rewinds.
			if (intent.getAction().equals(CUSTOM_FLING_LEFT))
			{
				skip_command();
			}
			
			if (intent.getAction().equals(CUSTOM_FLING_RIGHT))
			{
				rewind_command();
			}
			
			if (intent.getAction().equals(NOTIFICATION_RW))
			{
				rewind_command();
			}
			
			if (intent.getAction().equals(NOTIFICATION_PLAY))
			{
				play_command();
			}
			
			if (intent.getAction().equals(NOTIFICATION_FF))
			{
				skip_command();
			}
			
			if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
			{
				// Only key-down events are handled, so a press and its release trigger one
				// command, not two. The early return is safe because this is the last block in
				// onReceive.
				KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
				
				if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
				{
					return;
				}

				switch (keyEvent.getKeyCode())
				{
					// Shows a toast on every hook press, then toggles play and pause the same way
					// as the play/pause key.
					case KeyEvent.KEYCODE_HEADSETHOOK:
						/* Headset button pressed, toggle play/pause */
						
						android.widget.Toast.makeText(context, "Headphones connected.", Toast.LENGTH_SHORT).show();
						
						play_command();
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
						play_command();
						break;
					// Stop is handled as a pause of the checked channels.
					case KeyEvent.KEYCODE_MEDIA_STOP:
						pause_command();
						break;
					case KeyEvent.KEYCODE_MEDIA_NEXT:
						skip_command();
						break;
					case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
						rewind_command();
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY:
						play_command();
						break;
					case KeyEvent.KEYCODE_MEDIA_PAUSE:
						pause_command();
						break;
				}
			}
		}
    }
	
	/**
	 * Toggles each checked channel on its own: a channel whose MusicService play status is false
	 * gets PLAY and clears stopThreadRequest, and one whose status is true gets PAUSE and sets it.
	 * Because stopThreadRequest is shared, the last checked channel in order one to six decides
	 * its final value. For example, with channel one playing and channel two stopped, both
	 * checked, one gets PAUSE (flag true), then two gets PLAY (flag false), leaving false.
	 */
	public void play_command()
	{
		if (MainActivity.mToggleButtonChannelOne.isChecked())
		{
			if (MusicService.boolPlayStatusChannelOne == false)
			{
				MusicService.stopThreadRequest = false;

				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_ONE");
				receiverContext.startService(serviceIntent);
				
				Log.e("PLAY", "NOTIFICATION_PLAY");
			}
			else if (MusicService.boolPlayStatusChannelOne == true)
			{
				MusicService.stopThreadRequest = true;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_ONE");
				receiverContext.startService(serviceIntent);
				
				Log.e("PLAY", "NOTIFICATION_PAUSE");
			}
		}
		
		if (MainActivity.mToggleButtonChannelTwo.isChecked())
		{
			if (MusicService.boolPlayStatusChannelTwo == false)
			{
				MusicService.stopThreadRequest = false;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_TWO");
				receiverContext.startService(serviceIntent);
			}
			else if (MusicService.boolPlayStatusChannelTwo == true)
			{
				MusicService.stopThreadRequest = true;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_TWO");
				receiverContext.startService(serviceIntent);
			}
		}
		
		if (MainActivity.mToggleButtonChannelThree.isChecked())
		{
			if (MusicService.boolPlayStatusChannelThree == false)
			{
				MusicService.stopThreadRequest = false;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_THREE");
				receiverContext.startService(serviceIntent);
			}
			else if (MusicService.boolPlayStatusChannelThree == true)
			{
				MusicService.stopThreadRequest = true;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_THREE");
				receiverContext.startService(serviceIntent);
			}
		}
		
		if (MainActivity.mToggleButtonChannelFour.isChecked())
		{
			if (MusicService.boolPlayStatusChannelFour == false)
			{
				MusicService.stopThreadRequest = false;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_FOUR");
				receiverContext.startService(serviceIntent);
			}
			else if (MusicService.boolPlayStatusChannelFour == true)
			{
				MusicService.stopThreadRequest = true;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FOUR");
				receiverContext.startService(serviceIntent);
			}
		}
		
		if (MainActivity.mToggleButtonChannelFive.isChecked())
		{
			if (MusicService.boolPlayStatusChannelFive == false)
			{
				MusicService.stopThreadRequest = false;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_FIVE");
				receiverContext.startService(serviceIntent);
			}
			else if (MusicService.boolPlayStatusChannelFive == true)
			{
				MusicService.stopThreadRequest = true;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FIVE");
				receiverContext.startService(serviceIntent);
			}
		}
		
		if (MainActivity.mToggleButtonChannelSix.isChecked())
		{
			if (MusicService.boolPlayStatusChannelSix == false)
			{
				MusicService.stopThreadRequest = false;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_SIX");
				receiverContext.startService(serviceIntent);
			}
			else if (MusicService.boolPlayStatusChannelSix == true)
			{
				MusicService.stopThreadRequest = true;
				
				Intent serviceIntent = new Intent(receiverContext, MusicService.class);
				serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_SIX");
				receiverContext.startService(serviceIntent);
			}
		}
	}
	
	/**
	 * Sends PAUSE to every checked channel without looking at its play status, setting
	 * stopThreadRequest each time; with no channel checked, nothing is sent and the flag is left
	 * as it was.
	 */
	public void pause_command()
	{
		if (MainActivity.mToggleButtonChannelOne.isChecked())
		{
			MusicService.stopThreadRequest = true;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_ONE");
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelTwo.isChecked())
		{
			MusicService.stopThreadRequest = true;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_TWO");
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelThree.isChecked())
		{
			MusicService.stopThreadRequest = true;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_THREE");
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelFour.isChecked())
		{
			MusicService.stopThreadRequest = true;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FOUR");
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelFive.isChecked())
		{
			MusicService.stopThreadRequest = true;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_FIVE");
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelSix.isChecked())
		{
			MusicService.stopThreadRequest = true;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_PAUSE_CHANNEL_SIX");
			receiverContext.startService(serviceIntent);
		}
	}
	
	/**
	 * Sends SKIP to every checked channel and clears stopThreadRequest. The position goes under a
	 * per-channel key (strPositionChannelOne and so on) as the string "-1", not as an int.
	 */
	public void skip_command()
	{
		if (MainActivity.mToggleButtonChannelOne.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_ONE");
			serviceIntent.putExtra("strPositionChannelOne", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelTwo.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_TWO");
			serviceIntent.putExtra("strPositionChannelTwo", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelThree.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_THREE");
			serviceIntent.putExtra("strPositionChannelThree", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelFour.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_FOUR");
			serviceIntent.putExtra("strPositionChannelFour", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelFive.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_FIVE");
			serviceIntent.putExtra("strPositionChannelFive", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelSix.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_SIX");
			serviceIntent.putExtra("strPositionChannelSix", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
	}
	
	/**
	 * Mirror of skip_command: sends REWIND to every checked channel, with the same per-channel
	 * position key set to the string "-1", and clears stopThreadRequest.
	 */
	public void rewind_command()
	{
		if (MainActivity.mToggleButtonChannelOne.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_ONE");
			serviceIntent.putExtra("strPositionChannelOne", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelTwo.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_TWO");
			serviceIntent.putExtra("strPositionChannelTwo", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelThree.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_THREE");
			serviceIntent.putExtra("strPositionChannelThree", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelFour.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_FOUR");
			serviceIntent.putExtra("strPositionChannelFour", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelFive.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_FIVE");
			serviceIntent.putExtra("strPositionChannelFive", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
		
		if (MainActivity.mToggleButtonChannelSix.isChecked())
		{
			MusicService.stopThreadRequest = false;
			
			Intent serviceIntent = new Intent(receiverContext, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_SIX");
			serviceIntent.putExtra("strPositionChannelSix", String.valueOf(-1));
			receiverContext.startService(serviceIntent);
		}
	}
}
