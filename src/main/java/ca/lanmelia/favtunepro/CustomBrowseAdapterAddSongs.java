/*
 * Lists songs as checkable rows so the user can pick several at once. Each row's checked flag
 * lives on the FoldersRetriever.ItemAllSongs objects in listData, which getChecked and setChecked
 * read and write. getView takes title, artist, playlist id and checkbox state from the static
 * FoldersRetriever.mAllSongs at the same index, but builds the duration text from listData, so
 * both lists are expected to line up by position. Tapping a checkbox flips the stored flag,
 * recolors that row and calls notifyDataSetChanged, so every visible row is redrawn from the
 * stored flags.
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

public class CustomBrowseAdapterAddSongs extends BaseAdapter {
	/**
	 * Kept by reference, so flags written through setChecked land on the caller's item objects and
	 * stay after rows are recycled.
	 */
	private ArrayList<FoldersRetriever.ItemAllSongs> listData;
	private LayoutInflater layoutInflater = null;

	public CustomBrowseAdapterAddSongs(Context context,
			ArrayList<FoldersRetriever.ItemAllSongs> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The argument is ignored; this only makes the list redraw its rows.
	 */
	public void setSelectedPosition(int pos) {
		notifyDataSetChanged();
	}

	public void setChecked(int pos, boolean val) {
		// Changes the item itself rather than the view, so the state survives recycling and the
		// next getView shows it.
		listData.get(pos).itemchecked = val;
	}

	public boolean getChecked(int pos) {
		return listData.get(pos).itemchecked;
	}

	/**
	 * Cached on each row through setTag, so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView title;
		TextView artist;
		TextView duration;
		TextView id_playlist;
		CheckBox itemchecked;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;

		// A new row is inflated only when the list has no recycled view to offer.
		if (vi == null) {
			vi = layoutInflater.inflate(R.layout.list_view_5a, parent, false);
			holder = new ViewHolder();
			holder.itemchecked = (CheckBox) vi.findViewById(R.id.songselected);
			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.artist = (TextView) vi.findViewById(R.id.artist);
			holder.duration = (TextView) vi.findViewById(R.id.duration);
			holder.id_playlist = (TextView) vi.findViewById(R.id.id_playlist);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// If mAllSongs is empty, nothing is bound and a recycled row keeps whatever it showed
		// last.
		if (FoldersRetriever.mAllSongs.size() > 0) {
			String str_playlist_id = String.valueOf(FoldersRetriever.mAllSongs.get(position)
					.getPlaylistIDAllSongs());
			holder.itemchecked
					.setChecked(FoldersRetriever.mAllSongs.get(position).getItemCheckedAllSongs());
			holder.title.setText(FoldersRetriever.mAllSongs.get(position).getTitleAllSongs());
			holder.artist.setText(String.valueOf(FoldersRetriever.mAllSongs.get(position)
					.getArtistAllSongs()));
			holder.duration.setText(String.valueOf(FoldersRetriever.mAllSongs.get(position)
					.getDurationAllSongs()));
			holder.id_playlist.setText(str_playlist_id);

			holder.title.setTextColor(Color.parseColor("#BFFFFFFF"));
			holder.title.setTypeface(null, Typeface.NORMAL);

			holder.artist.setTextColor(Color.parseColor("#BFFFFFFF"));
			holder.artist.setTypeface(null, Typeface.NORMAL);

			holder.duration.setTextColor(Color.parseColor("#BFFFFFFF"));
			holder.duration.setTypeface(null, Typeface.NORMAL);

			// Each bind stores the current position on the children, so the click listener acts on
			// the row's present item and not on the one it first showed.
			vi.findViewById(R.id.songselected).setTag(position);
			vi.findViewById(R.id.title).setTag(position);
			vi.findViewById(R.id.artist).setTag(position);
			vi.findViewById(R.id.duration).setTag(position);
			vi.findViewById(R.id.id_playlist).setTag(position);

			String strDuration = "";
			// Example: 185000 ms gives 185000 / 60000 = 3 minutes and 185 - 180 = 5 seconds, shown
			// as "3:05 min". This replaces the raw duration bound above.
			int intMinutes = listData.get(position).getDurationAllSongs() / 60000;
			int intSecundes = listData.get(position).getDurationAllSongs() / 1000
					- (intMinutes * 60);

			strDuration += String.valueOf(intMinutes);
			strDuration += (":");
			// Seconds of 9 or less get a leading zero so the seconds part is always two digits.
			if (intSecundes <= 9) {
				strDuration += ("0" + String.valueOf(intSecundes) + " min");
			} else {
				strDuration += (String.valueOf(intSecundes) + " min");
			}
			holder.duration.setText(strDuration);

			// Toggles the checked state of the row and highlights it accordingly
			holder.itemchecked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is the position tagged on the checkbox during the last bind.
					int intPosition = (Integer) v.getTag();

					if (getChecked(intPosition)) {
						setChecked(intPosition, false);
						View parent = (View) v.getParent();
						parent.setBackgroundColor(Color.parseColor("#2c2c2c"));
					} else {
						setChecked(intPosition, true);
						View parent = (View) v.getParent();
						parent.setBackgroundColor(Color.parseColor("#525151"));
					}

					// The redraw runs getView again, and the background step below then matches
					// the stored flag.
					notifyDataSetChanged();

				}
			});

			// The background is set on every bind because a recycled row would otherwise keep the
			// previous item's color.
			if (!getChecked(position)) {
				vi.setBackgroundColor(Color.parseColor("#2c2c2c"));
			} else {
				vi.setBackgroundColor(Color.parseColor("#525151"));
			}
		}
		return vi;
	}

}
