/*
 * Loads up to 301 music tracks from the device media store into a shared static list, chosen by
 * the folder type and id copied from MainActivity (artist, album, playlist or path match), then
 * walks that list for playback. prepare must run first: it clears the list, the history and the
 * position, builds one ItemChannelTwo per row with a per-track genre, and starts
 * ImageDownloaderTaskChannelTwo. The getters then move mPosition through mItems in sequence, at
 * random or to a given index, and record each new position in mPrevItems, a history capped at 100
 * entries. These fields are static, so every instance and any class reading them share one state.
 */
package ca.lanmelia.favtunepro;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.math.NumberUtils;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.reference.GenreTypes;

public class MusicRetrieverChannelTwo {

	final String TAG = "Music Retriever Channel Two";
	private ContentResolver mContentResolver;
	private Context mContext;
	private Cursor   cur ;
	/**
	 * Set true when prepare ends with a null cursor, with an empty result or after the row loop;
	 * prepare resets it to false when it starts.
	 */
	public static boolean boolStartImageDownload = false;
	/**
	 * Index into mItems of the current track; each getter updates it and prepare resets it to 0.
	 */
	public static int mPosition = 0;
	public static ArrayList<ItemChannelTwo> mItems = new ArrayList<ItemChannelTwo>();
	/**
	 * Positions visited, oldest first; a position is appended only when it differs from the last
	 * entry, and the list is kept to 100 entries by dropping index 0.
	 */
	public static ArrayList<Integer> mPrevItems = new ArrayList<Integer>();
	/**
	 * Matches a genre written as digits in parentheses followed by any text; group 1 holds the
	 * digits.
	 */
	private static final Pattern GENRE_PATTERN =
	        Pattern.compile("\\((\\d+)\\).*");

	/**
	 * Overwritten by prepare from MainActivity's channel-two settings; the type selects the query:
	 * 0 artist id, 1 album id, 2 playlist id, 3 a path substring match on the name.
	 */
	private String mFolderNameChannelTwo = "<OFF>";
	private String mFolderIDChannelTwo = "-1";
	private int mFolderTypeChannelTwo = 3;
	
	Random mRandom = new Random();
	/**
	 * One track row as read by prepare; rownumber is its index in mItems at load time, and prepare
	 * always builds it with coverart null.
	 */
	public static class ItemChannelTwo {
		int rownumber;
		String title;
		int id;
		String artist;
		int artistid;
		String album;
		int albumid;
		int duration;
		String genres;
		Bitmap coverart;
		String path;

		public ItemChannelTwo(int rownumber, String title,int id, String artist, int artistid, String album, int albumid, int duration, String genres, Bitmap coverart, String path) {
			this.rownumber = rownumber;
			this.title = title;
			this.id = id;
			this.artist = artist;
			this.artistid = artistid;
			this.album = album;
			this.albumid = albumid;
			this.duration = duration;
			this.genres = genres;
			this.coverart = coverart;
			this.path = path;
		}

		public int getRowNumberChannelTwo() {
			return rownumber;
		}
		public String getTitleChannelTwo() {
			return title;
		}
		public int getIdChannelTwo() {
			return id;
		}
		public String getArtistChannelTwo() {
			return artist;
		}
		public int getArtistIdChannelTwo() {
			return artistid;
		}
		public String getAlbumChannelTwo() {
			return album;
		}
		public int getAlbumIdChannelTwo() {
			return albumid;
		}
		public int getDurationChannelTwo() {
			return duration;
		}
		public String getGenresChannelTwo() {
			return genres;
		}
		public Bitmap getCoverArtChannelTwo() {
			return coverart;
		}
		public String getPathChannelTwo() {
			return path;
		}
		/**
		 * Appends id to the external audio media URI, e.g. id 42 gives that URI ending in /42; for
		 * playlist loads id holds the member's audio id, so the URI still names the track itself.
		 */
		public Uri getURIChannelTwo() {
			return ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		}
	}

	public MusicRetrieverChannelTwo(ContentResolver cr, Context context){
		mContentResolver = cr;
		mContext = context;
	 }
	
