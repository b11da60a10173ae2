/*
 * Builds a song list for one playback channel from Android's MediaStore and moves through it.
 * prepare() reads the chosen source (artist, album, playlist or folder path) from MainActivity's
 * static fields, queries a matching cursor, turns up to 301 rows into ItemChannelFour records with
 * a genre looked up for each song, and then starts a cover-art download task. The list, the
 * current index and the history are static, so every instance shares them. prepare() must run
 * before the navigation methods return anything but null. The next, random and specific getters
 * each move the shared index and record it in a history capped at 100 entries.
 */
package ca.lanmelia.favtunepro;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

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

public class MusicRetrieverChannelFour {
	final String TAG = "Music Retriever Channel Four";
	
    private ContentResolver mContentResolver;
    private Context mContext;
    private Cursor cur;
    
    private String mFolderNameChannelFour = "<OFF>";
    private String mFolderIDChannelFour = "-1";
    /**
     * Source type used by prepare(): 0 is an artist id, 1 an album id, 2 a playlist id and 3 a
     * path substring. These defaults are overwritten from MainActivity on every prepare() call.
     */
    private int mFolderTypeChannelFour = 3;
    
    /**
     * Set false when loading starts and true once prepare() is done with the cursor, including
     * when the query returned null.
     */
    public static boolean boolStartImageDownload = false;
    /**
     * Index into mItems of the current song, shared by all instances and moved by every getter.
     */
    public static int mPosition = 0;
   	Random mRandom = new Random();
  	public static ArrayList<ItemChannelFour> mItems = new ArrayList<ItemChannelFour>();
  	/**
  	 * Visited indices, newest last. No two neighbouring entries are equal, and the oldest entry is
  	 * dropped once there are more than 100.
  	 */
  	public static ArrayList<Integer> mPrevItems = new ArrayList<Integer>();
   	
	/**
	 * Matches a whole genre string that starts with a number in parentheses, such as "(12)Foo",
	 * which captures 12. Plain names without the leading number do not match.
	 */
	private static final Pattern GENRE_PATTERN = Pattern.compile("\\((\\d+)\\).*");
    
    public MusicRetrieverChannelFour(ContentResolver cr, Context context) {
   		mContentResolver = cr;
   		mContext = context;
   	}

