/*
 * Builds an in-memory track list for one playback channel from the Android media store, selecting
 * rows by artist, album, playlist or file-path substring according to folder settings copied from
 * MainActivity. prepare() must run first: it clears the shared state, queries the store, turns
 * each row into an ItemChannelFive with a genre looked up per track, then starts a background
 * cover-art task. The navigation methods then move a shared position through mItems and record
 * each visited position in mPrevItems, a history capped at 100 entries that skips consecutive
 * repeats. The list, position, history and load-finished flag are static, so every instance and
 * any other class reading them see one shared state.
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
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Playlists.Members;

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

public class MusicRetrieverChannelFive {

    /**
     * Set to false at the start of prepare() and back to true at each normal exit, including an
     * empty or failed query, so it reads true only once loading has ended.
     */
    public static boolean boolStartImageDownload = false;
    final String TAG = "Music Retriever Channel Five";
    private ContentResolver mContentResolver;
    /**
     * Index into mItems of the current track; prepare() resets it to 0 and every navigation method
     * overwrites it.
     */
    public static int mPosition = 0;
    public static ArrayList<ItemChannelFive> mItems = new ArrayList<>();
    /**
     * Visited positions, oldest first; a position is appended only when it differs from the last
     * entry, and once the size passes 100 the oldest entry is dropped.
     */
    public static ArrayList<Integer> mPrevItems = new ArrayList<>();
    private String mFolderNameChannelFive = "<OFF>";
    private String mFolderIDChannelFive = "-1";
    /**
     * Selects the query in prepare(): 0 artist, 1 album, 2 playlist, 3 path substring; these
     * defaults are replaced from MainActivity on every prepare() call.
     */
    private int mFolderTypeChannelFive = 3;
    Random mRandom = new Random();
    /**
     * Only open while prepare() iterates; it is closed and set to null at every normal exit, so a
     * later call with an unmatched type finds it null.
     */
    private Cursor cur;
    private Context mContext;

    // Item Container Class
    public static class ItemChannelFive {
        /**
         * Zero-based order in which prepare() read the row, matching the item's index in mItems.
         */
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
         * prepare() always passes null here.
         */
        Bitmap coverart;
        String path;

        public ItemChannelFive(int rownumber, String title, int id, String artist, int artistid, String album,
                               int albumid, int duration, String genres, Bitmap coverart, String path) {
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

        public int getRowNumberChannelFive() {
            return rownumber;
        }

        public String getTitleChannelFive() {
            return title;
        }

        public int getIdChannelFive() {
            return id;
        }

        public String getArtistChannelFive() {
            return artist;
        }

        public int getArtistIdChannelFive() {
            return artistid;
        }

        public String getAlbumChannelFive() {
            return album;
        }

        public int getAlbumIdChannelFive() {
            return albumid;
        }

        public int getDurationChannelFive() {
            return duration;
        }

        public String getGenresChannelFive() {
            return genres;
        }

        public Bitmap getCoverArtChannelFive() {
            return coverart;
        }

        public String getPathChannelFive() {
            return path;
        }

        /**
         * Appends the track id to the external audio URI; for playlist rows the id comes from
         * AUDIO_ID, so this addresses the track itself rather than its playlist membership row.
         */
        public Uri getURIChannelFive() {
            return ContentUris.withAppendedId(
                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        }
    }

    // Music Retriever Class constructor
    public MusicRetrieverChannelFive(ContentResolver cr, Context context) {
        mContentResolver = cr;
        mContext = context;
    }

    /**
     * Loads music data. This method may take long, so be sure to call it asynchronously without
     * blocking the main thread.
     */
    public void prepare() {
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Resetting before querying means a failed or empty query leaves an empty list, position 0
        // and no stale history.
        boolStartImageDownload = false;
        mItems.clear();
        mPrevItems.clear();
        mPosition = 0;

        // The folder selection is re-read on every call, so changes in MainActivity take effect at
        // the next prepare().
        mFolderNameChannelFive = MainActivity.FolderNameChannelFive;
        mFolderIDChannelFive = MainActivity.FolderIDChannelFive;
        mFolderTypeChannelFive = MainActivity.FolderTypeChannelFive;

        // Artist
        if (mFolderTypeChannelFive == 0)
            cur = mContentResolver.query(uri, null, AudioColumns.IS_MUSIC
                    + " = 1 " + " AND " + AudioColumns.ARTIST_ID + " =? "
                    , new String[]{mFolderIDChannelFive}, AudioColumns.ARTIST
                    + " ASC");
        // Album
        if (mFolderTypeChannelFive == 1)
            cur = mContentResolver.query(uri, null, AudioColumns.IS_MUSIC
                    + " = 1 " + " AND " + AudioColumns.ALBUM_ID + " =? "
                    , new String[]{mFolderIDChannelFive}, AudioColumns.ALBUM
                    + " ASC");
        // Playlist
        if (mFolderTypeChannelFive == 2) {
            // Playlist member rows expose their own column names, so this projection lists them
            // explicitly; the _ID here belongs to the membership row.
            String[] cols = new String[]{MediaStore.Audio.Playlists.Members.TITLE,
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

            // Long.parseLong throws NumberFormatException for a non-numeric folder ID, and nothing
            // here catches it.
            Uri ExternalUri = MediaStore.Audio.Playlists.Members.getContentUri("external",
                    Long.parseLong(mFolderIDChannelFive));
            // No sort order is given, so playlist tracks come back in the provider's default
            // order; the other three queries sort by artist, album or path.
            cur = mContentResolver.query(ExternalUri, cols,
                    AudioColumns.IS_MUSIC + " != 0 "
                    , null, null);
        }
        // All Music
        if (mFolderTypeChannelFive == 3)
            cur = mContentResolver.query(uri, null, AudioColumns.IS_MUSIC
                    + " = 1 " + " AND " + AudioColumns.DATA + " like ? "
                    , new String[]{"%" + mFolderNameChannelFive + "%"}, AudioColumns.DATA
                    + " ASC");

        // cur is null here when the query failed or when the folder type matched none of the four
        // branches; either way loading ends with an empty list and no cover-art task.
        if (cur == null) {
            boolStartImageDownload = true;
            return;
        } else if (!(cur.moveToFirst())) {
            // All Done
            cur.close();
            cur = null;
            boolStartImageDownload = true;
            return;
        }
        // Counts rows added so far; it becomes each item's rownumber and drives the size cap
        // below.
        int rownumber = 0;
        int titleColumnChannelFive;
        int idColumnChannelFive;
        int artistColumnChannelFive;
        int artistidColumnChannelFive;
        int albumColumnChannelFive;
        int albumidColumnChannelFive;
        int durationColumnChannelFive;
        int composerColumnChannelFive;
        int yearColumnChannelFive;
        int dataColumnChannelFive;
        // A playlist cursor uses Members columns, and its id column is AUDIO_ID so the stored id
        // identifies the track in the media store, as getURIChannelFive expects.
        if (mFolderTypeChannelFive != 2) {
            titleColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.TITLE);
            idColumnChannelFive = cur.getColumnIndex(AudioColumns._ID);
            artistColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.ARTIST);
            artistidColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.ARTIST_ID);
            albumColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.ALBUM);
            albumidColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.ALBUM_ID);
            durationColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.DURATION);
            composerColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.COMPOSER);
            yearColumnChannelFive = cur
                    .getColumnIndex(AudioColumns.YEAR);
            dataColumnChannelFive = cur.getColumnIndex(AudioColumns.DATA);
        } else {
            titleColumnChannelFive = cur
                    .getColumnIndex(Members.TITLE);
            idColumnChannelFive = cur
                    .getColumnIndex(Members.AUDIO_ID);
            artistColumnChannelFive = cur
                    .getColumnIndex(Members.ARTIST);
            artistidColumnChannelFive = cur
                    .getColumnIndex(Members.ARTIST_ID);
            albumColumnChannelFive = cur
                    .getColumnIndex(Members.ALBUM);
            albumidColumnChannelFive = cur
                    .getColumnIndex(Members.ALBUM_ID);
            durationColumnChannelFive = cur
                    .getColumnIndex(Members.DURATION);
            composerColumnChannelFive = cur
                    .getColumnIndex(Members.COMPOSER);
            yearColumnChannelFive = cur
                    .getColumnIndex(Members.YEAR);
            dataColumnChannelFive = cur
                    .getColumnIndex(Members.DATA);
        }
        Cursor genresCursorChannelFive = null;
        String[] projectionChannelFive = {
                MediaStore.Audio.Genres.NAME,
                MediaStore.Audio.Genres._ID
        };

        // Cleared after each item, so a failed lookup yields null rather than the previous track's
        // genre.
        String genresInfo = null;
        // Add each song to mItems
        do {
            // Honeycomb and above: read the genre from the media store
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Any failure here, including a null genres cursor making getColumnIndex throw, is
                // swallowed and the track simply gets a null genre.
                try {
                    Uri genresUriChannelFive =
                            MediaStore
                                    .Audio
                                    .Genres
                                    .getContentUriForAudioId("external", cur
                                            .getInt(idColumnChannelFive));

                    genresCursorChannelFive = mContentResolver.query(
                            genresUriChannelFive, projectionChannelFive,
                            null, null, null);

                    int genre_column_indexChannelFive = genresCursorChannelFive
                            .getColumnIndex(MediaStore.Audio.Genres.NAME);

                    // Only the first genre row is used when a track belongs to several genres.
                    if (genresCursorChannelFive.moveToFirst()) {
                        genresInfo = genresCursorChannelFive
                                .getString(genre_column_indexChannelFive);
                    }
                } catch (Exception e) {

                } finally {
                    // Closing in finally releases the per-track genres cursor even when reading it
                    // throws.
                    if (genresCursorChannelFive != null) {
                        genresCursorChannelFive.close();
                    }
                }
            } else { // Before Honeycomb: read the genre from the file's tag
                try {
                    // Reads the file path by the raw "_data" column name and opens the file itself
                    // to get its tag.
                    String audio_file_nameChannelFive = cur
                            .getString(cur.getColumnIndex("_data"));
                    // Switches the tag library into its Android mode before the file is read.
                    TagOptionSingleton.getInstance().setAndroid(true);
                    AudioFile fChannelFive = AudioFileIO.read(new File(
                            audio_file_nameChannelFive));
                    Tag tag = fChannelFive.getTag();
                    // A file with no tag gets an empty ID3v2.3 tag attached in memory so the genre
                    // read below does not run on null.
                    if (tag == null) {
                        fChannelFive.setTag(new ID3v23Tag());
                        tag = fChannelFive.getTag();
                    }
                    if (tag != null)
                        genresInfo = toGenre(tag
                                .getFirst(FieldKey.GENRE));

                } catch (Exception e) {

                }
            }

            // Cover art starts as null; the item stores the path from the data column.
            mItems.add(new ItemChannelFive(rownumber,
                    cur.getString(titleColumnChannelFive),
                    cur.getInt(idColumnChannelFive),
                    cur.getString(artistColumnChannelFive),
                    cur.getInt(artistidColumnChannelFive),
                    cur.getString(albumColumnChannelFive),
                    cur.getInt(albumidColumnChannelFive),
                    cur.getInt(durationColumnChannelFive),
                    genresInfo, null, cur
                    .getString(dataColumnChannelFive)));
            genresInfo = null;
            rownumber++;
            // The loop ends when rows run out or after the item with rownumber 300 is added, so at
            // most 301 tracks are kept; with 500 matching rows, items 0 to 300 are loaded and the
            // rest ignored.
            if (!(cur.moveToNext()) || rownumber > 300) {
                // All done
                cur.close();
                cur = null;
                boolStartImageDownload = true;

                // From Honeycomb on, execute() runs AsyncTasks one at a time, so executeOnExecutor
                // with the thread pool lets the cover-art task run alongside other tasks; older
                // versions already used a pool.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    new ImageDownloaderTaskChannelFive(mContext).execute();
                else
                    new ImageDownloaderTaskChannelFive(mContext).executeOnExecutor(
                            ImageDownloaderTaskChannelFive.THREAD_POOL_EXECUTOR);
                return;
            }
        } while (true);
    }

    public ContentResolver getContentResolver() {
        return mContentResolver;
    }

    // Load Next Item in List
    public ItemChannelFive getNextItemChannelFive(int direction, boolean RepeatStatus) {
        // Direction 1 steps forward and any other value steps back; with repeat off the position
        // is clamped at the ends, with repeat on it wraps. With 5 items at position 4 going
        // forward, repeat on gives 0 while repeat off stays at 4 and returns the same track again.
        int NextPosition = 0;
        // An empty list returns null without touching mPosition or the history.
        if (mItems.size() <= 0)
            return null;
        if (direction == 1) {
            NextPosition = mPosition + 1;
        } else {
            NextPosition = mPosition - 1;
        }

        if (!RepeatStatus) {
            if (NextPosition >= mItems.size()) {
                mPosition = (mItems.size() - 1);
                if (mPrevItems.size() > 0) {
                    // The Integer from the history is unboxed, so this compares positions by
                    // value; staying at a clamped end therefore adds no duplicate entry.
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        // Keeps the history at 100 entries by dropping the oldest one after the
                        // 101st is added.
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }

                return mItems.get(mPosition);
            } else if (NextPosition < 0) {
                mPosition = 0;
                if (mPrevItems.size() > 0) {
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }

                return mItems.get(mPosition);
            } else {
                mPosition = NextPosition;
                if (mPrevItems.size() > 0) {
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }
                return mItems.get(NextPosition);
            }
        } else {
            // Repeat on: stepping past the last item wraps to 0, and stepping before the first
            // wraps to the last index.
            if (NextPosition >= mItems.size()) {
                mPosition = 0;
                if (mPrevItems.size() > 0) {
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }
                return mItems.get(mPosition);
            } else if (NextPosition < 0) {
                // Going back from position 0 with 5 items lands on index 4.
                mPosition = (mItems.size() - 1);
                if (mPrevItems.size() > 0) {
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }

                return mItems.get(mPosition);
            } else {
                mPosition = NextPosition;
                if (mPrevItems.size() > 0) {
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }
                return mItems.get(NextPosition);
            }
        }
    }

    // Get Random Item from List
    public ItemChannelFive getRandomItemChannelFive(int direction) {
        if (mItems.size() <= 0)
            return null;

        // nextInt(size) yields 0 to size-1, so the current track can be picked again; if it
        // matches the last history entry nothing is appended.
        mPosition = mRandom.nextInt(mItems.size());
        if (mPrevItems.size() > 0) {
            if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                mPrevItems.add(mPosition);
                if (mPrevItems.size() > 100) {
                    mPrevItems.remove(0);
                }
            }
        } else {
            mPrevItems.add(mPosition);
        }

        return mItems.get(mPosition);
    }

    // Go to Selected Item
    public ItemChannelFive getSpecificItemChannelFive(int intPosition, boolean addFlag) {
        // An index at or beyond the list size falls back to the first track; addFlag decides
        // whether the new position is recorded in the history.
        if (mItems.size() <= 0)
            return null;
        // For an in-range index, mPosition is set even when addFlag is false, so later next and
        // previous steps start from this item.
        if (intPosition < mItems.size()) {
            mPosition = intPosition;
            if (addFlag) {
                if (mPrevItems.size() > 0) {
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }
            }
            return mItems.get(mPosition);
        } else {
            mPosition = 0;
            if (addFlag) {
                if (mPrevItems.size() > 0) {
                    if (mPosition != mPrevItems.get(mPrevItems.size() - 1)) {
                        mPrevItems.add(mPosition);
                        if (mPrevItems.size() > 100) {
                            mPrevItems.remove(0);
                        }
                    }
                } else {
                    mPrevItems.add(mPosition);
                }
            }
            return mItems.get(0);
        }
    }


    // Used before Honeycomb: maps ID3 numeric genres like "(17)" to their names
    private static final Pattern GENRE_PATTERN = Pattern.compile("\\((\\d+)\\).*");

    /**
     * Only strings starting with a parenthesised number are mapped: "(17)" yields 17, which
     * GenreTypes turns into a name, and trailing text after the parenthesis is allowed. Any other
     * string, including plain genre names, is returned unchanged, and null stays null.
     */
    private String toGenre(String genre) {
        String retval = genre;
        if (genre == null)
            retval = null;
        else {
            Matcher m = GENRE_PATTERN.matcher(genre);
            if (m.matches()) {
                // NumberUtils.toInt gives -1 when the digits do not fit in an int, and that -1 is
                // what gets looked up.
                retval = GenreTypes.getInstanceOf().getValueForId(
                        NumberUtils.toInt(m.group(1), -1));
            }
        }
        return retval;
    }
}
