/*
 * Shows a popup of actions for one entry of FoldersRetriever.mPlayLists and carries them out on
 * the MediaStore playlist tables: rename, delete, add songs and remove songs. The constructor
 * stores the activity and list position, and onCreate reads the name and id from that entry.
 * onClick either opens a follow-up AlertDialog or switches the activity's shared playlist ListView
 * into a check-list mode with new Complete and Cancel handlers; remove mode starts only when
 * PrepareMusicRetrieverTaskPlaylist calls back through onPlaylistContentReady. The screen
 * orientation is locked through lockScreen and later set back to unspecified, and unlockOnStop
 * decides whether onStop or a later button does that release. After a change, each of six
 * MainActivity channels whose id equals this playlist and whose type is 2 gets its label, saved
 * preferences or MusicService data updated.
 */
package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts both as the click listener for its four action views and as the playlist-loading listener,
 * so the instance that started loading a playlist also receives the loaded content.
 */
public class CustomDialog extends Dialog implements android.view.View.OnClickListener, PrepareMusicRetrieverTaskPlaylist.MusicRetrieverPlayListListener {

	static final String TAG = "Custom Dialog";
	/**
	 * Activity the popup was built with. Every action uses its content resolver, preferences,
	 * views and orientation, including handlers that run after the popup is dismissed.
	 */
	private Activity mActivity;
	/**
	 * Id of the playlist being worked on, as text. It is static, so all instances share it and
	 * each onCreate rewrites it; the handlers installed on the activity's views read it when they
	 * run, not when they are installed.
	 */
	public static String playlistid = null;
	/**
	 * Retriever for the playlist's songs, created when the content view is chosen and handed to
	 * the loading task.
	 */
	MusicRetrieverPlaylist mRetriever;
	private TextView txtRename,txtDelete,txtAdd,txtTitle,txtDel;
	/**
	 * Name read from the list entry; the rename handler sets it to the raw typed text before it
	 * builds the capitalized name.
	 */
	private String strOldPlayListName=null;
	private String strNewPlayListName=null;
	/**
	 * When true, onStop releases the orientation lock. Each action sets it to false before
	 * dismiss(), so the lock stays for the follow-up dialog or list mode, whose own buttons
	 * release it. Closing the popup without picking an action leaves it true.
	 */
	private boolean unlockOnStop=true;
	/**
	 * Index into FoldersRetriever.mPlayLists, used to read the name and id and to update or remove
	 * that same entry.
	 */
	private int intPosition=-1;
	
	/**
	 * Only stores the arguments. intPos must be a valid index into FoldersRetriever.mPlayLists
	 * when onCreate runs, because get() there throws otherwise.
	 */
	public CustomDialog(Activity activity,int intPos) {
		super(activity);
		mActivity = activity;
		intPosition=intPos;
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Fixes the current orientation before the layout is set, so the screen does not rotate
		// while the popup and its follow-up steps are open.
		lockScreen();

        // Must come before setContentView, because the platform rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.custom_dialog);
        	
		txtTitle=(TextView) findViewById(R.id.playlisttitle);
		// Name and id both come from the same list entry, so every action in this class works on
		// the playlist at intPosition.
		strOldPlayListName=FoldersRetriever.mPlayLists.get(intPosition).getPlaylist();
		playlistid=String.valueOf(FoldersRetriever.mPlayLists.get(intPosition).getPlaylistId());

		// Titles longer than 40 characters are cut to their first 40: a 50-character name shows
		// characters 0 to 39.
		if(strOldPlayListName.length()<=40){
			txtTitle.setText(strOldPlayListName);
		}else{
			txtTitle.setText(strOldPlayListName.substring(0,40));
		}
			txtRename=(TextView) findViewById(R.id.playlistrename);
			txtDelete=(TextView) findViewById(R.id.playlistdelete);
			txtAdd=(TextView) findViewById(R.id.additemstoplaylist);
			txtDel=(TextView) findViewById(R.id.listcontentlaylist);

			// All four action views go to onClick, which tells them apart by view id.
			txtRename.setOnClickListener(this);
			txtDelete.setOnClickListener(this);
			txtAdd.setOnClickListener(this);
			txtDel.setOnClickListener(this);
			// Rename and delete also get a CustomTouchListener next to their click listener; the
			// add and content views get only the click listener.
			txtRename.setOnTouchListener(new CustomTouchListener());
			txtDelete.setOnTouchListener(new CustomTouchListener());
	}  
	
