/*
 * Builds channel one's song list from the Android media store and moves a current-song cursor
 * through it. prepare() reads the selection from MainActivity (artist, album, playlist or folder)
 * and queries the matching music. It loads a genre for each row, keeps at most 301 songs and then
 * starts ImageDownloaderTaskChannelOne. The list, the position and the history of played indices
 * are static, so every instance shares them. prepare() has to fill the list before the navigation
 * methods can return songs. Those methods return null while the list is empty.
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

// A class that queries the media store and retrieves the songs
// of the folder, artist, album or playlist selected for channel one.
public class MusicRetrieverChannelOne {
	
	final String TAG = "Music Retriever Channel One";
	
	/**
	 * Set false while a list is rebuilt and true once prepare() finishes or gives up. The
	 * view-intent check below reads it, so only the first call after
	 * MainActivity.flagActionViewIntent is set skips the rebuild.
	 */
	public static boolean boolStartImageDownload = false;
	/**
	 * Index into mItems of the current song. Each navigation method moves it before it returns an
	 * item.
	 */
	public static int mPosition = 0;
    public static ArrayList<ItemChannelOne> mItems = new ArrayList<ItemChannelOne>();
    /**
     * Indices of songs played, oldest first. The navigation methods never append an index equal to
     * the last entry, and they drop the oldest entry past 100, so the list holds at most 100
     * entries.
     */
    public  static ArrayList<Integer> mPrevItems = new ArrayList<Integer>();
    
    private String mFolderNameChannelOne = "<OFF>";
    private String mFolderIDChannelOne = "-1";
    /**
     * Placeholder only: prepare() overwrites all three selection fields from MainActivity before
     * it queries.
     */
    private int mFolderTypeChannelOne = 3;
    
    Random mRandom = new Random();
    private ContentResolver mContentResolver;
    private Cursor cur;
    private Context mContext;
    
    /**
     * Matches a whole string that starts with a bracketed number, such as "(17)" or "(17)text",
     * and captures the digits ("17") as group 1.
     */
    private static final Pattern GENRE_PATTERN = Pattern.compile("\\((\\d+)\\).*");

    public MusicRetrieverChannelOne(ContentResolver cr, Context context) {
        mContentResolver = cr;
        mContext = context;
    }
	
    public void prepare() {
    	Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    	
    	// A file opened from another app on a first start is kept: the start-up retrieval, before
    	// any list was prepared, leaves the list that holds it, as channel six keeps its list.
    	if (MainActivity.flagActionViewIntent && !boolStartImageDownload) {
    		boolStartImageDownload = true;
    		return;
    	}
    	// Clearing here means any early return below leaves an empty list, so
    	// getNext/getRandom/getSpecific return null until a later prepare() succeeds.
    	boolStartImageDownload = false;
    	mItems.clear();
    	mPrevItems.clear();
    	mPosition = 0;
    	mFolderNameChannelOne = MainActivity.FolderNameChannelOne; 
    	mFolderIDChannelOne = MainActivity.FolderIDChannelOne; 
    	mFolderTypeChannelOne = MainActivity.FolderTypeChannelOne; //0 = By Artist, 1 = By Album, 2 = By PlayList, 3 = By Folder
    	
    	// Artist mode binds the artist ID as a selection argument rather than splicing it into the
    	// SQL.
    	if(mFolderTypeChannelOne==0){
    		cur = mContentResolver.query(uri,
 	                	null,
 	                	android.provider.MediaStore.Audio.Media.IS_MUSIC+" = 1  AND "+android.provider.MediaStore.Audio.Media.ARTIST_ID+" =? ",
 	                	new String[]{mFolderIDChannelOne},
 	                	android.provider.MediaStore.Audio.Media.ARTIST+" ASC");
     	}
    	if(mFolderTypeChannelOne==1){
    		cur = mContentResolver.query(uri,
    				null,
    				android.provider.MediaStore.Audio.Media.IS_MUSIC+" = 1  AND "+android.provider.MediaStore.Audio.Media.ALBUM_ID+" =? ",
    				new String[]{mFolderIDChannelOne},
    				android.provider.MediaStore.Audio.Media.ALBUM+" ASC");
    	}
    	
		// Playlist mode reads the playlist's members table. The explicit projection is needed
		// because _ID there is the member row, while AUDIO_ID holds the song's media ID.
		// Long.parseLong throws NumberFormatException if the stored ID is not numeric.
		if(mFolderTypeChannelOne==2){
			String[] projection = {
					android.provider.MediaStore.Audio.Media.TITLE, 
					android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID,
					android.provider.MediaStore.Audio.Media.ARTIST,
					android.provider.MediaStore.Audio.Media.ARTIST_ID,
					android.provider.MediaStore.Audio.Media.ALBUM,
					android.provider.MediaStore.Audio.Media.ALBUM_ID,
					android.provider.MediaStore.Audio.Media.DURATION,
					android.provider.MediaStore.Audio.Media.COMPOSER,
					android.provider.MediaStore.Audio.Media.YEAR,  
					android.provider.MediaStore.Audio.Playlists.Members._ID,
					android.provider.MediaStore.Audio.Media.DATA
			};
			
			Uri membersUri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(mFolderIDChannelOne));

			cur = mContentResolver.query(membersUri,
					projection,
					android.provider.MediaStore.Audio.Media.IS_MUSIC+" != 0 ",
					null,
					null);
		}
    	
    	// The LIKE pattern has % on both sides, so it matches the name anywhere in the path. For
    	// example, "Music" matches both "/sdcard/Music/a.mp3" and "/sdcard/OldMusic/b.mp3". With a
    	// type outside 0–3, no query runs and cur stays null.
    	if(mFolderTypeChannelOne==3){
     		cur = mContentResolver.query(uri,
 	                	null,
 	                	android.provider.MediaStore.Audio.Media.IS_MUSIC+" = 1  AND "+android.provider.MediaStore.Audio.Media.DATA+" like ? ",
 	                	new String[]{"%"+mFolderNameChannelOne+"%"},
 	                	android.provider.MediaStore.Audio.Media.DATA+" ASC");
    	} 
  
    	// A missing cursor or a query with no rows ends preparation with an empty list. The flag
    	// is still set so the next call does a full rebuild.
    	if (cur == null) {
            boolStartImageDownload = true;        		
    		return;
        }
        if (!cur.moveToFirst()) {
            cur.close();cur=null;
            boolStartImageDownload = true;        		
            return;
        }
 
       	int rownumber=0;

    	int titleColumn;
    	int idColumn;
    	int artistColumn;
    	int artistidColumn;
    	int albumColumn;
    	int albumidColumn;
    	int durationColumn;
    	int dataColumn;
    	
    	// The two branches differ only in the ID column. Playlist rows carry the song's media ID
    	// in AUDIO_ID, so each item's id always refers to the song itself.
    	if(mFolderTypeChannelOne!=2){

            // retrieve the indices of the columns where the ID, title, etc. of the song are
            titleColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
            idColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
            artistColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
            artistidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID);
            albumColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);
            albumidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
            durationColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
            cur.getColumnIndex(android.provider.MediaStore.Audio.Media.COMPOSER);
            cur.getColumnIndex(android.provider.MediaStore.Audio.Media.YEAR);
            dataColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
    	}else{
    		
            titleColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
            idColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Playlists.Members.AUDIO_ID);
            artistColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
            artistidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST_ID);
            albumColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);
            albumidColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
            durationColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);
            cur.getColumnIndex(android.provider.MediaStore.Audio.Media.COMPOSER);
            cur.getColumnIndex(android.provider.MediaStore.Audio.Media.YEAR);
            dataColumn = cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
    		
    	}
    	
    	Cursor cursor = null;
    	String[] genres_projections = {
    	    MediaStore.Audio.Genres.NAME,
    	    MediaStore.Audio.Genres._ID
    	};
    	// Reset to null after each row, so a failed genre lookup never reuses the previous song's
    	// genre.
    	String genre = null;
    	
    	do {
        	try {
        	    // On API 11 and later, the genre comes from the media store's genre table for this
        	    // audio ID, and only the first genre row is used. If the query returns null,
        	    // getColumnIndex throws, the outer catch absorbs it, and genre stays null.
        	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	        Uri uriGenres = MediaStore.Audio.Genres.getContentUriForAudioId("external", cur.getInt(idColumn));
        	        cursor = mContentResolver.query(uriGenres, genres_projections,null, null, null);
        	        int genre_column_index = cursor.getColumnIndex(MediaStore.Audio.Genres.NAME);
        	        if (cursor.moveToFirst()) {		
        	        	genre = cursor.getString(genre_column_index);	
        	        }
        	    }else{
    				// Older devices read the genre straight from the file's tag with jaudiotagger.
    				// Any Exception while reading leaves genre null, and other Throwables are
    				// rethrown.
    				try {
    					// read the genre from the file's tag on older devices
    					String audio_file_name = cur.getString(cur.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
    	    		    TagOptionSingleton.getInstance().setAndroid(true);
    					AudioFile audioFile = AudioFileIO.read(new File(audio_file_name));
    					Tag audioTag = audioFile.getTag();
    					if(audioTag==null){
    						// A file without a tag gets an empty ID3v2.3 tag in memory only, so
    						// the genre read below has a tag to query.
    						audioFile.setTag(new ID3v23Tag());
    						audioTag = audioFile.getTag();
    					}
    					if(audioTag!=null)
    						genre = toGenre(audioTag.getFirst(FieldKey.GENRE));
    					else{
    						genre = null;
    					}
    				} catch (Exception e) {
    				} catch (Throwable e){
    					throw e;
    				}
    	    	}
        	} catch(Exception e) {
        		
        	} finally{
        	    // Closes the genre cursor after every row so one cursor is not left open per song.
        	    if (cursor != null) {
        	    	cursor.close();
        	    }
        	}
        	
    		// rownumber and the list index both start at 0 and rise together, so an item's row
    		// number equals its position in mItems. Cover art starts as null.
    		mItems.add(new ItemChannelOne(rownumber, cur.getString(titleColumn), cur.getInt(idColumn), cur.getString(artistColumn), cur.getInt(artistidColumn), cur.getString(albumColumn), cur.getInt(albumidColumn), cur.getInt(durationColumn), genre, null, cur.getString(dataColumn)));
    		                	
			genre = null;
    		rownumber++;
        } while (cur.moveToNext() && rownumber <= 300);
    	

        cur.close();
        cur=null;
        boolStartImageDownload = true;        		
        
        // Before API 11 a plain execute() is used. Newer devices pass the thread-pool executor so
        // the image task can run alongside other AsyncTasks.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
     		new ImageDownloaderTaskChannelOne(mContext).execute();  
        }
        else{
     		new ImageDownloaderTaskChannelOne(mContext).executeOnExecutor(ImageDownloaderTaskChannelOne.THREAD_POOL_EXECUTOR, new Void[0]);  
     	}
       		
    }
	
	public ContentResolver getContentResolver(){ 
    	return mContentResolver;		
	}

  
 // A structure that encapsulates information about a song
    public static class ItemChannelOne {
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

        public ItemChannelOne(int rownumber, String title, int id, String artist, int artistid, String album, int albumid, int duration, String genres, Bitmap coverart, String path) {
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
        public int getRowNumberChannelOne() {return rownumber;}
        public String getTitleChannelOne() { return title; }
        public int getIdChannelOne() { return id; }
        public String getArtistChannelOne() { return artist; }
        public int getArtistIdChannelOne() { return artistid; }
        public String getAlbumChannelOne() { return album; }
        public int getAlbumIdChannelOne() { return albumid; }
        public int getDurationChannelOne() { return duration; }
        public String getGenresChannelOne() { return genres; }
        public Bitmap getCoverArtChannelOne(){return coverart;}
        public String getPathChannelOne() { return path; }
        /**
         * Builds the content URI from the media ID. For playlist rows this is AUDIO_ID, so the URI
         * points at the song, not the playlist member row.
         */
        public Uri getURIChannelOne() {
            return ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }
    }
    
    /**
     * direction 1 steps forward and any other value steps back. Without repeat, the position stops
     * at either end; with repeat it wraps. For example, with 5 songs at position 4 stepping
     * forward gives 5: without repeat it becomes 4 again, and with repeat it becomes 0. Every
     * returned index goes through the same history rule.
     */
    public ItemChannelOne getNextItemChannelOne(int direction, boolean RepeatStatus) {
        // An empty list returns null and leaves mPosition untouched.
        if (mItems.size() <= 0) {
            return null;
        }
        if(direction==1){
        	mPosition += 1;
        }else{
        	mPosition -= 1;
        }
        
        if(RepeatStatus==false){
            if(mPosition>=mItems.size()){
            	mPosition = mItems.size() - 1;
                // The history rule: append the index only when it differs from the last entry,
                // then remove index 0 once the size passes 100.
                if(mPrevItems.size()>0){
                	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if(mPrevItems.size()>100) mPrevItems.remove(0);
                	}
                }else{
                	mPrevItems.add(mPosition);
                }
            	return mItems.get(mPosition);
            }
            if(mPosition<0){
            	mPosition = 0;
                if(mPrevItems.size()>0){
                	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if(mPrevItems.size()>100) mPrevItems.remove(0);
                	}
                }else{
                	mPrevItems.add(mPosition);
                }
            	return mItems.get(mPosition);
            }
        }else{
            if(mPosition>=mItems.size()){
            	mPosition = 0;
                if(mPrevItems.size()>0){
                	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if(mPrevItems.size()>100) mPrevItems.remove(0);
                	}
                }else{
                	mPrevItems.add(mPosition);
                }
            	return mItems.get(mPosition);
            }
            if(mPosition<0){
            	mPosition = mItems.size() - 1;
                if(mPrevItems.size()>0){
                	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
                		mPrevItems.add(mPosition);
                		if(mPrevItems.size()>100) mPrevItems.remove(0);
                	}
                }else{
                	mPrevItems.add(mPosition);
                }
            	return mItems.get(mPosition);
            }
        }
          
        // get the current song
        ItemChannelOne item = mItems.get(mPosition);
        
        // Common case: the moved position is inside the list, so no clamping or wrapping is
        // needed.
        if(mPrevItems.size()>0){
        	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
        		mPrevItems.add(mPosition);
        		if(mPrevItems.size()>100) mPrevItems.remove(0);
        	}
        }else{
        	mPrevItems.add(mPosition);
        }
        // return it
        return item;
    }
    
    /**
     * Picks a uniform index in [0, size), so the current song can be chosen again. When that
     * happens, the history rule adds nothing.
     */
    public ItemChannelOne getRandomItemChannelOne(int direction) {
        if (mItems.size() <= 0) {
            return null;
        }
        
    	mPosition = mRandom.nextInt(mItems.size());
        if(mPrevItems.size()>0){
        	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
        		mPrevItems.add(mPosition);
        		if(mPrevItems.size()>100) mPrevItems.remove(0);
        	}
        }else{
        	mPrevItems.add(mPosition);
        }        
    	// get the current song
        ItemChannelOne item = mItems.get(mPosition);
        
        // return it
        return item;    	
    	
    	
    }
    
    /**
     * Jumps to a given index. Values at or beyond the list size fall back to the first song, and
     * intPosition must not be negative. With addFlag false the position moves without recording
     * history.
     */
    public ItemChannelOne getSpecificItemChannelOne(int intPosition, boolean addFlag) {
        if (mItems.size() <= 0) {
            return null;
        }
        if(intPosition<mItems.size()){
        	mPosition = intPosition;
        	if(addFlag==true){
        	if(mPrevItems.size()>0){
            	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
            		mPrevItems.add(mPosition);
            		if(mPrevItems.size()>100) mPrevItems.remove(0);
            	}
            }else{
            	mPrevItems.add(mPosition);
            }
        	}
        }else{
        	mPosition = 0;
            if(addFlag==true){
        	if(mPrevItems.size()>0){
            	if(mPosition!=mPrevItems.get(mPrevItems.size()-1)){
            		mPrevItems.add(mPosition);
            		if(mPrevItems.size()>100) mPrevItems.remove(0);
            	}
            }else{
            	mPrevItems.add(mPosition);
            }
            }
        }
         
        // get the current song
       ItemChannelOne item = mItems.get(mPosition);

       // return it
       return item;     	
    	
    	
    }
    
    /**
     * Converts a tag's genre field to a name. Numeric ID3v1 form, such as "(17)", is looked up by
     * number in jaudiotagger's genre table. Any other text is returned unchanged, and null stays
     * null.
     */
    private String toGenre(String genre)
    {
        if (genre == null)
        {
            return null;
        }
        // numeric ID3v1 genres look like "(17)..."
        Matcher matcher = GENRE_PATTERN.matcher(genre);
        if (matcher.matches())
        {
            // NumberUtils.toInt returns -1 if the digits do not parse as an int, for example when
            // they overflow.
            genre = GenreTypes.getInstanceOf().getValueForId(NumberUtils.toInt(matcher.group(1), -1));
        }
        return genre;
    }    
    
}
