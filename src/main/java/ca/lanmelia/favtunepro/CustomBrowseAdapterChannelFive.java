/*
 * Lists the channel-five songs and highlights the row whose index is held in the static
 * MainActivity.intPositionChannelFive. setSelectedPosition writes that shared field and redraws,
 * and getSelectedPosition reads it back, so any other code that changes the field gets the same
 * highlight on the next redraw. getView binds title, artist, formatted duration and cover art, and
 * stores the song id as the cover art's tag. Tapping the art starts AudioTaggerActivity with that
 * id as "FileID" and shows a toast if the launch throws.
 */
package ca.lanmelia.favtunepro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomBrowseAdapterChannelFive extends BaseAdapter {

	private ArrayList<MusicRetrieverChannelFive.ItemChannelFive> listData;
	private LayoutInflater layoutInflater = null;

	// This is where we can retrieve the data set from our Activity and get data
	// from the context
	public CustomBrowseAdapterChannelFive(Context context,
			ArrayList<MusicRetrieverChannelFive.ItemChannelFive> listData) {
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

	public void setSelectedPosition(int pos) {
		// Ignore positions outside the list to avoid index out of bounds errors
		if (pos<MusicRetrieverChannelFive.mItems.size()){
			MainActivity.intPositionChannelFive = pos;
			notifyDataSetChanged();
		}
	}

	/**
	 * Reads the shared field directly, so the result reflects whoever last wrote it.
	 */
	public int getSelectedPosition() {
		return MainActivity.intPositionChannelFive;
	}

	/**
	 * Child views cached on the row's tag, so recycled rows skip repeated lookups.
	 */
	static class ViewHolder {
		ImageView coverart;
		TextView songtitle;
		TextView artist;
		TextView songduration;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;

		// A layout is inflated only when no recycled row is supplied; otherwise its holder is
		// reused.
		if (vi == null) {
			vi = layoutInflater.inflate(R.layout.list_view_1, parent, false);
			holder = new ViewHolder();

			holder.coverart = (ImageView) vi.findViewById(R.id.cover_art);
			holder.songtitle = (TextView) vi.findViewById(R.id.title);
			holder.artist = (TextView) vi.findViewById(R.id.artist);
			holder.songduration = (TextView) vi.findViewById(R.id.duration);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.songtitle.setText(listData.get(position).getTitleChannelFive());
		holder.artist.setText(listData.get(position).getArtistChannelFive());
		// The id is stored as a String on every bind, so the tap handler opens the song this row
		// shows now.
		holder.coverart.setTag(String.valueOf(listData.get(position).getIdChannelFive()));
		Bitmap coverart = listData.get(position).getCoverArtChannelFive();

		if (coverart != null) {
			holder.coverart.setImageBitmap(coverart);
		} else {
			// Without stored art, the image comes from GetRandomImage keyed by the song id.
			holder.coverart.setImageBitmap(GetRandomImage.getImg(listData
					.get(position).getIdChannelFive(), 1));
		}

		String strDuration = "";
		// Example: 65000 ms gives 65000 / 60000 = 1 minute and 65 - 60 = 5 seconds, shown as "1:05
		// min".
		int intMinutes = listData.get(position).getDurationChannelFive() / 60000;
		int intSecundes = listData.get(position).getDurationChannelFive() / 1000
				- (intMinutes * 60);

		strDuration += String.valueOf(intMinutes);
		strDuration += (":");
		// Seconds of 9 or less are padded with a zero so the seconds part always has two digits.
		if (intSecundes <= 9) {
			strDuration += ("0" + String.valueOf(intSecundes) + " min");
		} else {
			strDuration += (String.valueOf(intSecundes) + " min");
		}
		holder.songduration.setText(strDuration);

		TextView txtTitle = (TextView) vi.findViewById(R.id.title);
		// Both branches set color and typeface, so a recycled row that was highlighted does not
		// stay highlighted.
		if (MainActivity.intPositionChannelFive == position) {
			txtTitle.setTextColor(Color.parseColor("#00CC66"));
			txtTitle.setTypeface(null, Typeface.BOLD);
		} else {
			txtTitle.setTextColor(Color.parseColor("#BFFFFFFF"));
			txtTitle.setTypeface(null, Typeface.NORMAL);
		}

		TextView txtArtist = (TextView) vi.findViewById(R.id.artist);
		if (MainActivity.intPositionChannelFive == position) {
			txtArtist.setTextColor(Color.parseColor("#00CC66"));
			txtArtist.setTypeface(null, Typeface.BOLD);
		} else {
			txtArtist.setTextColor(Color.parseColor("#BFFFFFFF"));
			txtArtist.setTypeface(null, Typeface.NORMAL);
		}

		TextView txtDuration = (TextView) vi.findViewById(R.id.duration);
		if (MainActivity.intPositionChannelFive == position) {
			txtDuration.setTextColor(Color.parseColor("#00CC66"));
			txtDuration.setTypeface(null, Typeface.BOLD);
		} else {
			txtDuration.setTextColor(Color.parseColor("#BFFFFFFF"));
			txtDuration.setTypeface(null, Typeface.NORMAL);
		}

		// The listener is set again on every bind; it reads the id from the tag at tap time, not
		// from this call.
		holder.coverart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the tag editor for the song whose id is stored in the cover art tag
				Context mainContext = MainActivity.mainContext;
				// v is the cover_art view itself, and findViewById matches a view's own id, so
				// this returns v.
				ImageView image = (ImageView) v.findViewById(R.id.cover_art);

				try {
					Intent intent = new Intent(mainContext, AudioTaggerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// Without a tag, the activity is started with no "FileID" extra.
					if (image.getTag() != null) {
						intent.putExtra("FileID", image.getTag().toString());
					}

					mainContext.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mainContext, "Command unavailable!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

		});

		return vi;
	}
}
