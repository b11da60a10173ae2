/*
 * An adapter for a list where the user ticks songs. Each row has a checkbox, a title, an artist, a
 * duration and a playlist id. The row text and the initial checkbox state come from the static
 * MusicRetrieverPlaylist.mItemsPlaylist. The duration text and the row background come from the
 * listData given to the constructor. Ticking a row flips itemchecked on listData and redraws the
 * list, so other code can read the choices back through getChecked.
 */
package ca.lanmelia.favtunepro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * BaseAdapter of FavTune Music Player FavTune Music app.
 *
 */



public class CustomBrowseAdapterDeleteSongs extends BaseAdapter {

	/**
	 * Holds the per-row checked flags. setChecked, getChecked and the row background all read and
	 * write this list, not the static one.
	 */
	private ArrayList<MusicRetrieverPlaylist.ItemPlaylist> listData;
	MusicRetrieverPlaylist mRetriever;
	private LayoutInflater layoutInflater = null;


	public CustomBrowseAdapterDeleteSongs(Context context, ArrayList<MusicRetrieverPlaylist.ItemPlaylist> listData) {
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

	public void setSelectedPosition(int pos){
		notifyDataSetChanged();
	}

	/**
	 * Changes only the stored flag. Nothing is redrawn until notifyDataSetChanged runs, which the
	 * checkbox click handler does.
	 */
	public void setChecked(int pos, boolean val){
		listData.get(pos).itemchecked = val;
	}

	public boolean getChecked(int pos){
		return listData.get(pos).itemchecked;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		
		if (vi == null) {
			vi = layoutInflater.inflate(R.layout.list_view_5a, parent, false);
			holder = new ViewHolder();
			holder.itemchecked = (CheckBox) vi.findViewById(R.id.songselected);
			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.artist = (TextView) vi.findViewById(R.id.artist);
			holder.duration = (TextView) vi.findViewById(R.id.duration);
			holder.id_playlist = (TextView) vi.findViewById(R.id.id_playlist);

			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}

		// Rows are filled only when the static list has items. The position must be valid in both
		// that list and listData, because the two are indexed together below.
		if (MusicRetrieverPlaylist.mItemsPlaylist.size()>0){

			String str_playlist_id = String.valueOf(MusicRetrieverPlaylist.mItemsPlaylist.get(position).getPlaylist_IdPlaylist());

			holder.itemchecked.setChecked(MusicRetrieverPlaylist.mItemsPlaylist.get(position).getItemCheckedPlaylist() );
			holder.title.setText(MusicRetrieverPlaylist.mItemsPlaylist.get(position).getTitlePlaylist());
			holder.artist.setText(String.valueOf(MusicRetrieverPlaylist.mItemsPlaylist.get(position).getArtistPlaylist()));
			holder.duration.setText(String.valueOf(MusicRetrieverPlaylist.mItemsPlaylist.get(position).getDurationPlaylist()));
			holder.id_playlist.setText(str_playlist_id);

			holder.title.setTextColor(Color.parseColor("#BFFFFFFF"));
			holder.title.setTypeface(null, Typeface.NORMAL);
			holder.artist.setTextColor(Color.parseColor("#BFFFFFFF"));
			holder.artist.setTypeface(null, Typeface.NORMAL);
			holder.duration.setTextColor(Color.parseColor("#BFFFFFFF"));
			holder.duration.setTypeface(null, Typeface.NORMAL);

			// Recycled rows keep their views, so each bind writes the current position into the
			// tags. The click handler reads the row index from that tag instead of a captured
			// value.
			vi.findViewById(R.id.songselected).setTag(position);
			vi.findViewById(R.id.title).setTag(position);
			vi.findViewById(R.id.artist).setTag(position);
			vi.findViewById(R.id.duration).setTag(position);
			vi.findViewById(R.id.id_playlist).setTag(position);

			String strDuration="";
			// Converts milliseconds into minutes and leftover seconds, padding the seconds to two
			// digits. For example, 185000 gives 3 minutes and 185 - 180 = 5 seconds, which shows
			// as "3:05 min". This text replaces the raw value set on the duration view above.
			int intMinutes=listData.get(position).getDurationPlaylist() /60000;
			int intSecundes=listData.get(position).getDurationPlaylist() /1000-(intMinutes*60);
			strDuration = strDuration +String.valueOf(intMinutes);
			strDuration = strDuration +":";
			if (intSecundes<=9){
				strDuration = strDuration +"0"+String.valueOf(intSecundes)+" min";
			}else{
				strDuration = strDuration +String.valueOf(intSecundes)+" min";
			}
			holder.duration.setText(strDuration);


			holder.itemchecked.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Flips the flag of the tagged row and tints the checkbox's parent at once.
					// notifyDataSetChanged then rebinds the rows so every background matches its
					// flag.
					int intPosition = (Integer) v.getTag();
					if (getChecked(intPosition)) {
						setChecked(intPosition, false);
						((View) v.getParent()).setBackgroundColor(Color.parseColor("#2c2c2c"));
					}else{
						setChecked(intPosition, true);
						((View) v.getParent()).setBackgroundColor(Color.parseColor("#525151"));
					}
					notifyDataSetChanged();
				}// end OnClick
			});




		} //End if MusicRetrieverPlaylist.mItemsPlaylist.size()>0

		// This runs for every row, even when the static list is empty. It resets the background of
		// a recycled view to match this position's flag.
		if (!getChecked(position)) {
			vi.setBackgroundColor(Color.parseColor("#2c2c2c"));
		} else {
			vi.setBackgroundColor(Color.parseColor("#525151"));
		}

		return vi;
	}

	static class ViewHolder {
		CheckBox itemchecked;
		TextView title;
		TextView artist;
		TextView duration;
		TextView id_playlist;

	}

}
