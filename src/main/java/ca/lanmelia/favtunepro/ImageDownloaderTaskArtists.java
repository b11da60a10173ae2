package ca.lanmelia.favtunepro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Fills the coverart of every item in FoldersRetriever.mArtists off the UI thread from local
 * images only, then refreshes the artists grid. FoldersRetriever.ArtistAsyncTaskInProgress is true
 * while the loop runs.
 */
class ImageDownloaderTaskArtists extends AsyncTask<Void, Void, Void> {
    private static Context mContext;

    public ImageDownloaderTaskArtists(Context context) {
        mContext = context;
    }

    /**
     * Started from a worker thread, so there is no onPreExecute. An item keeps its earlier
     * coverart when no source yields an image.
     */
    @Override
    protected Void doInBackground(Void... params) {
        FoldersRetriever.ArtistAsyncTaskInProgress = true;

        try {
            if (ImageDownloaderTaskAlbums.isExternalStorageReadable()) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();

                for (int i = 0; i < FoldersRetriever.mArtists.size(); i++) {
                    long artistid = FoldersRetriever.mArtists.get(i).getArtistId();
                    // The cached artist image first, then the album art of one of the artist's songs.
                    Bitmap bm = ImageDownloaderTaskAlbums.decodeScaled(null, path + "/FavTune/Artists/" + String.valueOf(artistid) + ".png");

                    if (bm == null) {
                        long albumid = getAlbumIdOfArtist(mContext, artistid);

                        if (albumid >= 0) {
                            bm = ImageDownloaderTaskAlbums.getAlbumArt(mContext, albumid);
                        }
                    }

                    if (bm != null) {
                        FoldersRetriever.mArtists.get(i).coverart = bm;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        } finally {
            FoldersRetriever.ArtistAsyncTaskInProgress = false;
        }

        return null;
    }

    // The album id of the artist's first song in the media store, or -1 when there is none.
    private static long getAlbumIdOfArtist(Context context, long artistid) {
        long albumid = -1;
        Cursor cur = null;

        try {
            cur = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.ALBUM_ID },
                MediaStore.Audio.Media.IS_MUSIC + " = 1 AND " + MediaStore.Audio.Media.ARTIST_ID + " =?",
                new String[] { String.valueOf(artistid) },
                null);

            if (cur != null && cur.moveToFirst()) {
                int albumidColumn = cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                if (albumidColumn >= 0) {
                    albumid = cur.getLong(albumidColumn);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return albumid;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // This runs on the UI thread and is skipped while the adapter has not been created.
            if (MainActivity.BrowserAdapterArtists != null) {
                MainActivity.BrowserAdapterArtists.notifyDataSetChanged();
                // This redraws the visible cells so the new coverart appears.
                if (MainActivity.listViewArtists != null) {
                    MainActivity.listViewArtists.invalidateViews();
                }
            }
        } catch (Exception e) {
        }
    }
}
