/*
 * Walks every song in MusicRetrieverChannelFour.mItems on a background thread and gives each a
 * small cover bitmap, then redraws the channel-four browse list on the UI thread.
 * getArtworkFromFile tries its sources in a fixed order, and each later source runs only while the
 * bitmap is still null. Each source decodes twice: a bounds-only pass sizes the image for
 * calculateInSampleSize, then a second pass decodes the downsampled pixels. The static fields are
 * shared by all instances, so the context from the most recently constructed task is the one every
 * run uses.
 */
package ca.lanmelia.favtunepro;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * Fills the coverart of every item in MusicRetrieverChannelFour.mItems off the UI thread, then
 * refreshes the browse list. All fields are static, so every instance of this class shares them.
 */
class ImageDownloaderTaskChannelFour extends AsyncTask<Void, Void, Void> {
    private static AudioFile audioFile;
    /**
     * Target width and height in pixels for calculateInSampleSize; the result is at least this
     * size on each side, since the sample size only grows in powers of two while both halves stay
     * larger.
     */
    private static int imageSize = 45;
    private static Context mContext;
    private static String path;
    private static Tag audioTag;
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

    public ImageDownloaderTaskChannelFour(Context context) {
        // Kept statically for the content resolver and display metrics used in getArtworkFromFile.
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Read once per run; the two cached-image paths below are built from this root.
        path = Environment.getExternalStorageDirectory().getAbsolutePath();

        try {
            // The size is re-read on each pass, and an exception that escapes getArtworkFromFile
            // ends the whole loop, so later items keep their old coverart.
            for (int i = 0; i < MusicRetrieverChannelFour.mItems.size(); i++) {
                long songid = MusicRetrieverChannelFour.mItems.get(i).getIdChannelFour();
                long albumid = MusicRetrieverChannelFour.mItems.get(i).getAlbumIdChannelFour();
                String albumname = MusicRetrieverChannelFour.mItems.get(i).getAlbumChannelFour();
                long artistid = MusicRetrieverChannelFour.mItems.get(i).getArtistIdChannelFour();
                String artistname = MusicRetrieverChannelFour.mItems.get(i).getArtistChannelFour();
                String songpath = MusicRetrieverChannelFour.mItems.get(i).getPathChannelFour();
                // Assigned even when every source fails, so an item can end up with a null
                // coverart.
                MusicRetrieverChannelFour.mItems.get(i).coverart = getArtworkFromFile(mContext, songid, albumid, albumname, artistid, artistname, songpath);
                System.gc();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        }

        return null;
    }

    // Tries the embedded tag artwork first, then the media store album art, then cached album and artist images.
    private static Bitmap getArtworkFromFile(Context context, long songid, long albumid, String album, long artistid, String artist, String songpath) {
        Bitmap bm = null;

        if (isExternalStorageReadable()) {
            if (songpath != null) {
                try {
                    // Sets jaudiotagger to its Android mode before any file is read.
                    TagOptionSingleton.getInstance().setAndroid(true);
                    audioFile = AudioFileIO.read(new File(songpath));
                    audioTag = audioFile.getTag();

                    // A file without a tag gets an empty ID3v23Tag in memory only; it has no
                    // artwork, so the code falls through to the media store source.
                    if (audioTag == null) {
                        audioFile.setTag(new ID3v23Tag());
                        audioTag = audioFile.getTag();
                    }

                    if (audioTag != null) {
                        if (audioTag.getArtworkList().size() > 0) {
                            Artwork artwork = audioTag.getFirstArtwork();

                            if (artwork != null) {
                                byte[] firstImage = artwork.getBinaryData();

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // With inJustDecodeBounds set, decoding fills outWidth and
                                // outHeight but returns null, so bm stays null until the second
                                // decode.
                                options.inJustDecodeBounds = true;
                                bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
                                options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
                                options.inJustDecodeBounds = false;
                                // Both densities get the same value, so the second decode applies
                                // no density scaling and only inSampleSize shrinks the image; the
                                // cast drops the fraction, for example 2.75 becomes 2.
                                options.inDensity = (int) context.getResources().getDisplayMetrics().density;
                                options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
                                // RGB_565 uses two bytes per pixel and keeps no alpha.
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                options.inDither = true;
                                bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
                            }
                        }
                    }

                } catch (CannotReadException e) {
                } catch (IOException e) {
                } catch (TagException e) {
                } catch (ReadOnlyFileException e) {
                } catch (InvalidAudioFrameException e) {
                } catch (UnsupportedOperationException e) {
                } catch (OutOfMemoryError e) {
                    System.gc();
                } catch (Exception e) {
                }
            }

            if (bm == null) {
                // Only runs when the embedded tag gave no bitmap.
                if (albumid >= 0) {
                    // Only IllegalStateException, IOException and OutOfMemoryError are
                    // caught here. Any other exception leaves this method and ends the loop in
                    // doInBackground.
                    try {
                        Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);

                        if (uri != null) {
                            // Throws FileNotFoundException when the media store has no art for
                            // this album; the catch below leaves bm null.
                            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");

                            if (pfd != null) {
                                FileDescriptor fd = pfd.getFileDescriptor();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
                                options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
                                options.inJustDecodeBounds = false;
                                options.inDensity = (int) context.getResources().getDisplayMetrics().density;
                                options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                options.inDither = true;
                                bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
                                pfd.close();
                            }
                        }
                    } catch (IllegalStateException e) {
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }
                }
            }

            if (bm == null) {
                // The null test is on the album name, but the file is looked up by album id, for
                // example albumid 12 gives path + "/FavTune/Albums/12.png".
                if (album != null) {
                    try {
                        String filename = path + "/FavTune/Albums/" + String.valueOf(albumid) + ".png";
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // A missing file makes decodeFile return null rather than throw, so the
                        // artist source is tried next.
                        bm = BitmapFactory.decodeFile(filename, options);
                        options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
                        options.inJustDecodeBounds = false;
                        options.inDensity = (int) context.getResources().getDisplayMetrics().density;
                        options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inDither = true;
                        bm = BitmapFactory.decodeFile(filename, options);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    } catch (Exception e) {
                    }
                }
            }

            if (bm == null) {
                if (artist != null) {
                    try {
                        // The last source, keyed by artist id the same way, for example path +
                        // "/FavTune/Artists/7.png".
                        String filename = path + "/FavTune/Artists/" + String.valueOf(artistid) + ".png";
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        bm = BitmapFactory.decodeFile(filename, options);
                        options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
                        options.inJustDecodeBounds = false;
                        options.inDensity = (int) context.getResources().getDisplayMetrics().density;
                        options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inDither = true;
                        bm = BitmapFactory.decodeFile(filename, options);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Null when external storage is not readable or when every source failed.
        return bm;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // Runs on the UI thread; it does nothing until MainActivity has created the
            // channel-four adapter.
            if (MainActivity.BrowserAdapterChannelFour != null) {
                MainActivity.BrowserAdapterChannelFour.notifyDataSetChanged();
                // invalidateViews redraws the visible rows so they pick up the new coverart.
                MainActivity.listViewBrowse.invalidateViews();
                MainActivity.listViewBrowse.scrollBy(0, 0);
            }
            System.gc();
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        }
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only a fully mounted card counts here, unlike the readable check below.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount is enough, since artwork is only read.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Returns a power of two that keeps both sides at or above the request. For a 600x600 image
     * and 45, the halves are 300: 300 > 45 gives 2, 150 gives 4, 75 gives 8, and 37 stops the
     * loop, so the result is 8 and the decoded size is 75x75.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in both sides keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Both halves must exceed the request, so the side that shrinks below it first ends
            // the doubling.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