    /**
     * Rebuilds the shared list from scratch. The index and history are cleared first so that stale
     * indices can never point into the new list.
     */
    public void prepare() {
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		
		boolStartImageDownload = false;
		mItems.clear();
		mPrevItems.clear();
		mPosition = 0;
		mFolderNameChannelFour = MainActivity.FolderNameChannelFour;
	    mFolderIDChannelFour = MainActivity.FolderIDChannelFour;
	    mFolderTypeChannelFour = MainActivity.FolderTypeChannelFour;
		
		// Artist list
		if (mFolderTypeChannelFour == 0) {			
			// The id is bound as a string selection argument, and rows are limited to is_music =
			// 1.
			cur = mContentResolver.query(uri, null, "is_music = 1 " + " AND artist_id =? ", new String[]{mFolderIDChannelFour}, "artist ASC");
		}		
		
	    // Album list
	    if (mFolderTypeChannelFour == 1) {			
			cur = mContentResolver.query(uri, null, "is_music = 1 " + " AND album_id =? ", new String[]{mFolderIDChannelFour}, "album ASC");
	    }
	    
	    // Playlist list
	    if (mFolderTypeChannelFour == 2) {
	    	String[] projection = {AudioColumns.TITLE, MediaStore.Audio.Playlists.Members.AUDIO_ID, AudioColumns.ARTIST, AudioColumns.ARTIST_ID, AudioColumns.ALBUM, AudioColumns.ALBUM_ID, AudioColumns.DURATION, AudioColumns.COMPOSER, AudioColumns.YEAR, MediaStore.Audio.Playlists.Members._ID, AudioColumns.DATA};
	    	// Playlist members come from their own URI built from the id, which must parse as a
	    	// long or parseLong throws. The explicit projection names the columns looked up below.
	    	cur = mContentResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(mFolderIDChannelFour)), projection, MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null);
		}
	    
	    // File/Folder list	
		if (mFolderTypeChannelFour == 3) {
			// The folder name is wrapped in % wildcards, so any path that contains it matches,
			// including paths in subfolders.
			cur = mContentResolver.query(uri, null, "is_music = 1 " + " AND _data like ? ", new String[]{'%' + mFolderNameChannelFour + '%'}, "_data ASC");
		}
	
		if (cur != null) {
			if (cur.moveToFirst()) {
				int rownumber = 0;
				
				int titleColumn = 0;
	  			int idColumn = 0;
	  			int artistColumn = 0;
	  			int artistidColumn = 0;
	  			int albumColumn = 0;
	  			int albumidColumn = 0;
	  			int durationColumn = 0;
	  			int composerColumn = 0;
	  			int yearColumn = 0;
	  			int dataColumn = 0;
				
				// All sources except playlists
		  		if (mFolderTypeChannelFour != 2) {
		  			titleColumn = cur.getColumnIndex(AudioColumns.TITLE);
		  			idColumn = cur.getColumnIndex(BaseColumns._ID);
		  			artistColumn = cur.getColumnIndex(AudioColumns.ARTIST);
		  			artistidColumn = cur.getColumnIndex(AudioColumns.ARTIST_ID);
		  			albumColumn = cur.getColumnIndex(AudioColumns.ALBUM);
		  			albumidColumn = cur.getColumnIndex(AudioColumns.ALBUM_ID);
		  			durationColumn = cur.getColumnIndex(AudioColumns.DURATION);
		  			composerColumn = cur.getColumnIndex(AudioColumns.COMPOSER);
		  			yearColumn = cur.getColumnIndex(AudioColumns.YEAR);
		  			dataColumn = cur.getColumnIndex(AudioColumns.DATA);
		  		}
		  		// Playlist
		  		else {
		  			titleColumn = cur.getColumnIndex(AudioColumns.TITLE);
		  			idColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		  			artistColumn = cur.getColumnIndex(AudioColumns.ARTIST);
		  			artistidColumn = cur.getColumnIndex(AudioColumns.ARTIST_ID);
		  			albumColumn = cur.getColumnIndex(AudioColumns.ALBUM);
		  			albumidColumn = cur.getColumnIndex(AudioColumns.ALBUM_ID);
		  			durationColumn = cur.getColumnIndex(AudioColumns.DURATION);
		  			composerColumn = cur.getColumnIndex(AudioColumns.COMPOSER);
		  			yearColumn = cur.getColumnIndex(AudioColumns.YEAR);
		  			dataColumn = cur.getColumnIndex(AudioColumns.DATA);
		  		}
				
				Uri uriGenres;
				Cursor cursor = null;
				String genres_col[] = new String[] {MediaStore.Audio.GenresColumns.NAME, BaseColumns._ID};
				String genre = null;
				// The song cursor is already on its first row. moveToNext runs before the count
				// check, and after the item numbered 300 is added rownumber is 301, so at most 301
				// songs are loaded.
				do {
					try {
						// API 11+ - get genre through MediaStore
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							// Asks MediaStore for the genres of this song, and only the first name
							// returned is kept.
							uriGenres = MediaStore.Audio.Genres.getContentUriForAudioId("external", cur.getInt(idColumn));
			            	cursor = mContentResolver.query(uriGenres, genres_col, null, null, null);
							// If the query returned null, this call throws, and the catch leaves
							// genre null for this song.
							final int genre_index = cursor.getColumnIndex(MediaStore.Audio.GenresColumns.NAME);
							if(cursor.moveToFirst()) {
								genre = cursor.getString(genre_index);
							}
							else {
								genre = null;
							}
						}
						// Older versions - read the genre from the file's tag
						else {
							String audio_file_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
							// Older platforms have no per-song genre URI, so the genre is read
							// from the file's own tag instead.
							TagOptionSingleton.getInstance().setAndroid(true);
							AudioFile audioFile = AudioFileIO.read(new File(audio_file_name));
							Tag tag = audioFile.getTag();
							if (tag == null) {
								// A file without a tag gets an empty ID3v2.3 tag in memory, so the
								// genre lookup below still has a tag to ask.
								audioFile.setTag(new ID3v23Tag());
								tag = audioFile.getTag();
							}
							if(tag != null){
								genre = tag.getFirst(FieldKey.GENRE);
								genre = toGenre(genre);
							}

						}
					} catch (Exception e) {
						
					} finally {
			            // The genre cursor is closed for each song, even after a failed lookup, so
			            // no cursor is held across iterations.
			            if (cursor != null) {
			                cursor.close();
			                cursor = null;
			            }
			        }
					
			  		// Retrieving song from the cursor and setting the element values
					ItemChannelFour item = new ItemChannelFour(rownumber++,
							cur.getString(titleColumn),
							cur.getInt(idColumn),
							cur.getString(artistColumn),
							cur.getInt(artistidColumn),
							cur.getString(albumColumn),
							cur.getInt(albumidColumn),
							cur.getInt(durationColumn),
							genre,
							null,
							cur.getString(dataColumn));
					
					// Adding all songs to the list
					mItems.add(item);
					// Reset so that a failed lookup for the next song cannot inherit this song's
					// genre.
					genre = null;
					
				} while (cur.moveToNext() && rownumber <= 300);
			}
			
			cur.close();
			cur = null;
			// Set after the cursor is closed, whether or not any rows were found.
			boolStartImageDownload = true;
			// Cover art is only loaded when songs were found
			if (!mItems.isEmpty()) {
				// From Honeycomb on, the task is handed the thread pool executor explicitly.
				// Earlier platforms call plain execute().
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					new ImageDownloaderTaskChannelFour(mContext).execute();
				} else {
					new ImageDownloaderTaskChannelFour(mContext).executeOnExecutor(ImageDownloaderTaskChannelFour.THREAD_POOL_EXECUTOR);
				}
			}
			
		} else {
			boolStartImageDownload = true;
		}
	}
    
	public ContentResolver getContentResolver() {
		return mContentResolver;
	}


	/**
	 * Moves one song forward when direction is 1 and back for any other value. Without repeat the
	 * index clamps at either end; with repeat it wraps around. For example, with 5 songs at index
	 * 4 going forward, newPosition is 5: repeat off returns index 4 again and repeat on returns
	 * index 0.
	 */
	public ItemChannelFour getNextItemChannelFour(int direction, boolean RepeatStatus) {
		
		// Returns null until prepare() has loaded at least one song.
		if (mItems.size() <= 0) return null;
		
		int newPosition = 0;

		if (direction == 1)
			newPosition = mPosition + 1;
		else
			newPosition = mPosition - 1;

		if (!RepeatStatus) {
			if (newPosition >= mItems.size()) {
				mPosition = mItems.size() -1;
				
				if(mPrevItems.size() > 0) {
					// Duplicates in a row are skipped, so pressing next repeatedly at the end of
					// the list adds only one history entry.
					if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
						
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {
							mPrevItems.remove(0);
						}
					}
				}
				else {
					mPrevItems.add(mPosition);
				}
				
				
				return mItems.get(mPosition); // Stop at end of list
			}
		} else {
			if (newPosition >= mItems.size()) {
				mPosition = 0;
				
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {
							mPrevItems.remove(0);
						}
					}
				}
				else {
					mPrevItems.add(mPosition);
				}
				
				
				return mItems.get(mPosition); // Continue at start of list
			}
		}
		
		if (!RepeatStatus) {
			if (newPosition < 0) {
				mPosition = 0;
			
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {
							mPrevItems.remove(0);
						}
					}
				}
				else {
					mPrevItems.add(mPosition);
				}
				
				return mItems.get(mPosition); // Stop at start of list
			}
		} else {
			if (newPosition < 0) {
				mPosition = mItems.size() -1;
				
				if(mPrevItems.size() > 0) {
					if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
						mPrevItems.add(mPosition);
						if(mPrevItems.size() > 100) {
							mPrevItems.remove(0);
						}
					}
				}
				else {
					mPrevItems.add(mPosition);
				}
				
				return mItems.get(mPosition); // Continue at end of list
			}
		}
		
			// Both ends have been handled above, so here newPosition lies between 0 and size - 1.
			mPosition = newPosition;
					
			if(mPrevItems.size() > 0) {
				if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
					mPrevItems.add(mPosition);
					if(mPrevItems.size() > 100) {
						mPrevItems.remove(0);
					}
				}
			}
			else {
				mPrevItems.add(mPosition);
			}
			
			return mItems.get(newPosition);
	}
	