	@Override
	public void onClick(View v) {

		// Each case dismisses this popup after it starts the next step. The follow-up dialog or
		// list handlers keep working through mActivity after that.
		switch (v.getId()) { 
		//RENAME PLAYLIST
		case R.id.playlistrename:

			// The themed context wraps the activity, not this dialog, so the rename dialog stays
			// up after the dismiss() below.
			AlertDialog.Builder renameBuilder=new AlertDialog.Builder(new ContextThemeWrapper(mActivity,android.R.style.Theme_Dialog));
			unlockOnStop=false;
			renameBuilder.setMessage("Enter the new name:");
        	
	      	final EditText input = new EditText(mActivity);
	      	renameBuilder.setView(input);
	      	input.setText(strOldPlayListName);

	      	renameBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() 
	      	{          
	      		public void onClick(DialogInterface dlg, int whichButton) 
	      		{
	      			// Any non-empty text is accepted, spaces included. Empty text only shows a
	      			// toast and leaves the playlist as it was.
	      			strNewPlayListName = input.getText().toString(); 
	      	        if (strNewPlayListName.length()>0) { 
	      	                	
	      	                	strOldPlayListName=strNewPlayListName;
	      	        			// Only the first character is upper-cased, using English rules,
	      	        			// and the rest is kept as typed: jazz mix becomes Jazz mix, and a
	      	        			// single x becomes X.
	      	        			if (strNewPlayListName.length()==1) {
	      	    					strNewPlayListName = strOldPlayListName.toUpperCase(Locale.ENGLISH);
	      	    				} else {
	      	    					strNewPlayListName = (strOldPlayListName.substring(0, 1).toUpperCase(Locale.ENGLISH) + strOldPlayListName.substring(1, strOldPlayListName.length()));
	      	    				}

	      	        			// The MediaStore row is updated first, then the in-memory list
	      	        			// entry and its adapter, so the playlist screen shows the new name
	      	        			// without a reload.
	      	        			ContentValues values = new ContentValues();
	      						values.put(MediaStore.Audio.Playlists.NAME, strNewPlayListName);
	      						
	      						ContentResolver updateresolver = mActivity.getContentResolver();
	      						// The id is placed into the selection as text, so it must be the
	      						// numeric id read in onCreate.
	      						updateresolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Playlists._ID + "=" + playlistid, null);
	      						FoldersRetriever.mPlayLists.get(intPosition).playlist=strNewPlayListName;
	      						MainActivity.BrowserAdapterPlaylists.notifyDataSetChanged();
	      						Log.e("TEST","'" + MainActivity.FolderIDChannelOne+"'  "+"'" + playlistid.toString() + "'  " + MainActivity.FolderTypeChannelOne);
	      						
	      						// Six blocks follow, one per channel. A channel matches when its
	      						// stored id equals this playlist's id and its type is 2. More than
	      						// one channel can hold the same playlist, so every block is
	      						// checked and not just the first match.
	      						boolean isChannelOne = MainActivity.FolderIDChannelOne.equals(playlistid);
	      						if (isChannelOne && MainActivity.FolderTypeChannelOne==2) {
	      							
	      							// The new name goes to the static field, the toggle button
	      							// texts and the "FolderNameChannelOne" preference, so it is still
	      							// there after a restart.
	      							MainActivity.ShortFolderNameChannelOne=strNewPlayListName;

									MainActivity.mToggleButtonChannelOne.setText(strNewPlayListName);
									MainActivity.mToggleButtonChannelOne.setTextOn(strNewPlayListName);
									MainActivity.mToggleButtonChannelOne.setTextOff(strNewPlayListName);
									
									SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
									SharedPreferences.Editor prefEditor = sharedPref.edit();
									prefEditor.putString("FolderNameChannelOne", strNewPlayListName);
									prefEditor.commit();
	      						}
	      						
	      						boolean isChannelTwo = MainActivity.FolderIDChannelTwo.equals(playlistid);
	      						if (MainActivity.FolderTypeChannelTwo==2 & isChannelTwo) {
	      							
	      							MainActivity.ShortFolderNameChannelTwo=strNewPlayListName;

									MainActivity.mToggleButtonChannelTwo.setText(strNewPlayListName);
									MainActivity.mToggleButtonChannelTwo.setTextOn(strNewPlayListName);
									MainActivity.mToggleButtonChannelTwo.setTextOff(strNewPlayListName);
									
									SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
									SharedPreferences.Editor prefEditor = sharedPref.edit();
									prefEditor.putString("FolderNameChannelTwo", strNewPlayListName);
									prefEditor.commit();
	      						}
	      						
	      						boolean isChannelThree = MainActivity.FolderIDChannelThree.equals(playlistid);
	      						if (MainActivity.FolderTypeChannelThree==2 & isChannelThree) {
	      							
	      							MainActivity.ShortFolderNameChannelThree=strNewPlayListName;

									MainActivity.mToggleButtonChannelThree.setText(strNewPlayListName);
									MainActivity.mToggleButtonChannelThree.setTextOn(strNewPlayListName);
									MainActivity.mToggleButtonChannelThree.setTextOff(strNewPlayListName);
									
									SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
									SharedPreferences.Editor prefEditor = sharedPref.edit();
									prefEditor.putString("FolderNameChannelThree", strNewPlayListName);
									prefEditor.commit();
	      						}
	      						
	      						boolean isChannelFour = MainActivity.FolderIDChannelFour.equals(playlistid);
	      						if (MainActivity.FolderTypeChannelFour==2 & isChannelFour) {
	      							
	      							MainActivity.ShortFolderNameChannelFour=strNewPlayListName;

									MainActivity.mToggleButtonChannelFour.setText(strNewPlayListName);
									MainActivity.mToggleButtonChannelFour.setTextOn(strNewPlayListName);
									MainActivity.mToggleButtonChannelFour.setTextOff(strNewPlayListName);
									
									SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
									SharedPreferences.Editor prefEditor = sharedPref.edit();
									prefEditor.putString("FolderNameChannelFour", strNewPlayListName);
									prefEditor.commit();
	      						}
	      						
	      						boolean isChannelFive = MainActivity.FolderIDChannelFive.equals(playlistid);
	      						if (MainActivity.FolderTypeChannelFive==2 & isChannelFive) {
	      							
	      							MainActivity.ShortFolderNameChannelFive=strNewPlayListName;

									MainActivity.mToggleButtonChannelFive.setText(strNewPlayListName);
									MainActivity.mToggleButtonChannelFive.setTextOn(strNewPlayListName);
									MainActivity.mToggleButtonChannelFive.setTextOff(strNewPlayListName);
									
									SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
									SharedPreferences.Editor prefEditor = sharedPref.edit();
									prefEditor.putString("FolderNameChannelFive", strNewPlayListName);
									prefEditor.commit();
	      						}
	      						
	      						boolean isChannelSix = MainActivity.FolderIDChannelSix.equals(playlistid);
	      						if (MainActivity.FolderTypeChannelSix==2 & isChannelSix) {
	      							
	      							MainActivity.ShortFolderNameChannelSix=strNewPlayListName;

									MainActivity.mToggleButtonChannelSix.setText(strNewPlayListName);
									MainActivity.mToggleButtonChannelSix.setTextOn(strNewPlayListName);
									MainActivity.mToggleButtonChannelSix.setTextOff(strNewPlayListName);
									
									SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
									SharedPreferences.Editor prefEditor = sharedPref.edit();
									prefEditor.putString("FolderNameChannelSix", strNewPlayListName);
									prefEditor.commit();
	      						}
	      	        }  else {
	      	                	Toast.makeText(mActivity, "Invalid playlist name!", Toast.LENGTH_SHORT).show();
	      	        }
	      			// The lock held since onCreate is released once Update has been handled,
	      			// whether or not the name was valid.
	      			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
	      	
	      		}
	      	});
      
