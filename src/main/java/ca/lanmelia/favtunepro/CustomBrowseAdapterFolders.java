package ca.lanmelia.favtunepro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * BaseAdapter of FavTune Music Player FavTune Music app.
 *
 */



public class CustomBrowseAdapterFolders extends BaseAdapter {
	
	private ArrayList<String> listData;
	private LayoutInflater layoutInflater = null;

	private static String strFolderPath;
	private static String strShortFolderName;


	public CustomBrowseAdapterFolders(Context context, ArrayList<String> listData) {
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
	 * A fresh row is inflated on every call, because the indented layout
	 * depends on each path's depth and a recycled view may have been built for another depth.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// path depth selects the indented layout
		int numberofOccurences = listData.get(position).toString().split("/").length - 1;

		// Depth is the number of '/'-separated parts minus one. For example,
		// "/storage/emulated/0/Music" splits into 5 parts, giving 4 and list_view_6_2. split drops
		// trailing empty parts, so a final '/' adds nothing. Depths of 3 and less share
		// list_view_6_1, and depths of 10 and more share list_view_6_8.
		if (numberofOccurences<=3) {
			vi = layoutInflater.inflate(R.layout.list_view_6_1, parent, false);
		}
		if (numberofOccurences==4) {
			vi = layoutInflater.inflate(R.layout.list_view_6_2, parent, false);
		}
		if (numberofOccurences==5) {
			vi = layoutInflater.inflate(R.layout.list_view_6_3, parent, false);
		}
		if (numberofOccurences==6) {
			vi = layoutInflater.inflate(R.layout.list_view_6_4, parent, false);
		}
		if (numberofOccurences==7) {
			vi = layoutInflater.inflate(R.layout.list_view_6_5, parent, false);
		}
		if (numberofOccurences==8) {
			vi = layoutInflater.inflate(R.layout.list_view_6_6, parent, false);
		}
		if (numberofOccurences==9) {
			vi = layoutInflater.inflate(R.layout.list_view_6_7, parent, false);
		}
		if (numberofOccurences>=10) {
			vi = layoutInflater.inflate(R.layout.list_view_6_8, parent, false);
		}

		ViewHolder holder = new ViewHolder();
		holder.ShortFolderName = (TextView) vi.findViewById(R.id.shortfoldername);
		vi.setTag(holder);


		strFolderPath = listData.get(position).toString();
		// Shows only the text after the last '/', e.g. "Music". A path with no '/' is shown whole.
		strShortFolderName = strFolderPath.substring(strFolderPath.lastIndexOf("/") + 1, strFolderPath.length());

		holder.ShortFolderName.setText(strShortFolderName);
		holder.ShortFolderName.setTextColor(Color.parseColor("#BFFFFFFF"));
		holder.ShortFolderName.setTypeface(null, Typeface.NORMAL);



		return vi;
	}

	static class ViewHolder {
		TextView ShortFolderName;
	}
}