	/**
	 * Rebuilds mItems for the current channel-two folder and then launches the cover art task,
	 * running every query synchronously on the caller's thread. An Error thrown by the tag reader
	 * propagates out of this method.
	 */
	public void prepare() {
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		 int counter = 0;
		 
		 boolStartImageDownload = false;
		 // Clearing shared state first means a failed or empty query leaves an empty list, for
		 // which every getter returns null.
		 mItems.clear();
		 mPrevItems.clear();
		 mPosition = 0;
		 
		 // Copied once so every step below uses the same folder type, id and name.
		 mFolderNameChannelTwo = MainActivity.FolderNameChannelTwo;
		 mFolderIDChannelTwo = MainActivity.FolderIDChannelTwo;
		 mFolderTypeChannelTwo = MainActivity.FolderTypeChannelTwo;
		 
		 // Artist and album loads match the id exactly and sort by artist or album name, which is
		 // the same for every matching row, so track order within the result is left to the
		 // provider.
		 if(mFolderTypeChannelTwo == 0) {
			 cur = mContentResolver.query(uri, null, android.provider.MediaStore.Audio.Media.IS_MUSIC + " = 1  AND " + android.provider.MediaStore.Audio.Media.ARTIST_ID + " =? ", new String[] {mFolderIDChannelTwo}, android.provider.MediaStore.Audio.Media.ARTIST  + " ASC");
		 }
		 if(mFolderTypeChannelTwo == 1) {
			 cur = mContentResolver.query(uri, null, android.provider.MediaStore.Audio.Media.IS_MUSIC + " = 1  AND " + android.provider.MediaStore.Audio.Media.ALBUM_ID + " =? ", new String[] {mFolderIDChannelTwo}, android.provider.MediaStore.Audio.Media.ALBUM   + " ASC");
		 }
		 if(mFolderTypeChannelTwo == 2) {
			 String columns[] = new String[] { 
					 android.provider.MediaStore.Audio.Media.TITLE,/*0*/
					 android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID,/*1*/
					 android.provider.MediaStore.Audio.Media.ARTIST,/*2*/
					 android.provider.MediaStore.Audio.Media.ARTIST_ID,/*3*/
					 android.provider.MediaStore.Audio.Media.ALBUM,/*4*/
					 android.provider.MediaStore.Audio.Media.ALBUM_ID,/*5*/
					 android.provider.MediaStore.Audio.Media.DURATION,/*6*/
					 android.provider.MediaStore.Audio.Media.COMPOSER,/*7*/
					 android.provider.MediaStore.Audio.Media.YEAR,/*8*/
					 android.provider.MediaStore.Audio.Media._ID,/*9*/
					 android.provider.MediaStore.Audio.Media.DATA/*10*/
				};
			 
			 // Playlist members are read with an explicit projection and no sort order;
			 // Long.parseLong throws NumberFormatException if the stored id is not numeric.
			 cur = mContentResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(mFolderIDChannelTwo)), columns, MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null);
		 }
		 if(mFolderTypeChannelTwo == 3) {
			 // Matches any track whose file path contains the name anywhere, e.g. Music matches
			 // /sdcard/Music/a.mp3 and /sdcard/OldMusic/b.mp3; a percent sign or underscore in the
			 // name acts as a LIKE wildcard, and results sort by full path.
			 cur = mContentResolver.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + " = 1  AND " + android.provider.MediaStore.Audio.Media.DATA + " like ? ", new String[] {"%"+mFolderNameChannelTwo+"%"}, android.provider.MediaStore.Audio.Media.DATA   + " ASC");
		 }
		 
		 	// A null cursor ends the load with an empty list but still raises the flag.
		 	if (cur == null) {
			 boolStartImageDownload = true;
		 } else {
			 
			 // No rows: the cursor is closed at once and the image task is not started on this
			 // path.
			 if (!cur.moveToFirst()) {
				 cur.close();
				 cur = null;
				 boolStartImageDownload = true;
			 } else {
				 int titleColumn = 0;
				 int idColumn = 0;
				 int artistColumn = 0;
				 int artistidColumn = 0;
				 int albumColumn = 0;
				 int albumidColumn = 0;
				 int durationColumn = 0;
				 int composersColumn = 0;
				 int yearColumn = 0;
				 int dataColumn = 0;
				 
				 int rownumber = 0;
				 
				 if(mFolderTypeChannelTwo != 2) {
					 titleColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
					 idColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
					 artistColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
					 artistidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID);
					 albumColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);
					 albumidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
					 durationColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
					 composersColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.COMPOSER);
					 yearColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.YEAR);
					 dataColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
				 } 
				 
				 // Identical to the block above except for the id column: playlist member cursors
				 // take AUDIO_ID, so id is the track's media id rather than the member row id.
				 if(mFolderTypeChannelTwo == 2) {
					 titleColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
					 idColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID);
					 artistColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
					 artistidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID);
					 albumColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);
					 albumidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
					 durationColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
					 composersColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.COMPOSER);
					 yearColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.YEAR);
					 dataColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
				 } 
				 // Add each song to mItems
				 Cursor genresCursor = null;
				 String[] genreProjection = {MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
				 // Reset to null after each row so a track whose lookup fails gets null, not the
				 // previous track's genre.
				 String genreInfo = null;
				 
					// counter reaches k after the k-th row and the loop continues only while it is
					// at most 300, so at most 301 rows are read.
					do {
					 // From Honeycomb on, the genre comes from the media store's genre table for
					 // this audio id, taking only the first row; any exception is ignored and the
					 // genre cursor is closed in finally.
					 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						 try {
							 Uri mGenreUri = MediaStore.Audio.Genres.getContentUriForAudioId("external",cur.getInt(idColumn));
							 genresCursor = mContentResolver.query(mGenreUri, genreProjection, null, null, null);
							 int genre_column_index = genresCursor.getColumnIndex(MediaStore.Audio.Genres.NAME);
							 if(genresCursor.moveToFirst()) {genreInfo=genresCursor.getString(genre_column_index);}
						 } catch (Exception e) {
							 
						 } finally {
							 if(genresCursor != null) {
								 genresCursor.close();
							 }  
						 } 
				 	 } else {
				 		  // Before Honeycomb the genre is read from the file's own tag with
				 		  // jaudiotagger, using the DATA path of the current row.
				 		  try {
					         	String audio_file_path = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
					         	TagOptionSingleton.getInstance().setAndroid(true);
					         	AudioFile audioFile = AudioFileIO.read(new File(audio_file_path));
					         	Tag tag = audioFile.getTag();
					         	if (tag == null) {
					         		// No tag yet: attach an empty one
					         		audioFile.setTag(new ID3v23Tag());
					         		tag = audioFile.getTag();
					         	}
					         	if (tag != null) {
					         		// toGenre turns a leading numeric code in parentheses into its
					         		// genre name and returns other text unchanged.
					         		genreInfo = toGenre(tag.getFirst(FieldKey.GENRE));
					         	}
				         } catch (Exception e) {
						 } catch (Throwable er) {
					         // Exceptions are swallowed so one unreadable file only leaves that
					         // track's genre null, but Errors are rethrown and end prepare.
					         throw er;
				         }
				 	  }
				  // adding all information to arraylist class
						 ItemChannelTwo song = new ItemChannelTwo(rownumber,cur.getString(titleColumn),
			                		cur.getInt(idColumn),
			                		cur.getString(artistColumn),
			                		cur.getInt(artistidColumn),
			                		cur.getString(albumColumn),
			                		cur.getInt(albumidColumn),
			                		cur.getInt(durationColumn),
			                		genreInfo,
			                		null,
			                		cur.getString(dataColumn));
			                // rownumber equals the item's index in mItems because the list was
			                // cleared before the loop.
			                mItems.add(song);
			                
			                rownumber = rownumber + 1;
			                genreInfo = null;
			        counter++;
			                } while (cur.moveToNext() && counter <= 300);
				 		cur.close();
				 		cur = null;
				 		// Reached once the loop ends normally; the cursor is closed before the
				 		// image task starts.
				 		boolStartImageDownload = true;
				 
				 // Before Honeycomb execute() already runs tasks in parallel; later,
				 // executeOnExecutor with the thread pool keeps this task from queuing behind
				 // other AsyncTasks on the default serial executor.
				 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					 new ImageDownloaderTaskChannelTwo(mContext).execute();
				 } else {
					 new ImageDownloaderTaskChannelTwo(mContext).executeOnExecutor(ImageDownloaderTaskChannelTwo.THREAD_POOL_EXECUTOR);
				 }
	                }
			 }
	 }

	public ContentResolver getContentResolver() {
		return mContentResolver;
		}

	/**
	 * Steps one track forward when direction is 1 and back for any other value; with RepeatStatus
	 * false the ends clamp and with true they wrap. For 10 items at position 9 going forward,
	 * false returns item 9 again and true returns item 0. Returns null only when mItems is empty.
	 */
	public ItemChannelTwo getNextItemChannelTwo(int direction, boolean RepeatStatus) {
		int nextPosition = -1;
		
		if (mItems.size() <= 0) {
			return null;
		}
		
		if (direction == 1) {
			nextPosition = mPosition + 1;
		} else {
			nextPosition = mPosition - 1;
		}
		
		if (RepeatStatus == false) {
			if(nextPosition >= mItems.size()) {
				// best to use last position
				mPosition = mItems.size() - 1;
				// Appending only when the position differs from the last entry keeps a clamped
				// step at an end from repeating it; past 100 entries the oldest is dropped.
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
					}
				} else {
					mPrevItems.add(mPosition);
				}
				return mItems.get(mPosition);
			} else if (nextPosition < 0 ) {
				// best to use first position
				mPosition = 0;
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
					}
				} else {
					mPrevItems.add(mPosition);
				}
				return mItems.get(mPosition);
			} else {
				mPosition = nextPosition;
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
					}
				} else {
					mPrevItems.add(mPosition);
				}
				return mItems.get(nextPosition);
			}
		} else {
			if(nextPosition >= mItems.size()) {
				// best to use first position
				mPosition = 0;
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
					}
				} else {
					mPrevItems.add(mPosition);
				}
				return mItems.get(mPosition);
			} else if (nextPosition < 0 ) {
				// best to use last position
				mPosition = mItems.size() - 1;
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
					}
				} else {
					mPrevItems.add(mPosition);
				}
				return mItems.get(mPosition);
			} else {
				mPosition = nextPosition;
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
					}
				} else {
					mPrevItems.add(mPosition);
				}
				return mItems.get(nextPosition);
			}
		}
	}
	
	/**
	 * direction is not used; picks any index in 0 to size minus 1 uniformly, which may be the
	 * current one, and records it in the history like the other getters.
	 */
	public ItemChannelTwo getRandomItemChannelTwo(int direction) {
		if (mItems.size() <= 0) {
			return null;
		}
		mPosition = mRandom.nextInt(mItems.size());
		if(mPrevItems.size() > 0) {
			if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
				mPrevItems.add(mPosition);
				if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
			}
		} else {
			mPrevItems.add(mPosition);
		}
		return mItems.get(mPosition);
	}
	
	/**
	 * Records the jump in the history only when addFlag is true, so a caller can reposition
	 * without adding an entry; intPosition must not be negative.
	 */
	public ItemChannelTwo getSpecificItemChannelTwo(int intPosition, boolean addFlag) {
		if (mItems.size() <= 0) {
			return null;
		}
		
		// out of range: fall back to the first song
		if(intPosition >= mItems.size()) {intPosition = 0; }
		
		mPosition = intPosition;
		if(addFlag == true) {
			if(mPrevItems.size() > 0) {
				if(mPosition != mPrevItems.get(mPrevItems.size() -1)) {
					mPrevItems.add(mPosition);
					if(mPrevItems.size() > 100) {mPrevItems.remove(0);}
				}
			} else {
				mPrevItems.add(mPosition);
			}
		}
		return mItems.get(mPosition);
	}
	
	/**
	 * Converts a genre of the form (n) plus optional text into the GenreTypes value for n, e.g.
	 * (17) looks up id 17, while text not starting that way is returned as is and null stays null.
	 * Digits too long for an int parse to -1.
	 */
	private String toGenre(String genre) {
 		if (genre == null) {
 			return null;
 		}
 		String name = genre;
 		Matcher matcher = GENRE_PATTERN.matcher(genre);
 		if (matcher.matches()) {
 			name = GenreTypes.getInstanceOf().getValueForId(NumberUtils.toInt(matcher.group(1), -1));
 		}
 		return name;
 	}
}
