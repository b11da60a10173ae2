package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The main screen for a player with six channels. One click handler drives channel selection,
 * transport controls, playlist selection and playlist creation, and the state is kept in static
 * fields shared with MusicService and the list adapters.
 */
public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener {
    public static Button mPlayButton1;
    public static Button mPlayButton2;
    public static Button mSkipButton1;
    public static Button mSkipButton2;
    public static Button mRewindButton1;
    public static Button mRewindButton2;
    public static ToggleButton mRepeatToggleButton1;
    public static ToggleButton mRepeatToggleButton2;
    public static ToggleButton mShuffleToggleButton1;
    public static ToggleButton mShuffleToggleButton2;
    public static ToggleButton mToggleButtonChannelOne;
    public static ToggleButton mToggleButtonChannelTwo;
    public static ToggleButton mToggleButtonChannelThree;
    public static ToggleButton mToggleButtonChannelFour;
    public static ToggleButton mToggleButtonChannelFive;
    public static ToggleButton mToggleButtonChannelSix;
    public static TextView addNewPlaylist = null;
    public static TextView footer_playlists = null;
    public static SharedPreferences sharedPref;
    /**
     * The selected channel number, 1 to 6. It is compared with the clicked channel to tell a
     * switch from a re-click.
     */
    public static int mToggleButtonSelected = 1;
    /**
     * When true, selecting a channel sends a pause command instead of a play command.
     */
    public static boolean longClick = false;
    /**
     * These per-channel positions are sent to the service as strings when a channel is selected.
     */
    public static int intPositionChannelOne = 0;
    public static int intPositionChannelTwo = 0;
    public static int intPositionChannelThree = 0;
    public static int intPositionChannelFour = 0;
    public static int intPositionChannelFive = 0;
    public static int intPositionChannelSix = 0;
    /**
     * These per-channel repeat and shuffle flags are copied into MusicService and saved in
     * preferences.
     */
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
    public static CustomBrowseAdapterAddSongs BrowserAdapterAddSongs = null;
    public static CustomBrowseAdapterDeleteSongs BrowserAdapterDeleteSongs = null;
    public static CustomBrowseAdapterPlaylists BrowserAdapterPlaylists = null;
    /**
     * A value of 2 makes the select toggle work on the playlist's items instead of all songs.
     */
    public static int intPlaylistFlag = 0;
    public static int flingDirection = 0;
    public static ToggleButton eq_enabled = null;
    /**
     * The SharedPreferences file name used for the channel selection and the repeat and shuffle
     * status.
     */
    public static String sharedPrefsName = "mPlayer";

    @Override
    public void onClick(View target) {
        System.gc();
        // Preferences are reopened on each click. Mode 0 is private to the app.
        sharedPref = getSharedPreferences(sharedPrefsName, 0);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        // The selected channel number, 1 to 6, is stored only when a channel button is the target.
        // For any other target the commit below writes nothing new.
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
        // commit writes synchronously, so the selection is stored before the service is started
        // below.
        prefEditor.commit();
        // The channel buttons behave as a radio group. Exactly one is left checked after a channel
        // click.
        if (target == mToggleButtonChannelOne) {
            mToggleButtonChannelOne.setChecked(true);
            mToggleButtonChannelTwo.setChecked(false);
            mToggleButtonChannelThree.setChecked(false);
            mToggleButtonChannelFour.setChecked(false);
            mToggleButtonChannelFive.setChecked(false);
            mToggleButtonChannelSix.setChecked(false);
            // Only a switch to a different channel marks ChannelChanged, raises stopThreadRequest
            // and pauses a player that is playing. Clicking the channel that is already selected
            // skips all of this.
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
            // The new channel number is stored only after the comparison above. Assigning it
            // earlier would make every click look like a re-click of the same channel.
            mToggleButtonSelected = 1;
            // Both repeat buttons show the stored status of the new channel, and the service's
            // copy for this channel is set to the same value.
            if (RepeatStatusChannelOne == true) {
                mRepeatToggleButton1.setChecked(true);
                mRepeatToggleButton2.setChecked(true);
                MusicService.RepeatStatusChannelOne = true;
            } else {
                mRepeatToggleButton1.setChecked(false);
                mRepeatToggleButton2.setChecked(false);
                MusicService.RepeatStatusChannelOne = false;
            }
            // Both shuffle buttons and the service's shuffle flag for this channel take the
            // channel's stored status.
            if (ShuffleStatusChannelOne == true) {
                mShuffleToggleButton1.setChecked(true);
                mShuffleToggleButton2.setChecked(true);
                MusicService.ShuffleStatusChannelOne = true;
            } else {
                mShuffleToggleButton1.setChecked(false);
                mShuffleToggleButton2.setChecked(false);
                MusicService.ShuffleStatusChannelOne = false;
            }
            assignListItemEvents();
            // A normal click clears the stop flag and asks the service to play this channel from
            // its saved position. A long click leaves the flag raised and sends the pause command
            // instead.
            if (longClick == false) {
                MusicService.stopThreadRequest = false;
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_PLAY_CHANNEL_ONE");
                // The position goes to the service as a String extra, under a key named after the
                // channel.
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

        if (target == addNewPlaylist) {
            // The label text decides what this view does. " Select All " and " Unselect All " make
            // it a select toggle for the visible song list. Any other label makes it open the
            // new-playlist dialog.
            if ((addNewPlaylist.getText() == " Select All ") || (addNewPlaylist.getText() == " Unselect All ")) {
                // A flag value of 2 means the toggle works on
                // MusicRetrieverPlaylist.mItemsPlaylist and refreshes the delete adapter. Any
                // other value means it works on FoldersRetriever.mAllSongs and refreshes the add
                // adapter.
                if (intPlaylistFlag == 2) {
                    if (addNewPlaylist.getText() == " Select All ") {
                        for (int counter = 0; counter < MusicRetrieverPlaylist.mItemsPlaylist.size(); counter++) {
                            MusicRetrieverPlaylist.mItemsPlaylist.get(counter).itemchecked = true;
                        }
                        // The label and checkbox icon flip so that the next click does the
                        // opposite. The label text must stay exactly as written, because the
                        // checks above compare against it.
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
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
                // Sensor orientation is requested while the dialog is open. Both dialog buttons
                // request it again when they are pressed.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                alertBuilder.setMessage("Enter the new playlist name:");
                final EditText input = new EditText(MainActivity.this);
                alertBuilder.setView(input);
                input.setText("");
                alertBuilder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int whichButton) {
                        // The name is read and the field cleared before it is checked, so a
                        // rejected name is not kept in the field.
                        String strNewPlayListName = input.getText().toString();
                        input.setText("");
                        // An empty name adds nothing and shows a toast. A name of spaces only has
                        // length above zero and is accepted.
                        if (strNewPlayListName.length() > 0) {
                            // Capitalizing the first letter
                            String strOldPlayListName = strNewPlayListName;
                            // Only the first character is upper-cased and the rest is kept as
                            // typed, so "rock mix" becomes "Rock mix". A one-character name is
                            // upper-cased whole. Locale.ENGLISH makes the result the same whatever
                            // the device locale is.
                            if (strNewPlayListName.length() == 1) {
                                strNewPlayListName = strOldPlayListName.toUpperCase(Locale.ENGLISH);
                            } else {
                                strNewPlayListName = strOldPlayListName.substring(0, 1).toUpperCase(Locale.ENGLISH) + strOldPlayListName.substring(1, strOldPlayListName.length());
                            }
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Audio.Playlists.NAME, strNewPlayListName);
                            // One timestamp is written to both DATE_ADDED and DATE_MODIFIED. The
                            // same value is used below to find the inserted row again.
                            long longSysDate = System.currentTimeMillis(); // getting system date
                            values.put(MediaStore.Audio.Playlists.DATE_ADDED, longSysDate);
                            values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, longSysDate);
                            // Obtain a reference to the resolver which can give access to MediaStore
                            ContentResolver resolver = getContentResolver();
                            // Inserting the new playlist in the database
                            Uri mUri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                            // -1 means the id is still unknown. Only an id above zero adds the
                            // playlist to the in-memory list. A failed insert shows nothing to the
                            // user and is only logged.
                            int mPlaylistId = -1;
                            if (mUri == null) {
                                Log.e("Add new playlist", "New playlist not inserted.");
                            } else {
                                // Retrieving the id of the newly created playlist in the media store
                                if ((mUri.toString().lastIndexOf("/") >= 0) && ((mUri.toString().lastIndexOf("/") + 1) <= mUri.toString().length())) {
                                    String tempUri = mUri.toString().substring(mUri.toString().lastIndexOf("/") + 1, mUri.toString().length());
                                    if ((tempUri != null) && (tempUri.length() > 0)) {
                                        if (MainActivity.isInteger(tempUri)) {
                                            mPlaylistId = Integer.parseInt(tempUri);
                                        }
                                    }
                                }
                                // Getting the newly created playlist in the media store
                                Uri uriPlayList = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
                                String[] columns = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.DATE_ADDED}; // Selecting ID and date added
                                // All playlists are queried for their id and DATE_ADDED, with no
                                // selection, so the loop below walks every playlist row to find
                                // the one just inserted.
                                Cursor cur = resolver.query(uriPlayList, columns, null, null, null);
                                if (cur != null) {
                                    if (cur.moveToFirst() == true) {
                                        cur.moveToFirst();
                                        do {
                                            String dateStamp1 = cur.getString(cur.getColumnIndex(MediaStore.Audio.Playlists.DATE_ADDED));
                                            String dateStamp2 = String.valueOf(longSysDate);
                                            // The stored DATE_ADDED is matched against the
                                            // timestamp with its last three digits dropped, so
                                            // 123456789012 becomes "123456789". A row matches if
                                            // its value contains that prefix. Every matching row
                                            // overwrites mPlaylistId, so the last match in cursor
                                            // order wins over the id taken from the URI.
                                            if (dateStamp1.contains(dateStamp2.substring(0, dateStamp2.length() - 3))) {
                                                mPlaylistId = cur.getInt(cur.getColumnIndex(MediaStore.Audio.Playlists._ID)); // Getting newly created playlist id
                                            }
                                        } while (cur.moveToNext());
                                        cur.close();
                                    }
                                }
                            }
                            // The playlist is added to the list, sorted and counted only when a
                            // positive id was found.
                            if (mPlaylistId > 0) {
                                // adding new playlist to play lists
                                FoldersRetriever.ItemPlaylist newItemPlaylist = new FoldersRetriever.ItemPlaylist(strNewPlayListName, mPlaylistId, null, null);
                                // The new item is appended and the whole list is then sorted by
                                // name, ignoring case, so its position matches the other
                                // playlists.
                                FoldersRetriever.mPlayLists.add(newItemPlaylist); // add item into last of list
                                // sorting mPlayLists by playlist
                                Collections.sort(FoldersRetriever.mPlayLists, new Comparator<FoldersRetriever.ItemPlaylist>() {
                                    public int compare(FoldersRetriever.ItemPlaylist o1, FoldersRetriever.ItemPlaylist o2) {
                                        return (o1.getPlaylist().compareToIgnoreCase(o2.getPlaylist()));
                                    }
                                });
                                // showing the playlist count
                                TextView footer = (TextView) findViewById(R.id.footer_playlists);
                                if (FoldersRetriever.mPlayLists.size() >= 0) {
                                    // One playlist is written in the singular and every other
                                    // count in the plural, so 0 gives "0 playlists".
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
                            final Toast toast = Toast.makeText(getApplicationContext(), "Invalid playlist name!", Toast.LENGTH_SHORT);
                            toast.show();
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
        // The transport, repeat and shuffle controls act on whichever channel button is checked.
        // After a channel click exactly one is checked, so at most one of these six blocks runs.
        // Because this runs after the channel switch above, stopThreadRequest ends false on every
        // click while a channel is checked, including a long click that just set it true.
        if (mToggleButtonChannelOne.isChecked()) {
            if (MusicService.stopThreadRequest != false) {
                MusicService.stopThreadRequest = false;
            }
            // The play buttons toggle. The command is chosen from the service's play status for
            // this channel, not from the button state.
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
            if (target == mSkipButton1 || target == mSkipButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_SKIP_CHANNEL_ONE");
                // Skip and rewind send -1 as the position instead of the channel's stored
                // position.
                serviceIntent.putExtra("strPositionChannelOne", String.valueOf(-1));
                startService(serviceIntent);
            }
            if (target == mRewindButton1 || target == mRewindButton2) {
                Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
                serviceIntent.putExtra("ActionCommand", "ACTION_REWIND_CHANNEL_ONE");
                serviceIntent.putExtra("strPositionChannelOne", String.valueOf(-1));
                startService(serviceIntent);
            }
            // The two repeat toggles mirror each other. The new state is written both to the
            // service's field and to this activity's field, and the field is saved to preferences
            // further down.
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
            // The two shuffle toggles mirror each other in the same way as the repeat toggles,
            // with the service and the activity both updated.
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
        // Channels two to six handle the controls the same way as channel one, each with its own
        // status fields, command names and extra keys.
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
        // The fling direction is cleared after every click, whatever the target.
        flingDirection = 0; // Reset fling direction
        // Show the cover art
        GetFullCoverArt getBMP = new GetFullCoverArt();
        getBMP.showCoverArt(getApplicationContext());
        // Save repeat and shuffle status of the selected channel
        if (mToggleButtonChannelOne.isChecked()) {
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
        // This runs for every target, after the channel status has been saved.
        onCheckedChanged(target);
        // Apply the equalizer when a channel or the equalizer toggle is clicked
        if ((target == mToggleButtonChannelOne) || (target == mToggleButtonChannelTwo) ||
                (target == mToggleButtonChannelThree) || (target == mToggleButtonChannelFour) ||
                (target == mToggleButtonChannelFive) || (target == mToggleButtonChannelSix) ||
                (target == eq_enabled)) {
            setEqualizer();
        }
    }
}
