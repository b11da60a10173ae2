/*
 * Fills rows of the list_view_1 layout from a list of channel-one items, showing title, artist, an
 * m:ss duration and cover art, or a GetRandomImage picture when an item has no bitmap. The
 * selected row is kept in the static MainActivity.intPositionChannelOne and shared with all code
 * that reads it. setSelectedPosition writes that field and calls notifyDataSetChanged, so getView
 * repaints the matching row green and bold. Tapping a cover starts AudioTaggerActivity with the
 * item id as a "FileID" extra.
 */
package ca.lanmelia.favtunepro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomBrowseAdapterChannelOne extends BaseAdapter {

	/**
	 * Kept by reference, so changes the caller later makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<MusicRetrieverChannelOne.ItemChannelOne> listData;

	private LayoutInflater layoutInflater = null;

	public CustomBrowseAdapterChannelOne(Context context,
			ArrayList<MusicRetrieverChannelOne.ItemChannelOne> listData) {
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
	 * Only an upper bound is checked, and against MusicRetrieverChannelOne.mItems rather than
	 * listData; a pos at or past that size is ignored, while a negative pos is stored and matches
	 * no row.
	 */
	public void setSelectedPosition(int pos) {
		if (pos < MusicRetrieverChannelOne.mItems.size()) {
			MainActivity.intPositionChannelOne = pos;
			// inform the view of this change
			notifyDataSetChanged();
		}
	}

	// retrieve the currently selected item
	public int getSelectedPosition() {
		return MainActivity.intPositionChannelOne;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// No recycled row is available, so one is inflated with attachToRoot false because the
		// ListView adds the row itself.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_view_1, parent,
					false);
			holder = new ViewHolder();

			holder.coverart = (ImageView) convertView
					.findViewById(R.id.cover_art);
			holder.songtitle = (TextView) convertView.findViewById(R.id.title);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.songduration = (TextView) convertView
					.findViewById(R.id.duration);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Store the idChannelOne (Random Image) in the GUI Cover e.g.
		// FileID="125"
		holder.songtitle.setText(listData.get(position).getTitleChannelOne());
		holder.artist.setText(listData.get(position).getArtistChannelOne());
		
		// The item id is kept as a string in the cover's tag and rewritten on every bind, so the
		// click handler reads the id of the item the recycled row shows now.
		holder.coverart.setTag(String.valueOf(listData.get(position)
				.getIdChannelOne()));

		// Set the cover bitmap if available (or not)!!
		Bitmap coverart = listData.get(position).getCoverArtChannelOne();
		if (coverart != null) {
			holder.coverart.setImageBitmap(coverart);
		} else {

			// Setting an image in both branches keeps a recycled row from showing the previous
			// item's cover.
			holder.coverart.setImageBitmap(GetRandomImage.getImg(listData.get(
					position).getIdChannelOne(), 1));
		}

		// Convert the duration in min and seconds
		String strDuration = "";
		// Duration is in milliseconds; e.g. 185000 gives 185000 / 60000 = 3 minutes and 185 - 3 *
		// 60 = 5 seconds.
		int intMinutes = listData.get(position).getDurationChannelOne() / 60000;
		int intSecundes = (listData.get(position).getDurationChannelOne() / 1000)
				- (intMinutes * 60);
		strDuration = strDuration + String.valueOf(intMinutes);
		strDuration = strDuration + ":";

		// Pads one-digit seconds, so 5 seconds gives "3:05 min".
		if (intSecundes <= 9) {
			strDuration = strDuration + "0" + String.valueOf(intSecundes)
					+ " min";
		} else {
			strDuration = strDuration + String.valueOf(intSecundes) + " min";
		}

		holder.songduration.setText(strDuration);

		
		
		// Both branches set colour and typeface because a recycled row may arrive styled for an
		// earlier selection.
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		if (MainActivity.intPositionChannelOne == position) {
			txtTitle.setTextColor(Color.parseColor("#00CC66")); // Give a green
																// color to
																// current
																// selected item
			txtTitle.setTypeface(null, Typeface.BOLD);
		} else {
			txtTitle.setTextColor(Color.parseColor("#BFFFFFFF")); // Give a
																	// white
																	// color to
																	// other
																	// items
			txtTitle.setTypeface(null, Typeface.NORMAL);
		}

		
		
		TextView txtArtist = (TextView) convertView.findViewById(R.id.artist);
		if (MainActivity.intPositionChannelOne == position) {
			txtArtist.setTextColor(Color.parseColor("#00CC66")); // Give a green
																	// color to
																	// current
																	// selected
																	// item
			txtArtist.setTypeface(null, Typeface.BOLD);
		} else {
			txtArtist.setTextColor(Color.parseColor("#BFFFFFFF")); // Give a
																	// white
																	// color to
																	// other
																	// items
			txtArtist.setTypeface(null, Typeface.NORMAL);
		}
		
		
		
		TextView txtDuration = (TextView) convertView.findViewById(R.id.duration);
		if (MainActivity.intPositionChannelOne == position) {
			txtDuration.setTextColor(Color.parseColor("#00CC66")); // Give a green
																	// color to
																	// current
																	// selected
																	// item
			txtDuration.setTypeface(null, Typeface.BOLD);
		} else {
			txtDuration.setTextColor(Color.parseColor("#BFFFFFFF")); // Give a
																	// white
																	// color to
																	// other
																	// items
			txtDuration.setTypeface(null, Typeface.NORMAL);
		}
		
		

		// Call AudioTagger when user click on the cover-art
		holder.coverart.setOnClickListener(new OnClickListener() {
			// Uses MainActivity.mainContext, not the inflater's context; any exception while
			// building or starting the intent becomes a short toast.
			public void onClick(View v) {
				final Context mainContext = MainActivity.mainContext;
				// findViewById returns the view itself when its own id matches, so image is the
				// clicked cover.
				final ImageView image = (ImageView) v
						.findViewById(R.id.cover_art);

				try {
					Intent launchNewIntent = new Intent(mainContext,
							AudioTaggerActivity.class);
					// NEW_TASK lets startActivity run from a Context that is not an Activity.
					launchNewIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (image.getTag() != null) {
						launchNewIntent.putExtra("FileID", image.getTag()
								.toString());
					}
					mainContext.startActivity(launchNewIntent);
				} catch (Exception e) {
					Toast.makeText(mainContext, "Command unavailable!",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's four child views in its tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		ImageView coverart;
		TextView songtitle, artist, songduration;
	}
}
