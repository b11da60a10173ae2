/*
 * Stand-in for the phone's media scanner service, as reached through
 * android.media.MediaScannerConnection.scanFile(Context, String[], String[], OnScanCompletedListener),
 * for Robolectric tests only (a Robolectric custom shadow; enable it with the line
 * "shadows=ca.lanmelia.favtunepro.stubs.ShadowMediaScanner" in robolectric.properties).
 *
 * Each path is re-read into MediaStoreProvider at once (insert, update, or delete when the file is
 * gone), in the calling thread, so the store is up to date when scanFile returns. The listener is
 * then called, once per path, with the path and the song's content URI
 * (content://media/external/audio/media/<id>, or null when the file is gone / is no audio file /
 * no MediaStoreProvider is registered). As on a phone the call back is asynchronous: it is posted to
 * the main looper, so a test sees it after shadowOf(getMainLooper()).idle().
 */
package ca.lanmelia.favtunepro.stubs;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    /** Paths handed to scanFile since the last {@link #clearScannedPaths()} (for assertions). */
    private static final List<String> scannedPaths = new ArrayList<>();

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        if (paths == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final String path : paths) {
            synchronized (scannedPaths) {
                scannedPaths.add(path);
            }
            final Uri uri = MediaStoreProvider.rescan(path);
            if (callback != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanCompleted(path, uri);
                    }
                });
            }
        }
    }

    public static List<String> getScannedPaths() {
        synchronized (scannedPaths) {
            return new ArrayList<>(scannedPaths);
        }
    }

    @Resetter
    public static void reset() {
        clearScannedPaths();
    }

    public static void clearScannedPaths() {
        synchronized (scannedPaths) {
            scannedPaths.clear();
        }
    }
}
