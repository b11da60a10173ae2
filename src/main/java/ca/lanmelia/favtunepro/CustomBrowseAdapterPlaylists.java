/*
 * An adapter for the list of playlists. Tapping a playlist's name or cover art assigns that
 * playlist to the channel picked by MainActivity.mToggleButtonSelected (1 to 6). The tap stores
 * the playlist's name, its id and type 2 in both MainActivity's static fields and the shared
 * preferences, and resets that channel's position to 0. It then jumps to tab 0 and starts
 * MusicService with the retrieve action for that channel. Tapping the setup label opens a
 * CustomDialog for the row.
 */
package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * BaseAdapter of FavTune Music Player FavTune Music app.
 *
 */



public class CustomBrowseAdapterPlaylists extends BaseAdapter {
	
	/**
	 * The rows, each with a playlist name and id. setNewPlaylist changes them in place.
	 */
	private ArrayList<FoldersRetriever.ItemPlaylist> listData;
	private LayoutInflater layoutInflater = null;


	/**
	 * Used to open shared preferences, build the setup dialog and start MusicService.
	 */
	private Activity mActivity;

	public CustomBrowseAdapterPlaylists(Context context, ArrayList<FoldersRetriever.ItemPlaylist> listData) {
		// The cast means the context passed in must be an Activity. Any other Context throws a
		// ClassCastException here.
		mActivity = (Activity)context;
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public String getPlaylist(int position){
		return listData.get(position).getPlaylist();
	}

	public String getPlaylistId(int position){
		// Returns the numeric id as a String, the form in which onClickFunction stores it in the
		// preferences and MainActivity.
		return String.valueOf(listData.get(position).getPlaylistId());
	}

	/**
	 * Renames the row in place without redrawing. The caller must trigger a refresh, for example
	 * with setSelectedPosition, before the new name shows.
	 */
	public void setNewPlaylist(int position, String NewPlaylist){
		listData.get(position).playlist = NewPlaylist;
	}


	public void setSelectedPosition(int pos){
		notifyDataSetChanged();
	}

	/**
	 * Rows are recycled through the ViewHolder. Because of that, the position tags and all three
	 * click listeners are set again on every bind, replacing those left from an earlier position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		
		if (vi == null) {
			vi = layoutInflater.inflate(R.layout.list_view_5, parent, false);
			holder = new ViewHolder();
			holder.PlaylistName = (TextView) vi.findViewById(R.id.playlistname);
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.PlaylistName.setText(listData.get(position).getPlaylist());

		final ImageView imgCover = (ImageView)vi.findViewById(R.id.cover_art_playlist);
		// The cover, name and setup views each carry the row position. The click handlers and the
		// dialog turn that tag back into an index.
		vi.findViewById(R.id.cover_art_playlist).setTag(position);
		vi.findViewById(R.id.playlistname).setTag(position);
		vi.findViewById(R.id.playlistsetup).setTag(position);

			holder.PlaylistName.setTextColor(Color.parseColor("#BFFFFFFF"));
			holder.PlaylistName.setTypeface(null, Typeface.NORMAL);

			// A tap on the name and a tap on the cover both run the same channel assignment.
			holder.PlaylistName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickFunction(v);
				}
			});

			imgCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickFunction(v);
				}
			});

			final TextView txtPlaylistSetup = (TextView) vi.findViewById(R.id.playlistsetup);
			txtPlaylistSetup.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// The dialog gets the Activity and the tapped row's position. It closes when
					// the user touches outside it.
					CustomDialog cdd = new CustomDialog(mActivity, (Integer)v.getTag());
					cdd.setCanceledOnTouchOutside(true);
					cdd.show();
				}
			});
			txtPlaylistSetup.setOnTouchListener(new CustomTouchListener());

		return vi;

	}

	/**
	 * Handles a tap on a playlist's name or cover. The tapped view's tag is the row position. The
	 * six branches are identical except for which channel's MainActivity fields, preference keys
	 * and service action they use. If mToggleButtonSelected is outside 1 to 6, the tap does
	 * nothing.
	 */
	private void onClickFunction(View v){
		String strPlaylistName;
		String strPlaylistId;
		// Clearing the channel's retrieval-complete flag comes first, before the new playlist is
		// stored and the service is asked to retrieve it.
		if (MainActivity.mToggleButtonSelected==1){
			MainActivity.MusicRetrievedCompleteChannelOne = false;
			// Redraws the list held in MainActivity.BrowserAdapterPlaylists. The name and id below
			// are also read from that static adapter, so the tag's position must index its list.
			MainActivity.BrowserAdapterPlaylists.setSelectedPosition((Integer) v.getTag());
			MainActivity.sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = MainActivity.sharedPref.edit();
			strPlaylistName = MainActivity.BrowserAdapterPlaylists.getPlaylist((Integer) v.getTag());
			strPlaylistId = MainActivity.BrowserAdapterPlaylists.getPlaylistId((Integer) v.getTag());
			MainActivity.FolderNameChannelOne = strPlaylistName;
			// For playlists the short name is the full name. That value is shown in the shared
			// info text view.
			MainActivity.ShortFolderNameChannelOne = MainActivity.FolderNameChannelOne;
			MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelOne);
			MainActivity.FolderIDChannelOne = strPlaylistId;
			// The new playlist starts from its first entry.
			MainActivity.intPositionChannelOne = 0;
			prefEditor.putString("FolderNameChannelOne", MainActivity.FolderNameChannelOne);
			prefEditor.putString("FolderIDChannelOne", MainActivity.FolderIDChannelOne);
			// Type 2 is the value this code stores for a channel that takes its songs from a
			// playlist.
			MainActivity.FolderTypeChannelOne = 2;
			prefEditor.putInt("FolderTypeChannelOne", MainActivity.FolderTypeChannelOne);
			// commit writes synchronously, so the name, id and type are saved before the tab
			// changes and the service is started.
			prefEditor.commit();
			setTabPosition(0);	// force the tab to always be 0

			// The service receives only an action command and no playlist data. The playlist is
			// carried by the static fields and preferences set above.
			Intent serviceIntent = new Intent(mActivity, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_ONE");
			mActivity.startService(serviceIntent);
		}
		// The same steps as channel one, using the ChannelTwo fields, keys and action.
		if (MainActivity.mToggleButtonSelected==2){
			MainActivity.MusicRetrievedCompleteChannelTwo = false;
			MainActivity.BrowserAdapterPlaylists.setSelectedPosition((Integer) v.getTag());
			MainActivity.sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = MainActivity.sharedPref.edit();
			strPlaylistName = MainActivity.BrowserAdapterPlaylists.getPlaylist((Integer) v.getTag());
			strPlaylistId = MainActivity.BrowserAdapterPlaylists.getPlaylistId((Integer) v.getTag());
			MainActivity.FolderNameChannelTwo = strPlaylistName;
			MainActivity.ShortFolderNameChannelTwo = MainActivity.FolderNameChannelTwo;
			MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelTwo);
			MainActivity.FolderIDChannelTwo = strPlaylistId;
			MainActivity.intPositionChannelTwo = 0;
			prefEditor.putString("FolderNameChannelTwo", MainActivity.FolderNameChannelTwo);
			prefEditor.putString("FolderIDChannelTwo", MainActivity.FolderIDChannelTwo);
			MainActivity.FolderTypeChannelTwo = 2;
			prefEditor.putInt("FolderTypeChannelTwo", MainActivity.FolderTypeChannelTwo);
			prefEditor.commit();
			setTabPosition(0);	// force the tab to always be 0

			Intent serviceIntent = new Intent(mActivity, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_TWO");
			mActivity.startService(serviceIntent);
		}
		if (MainActivity.mToggleButtonSelected==3){
			MainActivity.MusicRetrievedCompleteChannelThree = false;
			MainActivity.BrowserAdapterPlaylists.setSelectedPosition((Integer) v.getTag());
			MainActivity.sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = MainActivity.sharedPref.edit();
			strPlaylistName = MainActivity.BrowserAdapterPlaylists.getPlaylist((Integer) v.getTag());
			strPlaylistId = MainActivity.BrowserAdapterPlaylists.getPlaylistId((Integer) v.getTag());
			MainActivity.FolderNameChannelThree = strPlaylistName;
			MainActivity.ShortFolderNameChannelThree = MainActivity.FolderNameChannelThree;
			MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelThree);
			MainActivity.FolderIDChannelThree = strPlaylistId;
			MainActivity.intPositionChannelThree = 0;
			prefEditor.putString("FolderNameChannelThree", MainActivity.FolderNameChannelThree);
			prefEditor.putString("FolderIDChannelThree", MainActivity.FolderIDChannelThree);
			MainActivity.FolderTypeChannelThree = 2;
			prefEditor.putInt("FolderTypeChannelThree", MainActivity.FolderTypeChannelThree);
			prefEditor.commit();
			setTabPosition(0);	// force the tab to always be 0

			Intent serviceIntent = new Intent(mActivity, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_THREE");
			mActivity.startService(serviceIntent);
		}
		if (MainActivity.mToggleButtonSelected==4){
			MainActivity.MusicRetrievedCompleteChannelFour = false;
			MainActivity.BrowserAdapterPlaylists.setSelectedPosition((Integer) v.getTag());
			MainActivity.sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = MainActivity.sharedPref.edit();
			strPlaylistName = MainActivity.BrowserAdapterPlaylists.getPlaylist((Integer) v.getTag());
			strPlaylistId = MainActivity.BrowserAdapterPlaylists.getPlaylistId((Integer) v.getTag());
			MainActivity.FolderNameChannelFour = strPlaylistName;
			MainActivity.ShortFolderNameChannelFour = MainActivity.FolderNameChannelFour;
			MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelFour);
			MainActivity.FolderIDChannelFour = strPlaylistId;
			MainActivity.intPositionChannelFour = 0;
			prefEditor.putString("FolderNameChannelFour", MainActivity.FolderNameChannelFour);
			prefEditor.putString("FolderIDChannelFour", MainActivity.FolderIDChannelFour);
			MainActivity.FolderTypeChannelFour = 2;
			prefEditor.putInt("FolderTypeChannelFour", MainActivity.FolderTypeChannelFour);
			prefEditor.commit();
			setTabPosition(0);	// force the tab to always be 0

			Intent serviceIntent = new Intent(mActivity, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FOUR");
			mActivity.startService(serviceIntent);
		}
		if (MainActivity.mToggleButtonSelected==5){
			MainActivity.MusicRetrievedCompleteChannelFive = false;
			MainActivity.BrowserAdapterPlaylists.setSelectedPosition((Integer) v.getTag());
			MainActivity.sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = MainActivity.sharedPref.edit();
			strPlaylistName = MainActivity.BrowserAdapterPlaylists.getPlaylist((Integer) v.getTag());
			strPlaylistId = MainActivity.BrowserAdapterPlaylists.getPlaylistId((Integer) v.getTag());
			MainActivity.FolderNameChannelFive = strPlaylistName;
			MainActivity.ShortFolderNameChannelFive = MainActivity.FolderNameChannelFive;
			MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelFive);
			MainActivity.FolderIDChannelFive = strPlaylistId;
			MainActivity.intPositionChannelFive = 0;
			prefEditor.putString("FolderNameChannelFive", MainActivity.FolderNameChannelFive);
			prefEditor.putString("FolderIDChannelFive", MainActivity.FolderIDChannelFive);
			MainActivity.FolderTypeChannelFive = 2;
			prefEditor.putInt("FolderTypeChannelFive", MainActivity.FolderTypeChannelFive);
			prefEditor.commit();
			setTabPosition(0);	// force the tab to always be 0

			Intent serviceIntent = new Intent(mActivity, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_FIVE");
			mActivity.startService(serviceIntent);
		}
		// The same steps again for channel six, the last channel this handler covers.
		if (MainActivity.mToggleButtonSelected==6){
			MainActivity.MusicRetrievedCompleteChannelSix = false;
			MainActivity.BrowserAdapterPlaylists.setSelectedPosition((Integer) v.getTag());
			MainActivity.sharedPref = mActivity.getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = MainActivity.sharedPref.edit();
			strPlaylistName = MainActivity.BrowserAdapterPlaylists.getPlaylist((Integer) v.getTag());
			strPlaylistId = MainActivity.BrowserAdapterPlaylists.getPlaylistId((Integer) v.getTag());
			MainActivity.FolderNameChannelSix = strPlaylistName;
			MainActivity.ShortFolderNameChannelSix = MainActivity.FolderNameChannelSix;
			MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelSix);
			MainActivity.FolderIDChannelSix = strPlaylistId;
			MainActivity.intPositionChannelSix = 0;
			prefEditor.putString("FolderNameChannelSix", MainActivity.FolderNameChannelSix);
			prefEditor.putString("FolderIDChannelSix", MainActivity.FolderIDChannelSix);
			MainActivity.FolderTypeChannelSix = 2;
			prefEditor.putInt("FolderTypeChannelSix", MainActivity.FolderTypeChannelSix);
			prefEditor.commit();
			setTabPosition(0);	// force the tab to always be 0

			Intent serviceIntent = new Intent(mActivity, MusicService.class);
			serviceIntent.putExtra("ActionCommand", "ACTION_RETRIEVE_CHANNEL_SIX");
			mActivity.startService(serviceIntent);
		}
	}

	//Set tab position!
	private void setTabPosition(int intTabNumber) {
		// Selects the tab and records its index in MainActivity.mTabNumberSelected so both stay in
		// step.
		MainActivity.mTabHost.setCurrentTab(intTabNumber);
		MainActivity.mTabNumberSelected = intTabNumber;

		int[] locationOnScreen = new int[2];
		MainActivity.tabView = MainActivity.mTabHost.getTabWidget().getChildTabViewAt(intTabNumber);
		// Reads the tab view's on-screen position into locationOnScreen. Index 0 holds x, which is
		// then used as the horizontal scroll offset for the tab strip.
		MainActivity.tabView.getLocationOnScreen(locationOnScreen);
		// scroll the tab strip to the selected tab
		MainActivity.mtabsHorizontalScrollView.scrollTo(locationOnScreen[0], 0);
	}


	static class ViewHolder {
		TextView PlaylistName;
	}


}
