/*
 * Stand-in for the phone's media store (the system content provider behind authority "media",
 * i.e. android.provider.MediaStore.Audio.*), for Robolectric tests only.
 *
 * It keeps real SQLite tables (Robolectric's SQLite, in-memory database) and answers the app's
 * own ContentResolver calls: selections, selection args and sort orders go straight to SQLite, and
 * the column names are the MediaStore ones. The media rows come from really scanning the audio
 * files under Environment.getExternalStorageDirectory() with jaudiotagger, the way the phone's
 * media scanner fills its database.
 *
 * URIs answered (volume segment "external", "external_primary" or any other name; "internal" is an
 * empty volume):
 *   <vol>/audio/media[/#]               query, insert, update, delete
 *   <vol>/audio/media/#/genres          query (genre of one song; may be empty)
 *   <vol>/audio/albums                  query (view over the music rows)
 *   <vol>/audio/artists                 query (view over the music rows)
 *   <vol>/audio/playlists[/#]           query, insert, update, delete
 *   <vol>/audio/playlists/#/members[/#] query (joined with the media columns), insert, update,
 *                                       delete
 *   <vol>/audio/albumart/#              openFile: the album's embedded cover, else
 *                                       FileNotFoundException
 *   none/media_scanner                  query: empty cursor with column "volume" (scanner idle)
 */