	      	renameBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
	      	{
	      		public void onClick(DialogInterface dlg, int whichButton) 
	      		{
	      			// Cancel changes nothing but still releases the orientation lock held since
	      			// onCreate.
	      			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
	      		}
	      	});
      
	      	// The rename dialog is shown before this one is dismissed. unlockOnStop is already false,
	      	// so onStop keeps the orientation locked until Update or Cancel releases it.
	      	renameBuilder.show();
        	dismiss();
		break;	
		//DELETE PLAYLIST
		case R.id.playlistdelete:
			
			AlertDialog.Builder deleteBuilder=new AlertDialog.Builder(new ContextThemeWrapper(mActivity,android.R.style.Theme_Dialog));
			// As with rename, clearing this keeps the orientation locked until the confirmation is
			// answered.
			unlockOnStop=false;
			
			// Uses the title text, so a long name appears cut to 40 characters here as well.
			deleteBuilder.setMessage("Delete " + txtTitle.getText() + "?");

			deleteBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener()
			{          	
				public void onClick(DialogInterface dlg, int whichButton) 
				{	
					Log.e("Custom dialog","Deleting playlist: "+ playlistid);
					
					//EMPTY THE PLAYLIST BEFORE DELETING
					Uri uri=Playlists.Members.getContentUri("external", Long.parseLong(playlistid));
					// Members are removed one at a time by audio id, found through this playlist's
					// members URI. The query returns only rows whose is_music column is nonzero,
					// so only those members are deleted in this step.
					ContentResolver deleteresolver = mActivity.getContentResolver();
					String[] projection = {Playlists.Members.AUDIO_ID };
					Cursor cur= deleteresolver.query(uri, projection, "is_music != 0 ", null, null);
					// A null cursor skips the member step; the playlist row is still deleted
					// below.
					if (null != cur) {
						if (cur.moveToFirst()) {
							int idColumn = cur.getColumnIndex(Playlists.Members.AUDIO_ID);
							do { 
								deleteresolver.delete(uri, Playlists.Members.AUDIO_ID + " = " + cur.getLong(idColumn),null);
							} while (cur.moveToNext());
						}
					cur.close();
					}

					//DELETE THE PLAYLIST
					String where = android.provider.MediaStore.Audio.Playlists._ID + "=?";
					// The playlist row itself is deleted with a bound argument. intDelete is the
					// number of rows removed, and only a positive count updates the in-memory list
					// and the channels.
					String[] whereVal = {playlistid};
					int intDelete=deleteresolver.delete(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, whereVal);	
					if (intDelete>0) {
						// The entry at intPosition is removed by index. With 4 playlists and one
						// deleted, the footer then reads 3 playlists; a count of exactly 1 gives
						// the singular form.
						FoldersRetriever.mPlayLists.remove(intPosition);
						if (FoldersRetriever.mPlayLists.size() >= 0) {
							if (FoldersRetriever.mPlayLists.size() == 1) {
								MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlist");
							} else {
								MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlists");
							}
						}
						MainActivity.BrowserAdapterPlaylists.notifyDataSetChanged();
						//Reset toggle button if needed

							boolean isChannelOne = MainActivity.FolderIDChannelOne.equals(playlistid);
							// A channel that held this playlist is switched off. Its label and
							// name preference become <OFF> and its id preference becomes -1, and
							// MusicService is started with that channel's retrieve command.
							if (isChannelOne && MainActivity.FolderTypeChannelOne==2) {
								
								MainActivity.ShortFolderNameChannelOne="<OFF>";

								MainActivity.mToggleButtonChannelOne.setText("<OFF>");
								MainActivity.mToggleButtonChannelOne.setTextOn("<OFF>");
								MainActivity.mToggleButtonChannelOne.setTextOff("<OFF>");
								
								SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
								SharedPreferences.Editor prefEditor = sharedPref.edit();
								prefEditor.putString("FolderNameChannelOne", "<OFF>");
								prefEditor.putString("FolderIDChannelOne", "-1");
								prefEditor.commit();
								
								Intent serviceIntent = new Intent(mActivity, MusicService.class);
								serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
								mActivity.startService(serviceIntent);
							}
							
							boolean isChannelTwo = MainActivity.FolderIDChannelTwo.equals(playlistid);
							if (isChannelTwo && MainActivity.FolderTypeChannelTwo==2) {
								
								MainActivity.ShortFolderNameChannelTwo="<OFF>";

								MainActivity.mToggleButtonChannelTwo.setText("<OFF>");
								MainActivity.mToggleButtonChannelTwo.setTextOn("<OFF>");
								MainActivity.mToggleButtonChannelTwo.setTextOff("<OFF>");
								
								SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
								SharedPreferences.Editor prefEditor = sharedPref.edit();
								prefEditor.putString("FolderNameChannelTwo", "<OFF>");
								prefEditor.putString("FolderIDChannelTwo", "-1");
								prefEditor.commit();
								
								Intent serviceIntent = new Intent(mActivity, MusicService.class);
								serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
								mActivity.startService(serviceIntent);
							}
							
							boolean isChannelThree = MainActivity.FolderIDChannelThree.equals(playlistid);
							if (isChannelThree && MainActivity.FolderTypeChannelThree==2) {
								
								MainActivity.ShortFolderNameChannelThree="<OFF>";

								MainActivity.mToggleButtonChannelThree.setText("<OFF>");
								MainActivity.mToggleButtonChannelThree.setTextOn("<OFF>");
								MainActivity.mToggleButtonChannelThree.setTextOff("<OFF>");
								
								SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
								SharedPreferences.Editor prefEditor = sharedPref.edit();
								prefEditor.putString("FolderNameChannelThree", "<OFF>");
								prefEditor.putString("FolderIDChannelThree", "-1");
								prefEditor.commit();
								
								Intent serviceIntent = new Intent(mActivity, MusicService.class);
								serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
								mActivity.startService(serviceIntent);
							}
							
							boolean isChannelFour = MainActivity.FolderIDChannelFour.equals(playlistid);
							if (isChannelFour && MainActivity.FolderTypeChannelFour==2) {
								
								MainActivity.ShortFolderNameChannelFour="<OFF>";

								MainActivity.mToggleButtonChannelFour.setText("<OFF>");
								MainActivity.mToggleButtonChannelFour.setTextOn("<OFF>");
								MainActivity.mToggleButtonChannelFour.setTextOff("<OFF>");
								
								SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
								SharedPreferences.Editor prefEditor = sharedPref.edit();
								prefEditor.putString("FolderNameChannelFour", "<OFF>");
								prefEditor.putString("FolderIDChannelFour", "-1");
								prefEditor.commit();
								
								Intent serviceIntent = new Intent(mActivity, MusicService.class);
								serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
								mActivity.startService(serviceIntent);
							}
							
							boolean isChannelFive = MainActivity.FolderIDChannelFive.equals(playlistid);
							if (isChannelFive && MainActivity.FolderTypeChannelFive==2) {
								
								MainActivity.ShortFolderNameChannelFive="<OFF>";

								MainActivity.mToggleButtonChannelFive.setText("<OFF>");
								MainActivity.mToggleButtonChannelFive.setTextOn("<OFF>");
								MainActivity.mToggleButtonChannelFive.setTextOff("<OFF>");
								
								SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
								SharedPreferences.Editor prefEditor = sharedPref.edit();
								prefEditor.putString("FolderNameChannelFive", "<OFF>");
								prefEditor.putString("FolderIDChannelFive", "-1");
								prefEditor.commit();
								
								Intent serviceIntent = new Intent(mActivity, MusicService.class);
								serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
								mActivity.startService(serviceIntent);
							}
							
							boolean isChannelSix = MainActivity.FolderIDChannelSix.equals(playlistid);
							if (isChannelSix && MainActivity.FolderTypeChannelSix==2) {
								
								MainActivity.ShortFolderNameChannelSix="<OFF>";

								MainActivity.mToggleButtonChannelSix.setText("<OFF>");
								MainActivity.mToggleButtonChannelSix.setTextOn("<OFF>");
								MainActivity.mToggleButtonChannelSix.setTextOff("<OFF>");
								
								SharedPreferences sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, 0);
								SharedPreferences.Editor prefEditor = sharedPref.edit();
								prefEditor.putString("FolderNameChannelSix", "<OFF>");
								prefEditor.putString("FolderIDChannelSix", "-1");
								prefEditor.commit();
								
								Intent serviceIntent = new Intent(mActivity, MusicService.class);
								serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
								mActivity.startService(serviceIntent);
							}
							
					}

					// Released whether or not the delete removed any row.
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto

				}
			});
			deleteBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dlg, int whichButton) 
				{
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
				}
			});
			deleteBuilder.show();
			
			dismiss();
		break;
		case R.id.listcontentlaylist:
			
			// The lock is kept because onPlaylistContentReady locks again and switches to the
			// remove-songs list, whose Complete and Cancel release it.
			unlockOnStop=false;

			//LOAD PLAYLIST CONTENT SONGS
			mRetriever = new MusicRetrieverPlaylist(mActivity.getContentResolver(),playlistid.toString());
			(new PrepareMusicRetrieverTaskPlaylist(mRetriever,this)).execute();	

			// The popup is dismissed right away while the loading task runs. This instance is
			// still the task's listener, so onPlaylistContentReady still runs on it.
			dismiss();
		break;
		case R.id.additemstoplaylist:
			
			// Flag value 1 is set while the add-songs list is shown; Complete and Cancel set it
			// back to 0.
			MainActivity.intPlaylistFlag = 1;
			unlockOnStop=false;
			
			// Locked again because the list mode lasts past this popup and onStop will not release
			// the lock.
			lockScreen();
			
			// These three views belong to the activity layout, not this dialog, so they are found
			// through mActivity. They form the bar that the add and remove modes share.
			TextView txtAdd = (TextView)mActivity.findViewById(R.id.addplaylist);
			TextView txtComplete = (TextView)mActivity.findViewById(R.id.completeplaylist);
			TextView txtCancel = (TextView)mActivity.findViewById(R.id.cancelplaylist);
			txtAdd.setVisibility(View.VISIBLE);
			txtComplete .setVisibility(View.VISIBLE);
			txtCancel.setVisibility(View.VISIBLE);
			txtAdd.setText(" Select All ");
			txtAdd.setCompoundDrawablesWithIntrinsicBounds( R.drawable.checkbox, 0, 0, 0);
			txtComplete .setText("");
			txtComplete.setBackgroundResource(R.drawable.btn_playlist_add);            
			
			// Clears every check mark in the shared all-songs list, so marks left from an earlier
			// add do not carry over.
			for(int chk=0;chk<FoldersRetriever.mAllSongs.size();chk++){
				FoldersRetriever.mAllSongs.get(chk).itemchecked=false;
			}
			// Footer shows the song count: 1 song, otherwise for example 0 songs or 120 songs.
			if (FoldersRetriever.mAllSongs.size() >= 0) {
				if (FoldersRetriever.mAllSongs.size() == 1) {
					MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mAllSongs.size()) + " song");
				} else {
					MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mAllSongs.size()) + " songs");
				}
			}

			// The playlist ListView is reused for the song list by swapping its adapter; Complete
			// and Cancel put a new playlists adapter back.
			MainActivity.BrowserAdapterAddSongs = new CustomBrowseAdapterAddSongs(mActivity,FoldersRetriever.mAllSongs);
			MainActivity.listViewPlaylists.setAdapter(MainActivity.BrowserAdapterAddSongs);
			
			// With no songs, Select All and Complete are hidden and only Cancel remains.
			if (MainActivity.BrowserAdapterAddSongs.getCount()==0) {
				txtAdd.setVisibility(View.INVISIBLE);
				txtComplete.setVisibility(View.INVISIBLE);
				Toast.makeText(mActivity, "Empty list.", Toast.LENGTH_LONG).show();
			}
			// Set on the activity's Complete view, so it runs after this popup is gone and reads
			// the static playlistid at that time.
			txtComplete .setOnClickListener(new View.OnClickListener() { 
				
				@Override
				public void onClick(View v) {
					
					int intAddItems=0;
					int intDuplicatedItems=0;
					String strMessage;
					
					ContentResolver addresolver = mActivity.getContentResolver();
					// PLAY_ORDER is read next to the audio id only to compute baseCounter below.
					String[] projection = {Playlists.Members.AUDIO_ID, Playlists.Members.PLAY_ORDER };

					Toast.makeText(mActivity, "Adding songs...",Toast.LENGTH_SHORT).show();
					
					// CREATE UNIQUE ARRAY (TO GET IMPORT PLAYLIST SONGS TO VERIFY IF DUPLICATED ITEMS)
					Uri uri=Playlists.Members.getContentUri("external", Long.parseLong(playlistid));
					// Audio ids already in the playlist, kept as strings so they match
					// String.valueOf(item.id) in the duplicate check. A checked song whose id
					// is here is counted and not inserted.
					ArrayList<String> mPlayListContent = new ArrayList<String>();
					// Base for PLAY_ORDER, so new songs are placed after the songs already in the
					// playlist: one above the highest play order, which is above the member count
					// when songs were removed from the playlist earlier.
					int baseCounter=0;
					// An empty playlist or a null cursor leaves the id list empty and baseCounter
					// at 0, so new songs start at play order 0.
					Cursor cur= addresolver.query(uri, projection, null, null, null);
					if (null != cur) {
						if (cur.moveToFirst()) {
							mPlayListContent.clear();
							int idColumn = cur.getColumnIndex(Playlists.Members.AUDIO_ID);
							int orderColumn = cur.getColumnIndex(Playlists.Members.PLAY_ORDER);
							do {
								mPlayListContent.add(String.valueOf(cur.getLong(idColumn)));
								baseCounter = Math.max(baseCounter, cur.getInt(orderColumn) + 1);
							} while (cur.moveToNext());
						}
					cur.close();
					}
					
					// Reads the rows through the ListView, so each row must still be an
					// ItemAllSongs from the add-songs adapter when Complete is tapped. Only
					// checked rows are considered.
					for (int i=0; i<MainActivity.listViewPlaylists.getCount()-1; i++){
						
						FoldersRetriever.ItemAllSongs item = (FoldersRetriever.ItemAllSongs) MainActivity.listViewPlaylists.getItemAtPosition(i); 
						if (item.itemchecked==true) {   
							
							if (mPlayListContent.contains(String.valueOf(item.id))==false) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, item.id);
								// PLAY_ORDER starts one above the highest existing play order and
								// goes up for every checked song, duplicates included. With members
								// at orders 0 to 2 and checked songs new, dup, new, the new songs
								// get orders 3 and 5.
								values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER,baseCounter);
								addresolver.insert(uri, values);
	                        	intAddItems++;
							} else {
                            	intDuplicatedItems++;
							}
							baseCounter++;
						}
					}
					mPlayListContent.clear();
					
					//CHECK FOR CHANNEL ASSIGNMENT
					//Determine if the FolderID appears in any of the channels, and if its FolderType=Playlist then reload
        			boolean isChannelOne = MainActivity.FolderIDChannelOne.equals(playlistid);
					// Only the song list changed here, so matching channels are not renamed or
					// reset, only asked to retrieve again.
					if (isChannelOne && MainActivity.FolderTypeChannelOne==2) {
	      				
	      				//Update the service with the updated song id´s
	      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
	      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
	      				mActivity.startService(serviceIntent);
					}
					
					boolean isChannelTwo = MainActivity.FolderIDChannelTwo.equals(playlistid);
					if (isChannelTwo && MainActivity.FolderTypeChannelTwo==2) {
						
	      				//Update the service with the updated song id´s
	      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
	      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
	      				mActivity.startService(serviceIntent);
					}
					
					boolean isChannelThree = MainActivity.FolderIDChannelThree.equals(playlistid);
					if (isChannelThree && MainActivity.FolderTypeChannelThree==2) {
						
	      				//Update the service with the updated song id´s
	      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
	      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
	      				mActivity.startService(serviceIntent);
					}
					
					boolean isChannelFour = MainActivity.FolderIDChannelFour.equals(playlistid);
					if (isChannelFour && MainActivity.FolderTypeChannelFour==2) {
						
	      				//Update the service with the updated song id´s
	      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
	      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
	      				mActivity.startService(serviceIntent);
					}
					
					boolean isChannelFive = MainActivity.FolderIDChannelFive.equals(playlistid);
					if (isChannelFive && MainActivity.FolderTypeChannelFive==2) {
						
	      				//Update the service with the updated song id´s
	      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
	      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
	      				mActivity.startService(serviceIntent);
					}
					
					boolean isChannelSix = MainActivity.FolderIDChannelSix.equals(playlistid);
					if (isChannelSix && MainActivity.FolderTypeChannelSix==2) {
						
	      				//Update the service with the updated song id´s
	      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
	      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
	      				mActivity.startService(serviceIntent);
					}
					
					// For example, 3 added and 1 duplicate give "3 items added, 1 duplicated item
					// ignored."; the duplicate part is left out when there are none.
					if (intAddItems>1) {
						strMessage=String.valueOf(intAddItems)+ " items added";
					} else {
						strMessage=String.valueOf(intAddItems)+ " item added";
					}
					
					if (intDuplicatedItems>0) {
						if (intDuplicatedItems>1) {
							strMessage+=", " + intDuplicatedItems + " duplicated items ignored.";
						} else {
							strMessage+=", " + intDuplicatedItems + " duplicated item ignored.";
						}
					}
					
					// Leaving add mode: the flag goes back to 0 and the bar views are looked up
					// again from the activity.
					MainActivity.intPlaylistFlag = 0;
					
					TextView txtAdd = (TextView)mActivity.findViewById(R.id.addplaylist);
					TextView txtComplete = (TextView)mActivity.findViewById(R.id.completeplaylist);
					TextView txtCancel = (TextView)mActivity.findViewById(R.id.cancelplaylist);
					
					if (FoldersRetriever.mPlayLists.size() >= 0) {
						if (FoldersRetriever.mPlayLists.size() == 1) {
							MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlist");
						} else {
							MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlists");
						}
					}

					// A new playlists adapter built from FoldersRetriever.mPlayLists puts the
					// playlist screen back, with Add new playlist as the only visible action.
					MainActivity.BrowserAdapterPlaylists = new CustomBrowseAdapterPlaylists(mActivity,FoldersRetriever.mPlayLists);
					MainActivity.listViewPlaylists.setAdapter(MainActivity.BrowserAdapterPlaylists);
					txtAdd.setVisibility(View.VISIBLE);
					txtComplete .setVisibility(View.INVISIBLE);
					txtCancel.setVisibility(View.INVISIBLE);
					txtAdd.setText(" Add new playlist");
					txtAdd.setCompoundDrawablesWithIntrinsicBounds( R.drawable.add_new_playlist, 0, 0, 0);

		            Toast.makeText(mActivity,strMessage,Toast.LENGTH_LONG).show();
					
					// The orientation is released last, after the result toast is shown.
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
	            
				}
				
			});
			
			// Cancel leaves the playlist as it was. It only restores the playlists screen and
			// releases the lock, and the check marks stay on the songs until the next add clears
			// them.
			txtCancel .setOnClickListener(new View.OnClickListener() { 
				
				@Override
				public void onClick(View v) {
					
					MainActivity.intPlaylistFlag = 0;
					
					TextView txtAdd = (TextView)mActivity.findViewById(R.id.addplaylist);
					TextView txtComplete = (TextView)mActivity.findViewById(R.id.completeplaylist);
					TextView txtCancel = (TextView)mActivity.findViewById(R.id.cancelplaylist);
					
					if (FoldersRetriever.mPlayLists.size() >= 0) {
						if (FoldersRetriever.mPlayLists.size() == 1) {
							MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlist");
						} else {
							MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlists");
						}
					}
					
					MainActivity.BrowserAdapterPlaylists = new CustomBrowseAdapterPlaylists(mActivity,FoldersRetriever.mPlayLists);
					MainActivity.listViewPlaylists.setAdapter(MainActivity.BrowserAdapterPlaylists);
					txtAdd.setVisibility(View.VISIBLE);
					txtComplete .setVisibility(View.INVISIBLE);
					txtCancel.setVisibility(View.INVISIBLE);
					txtAdd.setText(" Add new playlist");
					txtAdd.setCompoundDrawablesWithIntrinsicBounds( R.drawable.add_new_playlist, 0, 0, 0);
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
				}
			});
			
			dismiss();
		break;

		// Any other view id releases the orientation lock and leaves the popup open.
		default:
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
			break;
		}
	}
	
    /**
     * Called back by the task started for the content view. It switches the shared ListView to the
     * remove-songs list built from MusicRetrieverPlaylist.mItemsPlaylist and sets Complete and
     * Cancel handlers for that mode.
     */
    @Override
    public void onPlaylistContentReady() {
		
		unlockOnStop=false;

		// Locks again because the popup was dismissed before loading began; Complete or Cancel
		// below release the lock.
		lockScreen();
		
		// Flag value 2 marks the remove-songs list; either handler resets it to 0.
		MainActivity.intPlaylistFlag = 2;

		TextView txtAdd = (TextView)mActivity.findViewById(R.id.addplaylist);
		TextView txtComplete = (TextView)mActivity.findViewById(R.id.completeplaylist);
		TextView txtCancel = (TextView)mActivity.findViewById(R.id.cancelplaylist);

	    txtAdd.setVisibility(View.VISIBLE);
	    txtComplete .setVisibility(View.VISIBLE);
	    txtCancel.setVisibility(View.VISIBLE);
	    txtAdd.setText(" Select All ");
		txtAdd.setCompoundDrawablesWithIntrinsicBounds( R.drawable.checkbox, 0, 0, 0);
	    txtComplete .setText("");
	    // Same bar as the add mode, but Complete gets the delete-items background.
	    txtComplete.setBackgroundResource(R.drawable.btn_playlist_delete_items);
	    
		// Footer shows the song count in the playlist, for example 1 song or 12 songs.
		if (MusicRetrieverPlaylist.mItemsPlaylist.size() >= 0) {
			if (MusicRetrieverPlaylist.mItemsPlaylist.size() == 1) {
				MainActivity.footer_playlists.setText(String.valueOf(MusicRetrieverPlaylist.mItemsPlaylist.size()) + " song");
			} else {
				MainActivity.footer_playlists.setText(String.valueOf(MusicRetrieverPlaylist.mItemsPlaylist.size()) + " songs");
			}
		}

		MainActivity.BrowserAdapterDeleteSongs = new CustomBrowseAdapterDeleteSongs(mActivity,MusicRetrieverPlaylist.mItemsPlaylist);
		MainActivity.listViewPlaylists.setAdapter(MainActivity.BrowserAdapterDeleteSongs);

		// An empty playlist hides Select All and Complete and leaves only Cancel.
		if (MainActivity.BrowserAdapterDeleteSongs.getCount()==0) {
			txtAdd.setVisibility(View.INVISIBLE);
			txtComplete.setVisibility(View.INVISIBLE);
			Toast.makeText(mActivity, "Empty list.", Toast.LENGTH_LONG).show();
		}

		// Deletes checked rows using the playlist_id and audio_id carried by each item, not the
		// static playlistid. The static id is used afterwards only to pick which channels to
		// refresh.
		txtComplete .setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				
				String strMessage;
				int intDelItems=0;
				Toast.makeText(mActivity, "Deleting songs...",Toast.LENGTH_SHORT).show();
				// Rows are cast to ItemPlaylist, so the remove-songs adapter must still be on the
				// ListView when Complete is tapped.
				for (int i=0; i<MainActivity.listViewPlaylists.getCount()-1; i++){
					
					MusicRetrieverPlaylist.ItemPlaylist item = (MusicRetrieverPlaylist.ItemPlaylist) MainActivity.listViewPlaylists.getItemAtPosition(i); 
					if (item.itemchecked==true) {   

						Uri uri=Playlists.Members.getContentUri("external", item.playlist_id);
						ContentResolver deleteresolver = mActivity.getContentResolver();
						
						// Selecting by audio id removes every member row of that playlist with
						// that id, so a song listed twice goes with one check while the count
						// rises by one.
						deleteresolver.delete(uri, Playlists.Members.AUDIO_ID + " = " + item.audio_id,null);
						intDelItems++;	
		            }
			
				}
				
				//CHECK FOR CHANNEL ASSIGNMENT
				//Determine if the FolderID appears in any of the channels, and if its FolderType=Playlist then reload
    			boolean isChannelOne = MainActivity.FolderIDChannelOne.equals(playlistid);
				// As after adding, matching channels are only asked to retrieve again.
				if (isChannelOne && MainActivity.FolderTypeChannelOne==2) {
      				
      				//Update the service with the updated song id´s
      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
      				mActivity.startService(serviceIntent);
				}
				
				boolean isChannelTwo = MainActivity.FolderIDChannelTwo.equals(playlistid);
				if (isChannelTwo && MainActivity.FolderTypeChannelTwo==2) {
					
      				//Update the service with the updated song id´s
      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
      				mActivity.startService(serviceIntent);
				}
				
				boolean isChannelThree = MainActivity.FolderIDChannelThree.equals(playlistid);
				if (isChannelThree && MainActivity.FolderTypeChannelThree==2) {
					
      				//Update the service with the updated song id´s
      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
      				mActivity.startService(serviceIntent);
				}
				
				boolean isChannelFour = MainActivity.FolderIDChannelFour.equals(playlistid);
				if (isChannelFour && MainActivity.FolderTypeChannelFour==2) {
					
      				//Update the service with the updated song id´s
      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
      				mActivity.startService(serviceIntent);
				}
				
				boolean isChannelFive = MainActivity.FolderIDChannelFive.equals(playlistid);
				if (isChannelFive && MainActivity.FolderTypeChannelFive==2) {
					
      				//Update the service with the updated song id´s
      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
      				mActivity.startService(serviceIntent);
				}
				
				boolean isChannelSix = MainActivity.FolderIDChannelSix.equals(playlistid);
				if (isChannelSix && MainActivity.FolderTypeChannelSix==2) {
					
      				//Update the service with the updated song id´s
      				Intent serviceIntent = new Intent(mActivity, MusicService.class);
      				serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
      				mActivity.startService(serviceIntent);
				}
				
				MainActivity.intPlaylistFlag = 0;
				
				TextView txtAdd = (TextView)mActivity.findViewById(R.id.addplaylist);
				TextView txtComplete = (TextView)mActivity.findViewById(R.id.completeplaylist);
				TextView txtCancel = (TextView)mActivity.findViewById(R.id.cancelplaylist);
				
				if (FoldersRetriever.mPlayLists.size() >= 0) {
					if (FoldersRetriever.mPlayLists.size() == 1) {
						MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlist");
					} else {
						MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlists");
					}
				}
				
				MainActivity.BrowserAdapterPlaylists = new CustomBrowseAdapterPlaylists(mActivity,FoldersRetriever.mPlayLists);
				MainActivity.listViewPlaylists.setAdapter(MainActivity.BrowserAdapterPlaylists);
				
				txtAdd.setVisibility(View.VISIBLE);
				txtComplete .setVisibility(View.INVISIBLE);
				txtCancel.setVisibility(View.INVISIBLE);
				txtAdd.setText(" Add new playlist");
				txtAdd.setCompoundDrawablesWithIntrinsicBounds( R.drawable.add_new_playlist, 0, 0, 0);

	            // Reports the number of checked rows, for example "2 item(s) deleted."; there is
	            // no singular or plural choice here.
	            strMessage=String.valueOf(intDelItems)+ " item(s) deleted.";

	            Toast.makeText(mActivity,strMessage,Toast.LENGTH_LONG).show();

				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
            
			}
			
		});
		txtComplete.setOnTouchListener(new CustomTouchListener());
		
		// Leaves the playlist's members as they were and restores the playlists screen.
		txtCancel.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				
				MainActivity.intPlaylistFlag = 0;
				
				TextView txtAdd = (TextView)mActivity.findViewById(R.id.addplaylist);
				TextView txtComplete = (TextView)mActivity.findViewById(R.id.completeplaylist);
				TextView txtCancel = (TextView)mActivity.findViewById(R.id.cancelplaylist);
				
				if (FoldersRetriever.mPlayLists.size() >= 0) {
					if (FoldersRetriever.mPlayLists.size() == 1) {
						MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlist");
					} else {
						MainActivity.footer_playlists.setText(String.valueOf(FoldersRetriever.mPlayLists.size()) + " playlists");
					}
				}
				
				MainActivity.BrowserAdapterPlaylists = new CustomBrowseAdapterPlaylists(mActivity,FoldersRetriever.mPlayLists);
				MainActivity.listViewPlaylists.setAdapter(MainActivity.BrowserAdapterPlaylists);
				
				txtAdd.setVisibility(View.VISIBLE);
				txtComplete .setVisibility(View.INVISIBLE);
				txtCancel.setVisibility(View.INVISIBLE);
				txtAdd.setText(" Add new playlist");
				txtAdd.setCompoundDrawablesWithIntrinsicBounds( R.drawable.add_new_playlist, 0, 0, 0);
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
            
			}
			
		});
		txtCancel.setOnTouchListener(new CustomTouchListener());
		
    }
    
    /**
     * Turns the current configuration orientation and the display rotation into a fixed requested
     * orientation. In landscape, rotation 0 or 90 gives landscape and 180 or 270 gives reverse
     * landscape. In portrait, rotation 0 or 270 gives portrait and 90 or 180 gives reverse
     * portrait. Below API level 9 the reverse values fall back to the plain ones. Any other
     * configuration orientation keeps the starting value 0, which is the landscape constant.
     */
    private void lockScreen(){
		Display display = ((WindowManager) mActivity.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		int rotation = display.getRotation();
		int tempOrientation = mActivity.getResources().getConfiguration().orientation;
		int orientation = 0;
	   
		switch(tempOrientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
						orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					else
						orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				 }
				break;
			 case Configuration.ORIENTATION_PORTRAIT:
				 if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270)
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
    
    @Override
    protected void onStop() {
    	// Releases the lock only when no action was started. After an action the lock is left for
    	// the follow-up step to release.
    	if (unlockOnStop==true) {
    		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //screen orientation to auto
    	}
    }
    
}
