package ca.lanmelia.favtunepro;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;

/**
 * Fills the coverart of every item in FoldersRetriever.mAlbums off the UI thread from local
 * images only, then refreshes the albums grid. FoldersRetriever.AlbumAsyncTaskInProgress is true
 * while the loop runs.
 */
class ImageDownloaderTaskAlbums extends AsyncTask<Void, Void, Void> {
    private static int imageSize = 45;
    private static Context mContext;
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

    public ImageDownloaderTaskAlbums(Context context) {
        mContext = context;
    }

    /**
     * Started from a worker thread, so there is no onPreExecute. An item keeps its earlier
     * coverart when no source yields an image.
     */
    @Override
    protected Void doInBackground(Void... params) {
        FoldersRetriever.AlbumAsyncTaskInProgress = true;

        try {
            if (isExternalStorageReadable()) {
                for (int i = 0; i < FoldersRetriever.mAlbums.size(); i++) {
                    Bitmap bm = getAlbumArt(mContext, FoldersRetriever.mAlbums.get(i).getAlbumId());

                    if (bm != null) {
                        FoldersRetriever.mAlbums.get(i).coverart = bm;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        } finally {
            FoldersRetriever.AlbumAsyncTaskInProgress = false;
        }

        return null;
    }

    // Tries the media store album art, then the cached <external storage>/FavTune/Albums/<albumid>.png.
    static Bitmap getAlbumArt(Context context, long albumid) {
        Bitmap bm = null;

        if (albumid >= 0) {
            try {
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(ContentUris.withAppendedId(sArtworkUri, albumid), "r");

                if (pfd != null) {
                    try {
                        bm = decodeScaled(pfd.getFileDescriptor(), null);
                    } finally {
                        pfd.close();
                    }
                }
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Exception e) {
            }
        }

        if (bm == null) {
            bm = decodeScaled(null, Environment.getExternalStorageDirectory().getAbsolutePath() + "/FavTune/Albums/" + String.valueOf(albumid) + ".png");
        }

        return bm;
    }

    /**
     * Decodes fd, or filename when fd is null, to about imageSize pixels in RGB_565, as
     * ImageDownloaderTaskChannelOne does. Returns null when the image is missing or unreadable.
     */
    static Bitmap decodeScaled(FileDescriptor fd, String filename) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options.
            options.inJustDecodeBounds = true;

            if (fd != null) {
                BitmapFactory.decodeFileDescriptor(fd, null, options);
            } else {
                BitmapFactory.decodeFile(filename, options);
            }

            // Nothing to decode, for example a missing file.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            options.inSampleSize = ImageDownloaderTaskChannelOne.calculateInSampleSize(options, imageSize, imageSize);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;

            if (fd != null) {
                return BitmapFactory.decodeFileDescriptor(fd, null, options);
            }
            return BitmapFactory.decodeFile(filename, options);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // This runs on the UI thread and is skipped while the adapter has not been created.
            if (MainActivity.BrowserAdapterAlbums != null) {
                MainActivity.BrowserAdapterAlbums.notifyDataSetChanged();
                // This redraws the visible cells so the new coverart appears.
                if (MainActivity.listViewAlbums != null) {
                    MainActivity.listViewAlbums.invalidateViews();
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
