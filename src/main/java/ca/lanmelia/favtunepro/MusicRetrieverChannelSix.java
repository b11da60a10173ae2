/*
 * Builds one channel's song list from the MediaStore and hands out songs from it for playback.
 * prepare() copies the folder selection from MainActivity, queries artist, album, playlist or path
 * matches, and fills the shared static mItems list, looking up a genre for each song. It then
 * raises boolStartImageDownload and starts ImageDownloaderTaskChannelSix. The next, random and
 * specific getters all move the static mPosition and record it in mPrevItems, so prepare must fill
 * mItems before they can return anything but null.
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

public class MusicRetrieverChannelSix {

	final String TAG = "Music Retriever Channel Six";
	private ContentResolver mContentResolver;
	private Context mContext;
	/**
	 * Placeholder selection, replaced from MainActivity on every prepare(); folder type 3 means
	 * matching by path.
	 */
	private String mFolderNameChannelSix = "<OFF>";
	private String mFolderIDChannelSix = "-1";
	private int mFolderTypeChannelSix = 3;
	/**
	 * Held only while prepare() runs; it is closed and set back to null on both the empty-result
	 * and filled paths.
	 */
	private Cursor cur;
	
	/**
	 * Lowered when a reload starts and raised once the query has failed, come back empty or been
	 * fully read.
	 */
	public static boolean boolStartImageDownload = false;
	// the items (songs) we have queried
	public static ArrayList<ItemChannelSix> mItems = new ArrayList<ItemChannelSix>();
	/**
	 * Play history of indexes into mItems, capped at 100 entries, with the oldest dropped first
	 * and no index recorded twice in a row.
	 */
	public static ArrayList<Integer> mPrevItems = new ArrayList<Integer>();
	public static int mPosition = 0;
	Random mRandom = new Random();
	/**
	 * Matches numeric genre tags such as "(17)Rock" and captures the digits inside the
	 * parentheses.
	 */
	private static final Pattern GENRE_PATTERN = Pattern.compile("\\((\\d+)\\).*");
	
	public MusicRetrieverChannelSix(ContentResolver cr, Context context) {
		mContentResolver = cr;
		mContext = context;
	}
	///****************************************************************
	// Retrieves item list from the MediaStore database for the selected folder type.

	public void prepare() {
		
		// While this flag is set, nothing is reloaded and the lists keep their previous contents.
		if (!MainActivity.flagActionViewIntent) {
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			// Clearing the lists and index first means a failed or empty query leaves an empty
			// channel rather than stale songs.
			boolStartImageDownload = false;
			mItems.clear();
			mPrevItems.clear();
			mPosition = 0;
			
			mFolderNameChannelSix = MainActivity.FolderNameChannelSix;
			mFolderIDChannelSix = MainActivity.FolderIDChannelSix;
			mFolderTypeChannelSix = MainActivity.FolderTypeChannelSix;
			
			// Types 0 and 1 filter by artist or album id, type 2 reads playlist members and type 3
			// matches a folder name inside the file path.
			if (mFolderTypeChannelSix == 0) {
				cur = mContentResolver.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + " = 1 "
						+ " AND " + MediaStore.Audio.Media.ARTIST_ID + " =? ", new String[] {
						mFolderIDChannelSix }, MediaStore.Audio.Media.ARTIST + " ASC");
			}
			
			if (mFolderTypeChannelSix == 1) {
				cur = mContentResolver.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + " = 1 "
						+ " AND " + MediaStore.Audio.Media.ALBUM_ID + " =? ", new String[] {
						mFolderIDChannelSix }, MediaStore.Audio.Media.ALBUM + " ASC");
			}
			
			if (mFolderTypeChannelSix == 2) {
				final String[] cursor_cols = { MediaStore.Audio.Playlists.Members.TITLE,
						MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.ARTIST,
						MediaStore.Audio.Playlists.Members.ARTIST_ID, MediaStore.Audio.Playlists.Members.ALBUM,
						MediaStore.Audio.Playlists.Members.ALBUM_ID, MediaStore.Audio.Playlists.Members.DURATION,
						MediaStore.Audio.Playlists.Members.COMPOSER, MediaStore.Audio.Playlists.Members.YEAR,
						MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.DATA };
				
				// Playlist ids must parse as a long, and playlist rows come back in the provider's
				// own order because no sort is given.
				cur = mContentResolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external",
						Long.parseLong(mFolderIDChannelSix)), cursor_cols,
						MediaStore.Audio.Playlists.Members.IS_MUSIC + " != 0 ", null, null);
			}
			
			// The name is wrapped in % on both sides, so "Music" matches any path containing it; %
			// or _ inside the name also act as LIKE wildcards.
			if (mFolderTypeChannelSix == 3) {
				cur = mContentResolver.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + " = 1 "
						+ " AND " + MediaStore.Audio.Media.DATA + " like ? ", new String[] {
						"%" + mFolderNameChannelSix + "%" }, MediaStore.Audio.Media.DATA + " ASC");
			}
			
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
			
			int rownumber = 0;

			// A null cursor means the query failed, and a cursor with no first row is empty. In
			// both cases the download flag is still raised so the channel is marked ready with no
			// items.
			if (cur == null) {
				// Query Failed
				boolStartImageDownload = true;

			} else if (!cur.moveToFirst()) {
				// Empty row
				cur.close();
				cur = null;
				boolStartImageDownload = true;
			}
			
			if (cur != null) {

				// Playlist member rows carry their own row id in _ID, so the song id must come
				// from AUDIO_ID. The other columns resolve by the same names.
				if (mFolderTypeChannelSix != 2) {
					
					// Retrieve the indices of the columns where the ID, title, etc.
					// of the song are
					titleColumn = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
					idColumn = cur.getColumnIndex(MediaStore.Audio.Media._ID);
					artistColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
					artistidColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
					albumColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
					albumidColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					durationColumn = cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
					composerColumn = cur.getColumnIndex(MediaStore.Audio.Media.COMPOSER);
					yearColumn = cur.getColumnIndex(MediaStore.Audio.Media.YEAR);
					dataColumn = cur.getColumnIndex(MediaStore.Audio.Media.DATA);
				
				} else {
					
					// Playlist members carry the song id in the audio_id column
					titleColumn = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
					idColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
					artistColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
					artistidColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
					albumColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
					albumidColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					durationColumn = cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
					composerColumn = cur.getColumnIndex(MediaStore.Audio.Media.COMPOSER);
					yearColumn = cur.getColumnIndex(MediaStore.Audio.Media.YEAR);
					dataColumn = cur.getColumnIndex(MediaStore.Audio.Media.DATA);
				
				}

				// A do-while fits here because moveToFirst() has already placed the cursor on the
				// first row.
				do {
					
					String genresInfo = null;
					
					// From Honeycomb on, the genre comes from the MediaStore genres table for this
					// song id, and only the first genre row is kept. Any exception leaves
					// genresInfo null.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						
						Cursor cursorgenres = null;
						
						try {
							int genre_column_index = 0;
							
							final String[] genres_cursor_cols = { MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
							
							Uri uriGenres = MediaStore.Audio.Genres
										.getContentUriForAudioId("external", cur.getInt(idColumn));

							cursorgenres = mContentResolver.query(uriGenres, genres_cursor_cols, null, null, null);

							genre_column_index = cursorgenres.getColumnIndex(MediaStore.Audio.Genres.NAME);

							if (cursorgenres.moveToFirst()) {
								genresInfo = cursorgenres.getString(genre_column_index);
							}
							
						} catch (Exception e) {
							
						} finally {
							if (cursorgenres != null) {
								cursorgenres.close();
							}
						}
					} else {
						
						// Older platforms read the genre from the file's own tag with
						// jaudiotagger; any read failure just leaves the genre null.
						try {
							
							String audio_file_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
							AudioFile audioFile = null;
		
							TagOptionSingleton.getInstance().setAndroid(true);

							audioFile = AudioFileIO.read(new File(audio_file_name));
							Tag audioTag = null;
							audioTag = audioFile.getTag();
		
							// With no tag in the file, an empty ID3v2.3 tag is attached to the
							// in-memory AudioFile only, since nothing here commits it to disk.
							if (audioTag == null) {
								audioFile.setTag(new ID3v23Tag());
								audioTag = audioFile.getTag();
							}
		
							if (audioTag != null) {
								genresInfo = toGenre(audioTag.getFirst(FieldKey.GENRE));
							}
							
						} catch (Exception e) {
						}
					}

					// Cover art starts null, and rownumber is the item's index in mItems, since
					// mItems was cleared at the start.
					mItems.add(new ItemChannelSix(rownumber, cur.getString(titleColumn), cur
							.getInt(idColumn), cur.getString(artistColumn), cur
							.getInt(artistidColumn), cur.getString(albumColumn), cur
							.getInt(albumidColumn), cur.getInt(durationColumn), genresInfo, null, cur.getString(dataColumn)));
					rownumber = rownumber + 1;
				} while (cur.moveToNext() && rownumber <= 300);

				cur.close();
				cur = null;
				// The flag is raised only after mItems is complete, just before the image download
				// task starts.
				boolStartImageDownload = true;
				
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					new ImageDownloaderTaskChannelSix(mContext).execute();					
				} else { 
					// From Honeycomb on, the thread-pool executor is used so this task runs in
					// parallel with other AsyncTasks instead of queuing behind them.
					new ImageDownloaderTaskChannelSix(mContext).executeOnExecutor(ImageDownloaderTaskChannelSix.THREAD_POOL_EXECUTOR);
				}
			}
		}
	}

	public ContentResolver getContentResolver() {
		return mContentResolver;
	}
		
	/**
	 * A directionFlag of 1 steps forward and any other value steps back. Without repeat the index
	 * stops at the ends; with repeat it wraps. With 5 songs at index 4, forward gives index 4
	 * again without repeat and index 0 with repeat. An empty list returns null and leaves
	 * mPosition untouched.
	 */
	public ItemChannelSix getNextItemChannelSix(int directionFlag, boolean RepeatStatus) {
		
		ItemChannelSix pickedItem = null;
		
		if (mItems.size() <= 0)
			pickedItem = null;
		else {
			
			int newPosition;
			
			if (directionFlag == 1) {
				newPosition = mPosition + 1;
			} else {
				newPosition = mPosition - 1;
			}

			if (!RepeatStatus) {
				if (newPosition >= mItems.size()) {
					mPosition = mItems.size() - 1;

					// History rule used throughout: append the index unless it equals the last
					// recorded one, then drop the oldest entry once more than 100 are held.
					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
			
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}
					
					pickedItem = mItems.get(mPosition);

				} else if (newPosition < 0) {
					mPosition = 0;

					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
			
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}

					pickedItem = mItems.get(mPosition);
				} else {
					mPosition = newPosition;

					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
			
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}

					pickedItem = mItems.get(newPosition);
				}
			} else {
				// Repeat mode wraps past the end to index 0 and before the start to the last
				// index.
				if (newPosition >= mItems.size()) {
					mPosition = 0;

					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
			
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}

					pickedItem = mItems.get(mPosition);

				} else if (newPosition < 0) {
					mPosition = mItems.size() - 1;

					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
			
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}

					pickedItem = mItems.get(mPosition);
				} else {
					mPosition = newPosition;

					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
			
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}

					pickedItem = mItems.get(newPosition);
				}
			}
		}		
		return pickedItem;
	}
	
	/**
	 * Picks a uniformly random index, which may be the current one; in that case the history is
	 * not extended.
	 */
	public ItemChannelSix getRandomItemChannelSix(int directionFlag) {
		ItemChannelSix pickedItem = null;
		
		if (mItems.size() <= 0) {
			pickedItem = null;
		} else {
		
			mPosition = mRandom.nextInt(mItems.size()); 

			if (mPrevItems.size() > 0) {
				if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
					mPrevItems.add(mPosition);
	
					if (mPrevItems.size() > 100) {
						mPrevItems.remove(0);
					}
				}			
			} else {
				mPrevItems.add(mPosition);
			}

			pickedItem = mItems.get(mPosition);
		}
		return pickedItem;
	}
	
	/**
	 * An index at or past the end selects song 0. A negative index is not range-checked, so
	 * callers must pass one that is zero or more. With addFlag false the position moves without
	 * touching the history.
	 */
	public ItemChannelSix getSpecificItemChannelSix(int intPosition, boolean addFlag) {
		ItemChannelSix pickedItem = null;
		
		if (mItems.size() <= 0) {
			pickedItem = null;
		} else {
			if (intPosition < mItems.size()) {
				mPosition = intPosition; 
				
				if (addFlag) {
					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
			
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}
				}
				
				pickedItem = mItems.get(mPosition);
			} else {
				mPosition = 0; 

				if (addFlag) {
					if (mPrevItems.size() > 0) {
						if (mPosition != mPrevItems.get(mPrevItems.size() - 1).intValue()) {
							mPrevItems.add(mPosition);
	
							if (mPrevItems.size() > 100) {
								mPrevItems.remove(0);
							}
						}			
					} else {
						mPrevItems.add(mPosition);
					}
				}
 
				pickedItem = mItems.get(0);
			}
		}
		return pickedItem;
	}

	/**
	 * Immutable snapshot of one cursor row plus its looked-up genre.
	 */
	public static class ItemChannelSix {
		int rownumber, id, artistid, albumid, duration;
		String title, artist, album, genres;
		Bitmap coverart;
		String path;

		public ItemChannelSix(int rownumber, String title, int id, String artist,
				int artistid, String album, int albumid, int duration, String genres, Bitmap coverart,
				String path ) {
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

		public int getRowNumberChannelSix() {
			return rownumber;
		}

		public String getTitleChannelSix() {
			return title;
		}

		public int getIdChannelSix() {
			return id;
		}

		public String getArtistChannelSix() {
			return artist;
		}

		public int getArtistIdChannelSix() {
			return artistid;
		}

		public String getAlbumChannelSix() {
			return album;
		}

		public int getAlbumIdChannelSix() {
			return albumid;
		}

		public int getDurationChannelSix() {
			return duration;
		}

		public String getGenresChannelSix() {
			return genres;
		}

		public Bitmap getCoverArtChannelSix() {
			return coverart;
		}

		public String getPathChannelSix() {
			return path;
		}

		/**
		 * Always built on the media table. This works for playlist songs too because their id was
		 * taken from AUDIO_ID.
		 */
		public Uri getURIChannelSix() {
			return ContentUris.withAppendedId(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		}
	}
	
	/**
	 * A numeric tag such as "(17)" is turned into a name through jaudiotagger's genre table. A
	 * digit run too long for an int yields -1 from NumberUtils. Any other text, and null, are
	 * returned unchanged.
	 */
	private String toGenre(String genre) {
		if (genre != null) {
			Matcher matcher = GENRE_PATTERN.matcher(genre);
			if (matcher.matches()) {
				final int id = NumberUtils.toInt(matcher.group(1), -1);
				genre = GenreTypes.getInstanceOf().getValueForId(id);
			}
		}
		return genre;
	}
}
