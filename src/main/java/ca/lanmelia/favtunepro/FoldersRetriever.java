/*
 * Loads the device's audio library from MediaStore into static lists of albums, artists,
 * playlists, songs and folder paths, which other code reads directly or through the index getters.
 * The constructor stores the ContentResolver and Context in static fields, so it must run before
 * prepareFolders. prepareFolders clears and refills every list in one pass: albums, then artists,
 * then it launches the two cover-art download tasks, then playlists, then songs together with
 * their folders. Each getter checks the index against its current list and returns null or 0 when
 * it is out of range.
 */
package ca.lanmelia.favtunepro;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class FoldersRetriever {

	/**
	 * Set false when prepareFolders starts and true just before the cover-art tasks are launched.
	 */
	public static boolean boolStartImageDownload = false;	
	public static boolean ArtistAsyncTaskInProgress = false;
	public static boolean AlbumAsyncTaskInProgress = false;
		
	private static ContentResolver mContentResolver;
	private static Context mContext;
	
	/**
	 * Static, so every instance and every other class share the same lists; prepareFolders clears
	 * each one before refilling it.
	 */
	public static ArrayList<ItemArtist> mArtists =
		new ArrayList<ItemArtist>();
	public static ArrayList<ItemAlbum> mAlbums =
		new ArrayList<ItemAlbum>();
	public static ArrayList<ItemPlaylist> mPlayLists =
		new ArrayList<ItemPlaylist>();
	public static ArrayList<String> mFolders =
		new ArrayList<String>();	
	public static ArrayList<ItemAllSongs> mAllSongs =
		new ArrayList<ItemAllSongs>();		
	
	final String TAG = "FoldersRetrieverRetriever";
			
	public FoldersRetriever(ContentResolver cr, Context context) {
		mContentResolver = cr;
		mContext = context;
	}
	
	public void prepareFolders() {
												
		final Uri uriSongs =
			android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		final Uri uriAlbums =
			android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		final Uri uriArtists =
			android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		final Uri uriPlayList =
			android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		
		int artistColumn;
		int albumColumn;
		int albumidColumn;
		int numberofsongsColumn;
		int artistidColumn;
		int numberofalbumsColumn;
		int playlistColumn;
		int playlistidColumn;
		int dateaddedColumn;
		int datemodifiedColumn;
		int rownumber = 0;
		// Character 31, swapped in for '/' only while the folder list is sorted.
		String charUnitSeparator = String.valueOf(Character.toChars(31));
		
		boolStartImageDownload = false;
				
		mAlbums.clear();	    		
		/**********Retrieve Albums************/
		rownumber = 0;
		String[] projectionAlbum = {
		    MediaStore.Audio.Albums.ARTIST,
		    MediaStore.Audio.Albums.ALBUM,
		    MediaStore.Audio.Albums._ID,
		    MediaStore.Audio.Albums.NUMBER_OF_SONGS,
		    MediaStore.Audio.Albums.ALBUM_ART
		};
	    
		Cursor cur = mContentResolver.query(
		    uriAlbums,
		    projectionAlbum,
		    null,
		    null,		    
		    MediaStore.Audio.Albums.ALBUM + " " + "ASC");
				
		// A null cursor is skipped entirely; an empty cursor is just closed, so the list stays
		// empty after the clear above.
		if (cur != null) {
			
			if (cur.moveToFirst()){
													
				artistColumn =
		    		cur.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
					
				albumColumn =
		    		cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
					
				albumidColumn =
		    		cur.getColumnIndex(MediaStore.Audio.Albums._ID);
					
				numberofsongsColumn =
		    		cur.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
									
				//**********Place results in ArrayList************	    			
				do {
					
					// Each ItemAlbum is created with null cover art.
					mAlbums.add(new ItemAlbum(
						cur.getString(artistColumn), //artist
						cur.getString(albumColumn), //album
						cur.getInt(albumidColumn), //albumid
						cur.getInt(numberofsongsColumn), //number of songs
						null //cover art
						));
					
					// The loop test runs after this increment and after moveToNext, so after the
					// 301st add rownumber is 301, the test fails and at most 301 albums are kept;
					// artists and playlists use the same cap.
					rownumber++;	    					
					
				} while (cur.moveToNext() && rownumber <= 300);	    		
				
				cur.close();
			}
	    		
			else {
				
				cur.close();
			}
		}
		/*********End of Retrieve Albums**********/
		
		/*************Retrieve Artists*************/				
		mArtists.clear();
		rownumber = 0;
		
		String[] projectionArtist = {
		    MediaStore.Audio.Artists.ARTIST,
		    MediaStore.Audio.Artists._ID,
		    MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
		    MediaStore.Audio.Artists.NUMBER_OF_TRACKS
		};
		
		cur = mContentResolver.query(
			uriArtists,
		    projectionArtist,
		    null,
		    null,
		    MediaStore.Audio.Artists.ARTIST + " " + "ASC");
				
		if (cur != null) {
	    		
			if (cur.moveToFirst()){
								
				artistColumn =
					cur.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
					
				artistidColumn =
					cur.getColumnIndex(MediaStore.Audio.Artists._ID);
					
				numberofalbumsColumn =
					cur.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
					
				numberofsongsColumn =
					cur.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
							
				//**********Place results in ArrayList************	    			
				do {
					
					mArtists.add(new ItemArtist(
						cur.getString(artistColumn), //artist
						cur.getInt(artistidColumn), //artistid
						cur.getInt(numberofalbumsColumn), //number of albums
						cur.getInt(numberofsongsColumn), //number of songs
						null //cover art
						));
					
					rownumber++;	    					
					
				} while (cur.moveToNext() && rownumber <= 300);	    		
										
				cur.close();
			}
	    		
			else {
	    		
				cur.close();
	    	}
		}
		/***************End of Retrieve Artists**************/
	    
		/***********Download cover arts**************/
		boolStartImageDownload = true;
	        
		// On Honeycomb and later, executeOnExecutor with THREAD_POOL_EXECUTOR lets the two tasks
		// run in parallel rather than queued one behind the other. Both start once albums and
		// artists are filled but before playlists and songs are read, so they run while the rest
		// of this method continues.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			
			new ImageDownloaderTaskAlbums(mContext).execute();
		}
		
		else {
			
			new ImageDownloaderTaskAlbums(mContext).executeOnExecutor(
		        ImageDownloaderTaskAlbums.THREAD_POOL_EXECUTOR);
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						
			new ImageDownloaderTaskArtists(mContext).execute();
		}
		
		else {
			
			new ImageDownloaderTaskArtists(mContext).executeOnExecutor(
		        ImageDownloaderTaskArtists.THREAD_POOL_EXECUTOR);
		}
		/************************************************/
		
		
		/************Retrieve Playlists*****************/
		mPlayLists.clear();
		rownumber = 0;
		
		String[] projectionPlaylist = {
		    MediaStore.Audio.Playlists.NAME,
		    MediaStore.Audio.Playlists._ID,
		    MediaStore.Audio.Playlists.DATE_ADDED,
		    MediaStore.Audio.Playlists.DATE_MODIFIED
		};
	    
		cur = mContentResolver.query(
		    uriPlayList,
		    projectionPlaylist,
		    null,
		    null,
		    MediaStore.Audio.Playlists.NAME + " " + "ASC");
				
		if (cur != null) {
		
			if (cur.moveToFirst()){
									
				playlistColumn =
					cur.getColumnIndex(MediaStore.Audio.Playlists.NAME);
					
				playlistidColumn =
					cur.getColumnIndex(MediaStore.Audio.Playlists._ID);
					
				dateaddedColumn =
					cur.getColumnIndex(MediaStore.Audio.Playlists.DATE_ADDED);
					
				datemodifiedColumn =
					cur.getColumnIndex(MediaStore.Audio.Playlists.DATE_MODIFIED);
										
				//**********Place results in ArrayList************	    			
				do {
					
					// Both date columns are read as strings and stored without parsing.
					mPlayLists.add(new ItemPlaylist(
						cur.getString(playlistColumn), //playlist
						cur.getInt(playlistidColumn), //playlistid
						cur.getString(dateaddedColumn), //dateadded
						cur.getString(datemodifiedColumn) //datemodified
						));
					
					rownumber++;
										    					
				} while (cur.moveToNext() && rownumber <= 300);
							
				cur.close();	    		
			}
	    		
			else {
	    		
				cur.close();
	    	}
		}
		/*********End of Retrieve Playlists***************/
		
		
		
		/*************Retrieve All Songs******************/
		mAllSongs.clear();
		mFolders.clear();
		rownumber = 0;
		String strTemp, strfullpath;
		
		String[] projectionSong = {
				MediaStore.Audio.Media.TITLE,
			    MediaStore.Audio.Media._ID,
			    MediaStore.Audio.Media.ARTIST,
			    MediaStore.Audio.Media.ARTIST_ID,
			    MediaStore.Audio.Media.ALBUM,
			    MediaStore.Audio.Media.ALBUM_ID,
			    MediaStore.Audio.Media.COMPOSER,
			    MediaStore.Audio.Media.YEAR,
			    MediaStore.Audio.Media.DURATION,
			    MediaStore.Audio.Media.DATA
			};
	    
		// Only rows flagged is_music = 1 are read, ordered by file path.
		cur = mContentResolver.query(
		    uriSongs,
		    projectionSong,
		    "is_music = 1",
		    null,		    
		    MediaStore.Audio.Media.DATA + " " + "ASC");
				
		if (cur != null) {
					
			if (cur.moveToFirst()){
									
				int titleColumn =
					cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
					
				int idColumn =
					cur.getColumnIndex(MediaStore.Audio.Media._ID);
					
				artistColumn =
					cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				
				artistidColumn =
					cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
					
				albumColumn =
					cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
				
				albumidColumn =
					cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					
				int durationColumn =
					cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
				
				int fullpathColumn =
					cur.getColumnIndex(MediaStore.Audio.Media.DATA);
				
								
				//**********Place results in ArrayList************	    			
				do {
					
					// Each DATA value must be a non-null path containing '/', because the parent
					// folder is cut at the last slash; for example /storage/emulated/0/Music/a.mp3
					// gives /storage/emulated/0/Music.
					strfullpath = cur.getString(fullpathColumn);
					strTemp = strfullpath.substring(0, strfullpath.lastIndexOf("/"));
					
					// New parent folders are added only while the list holds 300 or fewer entries,
					// so at most 301 come from song paths, and contains keeps them unique.
					if (mFolders.size() <= 300) {
						
						if (!mFolders.contains(strTemp)) {
							mFolders.add(strTemp);//Folder path
						}
					}
					
					// Songs are capped at 3000, but the loop still walks every row so that folders
					// keep being collected past the cap; each song starts unchecked with playlist
					// id 0.
					if (mAllSongs.size() < 3000) {
						
						mAllSongs.add(new ItemAllSongs(
							cur.getString(titleColumn), //title
							cur.getInt(idColumn), //media id
							cur.getString(artistColumn), //artist
							cur.getString(albumColumn), //album
							cur.getInt(durationColumn), //duration
							false, //Item checked or not
							0)); //Playlist id
					}
					
					rownumber++;
										    					
				} while (cur.moveToNext());
							
												
				// Adds the ancestors of each folder, stopping three levels below the root. For
				// /storage/emulated/0/Music/Rock, split gives 6 parts, numberofOccurences is 5 and
				// the inner loop runs twice, adding /storage/emulated/0/Music and
				// /storage/emulated/0. The size is re-read on each pass, so ancestors appended
				// here are visited too, and the 300 cap does not apply to them.
				for (int i = 0; i < mFolders.size(); i++) {				
					
					strfullpath = mFolders.get(i);
					int numberofOccurences = strfullpath.split("/").length - 1;					
					
					for (int j = 0; j < numberofOccurences - 3; j++) {						
						
						strTemp = strfullpath.substring(0, strfullpath.lastIndexOf("/"));
						
						if (!mFolders.contains(strTemp)) {
							mFolders.add(strTemp);//Folder path
						}
						
						strfullpath = strTemp;
					}					
				}
				
				cur.close();
			}
	    		
			else {
	    		
				cur.close();
	    	}
		}
		/*********End of Retrieve All Songs**************/		
		
		for (int i = 0; i < mFolders.size(); i++) {			
			
			strTemp = mFolders.get(i);						
			// Slashes are swapped for character 31 before the case-insensitive sort and swapped
			// back after it. Because 31 sorts below every printable character, subfolders directly
			// follow their parent: /sdcard/Music, /sdcard/Music/Rock, /sdcard/Music Box, whereas a
			// plain sort would put Music Box (space, 32) before Music/Rock (slash, 47).
			mFolders.set(i, strTemp.replaceAll("/", charUnitSeparator));
		}
		Collections.sort(mFolders, String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < mFolders.size(); i++) {			
			
			strTemp = mFolders.get(i);						
			mFolders.set(i, strTemp.replaceAll(charUnitSeparator, "/"));
		}	
	    
	    Log.e(TAG, "All folders retrieved complete.");
	}
	
	public ContentResolver getContentResolver() {
		return mContentResolver;
	}
	
	public String getArtist(int intPosition) {
		
		String strTemp = null;
				
		// Any position outside the list, including every position before prepareFolders has filled
		// it, gives null; the other getters follow the same pattern and give 0 for ids.
		if (0 <= intPosition && intPosition < mArtists.size()) {
			strTemp = mArtists.get(intPosition).artist;
		}
				
		return strTemp;
	}
	
	public int getArtistID(int intPosition) {
		
		int intTemp = 0;
				
		if (0 <= intPosition && intPosition < mArtists.size()) {
			intTemp = mArtists.get(intPosition).artistid;
		}
				
		return intTemp;
	}
	
	public String getAlbum(int intPosition) {
		
		String strTemp = null;
		
		if (0 <= intPosition && intPosition < mAlbums.size()) {
			strTemp = mAlbums.get(intPosition).album;
		}
		
		return strTemp;
	}
	
	public int getAlbumID(int intPosition) {
		
		int intTemp = 0;
		
		if (0 <= intPosition && intPosition < mAlbums.size()) {
			intTemp = mAlbums.get(intPosition).albumid;
		}
		
		return intTemp;
	}
	
	public String getFolder(int intPosition) {
		
		String strTemp = null;
		
		if (0 <= intPosition && intPosition < mFolders.size()) {
			strTemp = mFolders.get(intPosition);
		}
		
		return strTemp;
	}
	
	public int getFoldersCount() {
		
		return mFolders.size();
	}
	
	public int getPlayListID(int intPosition) {
		
		int intTemp = 0;
		
		if (0 <= intPosition && intPosition < mPlayLists.size()) {
			intTemp = mPlayLists.get(intPosition).playlistid;
		}
			
		return intTemp;
	}
	
	public String getPlayListName(int intPosition) {
		
		String strTemp = null;
		
		if (0 <= intPosition && intPosition < mPlayLists.size()) {
			strTemp = mPlayLists.get(intPosition).playlist;
		}
			
		return strTemp;
	}
	
	/**
	 * One artist row; its fields are package-private and are also read directly by the outer
	 * class's getters.
	 */
	public static class ItemArtist {
		
		String artist;
		int artistid;
		int numberofalbums;
		int numberofsongs;
		Bitmap coverart;
		
		public ItemArtist(
			String artist, int artistid, 
			int numberofalbums, int numberofsongs, Bitmap coverart) {

			this.artist = artist;
			this.artistid = artistid;
			this.numberofalbums = numberofalbums;
			this.numberofsongs = numberofsongs;
			this.coverart = coverart;
		}
		
		public String getArtist() {
			
			return artist;
		}
		
		public int getArtistId() {
			
			return artistid;
		}
		
		public int getArtistNumberOfAlbums() {
			
			return numberofalbums;
		}
		
		public int getArtistNumberOfSongs() {
			
			return numberofsongs;
		}
		
		public Bitmap getCoverArt() {
			return coverart;
		}
	}
	
	public static class ItemAlbum {
		
		String artist;
		String album;
		int albumid;
		int numberofsongs;
		Bitmap coverart;

		public ItemAlbum(
			String artist, String album, int albumid,
			int numberofsongs, Bitmap coverart) {

			this.artist = artist;
			this.album = album;		
			this.albumid = albumid;
			this.numberofsongs = numberofsongs;		
			this.coverart = coverart;		
		}
		
		public String getArtist() {
			
			return artist;
		}
		
		public String getAlbum() {
			
			return album;
		}
		
		public int getAlbumId() {
			
			return albumid;
		}
		
		public int getAlbumNumberOfSongs() {
			
			return numberofsongs;
		}
		
		public Bitmap getCoverArt() {
			
			return coverart;
		}
	}
	
	/**
	 * One song row; prepareFolders sets itemchecked to false and playlistid to 0.
	 */
	public static class ItemAllSongs {
		
		String title;
		int id;
		String artist;
		String album;
		int duration;
		boolean itemchecked;
		int playlistid;
		
		public ItemAllSongs(
			String title, int id, String artist, String album,
			int duration, boolean itemchecked, int playlistid){
				
			super();
			this.title = title;		
			this.id = id;
			this.artist = artist;
			this.album = album;		
			this.duration = duration;
			this.itemchecked = itemchecked;
			this.playlistid = playlistid;		
		}
		
		public int getIdAllSongs(){
			
			return id;
		}
		
		public String getArtistAllSongs(){
			
			return artist;
		}
		
		public String getTitleAllSongs(){
			
			return title;
		}
		
		public String getAlbumAllSongs(){
			
			return album;
		}
		
		public int getDurationAllSongs(){
			
			return duration;
		}
		
		public boolean getItemCheckedAllSongs(){
			
			return itemchecked;
		}
		
		public int getPlaylistIDAllSongs(){
			
			return playlistid;
		}
	}
	
	/**
	 * One playlist row, with both dates kept as the raw strings read from the cursor.
	 */
	public static class ItemPlaylist {
		
		String playlist;
		int playlistid;
		String dateadded;
		String datemodified;

		public ItemPlaylist(
			String playlist, int playlistid, String dateadded, String datemodified) {
		
			this.playlist = playlist;
			this.playlistid = playlistid;
			this.dateadded = dateadded;
			this.datemodified = datemodified;
		}
		
		public String getPlaylist() {
			
			return playlist;
		}
		
		public int getPlaylistId() {
			
			return playlistid;
		}
		
		public String getPlaylistDateAdded() {
			return dateadded;
		}
		
		public String getPlaylistDateModified() {
			return datemodified;
		}
	}
	
}
