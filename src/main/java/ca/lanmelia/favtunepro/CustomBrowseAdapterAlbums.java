/*
 * Shows albums as rows with cover art, a bold album name and a song count, built from a list of
 * FoldersRetriever.ItemAlbum. Rows are recycled through ViewHolder, and getAlbum and getAlbumId
 * let callers turn a tapped position back into the album's name and id.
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

public class CustomBrowseAdapterAlbums extends BaseAdapter {
	private ArrayList<FoldersRetriever.ItemAlbum> listData;
	private LayoutInflater layoutInflater = null;

	private static final int IMAGES_MAX = 9;
	private static final int IMAGES_MIN = 0;

	public CustomBrowseAdapterAlbums(Context context,
			ArrayList<FoldersRetriever.ItemAlbum> listData) {
		// Held by reference, so changes the caller makes to this list appear after the next
		// redraw.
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

	public String getAlbum(int position) {
		return listData.get(position).getAlbum();
	}

	public long getAlbumId(int position) {
		return listData.get(position).getAlbumId();
	}

	/**
	 * Child views cached on the row's tag, so recycled rows skip repeated lookups.
	 */
	static class ViewHolder {
		ImageView coverart;
		TextView AlbumName;
		TextView numberofsongs;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;

		// A layout is inflated only when no recycled view is supplied; otherwise its holder is
		// reused.
		if (vi == null) {
			vi = layoutInflater.inflate(R.layout.list_view_4, parent, false);
			holder = new ViewHolder();
			holder.coverart = (ImageView) vi.findViewById(R.id.cover_art_album);
			holder.AlbumName = (TextView) vi.findViewById(R.id.albumname);
			holder.numberofsongs = (TextView) vi.findViewById(R.id.numberofsongs);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		Bitmap coverart = listData.get(position).getCoverArt();
		// Both branches set an image because a recycled row would otherwise still show the
		// previous album's art.
		if (coverart != null) {
			holder.coverart.setImageBitmap(coverart);
		} else {
			holder.coverart.setImageDrawable(holder.coverart
					.getContext()
					.getResources()
					.getDrawable(R.drawable.blank_album));
		}

		holder.AlbumName.setText(listData.get(position).getAlbum());
		holder.AlbumName.setTextColor(Color.parseColor("#BFFFFFFF"));
		holder.AlbumName.setTypeface(null, Typeface.BOLD);
		
		// Only a count of exactly 1 gets the singular, so 0 reads "0 songs" and 1 reads "1 song".
		if (listData.get(position).getAlbumNumberOfSongs() == 1) {
			holder.numberofsongs.setText(String.valueOf(listData.get(position).getAlbumNumberOfSongs()) + " song");
		} else {
			holder.numberofsongs.setText(String.valueOf(listData.get(position).getAlbumNumberOfSongs()) + " songs");
		}
		holder.numberofsongs.setTextColor(Color.parseColor("#BFFFFFFF"));
		holder.numberofsongs.setTypeface(null, Typeface.NORMAL);

		return vi;
	}

}
