/*
 * Shows artists as rows with an image, a bold artist name and counts of songs and albums, built
 * from a list of FoldersRetriever.ItemArtist. Rows are recycled through ViewHolder, so every field
 * is set again on each bind. getArtist and getArtistId turn a tapped position back into the
 * artist's name and id.
 */
package ca.lanmelia.favtunepro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomBrowseAdapterArtists extends BaseAdapter {
	private ArrayList<FoldersRetriever.ItemArtist> listData;
	private LayoutInflater layoutInflater = null;

	private static final int IMAGES_MAX = 9;
	private static final int IMAGES_MIN = 0;

	public CustomBrowseAdapterArtists(Context context,
			ArrayList<FoldersRetriever.ItemArtist> listData) {
		// Held by reference, so later changes the caller makes to the list show after a redraw.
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
	 * The argument is ignored; this only triggers a redraw.
	 */
	public void setSelectedPosition(int pos) {
		notifyDataSetChanged();
	}

	public String getArtist(int position) {
		return listData.get(position).getArtist();
	}

	public long getArtistId(int position) {
		return listData.get(position).getArtistId();
	}

	/**
	 * Child views cached on the row's tag, so a recycled row needs no new findViewById calls.
	 */
	static class ViewHolder {
		ImageView coverart;
		TextView ArtistName;
		TextView numberofsongs;
		TextView numberofalbums;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;

		// A layout is inflated only when the list has no recycled row to reuse.
		if (vi == null) {
			vi = layoutInflater.inflate(R.layout.list_view_3, parent, false);
			holder = new ViewHolder();
			holder.coverart = (ImageView) vi.findViewById(R.id.cover_art_artist);
			holder.ArtistName = (TextView) vi.findViewById(R.id.artistname);
			holder.numberofsongs = (TextView) vi.findViewById(R.id.numberofsongs);
			holder.numberofalbums = (TextView) vi.findViewById(R.id.numberofalbums);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		Bitmap coverart = listData.get(position).getCoverArt();
		// An image is set in both branches so a recycled row never keeps the previous artist's
		// picture; a missing one falls back to the blank album drawable.
		if (coverart != null) {
			holder.coverart.setImageBitmap(coverart);
		} else {
			holder.coverart.setImageDrawable(holder.coverart
					.getContext()
					.getResources()
					.getDrawable(R.drawable.blank_album));
		}

		holder.ArtistName.setText(listData.get(position).getArtist());
		holder.ArtistName.setTextColor(Color.parseColor("#BFFFFFFF"));
		holder.ArtistName.setTypeface(null, Typeface.BOLD);
		
		// Only a count of exactly 1 takes the singular; 0 and larger counts use "songs".
		if (listData.get(position).getArtistNumberOfSongs() == 1) {
			holder.numberofsongs.setText(String.valueOf(listData.get(position).getArtistNumberOfSongs()) + " song");
		} else {
			holder.numberofsongs.setText(String.valueOf(listData.get(position).getArtistNumberOfSongs()) + " songs");
		}
		holder.numberofsongs.setTextColor(Color.parseColor("#BFFFFFFF"));
		holder.numberofsongs.setTypeface(null, Typeface.NORMAL);
		
		// Same rule for albums: 1 gives "1 album", and any other count, 0 included, gives
		// "albums".
		if (listData.get(position).getArtistNumberOfAlbums() == 1) {
			holder.numberofalbums.setText(String.valueOf(listData.get(position).getArtistNumberOfAlbums()) + " album");
		} else {
			holder.numberofalbums.setText(String.valueOf(listData.get(position).getArtistNumberOfAlbums()) + " albums");
		}
		holder.numberofalbums.setTextColor(Color.parseColor("#BFFFFFFF"));
		holder.numberofalbums.setTypeface(null, Typeface.NORMAL);
		
		return vi;
	}

}