public ItemChannelFour getRandomItemChannelFour(int direction) {
		
		if (mItems.size() <= 0) return null;
			
			
			// Picks from all indices with equal chance, so it can return the current song again,
			// in which case the history stays unchanged.
			mPosition = mRandom.nextInt(mItems.size());

			if(mPrevItems.size() > 0) {
				if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
					mPrevItems.add(mPosition);
					if(mPrevItems.size() > 100) {
						mPrevItems.remove(0);
					}
				}
			}
			
			else {
				mPrevItems.add(mPosition);
			}
			
			return mItems.get(mPosition);
	}

/**
 * Jumps to a given index. An index at or past the end falls back to the first song, while a
 * negative index reaches mItems.get and throws. With addFlag false the index moves without adding
 * a history entry.
 */
public ItemChannelFour getSpecificItemChannelFour(int intPosition, boolean addFlag) {
	
	if (mItems.size() <= 0) 
		return null;
	
	if (intPosition < mItems.size()){
	
		mPosition = intPosition;
	
		if(addFlag) {
			if(mPrevItems.size() > 0) {
				if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
					mPrevItems.add(mPosition);
					if(mPrevItems.size() > 100) {
						mPrevItems.remove(0);
					}
				}
			}
			else {
				mPrevItems.add(mPosition);
			}
		}
		
		return mItems.get(mPosition);
		
	} else {
	
		mPosition = 0;
		
		if(addFlag) {
			if(mPrevItems.size() > 0) {
				if(mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
					mPrevItems.add(mPosition);
					if(mPrevItems.size() > 100) {
						mPrevItems.remove(0);
					}
				}
			}
			else {
				mPrevItems.add(mPosition);
			}
		}
		
		return mItems.get(0);
	}
}
/**
 * Returns the string unchanged unless it wholly matches GENRE_PATTERN, in which case the number is
 * looked up in jaudiotagger's genre table. Digits too large for an int make toInt return -1, and
 * that value is passed to the lookup as is.
 */
