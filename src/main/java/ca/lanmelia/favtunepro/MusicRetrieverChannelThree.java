/*
 * Builds a shared list of music tracks from the Android MediaStore and then moves a current
 * position through it. prepare() reads the folder settings from MainActivity and selects tracks by
 * artist id, album id, playlist id or a match on the file path. It adds a genre to each track and
 * then starts an image downloader task. The navigation methods move through the list in order
 * (clamped at the ends or wrapping), at random, or to a given index, and record each new index in
 * a history. The list, position, history and download flag are static, so every instance shares
 * them, and each prepare() call clears and refills them.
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

public class MusicRetrieverChannelThree {
    final String TAG = "Music Retriever Channel Three";
	
	/**
	 * prepare() sets this false before it queries and true on every exit: after a failed query,
	 * after an empty result and after filling the list.
	 */
	public static boolean boolStartImageDownload=false;

    private ContentResolver mContentResolver;
    private Context mContext;
	
	/**
	 * Index in mItems of the current item. It is reset to 0 by prepare() and updated by each
	 * navigation method before that method returns an item.
	 */
	public static int mPosition = 0;
    public static ArrayList<ItemChannelThree> mItems = new ArrayList<ItemChannelThree>();
    /**
     * History of visited indices. A new index is added only when it differs from the last entry,
     * and the oldest entry is dropped once the size passes 100, so it never holds more than 100
     * entries.
     */
    public static ArrayList<Integer> mPrevItems = new ArrayList<Integer>();
	
	/**
	 * These defaults are replaced from MainActivity on each prepare(). The type selects the query:
	 * 0 is an artist id, 1 an album id, 2 a playlist id and 3 a substring of the file path.
	 */
	private String mFolderNameChannelThree = "<OFF>";
	private String mFolderIDChannelThree = "-1";
	private int mFolderTypeChannelThree = 3;
	
	Random mRandom = new Random();
	
    /**
     * Cursor kept as a field between the query and the end of the loop. It is set to null after
     * each close.
     */
    private Cursor cur;
    /**
     * Matches a genre value that starts with a numeric reference in parentheses, such as "(17)" or
     * "(17)Rock", and captures the digits. The match is anchored at the start because toGenre uses
     * matches().
     */
    private static final Pattern GENRE_PATTERN = Pattern.compile("\\((\\d+)\\).*");

    public  MusicRetrieverChannelThree(ContentResolver cr, Context context) {
        mContentResolver = cr;
        mContext = context;
    }

    /**
     * Loads music data. This method may take long, so be sure to call it asynchronously without
     * blocking the main thread.
     */
    public void prepare() {
    	
    	Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    	
        // The shared state is reset before querying, so an early return below leaves an empty list
        // and position 0 rather than the previous contents.
        boolStartImageDownload=false;
        mItems.clear();
        mPrevItems.clear();
        mPosition=0;
        
        mFolderNameChannelThree = MainActivity.FolderNameChannelThree;
        mFolderIDChannelThree = MainActivity.FolderIDChannelThree;
        mFolderTypeChannelThree = MainActivity.FolderTypeChannelThree;
        
        if (mFolderTypeChannelThree == 0)
        	cur = mContentResolver.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + 
        			" = 1 "+" AND " + MediaStore.Audio.Media.ARTIST_ID + " =? ", 
        			new String[]{mFolderIDChannelThree}, MediaStore.Audio.Media.ARTIST + " ASC");
        
        if (mFolderTypeChannelThree == 1)
        	cur = mContentResolver.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + 
        			" = 1 "+" AND " + MediaStore.Audio.Media.ALBUM_ID + " =? ", 
        			new String[]{mFolderIDChannelThree}, MediaStore.Audio.Media.ALBUM + " ASC");
        
        if (mFolderTypeChannelThree == 2){
        	 String[] projection = {MediaStore.Audio.Playlists.Members.TITLE,
        			 MediaStore.Audio.Playlists.Members.AUDIO_ID,
		             MediaStore.Audio.Playlists.Members.ARTIST,
		             MediaStore.Audio.Playlists.Members.ARTIST_ID,
		             MediaStore.Audio.Playlists.Members.ALBUM,
		             MediaStore.Audio.Playlists.Members.ALBUM_ID,
		             MediaStore.Audio.Playlists.Members.DURATION,
		             MediaStore.Audio.Playlists.Members.COMPOSER, 
		             MediaStore.Audio.Playlists.Members.YEAR,
		             MediaStore.Audio.Playlists.Members._ID,
		             MediaStore.Audio.Playlists.Members.DATA};
        	// The playlist id must parse as a long, otherwise parseLong throws before any query
        	// runs. Members come back in the provider's default order because no sort order is
        	// given.
        	cur = mContentResolver.query(
        		MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(mFolderIDChannelThree)),
        		projection,
        		MediaStore.Audio.Playlists.Members.IS_MUSIC + " != 0 ",
        		null,
        		null
        		);
        }
        
        // The folder name is wrapped in % on both sides, so it matches anywhere in the stored
        // path. A % or _ inside the name also acts as a LIKE wildcard.
        if (mFolderTypeChannelThree == 3)
        	cur = mContentResolver.query(uri, null, MediaStore.Audio.Media.IS_MUSIC + 
        			" = 1 "+" AND " + MediaStore.Audio.Media.DATA + " like ? ", 
        			new String[]{'%'+mFolderNameChannelThree+'%'}, MediaStore.Audio.Media.DATA +" ASC");
    			
        // A null cursor ends loading with an empty list, but the flag is still set so whatever
        // waits on it can proceed.
        if (cur == null) {
            // Query failed...
        	boolStartImageDownload=true;
            return;
        }
        if (!cur.moveToFirst()) {
            cur.close();
            cur = null;
            // Nothing to query.
        	boolStartImageDownload=true;
            return;
        }

        // retrieve the indices of the columns where the ID, title, etc. of the song are
        int numitem = 0;

        int titleColumn;
        int idColumn;
        int artistColumn;
        int artistidColumn;
        int albumColumn;
        int albumidColumn;
        int durationColumn;
        int datalocationColumn;
        
        // Playlist member rows have their own _ID. The audio track id is taken from AUDIO_ID
        // instead, so that the genre lookup and getURIChannelThree use the real media id.
        if (mFolderTypeChannelThree != 2){
            titleColumn = cur.getColumnIndex(MediaStore.Audio.Media.TITLE);
            idColumn = cur.getColumnIndex(MediaStore.Audio.Media._ID);
            artistColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            artistidColumn = cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            albumColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            albumidColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            durationColumn = cur.getColumnIndex(MediaStore.Audio.Media.DURATION);
            cur.getColumnIndex(MediaStore.Audio.Media.COMPOSER);
            cur.getColumnIndex(MediaStore.Audio.Media.YEAR);
            datalocationColumn = cur.getColumnIndex(MediaStore.Audio.Media.DATA);        
        }else{
            titleColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
            idColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            artistColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
            artistidColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST_ID);
            albumColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
            albumidColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);
            durationColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION);
            cur.getColumnIndex(MediaStore.Audio.Playlists.Members.COMPOSER);
            cur.getColumnIndex(MediaStore.Audio.Playlists.Members.YEAR);
            datalocationColumn = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);	        	
        }
         
        // add each song to mItems
        do {
            Cursor crgenres = null;
            String[] genreproj = { MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
            String genreresult = null; 
            // From Honeycomb on, the genre comes from the MediaStore genre table for this audio
            // id. Only the first genre row is used. Any exception leaves the genre null, and
            // finally closes the genre cursor either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            	try{
            		Uri genreuri = MediaStore.Audio.Genres.getContentUriForAudioId("external", cur.getInt(idColumn));
            		
            		crgenres = mContentResolver.query(
    	            		genreuri, 
    	            		genreproj, 
    	            		null, 
    	            		null,
    	            		null);
    	            
    	            int genre_column_index = crgenres.getColumnIndex(MediaStore.Audio.Genres.NAME);
    	            if (crgenres.moveToFirst()) 
    	                genreresult = crgenres.getString(genre_column_index); 
            	} catch (Exception e) {
            	} finally{
            		if (crgenres != null) crgenres.close();
            	}
            }else{
            	// Before Honeycomb, the genre is read from the file's own tags with jaudiotagger.
            	// Any failure is swallowed and leaves the genre null.
            	try{
                    String audio_file_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
                    TagOptionSingleton.getInstance().setAndroid(true);
                    AudioFile audioFile = AudioFileIO.read(new File(audio_file_name));
                    Tag audioTag = audioFile.getTag(); 
                    // A file with no tag gets an empty ID3v2.3 tag in memory only, since nothing
                    // here commits it to the file. This keeps the genre read below from working on
                    // a null tag.
                    if (audioTag == null) { 
                        // Add new tag
                        audioFile.setTag(new ID3v23Tag());
                        audioTag = audioFile.getTag(); 
                    }
                    if (audioTag != null) {
                    	// A numeric genre reference such as "(17)" is converted to a name by
                    	// toGenre. Plain text is kept unchanged.
                    	genreresult = toGenre(audioTag.getFirst(FieldKey.GENRE));
                    }		                    
                } catch (Exception e) {
                }
            }

            // create the new ItemChannelThree and add it to the list
            mItems.add(new ItemChannelThree(
                numitem,
                cur.getString(titleColumn),
                cur.getInt(idColumn),
                cur.getString(artistColumn),
                cur.getInt(artistidColumn),
                cur.getString(albumColumn),
                cur.getInt(albumidColumn),
                cur.getInt(durationColumn), 
                genreresult,
                null,
                cur.getString(datalocationColumn)
            ));
            
            // numitem is the row number given to the next item, so each item's row number equals
            // its index in mItems. Because the count is checked after the increment, the loop
            // stops once it reaches 301. At most 301 items are loaded, indices 0 to 300.
            numitem++;
            genreresult = null;
         } while (cur.moveToNext() && numitem<=300);

        // cleanup here
        cur.close();
        cur = null;
    	// Cover art is passed as null for every item, and the downloader task is started only
    	// after the list is complete.
    	boolStartImageDownload=true;
    	// Before Honeycomb, execute() is used. Later versions pass the thread pool executor
    	// explicitly, so the task is not queued behind other tasks on the default serial executor.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) new ImageDownloaderTaskChannelThree(mContext).execute();
    	else new ImageDownloaderTaskChannelThree(mContext).executeOnExecutor(
    			ImageDownloaderTaskChannelThree.THREAD_POOL_EXECUTOR);
    }

    /**
     * One track row. Its fields are copied from the cursor columns, and the cover art is null when
     * prepare() builds it.
     */
    public static class ItemChannelThree {
    	public ItemChannelThree(int rownumber, String title, int id, String artist, int artistid, 
                String album, int albumid, int duration, String genres, 
                Bitmap coverart, String path) {
    		
            this.rownumber=rownumber;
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

    	public int getRowNumberChannelThree() {
    		return rownumber;
    	}
        public String getTitleChannelThree() {
        	return title;
        }
        public int getIdChannelThree() {
        	return id;
        }
        public String getArtistChannelThree() {
        	return artist;
        }
        public int getArtistIdChannelThree() {
        	return artistid;
        }
        public String getAlbumChannelThree() {
        	return album;
        }
        public int getAlbumIdChannelThree() {
        	return albumid;
        }
        public int getDurationChannelThree() {
        	return duration;
        }
        public String getGenresChannelThree() {
        	return genres;
        }
        public Bitmap getCoverArtChannelThree() {
        	return coverart;
        }
        public String getPathChannelThree() {
        	return path;
        }
        /**
         * Builds a content URI from the track id, for example id 42 gives the media URI ending in
         * /42. For playlist rows the id came from AUDIO_ID, so it still points at the audio row.
         */
        public Uri getURIChannelThree() {
        	return ContentUris.withAppendedId(
        			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }
    }


    public ContentResolver getContentResolver() {
        return mContentResolver;
    }

    /**
     * Direction 1 steps forward and any other value steps back. Without repeat, the position is
     * clamped to the ends: with 5 items at position 4, forward stays at 4 and returns item 4
     * again. With repeat, it wraps: the same step gives position 0. Returns null when the list is
     * empty.
     */
    public ItemChannelThree getNextItemChannelThree(int direction, boolean RepeatStatus) {
        if (mItems.size() <= 0) return null;
        
        int intPosition = mPosition;
        
        if (direction == 1){
            intPosition = intPosition + 1;
        }else{
        	intPosition = intPosition - 1;
        }
        
        if (!RepeatStatus){
            // Past the last item, without repeat, the position stays on the last index. The
            // history logic below then does not add it again if it is already the last entry.
            if (intPosition >= mItems.size()){
            	mPosition = mItems.size()-1;
            	
                if (mPrevItems.size() > 0){
                	// Same history rule in every branch: add the index unless it equals the last
                	// entry, then trim the oldest entry once the size exceeds 100.
                	if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if (mPrevItems.size() > 100) mPrevItems.remove(0);
                	}
                }else{
                	mPrevItems.add(mPosition);
                }
                
                return mItems.get(mPosition);
            }else if (intPosition < 0){
            	mPosition = 0;     
            	
                if (mPrevItems.size() > 0){
                	if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if (mPrevItems.size() > 100) mPrevItems.remove(0);	
                	}                	
                }else{
                	mPrevItems.add(mPosition);
                }
                
                return mItems.get(mPosition);
            }else{
            	mPosition = intPosition;
            	
                if (mPrevItems.size() > 0){
                	if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if (mPrevItems.size() > 100) mPrevItems.remove(0);	
                	}                	
                }else{
                	mPrevItems.add(mPosition);
                }
                
                return mItems.get(intPosition);           
            }
        }else{
            // With repeat, stepping past the end wraps to 0 and stepping before the start wraps to
            // the last index.
            if (intPosition >= mItems.size()){
            	mPosition = 0;    
                if (mPrevItems.size() > 0){
                	if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if (mPrevItems.size() > 100) mPrevItems.remove(0);	
                	}
                	
                }else{
                	mPrevItems.add(mPosition);
                }
                
                return mItems.get(mPosition);
            }else if (intPosition < 0){
            	mPosition = mItems.size()-1;    
                if (mPrevItems.size() > 0){
                	if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if (mPrevItems.size() > 100) mPrevItems.remove(0);	
                	}                	
                }else{
                	mPrevItems.add(mPosition);
                }
                
                return mItems.get(mPosition);
            }else{
            	mPosition = intPosition;   
                if (mPrevItems.size() > 0){
                	if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if (mPrevItems.size() > 100) mPrevItems.remove(0);	
                	}                	
                }else{
                	mPrevItems.add(mPosition);
                }
                
                return mItems.get(intPosition); 
            }
        }
    }

    /**
     * The direction argument is not used. nextInt gives an index from 0 to size - 1, which may be
     * the current one again. In that case the history is left unchanged because the index equals
     * its last entry.
     */
    public ItemChannelThree getRandomItemChannelThree(int direction) {
        if (mItems.size() <= 0) return null;
        
        int intPosition = mRandom.nextInt(mItems.size());
    	mPosition = intPosition;   
        if (mPrevItems.size() > 0){
        	if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
        		mPrevItems.add(mPosition);
        		if (mPrevItems.size() > 100) mPrevItems.remove(0);	
        	}
        }else{
        	mPrevItems.add(mPosition);
        }
        
        return mItems.get(intPosition);
    }

    /**
     * Jumps to a given index. An index at or beyond the list size falls back to item 0. When
     * addFlag is false, the position moves but the history is not touched.
     */
    public ItemChannelThree getSpecificItemChannelThree(int intPosition, boolean addFlag) {
        if (mItems.size() <= 0) return null;
        
        if (intPosition < mItems.size()){
        	mPosition = intPosition;   
        	if (addFlag){
            	if (mPrevItems.size() > 0){
            		if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
            			mPrevItems.add(mPosition);
            			if (mPrevItems.size() > 100) mPrevItems.remove(0);	
            		}
            		
            	}else{
            		mPrevItems.add(mPosition);
            	}
        	}
            
            return mItems.get(mPosition);
        }else{
        	mPosition = 0;   
        	
        	if (addFlag){
            	if (mPrevItems.size() > 0){
            		if (mPosition != mPrevItems.get(mPrevItems.size()-1)){
            			mPrevItems.add(mPosition);
            			if (mPrevItems.size() > 100) mPrevItems.remove(0);	
            		}
            		
            	}else{
            		mPrevItems.add(mPosition);
            	}
        	}
                    
            return mItems.get(0);
        }

    }

    /**
     * Returns null for null input. A value such as "(17)" or "(17)Rock" is looked up by its number
     * in jaudiotagger's genre table. NumberUtils.toInt gives -1 for digits too long for an int. A
     * value like "Rock (17)" does not match at the start and is returned unchanged.
     */
    private String toGenre(String value) {
        if (value == null) {
          return null;
        }
        Matcher m = GENRE_PATTERN.matcher(value);
        if (m.matches()) {
          return GenreTypes.getInstanceOf().getValueForId(NumberUtils.toInt(m.group(1), -1));
        }
        return value;
      }
}
