/*
 * Stand-in for a phone's music library: the sample songs on the SD card / shared storage, the
 * media store that lists them, and the media player's knowledge of each file, for Robolectric tests
 * only.
 *
 * install(context) - call it in a test's @Before, BEFORE Robolectric.buildActivity(MainActivity...):
 *   1. marks external storage as mounted (ShadowEnvironment),
 *   2. copies stubs/samples/ (working directory = Maven basedir) onto
 *      Environment.getExternalStorageDirectory(), so songs sit at <ext>/Music/<Artist>/<Album>/x.mp3,
 *   3. registers MediaStoreProvider for authority "media" (its onCreate scans <ext> with
 *      jaudiotagger),
 *   4. tells Robolectric's ShadowMediaPlayer (duration) and ShadowMediaMetadataRetriever (title,
 *      artist, album, genre, year, composer, duration, track, mime type) about every song, under
 *      content://media/external/audio/media/<id>, the file path, and the file:// URI.
 * Songs scanned later (MediaScannerConnection.scanFile through ShadowMediaScanner, or
 * MediaStoreProvider.rescan) are registered the same way as they are scanned.
 */
package ca.lanmelia.favtunepro.stubs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class SampleLibrary {

    /** Samples folder, relative to the working directory (Maven basedir); override with -Dfavtune.samples=DIR. */
    public static final String SAMPLES_DIR = "stubs/samples";

    /**
     * The sample songs: path under external storage, title, artist, album, genre, year,
     * approximate duration in ms (the exact value comes from the scan). The first has an embedded
     * 96x96 blue JPEG cover. The last is untagged (title from the file name, artist "<unknown>",
     * album = folder name, no genre). Notifications/Ping.mp3 is also copied: it is not music
     * (is_music = 0) and must not show up in the app.
     */
    public static final String[][] SONGS = {
            {"Music/Aurora Lane/Morning Tides/01 Harbour Lights.mp3", "Harbour Lights", "Aurora Lane", "Morning Tides", "Pop", "2019", "3082"},
            {"Music/Aurora Lane/Morning Tides/02 Salt Wind.mp3", "Salt Wind", "Aurora Lane", "Morning Tides", "Pop", "2019", "2586"},
            {"Music/Aurora Lane/Night Roads/01 Neon Rain.mp3", "Neon Rain", "Aurora Lane", "Night Roads", "Electronic", "2021", "2090"},
            {"Music/The Copper Keys/Brass and Stone/01 Iron Bridge.mp3", "Iron Bridge", "The Copper Keys", "Brass and Stone", "Rock", "2016", "3082"},
            {"Music/The Copper Keys/Brass and Stone/02 Quarry Song.mp3", "Quarry Song", "The Copper Keys", "Brass and Stone", "Rock", "2016", "2586"},
            {"Music/Demos/Sketches/field_recording.mp3", "field_recording", "<unknown>", "Sketches", null, null, "2064"},
    };
    /** The non-music sample (in the standard Notifications folder). */
    public static final String NOT_MUSIC = "Notifications/Ping.mp3";

    private SampleLibrary() {
    }

    /**
     * Full set-up; see the file comment. Call before launching an activity. Returns the provider
     * (also reachable later through MediaStoreProvider.get()).
     */
    public static MediaStoreProvider install(Context context) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        copySamples(Environment.getExternalStorageDirectory());
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        registerPlayerMedia(context);
        return provider;
    }

    /** Copies the samples folder's tree onto dest (existing files are overwritten). */
    public static void copySamples(File dest) {
        Path src = samplesDir().toPath();
        Path to = dest.toPath();
        try (Stream<Path> walk = Files.walk(src)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                Path target = to.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy samples from " + src + " to " + to, e);
        }
    }

    /** The samples folder: -Dfavtune.samples, else stubs/samples under the working directory or a parent. */
    public static File samplesDir() {
        String prop = System.getProperty("favtune.samples");
        if (prop != null && new File(prop).isDirectory()) {
            return new File(prop);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File s = new File(d, SAMPLES_DIR);
            if (s.isDirectory()) {
                return s;
            }
        }
        throw new IllegalStateException("samples folder " + SAMPLES_DIR + " not found from " + System.getProperty("user.dir"));
    }

    /** Absolute path of a sample on the emulated external storage, e.g. file(SONGS[0][0]). */
    public static File file(String relativePath) {
        return new File(Environment.getExternalStorageDirectory(), relativePath);
    }

    /** The media-store _id of a song path (absolute), or -1. */
    public static long idOf(Context context, String absolutePath) {
        try (Cursor c = context.getContentResolver().query(
                Uri.parse("content://media/external/audio/media"), new String[]{"_id"},
                "_data = ?", new String[]{absolutePath}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Registers player/metadata info for every row of the registered MediaStoreProvider. */
    public static void registerPlayerMedia(Context context) {
        MediaStoreProvider p = MediaStoreProvider.get();
        if (p == null) {
            return;
        }
        List<Object[]> rows = new ArrayList<>();
        synchronized (p) {
            try (Cursor c = p.getDatabase().rawQuery("SELECT _id, _data, duration, title, artist, album,"
                    + " genre, year, composer, track, mime_type, album_artist FROM audio", null)) {
                while (c.moveToNext()) {
                    ContentValues v = new ContentValues();
                    v.put("duration", c.getLong(2));
                    v.put("title", c.getString(3));
                    v.put("artist", c.getString(4));
                    v.put("album", c.getString(5));
                    v.put("genre", c.getString(6));
                    v.put("year", c.isNull(7) ? null : c.getInt(7));
                    v.put("composer", c.getString(8));
                    v.put("track", c.getInt(9));
                    v.put("mime_type", c.getString(10));
                    v.put("album_artist", c.getString(11));
                    rows.add(new Object[]{c.getLong(0), c.getString(1), v});
                }
            }
        }
        for (Object[] r : rows) {
            register(context, (Long) r[0], (String) r[1], (ContentValues) r[2]);
        }
    }

    /** Called by MediaStoreProvider for each row it scans. */
    static void onRowScanned(Context context, long id, String path, ContentValues v) {
        register(context, id, path, v);
    }

    /** Data-source keys a player or retriever may be handed for one song. */
    public static List<DataSource> dataSources(Context context, long id, String path) {
        List<DataSource> out = new ArrayList<>();
        out.add(DataSource.toDataSource(context, MediaStoreProvider.audioUri(id)));
        out.add(DataSource.toDataSource(context, Uri.parse("content://media/external_primary/audio/media/" + id)));
        if (path != null) {
            out.add(DataSource.toDataSource(path));
            out.add(DataSource.toDataSource(context, Uri.fromFile(new File(path))));
            out.add(DataSource.toDataSource("file://" + path));
        }
        return out;
    }

    private static void register(Context context, long id, String path, ContentValues v) {
        Long dur = v.getAsLong("duration");
        int duration = dur == null || dur <= 0 ? 1000 : (int) Math.min(Integer.MAX_VALUE, dur);
        for (DataSource ds : dataSources(context, id, path)) {
            ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(duration, 0));
            meta(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
            // An untagged file (artist "<unknown>") gives no title/artist/album to a retriever.
            if (!MediaStoreProvider.UNKNOWN.equals(v.getAsString("artist"))) {
                meta(ds, MediaMetadataRetriever.METADATA_KEY_TITLE, v.getAsString("title"));
                meta(ds, MediaMetadataRetriever.METADATA_KEY_ARTIST, v.getAsString("artist"));
                meta(ds, MediaMetadataRetriever.METADATA_KEY_ALBUM, v.getAsString("album"));
            }
            meta(ds, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, v.getAsString("album_artist"));
            meta(ds, MediaMetadataRetriever.METADATA_KEY_GENRE, v.getAsString("genre"));
            meta(ds, MediaMetadataRetriever.METADATA_KEY_YEAR, v.getAsString("year"));
            meta(ds, MediaMetadataRetriever.METADATA_KEY_COMPOSER, v.getAsString("composer"));
            Integer track = v.getAsInteger("track");
            meta(ds, MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, track == null || track == 0 ? null : String.valueOf(track));
            meta(ds, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, v.getAsString("mime_type"));
            meta(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
    }

    private static void meta(DataSource ds, int key, String value) {
        if (value != null) {
            ShadowMediaMetadataRetriever.addMetadata(ds, key, value);
        }
    }
}