package ca.lanmelia.favtunepro.stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.reference.GenreTypes;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";
    /** Unknown artist/album text, as the phone's scanner writes it. */
    public static final String UNKNOWN = "<unknown>";
    /** File name extensions the scanner treats as audio. */
    public static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "flac", "ogg", "oga", "m4a", "aac", "wav", "wma", "aif", "aiff", "opus", "amr"));

    /** Keeps jaudiotagger quiet (it logs every frame at INFO); held so the setting sticks. */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
    /**
     * jaudiotagger's MP3 reader logs SEVERE "Could not invoke DirectBuffer method - illegal access"
     * on JDK 17 after every read (it cannot unmap its buffer; harmless). That message is dropped.
     */
    private static final Logger TAGGER_AUDIO_LOG = Logger.getLogger("org.jaudiotagger.audio");

    static {
        TAGGER_LOG.setLevel(Level.WARNING);
        TAGGER_AUDIO_LOG.setFilter(r -> r.getMessage() == null
                || !(r.getMessage().startsWith("Could not invoke DirectBuffer")
                || r.getMessage().startsWith("Could not load sun.nio.ch.DirectBuffer")));
    }

    // ---- URI codes ----
    private static final int AUDIO_MEDIA = 1;
    private static final int AUDIO_MEDIA_ID = 2;
    private static final int AUDIO_MEDIA_ID_GENRES = 3;
    private static final int AUDIO_ALBUMS = 5;
    private static final int AUDIO_ARTISTS = 7;
    private static final int AUDIO_PLAYLISTS = 13;
    private static final int AUDIO_PLAYLISTS_ID = 14;
    private static final int AUDIO_PLAYLISTS_ID_MEMBERS = 15;
    private static final int AUDIO_PLAYLISTS_ID_MEMBERS_ID = 16;
    private static final int AUDIO_ALBUMART_ID = 17;
    private static final int MEDIA_SCANNER = 18;

    /**
     * Only these URI shapes are matched. Shapes like <vol>/audio/genres, <vol>/audio/albums/# or
     * <vol>/audio/artists/#/albums make query throw IllegalArgumentException here, while the
     * phone's media store answers them.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "none/media_scanner", MEDIA_SCANNER);
        MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO_MEDIA);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_MEDIA_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#/genres", AUDIO_MEDIA_ID_GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", AUDIO_ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", AUDIO_ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists", AUDIO_PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", AUDIO_PLAYLISTS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", AUDIO_PLAYLISTS_ID_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", AUDIO_PLAYLISTS_ID_MEMBERS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", AUDIO_ALBUMART_ID);
    }

    /**
     * Columns of the audio table other than _id, in table order. The playlist-members view
     * exposes all of them next to the member row's own _id.
     */
    private static final String[] AUDIO_COLUMNS = {
            "_data", "_display_name", "_size", "mime_type", "media_type", "title", "title_key",
            "artist", "artist_id", "artist_key", "album", "album_id", "album_key", "album_artist",
            "composer", "year", "track", "duration", "genre", "genre_id", "is_music", "is_alarm",
            "is_notification", "is_ringtone", "is_podcast", "is_audiobook", "is_recording",
            "bookmark", "date_added", "date_modified", "relative_path", "bucket_id",
            "bucket_display_name", "volume_name", "owner_package_name", "is_pending", "is_trashed"};

    private SQLiteDatabase db;
    private File artDir;

    // ------------------------------------------------------------------ set-up

    @Override
    public boolean onCreate() {
        // The database is in memory, so its rows last only as long as this provider instance. The
        // phone's media store keeps its database on disk between runs.
        db = SQLiteDatabase.create(null);
        createSchema(db);
        artDir = new File(getContext().getCacheDir(), "media-store-albumart");
        artDir.mkdirs();
        scanStorage();
        return true;
    }

    private static void createSchema(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE NOT NULL)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE NOT NULL)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE NOT NULL)");
        db.execSQL("CREATE TABLE audio ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " _size INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 2, title TEXT,"
                + " title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT,"
                + " album_id INTEGER, album_key TEXT, album_artist TEXT, composer TEXT, year INTEGER,"
                + " track INTEGER, duration INTEGER, genre TEXT, genre_id INTEGER,"
                + " is_music INTEGER DEFAULT 1, is_alarm INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
                + " is_podcast INTEGER DEFAULT 0, is_audiobook INTEGER DEFAULT 0,"
                + " is_recording INTEGER DEFAULT 0, bookmark INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, relative_path TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, volume_name TEXT DEFAULT 'external_primary',"
                + " owner_package_name TEXT, is_pending INTEGER DEFAULT 0,"
                + " is_trashed INTEGER DEFAULT 0)");
        // Embedded cover of one song, extracted to a file (internal bookkeeping).
        db.execSQL("CREATE TABLE audio_art (audio_id INTEGER PRIMARY KEY, path TEXT NOT NULL)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " _data TEXT, date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " audio_id INTEGER NOT NULL, playlist_id INTEGER NOT NULL, play_order INTEGER)");

        db.execSQL("CREATE VIEW album_art_view AS SELECT a.album_id AS album_id, MIN(a._id) AS audio_id,"
                + " (SELECT path FROM audio_art x JOIN audio b ON b._id = x.audio_id"
                + "  WHERE b.album_id = a.album_id ORDER BY b._id LIMIT 1) AS path"
                + " FROM audio a GROUP BY a.album_id");
        db.execSQL("CREATE VIEW albums_view AS SELECT al._id AS _id, al._id AS album_id,"
                + " al.album AS album, lower(al.album) AS album_key,"
                + " CASE WHEN COUNT(DISTINCT a.artist_id) = 1 THEN MAX(a.artist) ELSE 'Various Artists' END AS artist,"
                + " MAX(a.artist_id) AS artist_id, lower(MAX(a.artist)) AS artist_key,"
                + " COUNT(a._id) AS numsongs, COUNT(a._id) AS numsongs_by_artist,"
                + " MIN(a.year) AS minyear, MAX(a.year) AS maxyear,"
                + " MIN(a.year) AS first_year, MAX(a.year) AS last_year,"
                + " (SELECT path FROM album_art_view v WHERE v.album_id = al._id) AS album_art"
                + " FROM albums al JOIN audio a ON a.album_id = al._id AND a.is_music = 1"
                + " GROUP BY al._id");
        db.execSQL("CREATE VIEW artists_view AS SELECT ar._id AS _id, ar._id AS artist_id,"
                + " ar.artist AS artist, lower(ar.artist) AS artist_key,"
                + " COUNT(DISTINCT a.album_id) AS number_of_albums, COUNT(a._id) AS number_of_tracks"
                + " FROM artists ar JOIN audio a ON a.artist_id = ar._id AND a.is_music = 1"
                + " GROUP BY ar._id");
        db.execSQL("CREATE VIEW audio_genres_view AS SELECT g._id AS _id, g.name AS name,"
                + " g._id AS genre_id, a._id AS audio_id FROM genres g JOIN audio a ON a.genre_id = g._id");
        StringBuilder cols = new StringBuilder();
        for (String c : AUDIO_COLUMNS) {
            cols.append(", a.").append(c).append(" AS ").append(c);
        }
        db.execSQL("CREATE VIEW playlist_members_view AS SELECT m._id AS _id, m.audio_id AS audio_id,"
                + " m.playlist_id AS playlist_id, m.play_order AS play_order" + cols
                + " FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
    }

    // ------------------------------------------------------------------ access from tests

    /** The provider registered for authority "media" in the running test, or null. */
    public static MediaStoreProvider get() {
        try {
            Object p = ShadowContentResolver.getProvider(Uri.parse("content://" + AUTHORITY));
            return p instanceof MediaStoreProvider ? (MediaStoreProvider) p : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Re-reads one file into the registered provider: inserts or updates its row, or deletes the
     * row when the file is gone (or is no audio file). Returns the song's content URI
     * (content://media/external/audio/media/<id>) or null when no row stays for it. Returns null
     * when no MediaStoreProvider is registered.
     */
    public static Uri rescan(String path) {
        MediaStoreProvider p = get();
        return p == null ? null : p.scanFile(path);
    }

    /** The song's URI as the app builds it (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + id). */
    public static Uri audioUri(long id) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/media"), id);
    }

    /** Direct access to the database, for tests that want to look at or seed rows. */
    public SQLiteDatabase getDatabase() {
        return db;
    }

    /** Scans the whole external storage tree (like a phone's full volume scan). */
    public synchronized void scanStorage() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !root.isDirectory()) {
            return;
        }
        List<File> found = new ArrayList<>();
        walk(root, root, found);
        found.sort(null);
        for (File f : found) {
            scanFile(f.getAbsolutePath());
        }
        // rows whose files vanished
        List<String> stale = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT _data FROM audio", null)) {
            while (c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && !new File(p).isFile()) {
                    stale.add(p);
                }
            }
        }
        for (String p : stale) {
            scanFile(p);
        }
    }

    private static void walk(File root, File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        if (!dir.equals(root) && new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                String rel = relativeDir(root, f);
                if (rel.equalsIgnoreCase("Android/data/") || rel.equalsIgnoreCase("Android/obb/")) {
                    continue;
                }
                walk(root, f, out);
            } else if (isAudioName(f.getName())) {
                out.add(f);
            }
        }
    }

    private static boolean isAudioName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** Directory of f relative to the storage root, with a trailing '/', e.g. "Music/A/B/". */
    private static String relativeDir(File root, File dir) {
        String r = root.getAbsolutePath();
        String d = dir.getAbsolutePath();
        if (d.equals(r)) {
            return "";
        }
        if (d.startsWith(r + "/")) {
            return d.substring(r.length() + 1) + "/";
        }
        return d + "/";
    }

    /** True for files in hidden folders, folders holding ".nomedia", or Android/data|obb. */
    private static boolean hiddenByNomedia(File root, File file) {
        String r = root.getAbsolutePath();
        if (!file.getAbsolutePath().startsWith(r + "/")) {
            return false; // outside the volume: nothing to check
        }
        String rel = relativeDir(root, file.getParentFile()).toLowerCase(Locale.ROOT);
        if (rel.startsWith("android/data/") || rel.startsWith("android/obb/")) {
            return true;
        }
        for (File d = file.getParentFile(); d != null && !d.getAbsolutePath().equals(r); d = d.getParentFile()) {
            if (d.getName().startsWith(".") || new File(d, ".nomedia").exists()) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ scanning one file

    /** Instance form of {@link #rescan(String)}. */
    public synchronized Uri scanFile(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        File file = new File(path);
        String abs = file.getAbsolutePath();
        Long existing = idForPath(abs);
        File root = Environment.getExternalStorageDirectory();
        boolean usable = file.isFile() && isAudioName(file.getName())
                && (root == null || !hiddenByNomedia(root, file));
        if (!usable) {
            if (existing != null) {
                deleteAudioRows("_id=?", new String[]{String.valueOf(existing)});
                notifyChange(Uri.parse("content://media/external/audio/media"));
            }
            return null;
        }

        ContentValues v = readFile(file, root);
        long id;
        if (existing == null) {
            long now = System.currentTimeMillis() / 1000;
            v.put("date_added", now);
            id = db.insert("audio", null, v);
        } else {
            id = existing;
            db.update("audio", v, "_id=?", new String[]{String.valueOf(id)});
        }
        db.delete("audio_art", "audio_id=?", new String[]{String.valueOf(id)});
        byte[] art = readArtwork(file);
        if (art != null) {
            File out = new File(artDir, "audio_" + id + (isPng(art) ? ".png" : ".jpg"));
            try (FileOutputStream os = new FileOutputStream(out)) {
                os.write(art);
                ContentValues a = new ContentValues();
                a.put("audio_id", id);
                a.put("path", out.getAbsolutePath());
                db.insert("audio_art", null, a);
            } catch (IOException e) {
                // no art then
            }
        }
        Uri uri = audioUri(id);
        SampleLibrary.onRowScanned(getContext(), id, abs, v);
        notifyChange(uri);
        return uri;
    }

    private Long idForPath(String abs) {
        try (Cursor c = db.rawQuery("SELECT _id FROM audio WHERE _data = ?", new String[]{abs})) {
            return c.moveToFirst() ? c.getLong(0) : null;
        }
    }

    /** Builds the media row of one file from its tags, the way the phone's scanner does. */
    private ContentValues readFile(File file, File root) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        File parent = file.getParentFile();
        String rel = root == null ? "" : relativeDir(root, parent);

        String title = null, artist = null, album = null, albumArtist = null, composer = null,
                genre = null;
        Integer year = null, track = null;
        long durationMs = 0;
        try {
            AudioFile af = AudioFileIO.read(file);
            AudioHeader h = af.getAudioHeader();
            if (h != null) {
                double precise = 0;
                try {
                    precise = h.getPreciseTrackLength();
                } catch (RuntimeException e) {
                    precise = 0;
                }
                durationMs = precise > 0 ? Math.round(precise * 1000) : h.getTrackLength() * 1000L;
            }
            Tag t = af.getTag();
            if (t != null) {
                title = first(t, FieldKey.TITLE);
                artist = first(t, FieldKey.ARTIST);
                album = first(t, FieldKey.ALBUM);
                albumArtist = first(t, FieldKey.ALBUM_ARTIST);
                composer = first(t, FieldKey.COMPOSER);
                genre = genreName(first(t, FieldKey.GENRE));
                year = leadingInt(first(t, FieldKey.YEAR));
                track = leadingInt(first(t, FieldKey.TRACK));
            }
        } catch (Exception | Error e) {
            // unreadable file: keep the defaults below, like the phone does
        }
        if (title == null) {
            title = base;
        }
        if (artist == null) {
            artist = UNKNOWN;
        }
        if (album == null) {
            // the phone names an untagged song's album after its folder
            album = parent != null && !parent.equals(root) ? parent.getName() : UNKNOWN;
        }

        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        v.put("_size", file.length());
        v.put("mime_type", mimeFor(ext));
        v.put("media_type", 2);
        v.put("title", title);
        v.put("title_key", title.toLowerCase(Locale.ROOT));
        v.put("artist", artist);
        v.put("artist_id", idFor("artists", "artist", artist));
        v.put("artist_key", artist.toLowerCase(Locale.ROOT));
        v.put("album", album);
        v.put("album_id", idFor("albums", "album", album));
        v.put("album_key", album.toLowerCase(Locale.ROOT));
        v.put("album_artist", albumArtist);
        v.put("composer", composer);
        v.put("year", year);
        v.put("track", track == null ? 0 : track);
        v.put("duration", durationMs);
        v.put("genre", genre);
        v.put("genre_id", genre == null ? null : idFor("genres", "name", genre));
        // Top-level standard folders set the kind of sound, as on a phone.
        String top = rel.contains("/") ? rel.substring(0, rel.indexOf('/')) : rel;
        int alarm = top.equalsIgnoreCase("Alarms") ? 1 : 0;
        int notification = top.equalsIgnoreCase("Notifications") ? 1 : 0;
        int ringtone = top.equalsIgnoreCase("Ringtones") ? 1 : 0;
        int podcast = top.equalsIgnoreCase("Podcasts") ? 1 : 0;
        int audiobook = top.equalsIgnoreCase("Audiobooks") ? 1 : 0;
        int recording = top.equalsIgnoreCase("Recordings") ? 1 : 0;
        v.put("is_alarm", alarm);
        v.put("is_notification", notification);
        v.put("is_ringtone", ringtone);
        v.put("is_podcast", podcast);
        v.put("is_audiobook", audiobook);
        v.put("is_recording", recording);
        v.put("is_music", alarm + notification + ringtone + podcast + audiobook + recording == 0 ? 1 : 0);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("relative_path", rel);
        v.put("bucket_id", parent == null ? 0 : parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent == null ? null : parent.getName());
        v.put("volume_name", "external_primary");
        return v;
    }

    private static String first(Tag t, FieldKey k) {
        try {
            String s = t.getFirst(k);
            if (s == null) {
                return null;
            }
            s = s.trim();
            return s.isEmpty() ? null : s;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static final Pattern NUMERIC_GENRE = Pattern.compile("^\\(?(\\d+)\\)?(.*)$");

    /** "(17)", "17" and "(17)Rock" become "Rock", as the phone's scanner stores them. */
    static String genreName(String raw) {
        if (raw == null) {
            return null;
        }
        Matcher m = NUMERIC_GENRE.matcher(raw);
        if (m.matches()) {
            String rest = m.group(2).trim();
            if (!rest.isEmpty()) {
                return rest;
            }
            try {
                String n = GenreTypes.getInstanceOf().getValueForId(Integer.parseInt(m.group(1)));
                if (n != null) {
                    return n;
                }
            } catch (RuntimeException e) {
                // fall through
            }
        }
        return raw;
    }

    private static Integer leadingInt(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = Pattern.compile("^\\s*(\\d+)").matcher(s);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private static String mimeFor(String ext) {
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "flac": return "audio/flac";
            case "ogg": case "oga": case "opus": return "audio/ogg";
            case "m4a": return "audio/mp4";
            case "aac": return "audio/aac";
            case "wav": return "audio/x-wav";
            case "wma": return "audio/x-ms-wma";
            case "aif": case "aiff": return "audio/x-aiff";
            case "amr": return "audio/amr";
            default: return "audio/*";
        }
    }

    private static byte[] readArtwork(File file) {
        try {
            Tag t = AudioFileIO.read(file).getTag();
            if (t == null) {
                return null;
            }
            Artwork a = t.getFirstArtwork();
            byte[] data = a == null ? null : a.getBinaryData();
            return data != null && data.length > 0 ? data : null;
        } catch (Exception | Error e) {
            return null;
        }
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    /** Id of a distinct name in artists/albums/genres, created when new. */
    private long idFor(String table, String column, String value) {
        try (Cursor c = db.query(table, new String[]{"_id"}, column + " = ?", new String[]{value},
                null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put(column, value);
        return db.insert(table, null, v);
    }

    // ------------------------------------------------------------------ ContentProvider

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // No caller permission is checked here: every row goes to any caller. The phone's media
        // store limits what an app without the storage or audio read permission can see.
        int match = MATCHER.match(uri);
        // This always reports the scanner as idle. On the phone, this URI returns a row naming the
        // volume while a scan is running.
        if (match == MEDIA_SCANNER) {
            // the scanner is idle: no row
            return new MatrixCursor(new String[]{"volume"});
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String defaultSort = null;
        String fixed = null;
        String[] fixedArgs = null;
        switch (match) {
            case AUDIO_MEDIA:
                qb.setTables("audio");
                break;
            case AUDIO_MEDIA_ID:
                qb.setTables("audio");
                fixed = "_id=?";
                fixedArgs = new String[]{idOf(uri)};
                break;
            case AUDIO_MEDIA_ID_GENRES:
                qb.setTables("audio_genres_view");
                fixed = "audio_id=?";
                fixedArgs = new String[]{segment(uri, 3)};
                break;
            case AUDIO_ALBUMS:
                qb.setTables("albums_view");
                defaultSort = "album_key";
                break;
            case AUDIO_ARTISTS:
                qb.setTables("artists_view");
                defaultSort = "artist_key";
                break;
            case AUDIO_PLAYLISTS:
                qb.setTables("playlists");
                break;
            case AUDIO_PLAYLISTS_ID:
                qb.setTables("playlists");
                fixed = "_id=?";
                fixedArgs = new String[]{idOf(uri)};
                break;
            case AUDIO_PLAYLISTS_ID_MEMBERS:
                qb.setTables("playlist_members_view");
                fixed = "playlist_id=?";
                fixedArgs = new String[]{segment(uri, 3)};
                defaultSort = "play_order";
                break;
            case AUDIO_PLAYLISTS_ID_MEMBERS_ID:
                qb.setTables("playlist_members_view");
                fixed = "playlist_id=? AND _id=?";
                fixedArgs = new String[]{segment(uri, 3), idOf(uri)};
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The internal volume is always empty here, while on a phone it lists the built-in
        // ringtone, alarm and notification sounds.
        if (isInternal(uri)) {
            // the internal volume holds no songs here
            fixed = fixed == null ? "0" : fixed + " AND 0";
        }
        if (fixed != null) {
            qb.appendWhere(fixed);
        }
        String order = sortOrder == null || sortOrder.trim().isEmpty() ? defaultSort : sortOrder;
        Cursor c;
        synchronized (this) {
            c = qb.query(db, projection, selection, args(fixedArgs, selectionArgs), null, null, order);
        }
        if (getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        switch (MATCHER.match(uri)) {
            case AUDIO_MEDIA: {
                String path = v.getAsString("_data");
                if (path != null && new File(path).isFile() && idForPath(new File(path).getAbsolutePath()) == null) {
                    Uri scanned = scanFile(path);
                    if (scanned != null) {
                        return scanned;
                    }
                }
                resolveNames(v);
                if (!v.containsKey("date_added")) {
                    v.put("date_added", System.currentTimeMillis() / 1000);
                }
                long id = db.insert("audio", null, v);
                if (id < 0) {
                    return null;
                }
                Uri out = audioUri(id);
                notifyChange(out);
                return out;
            }
            case AUDIO_PLAYLISTS: {
                long now = System.currentTimeMillis() / 1000;
                v.put("date_added", seconds(v.getAsLong("date_added"), now));
                v.put("date_modified", seconds(v.getAsLong("date_modified"), now));
                long id = db.insert("playlists", null, v);
                if (id < 0) {
                    return null;
                }
                Uri out = ContentUris.withAppendedId(
                        Uri.parse("content://media/" + volume(uri) + "/audio/playlists"), id);
                notifyChange(uri);
                return out;
            }
            case AUDIO_PLAYLISTS_ID_MEMBERS: {
                long pid = Long.parseLong(segment(uri, 3));
                Long audioId = v.getAsLong("audio_id");
                if (audioId == null) {
                    throw new IllegalArgumentException("audio_id is required");
                }
                ContentValues m = new ContentValues();
                m.put("audio_id", audioId);
                m.put("playlist_id", pid);
                Long order = v.getAsLong("play_order");
                if (order == null) {
                    try (Cursor c = db.rawQuery("SELECT COALESCE(MAX(play_order) + 1, 0)"
                            + " FROM audio_playlists_map WHERE playlist_id=?", new String[]{String.valueOf(pid)})) {
                        c.moveToFirst();
                        order = c.getLong(0);
                    }
                }
                m.put("play_order", order);
                long id = db.insert("audio_playlists_map", null, m);
                if (id < 0) {
                    return null;
                }
                touchPlaylist(pid);
                notifyChange(uri);
                return ContentUris.withAppendedId(uri, id);
            }
            default:
                throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        int n;
        switch (MATCHER.match(uri)) {
            case AUDIO_MEDIA:
                resolveNames(v);
                n = db.update("audio", v, selection, selectionArgs);
                break;
            case AUDIO_MEDIA_ID:
                resolveNames(v);
                n = db.update("audio", v, where("_id=?", selection), args(new String[]{idOf(uri)}, selectionArgs));
                break;
            case AUDIO_PLAYLISTS:
                n = db.update("playlists", playlistValues(v), selection, selectionArgs);
                break;
            case AUDIO_PLAYLISTS_ID:
                n = db.update("playlists", playlistValues(v), where("_id=?", selection),
                        args(new String[]{idOf(uri)}, selectionArgs));
                break;
            case AUDIO_PLAYLISTS_ID_MEMBERS:
            case AUDIO_PLAYLISTS_ID_MEMBERS_ID: {
                ContentValues m = new ContentValues();
                if (v.containsKey("play_order")) {
                    m.put("play_order", v.getAsLong("play_order"));
                }
                if (v.containsKey("audio_id")) {
                    m.put("audio_id", v.getAsLong("audio_id"));
                }
                if (m.size() == 0) {
                    return 0;
                }
                n = db.update("audio_playlists_map", m, "_id IN (" + memberIds(uri, selection) + ")",
                        memberArgs(uri, selectionArgs));
                touchPlaylist(Long.parseLong(segment(uri, 3)));
                break;
            }
            default:
                throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int n;
        switch (MATCHER.match(uri)) {
            case AUDIO_MEDIA:
                n = deleteAudioRows(selection, selectionArgs);
                break;
            case AUDIO_MEDIA_ID:
                n = deleteAudioRows(where("_id=?", selection), args(new String[]{idOf(uri)}, selectionArgs));
                break;
            case AUDIO_PLAYLISTS:
            case AUDIO_PLAYLISTS_ID: {
                boolean all = MATCHER.match(uri) == AUDIO_PLAYLISTS;
                List<Long> ids = ids("playlists", all ? selection : where("_id=?", selection),
                        all ? selectionArgs : args(new String[]{idOf(uri)}, selectionArgs));
                for (Long id : ids) {
                    String[] arg = {String.valueOf(id)};
                    db.delete("audio_playlists_map", "playlist_id=?", arg);
                    db.delete("playlists", "_id=?", arg);
                }
                n = ids.size();
                break;
            }
            case AUDIO_PLAYLISTS_ID_MEMBERS:
            case AUDIO_PLAYLISTS_ID_MEMBERS_ID:
                n = db.delete("audio_playlists_map", "_id IN (" + memberIds(uri, selection) + ")",
                        memberArgs(uri, selectionArgs));
                touchPlaylist(Long.parseLong(segment(uri, 3)));
                break;
            default:
                throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        if (n > 0) {
            notifyChange(uri);
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only album art URIs can be opened here. The phone's media store also opens the audio
        // file behind an audio/media/# URI, which throws FileNotFoundException in this stub.
        File f;
        switch (MATCHER.match(uri)) {
            case AUDIO_ALBUMART_ID:
                f = albumArtFile(ContentUris.parseId(uri));
                break;
            default:
                throw new FileNotFoundException("No files supported by provider at " + uri);
        }
        if (f == null || !f.isFile()) {
            throw new FileNotFoundException("No entry for " + uri);
        }
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode == null ? "r" : mode));
    }

    /** The extracted cover of the album (first of its songs with one), or null. */
    public synchronized File albumArtFile(long albumId) {
        try (Cursor c = db.rawQuery("SELECT path FROM album_art_view WHERE album_id=?",
                new String[]{String.valueOf(albumId)})) {
            if (c.moveToFirst() && c.getString(0) != null) {
                return new File(c.getString(0));
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private int deleteAudioRows(String selection, String[] args) {
        List<Long> ids = ids("audio", selection, args);
        for (Long id : ids) {
            String[] arg = {String.valueOf(id)};
            db.delete("audio_playlists_map", "audio_id=?", arg);
            db.delete("audio_art", "audio_id=?", arg);
            db.delete("audio", "_id=?", arg);
        }
        return ids.size();
    }

    private List<Long> ids(String table, String selection, String[] args) {
        List<Long> out = new ArrayList<>();
        try (Cursor c = db.query(table, new String[]{"_id"}, selection, args, null, null, null)) {
            while (c.moveToNext()) {
                out.add(c.getLong(0));
            }
        }
        return out;
    }

    /**
     * Sub-select of member row ids of the URI's playlist matching the caller's selection; its
     * args are memberArgs(uri, selectionArgs).
     */
    private static String memberIds(Uri uri, String selection) {
        String w = "playlist_id=?";
        if (uri.getPathSegments().size() > 5) {
            w += " AND _id=?";
        }
        return "SELECT _id FROM playlist_members_view WHERE " + where(w, selection);
    }

    private static String[] memberArgs(Uri uri, String[] selectionArgs) {
        String[] fixed = uri.getPathSegments().size() > 5
                ? new String[]{segment(uri, 3), idOf(uri)} : new String[]{segment(uri, 3)};
        return args(fixed, selectionArgs);
    }

    private static String where(String fixed, String selection) {
        return selection == null || selection.trim().isEmpty() ? fixed : fixed + " AND (" + selection + ")";
    }

    /** Args of a fixed clause followed by the caller's (the order where() joins them in); null-safe. */
    private static String[] args(String[] fixed, String[] caller) {
        if (fixed == null || caller == null) {
            return fixed == null ? caller : fixed;
        }
        String[] out = Arrays.copyOf(fixed, fixed.length + caller.length);
        System.arraycopy(caller, 0, out, fixed.length, caller.length);
        return out;
    }

    private void touchPlaylist(long pid) {
        ContentValues v = new ContentValues();
        v.put("date_modified", System.currentTimeMillis() / 1000);
        db.update("playlists", v, "_id=?", new String[]{String.valueOf(pid)});
    }

    private static ContentValues playlistValues(ContentValues v) {
        ContentValues out = new ContentValues(v);
        long now = System.currentTimeMillis() / 1000;
        if (out.containsKey("date_added")) {
            out.put("date_added", seconds(out.getAsLong("date_added"), now));
        }
        out.put("date_modified", out.containsKey("date_modified")
                ? seconds(out.getAsLong("date_modified"), now) : now);
        return out;
    }

    /** The media store keeps dates in seconds; a value given in milliseconds is cut down. */
    private static long seconds(Long given, long now) {
        if (given == null || given <= 0) {
            return now;
        }
        return given > 100_000_000_000L ? given / 1000 : given;
    }

    /** artist/album/genre names given to insert/update get their ids, as the scanner does. */
    private void resolveNames(ContentValues v) {
        if (v.containsKey("artist") && !v.containsKey("artist_id")) {
            String a = v.getAsString("artist") == null ? UNKNOWN : v.getAsString("artist");
            v.put("artist_id", idFor("artists", "artist", a));
        }
        if (v.containsKey("album") && !v.containsKey("album_id")) {
            String a = v.getAsString("album") == null ? UNKNOWN : v.getAsString("album");
            v.put("album_id", idFor("albums", "album", a));
        }
        if (v.containsKey("genre") && !v.containsKey("genre_id")) {
            String g = v.getAsString("genre");
            v.put("genre_id", g == null ? null : idFor("genres", "name", g));
        }
    }

    private static String segment(Uri uri, int i) {
        String s = uri.getPathSegments().get(i);
        Long.parseLong(s); // numeric check, as the URI matcher's "#" promises
        return s;
    }

    /** ContentUris.parseId(uri) as a bind arg. */
    private static String idOf(Uri uri) {
        return String.valueOf(ContentUris.parseId(uri));
    }

    private static String volume(Uri uri) {
        List<String> seg = uri.getPathSegments();
        return seg.isEmpty() ? "external" : seg.get(0);
    }

    private static boolean isInternal(Uri uri) {
        return "internal".equals(volume(uri));
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            ContentResolver cr = getContext().getContentResolver();
            try {
                cr.notifyChange(uri, null);
            } catch (RuntimeException e) {
                // observers are optional here
            }
        }
    }
}
