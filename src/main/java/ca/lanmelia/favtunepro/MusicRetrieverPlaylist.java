/*
 * Loads the members of one media-store playlist into a shared static list of ItemPlaylist rows,
 * each with its first genre and an unchecked flag, for lookup by position. prepare clears the
 * list, parses the playlist id given to the constructor, reads up to 301 member rows and closes
 * the cursor; getItemPlaylist then indexes into what was loaded. Because mItemsPlaylist is static,
 * every instance shares and overwrites the same list.
 */
package ca.lanmelia.favtunepro;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MusicRetrieverPlaylist {

	private final String TAG = "Music Retriever Playlist";
	private ContentResolver mContentResolver;
	private Cursor   cur ;
	private String mPlaylistID = null;
	/**
	 * Shared by all instances; each prepare replaces its contents.
	 */
	public static ArrayList<ItemPlaylist> mItemsPlaylist = new ArrayList<ItemPlaylist>();

	/**
	 * One playlist member; audio_id is the track's media id taken from AUDIO_ID, and prepare sets
	 * itemchecked to false.
	 */
	public static class ItemPlaylist {
		int rownumber;
		int playlist_id;
		int audio_id;
		String title;
		String artist;
		int artistid;
		String album;
		int albumid;
		int duration;
		String genres;
		boolean itemchecked;

		public ItemPlaylist(int rownumber, int playlist_id, int audio_id, String title, String artist, int artistid, String album, int albumid, int duration, String genres, boolean itemchecked) {
			this.rownumber = rownumber;
			this.playlist_id = playlist_id;
			this.audio_id = audio_id;
			this.title = title;
			this.artist = artist;
			this.artistid = artistid;
			this.album = album;
			this.albumid = albumid;
			this.duration = duration;
			this.genres = genres;
			this.itemchecked = itemchecked;
		}

		public int getRowNumberPlaylist() {
			return rownumber;
		}
		public int getPlaylist_IdPlaylist() {
			return playlist_id;
		}
		public int getAudio_IdPlaylist() {
			return audio_id;
		}
		public String getTitlePlaylist() {
			return title;
		}
		public String getArtistPlaylist() {
			return artist;
		}
		public int getArtistIdPlaylist() {
			return artistid;
		}
		public String getAlbumPlaylist() {
			return album;
		}
		public int getAlbumIdPlaylist() {
			return albumid;
		}
		public String getGenresPlaylist() {
			return genres;
		}
		public int getDurationPlaylist() {
			return duration;
		}
		public boolean getItemCheckedPlaylist() {
			return itemchecked;
		}
	}

	public MusicRetrieverPlaylist(ContentResolver cr, String PlayListID){
		mContentResolver = cr;
		mPlaylistID = PlayListID;
	 }
	
	/**
	 * Runs the playlist query and one genre query per row synchronously on the caller's thread. A
	 * null or non-numeric playlist id makes Long.parseLong throw before anything is read, leaving
	 * the list empty.
	 */
	public void prepare() {
		 mItemsPlaylist.clear();
		 
		 String columns[] = new String[] { 
				 android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID,/*0*/
				 android.provider.MediaStore.Audio.Media.ARTIST,/*1*/
				 android.provider.MediaStore.Audio.Media.ARTIST_ID,/*2*/
				 android.provider.MediaStore.Audio.Media.TITLE,/*3*/
				 android.provider.MediaStore.Audio.Media.ALBUM,/*4*/
				 android.provider.MediaStore.Audio.Media.ALBUM_ID,/*5*/
				 android.provider.MediaStore.Audio.Media.DURATION,/*6*/
				 android.provider.MediaStore.Audio.Media.COMPOSER,/*7*/
				 android.provider.MediaStore.Audio.Media.YEAR,/*8*/
				 android.provider.MediaStore.Audio.Media._ID/*9*/
			};
		 
		// IS_MUSIC != 0 keeps only music tracks; no sort order is given, so rows come in the
		// provider's order.
		cur = mContentResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(mPlaylistID)), columns, MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null);
				 
		 // A null cursor, like an empty result below, leaves the list empty.
		 if (cur == null) {
		 } else {
			 
			 if (!cur.moveToFirst()) {
				 cur.close();
				 cur = null;
			 } else {
				 // retrieve the indices of the columns where the ID, title, etc. of the song are
				 int idColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID);
				 int titleColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
				 int artistColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
				 int artistidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID);
				 int albumColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);
				 int albumidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
				 int composersColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.COMPOSER);
				 int yearColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.YEAR);
				 int durationColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
				 int rownumber = 0;
				 
				 // Add each song to mItemsPlaylist
				 
				 Cursor genresCursor = null;
				 String[] genreProjection = {MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
				 String genreInfo = null;
				 
				 // rownumber reaches k after the k-th row and the loop continues only while it is
				 // at most 300, so at most 301 members load.
				 do {
					 // This genre lookup has no exception handling: a null genre cursor or a
					 // missing NAME column throws out of prepare, and items already added stay in
					 // the list.
					 Uri mGenreUri = MediaStore.Audio.Genres.getContentUriForAudioId("external",cur.getInt(idColumn));
					 genresCursor = mContentResolver.query(mGenreUri, genreProjection, null, null, null);
					 int genre_column_index = genresCursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
					 if(genresCursor.moveToFirst()) {genreInfo=genresCursor.getString(genre_column_index);}
					 genresCursor.close();

					 // adding all information to arraylist class
					 ItemPlaylist song = new ItemPlaylist(
				                rownumber,
				                Integer.parseInt(mPlaylistID),
				                cur.getInt(idColumn),
				                cur.getString(titleColumn),
				                cur.getString(artistColumn),
				                cur.getInt(artistidColumn),
				                cur.getString(albumColumn),
				                cur.getInt(albumidColumn),
				                cur.getInt(durationColumn),
				                genreInfo,
				                false);
						 	mItemsPlaylist.add(song);
						 	
						 	rownumber = rownumber + 1;
						 	// Cleared so a member with no genre row gets null rather than the
						 	// previous member's genre.
						 	genreInfo = null;
				 } while (cur.moveToNext() && rownumber <= 300);
			 
				 cur.close();
				 cur = null;
			 }
		 }
	 }

	public ContentResolver getContentResolver() {
		return mContentResolver;
		}
	
	/**
	 * Returns null for an empty list; otherwise intPosition must lie in 0 to size minus 1 or
	 * ArrayList throws IndexOutOfBoundsException.
	 */
	public ItemPlaylist getItemPlaylist(int intPosition) {
		if (mItemsPlaylist.size() <= 0) {
			return null;
		}
		return mItemsPlaylist.get(intPosition);
	}
}