private String toGenre(String genre) {
    if (genre == null) {
        return null;
    }

    final Matcher m = GENRE_PATTERN.matcher(genre);
    if (m.matches()) {
        genre = GenreTypes.getInstanceOf().getValueForId(
                NumberUtils.toInt(m.group(1), -1));
    }
    return genre;
}

	/**
	 * One song row as read by prepare(). rownumber counts rows in load order from 0, so it equals
	 * the item's index in mItems.
	 */
	public static class ItemChannelFour {
    	int rownumber;
		String title;
		int id;
		String artist;
		int artistid;
		String album;
		int albumid;
		int duration;
		String genres;
		/**
		 * prepare() always creates items with this set to null.
		 */
		Bitmap coverart;
		String path;
		
		public ItemChannelFour(int rownumber, String title, int id, String artist, int artistid, String album, int albumid, int duration, String genres, Bitmap coverart, String path) {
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
		
		public int getRowNumberChannelFour() {
			return rownumber;
		}
			
		public String getTitleChannelFour() {
			return title;
		}

		public int getIdChannelFour() {
			return id;
		}
		
		public String getArtistChannelFour() {
			return artist;
		}
			
		public int getArtistIdChannelFour() {
			return artistid;
		}
		
		public String getAlbumChannelFour() {
			return album;
		}
			
		public int getAlbumIdChannelFour() {
			return albumid;
		}
			
    	public int getDurationChannelFour() {
            return duration;
        }
    	
    	public String getGenresChannelFour() {
            return genres;
        }
    	    	
    	public Bitmap getCoverArtChannelFour() {
    		return coverart;
    	}
    	
    	public String getPathChannelFour() {
    		return path;
    	}
        
    	/**
    	 * Builds the MediaStore content URI from the song id. For playlist rows the id holds
    	 * AUDIO_ID, so the URI names the song rather than the playlist entry.
    	 */
    	public Uri getURIChannelFour() {
    		return ContentUris.withAppendedId(
                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    	}    	
	}
}
