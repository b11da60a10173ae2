package ca.lanmelia.favtunepro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Placeholder pictures for songs without cover art. The picture is picked from the song id, so a
 * song shows the same one in the list and in the full view. Called from getView on the UI thread,
 * so the decoded bitmaps are cached. MainActivity.mainContext must be set before the first call.
 */
final class GetRandomImage {

    private static final int[] IMAGES = {
        R.drawable.blank_cover_art, R.drawable.blank_track, R.drawable.blank_artist
    };

    /**
     * Index 0 holds the full covers (flag 0), index 1 the list icons (flag 1).
     */
    private static final int[] SIZES = { 200, 45 };
    private static final Bitmap[][] cache = new Bitmap[2][IMAGES.length];

    private GetRandomImage() {
    }

    /**
     * Returns the placeholder for id: flag 0 a full cover of about 200px, flag 1 (or any other
     * value) a 45px list icon. Never returns null; when the drawable cannot be decoded the result
     * is a plain dark square.
     */
    public static synchronized Bitmap getImg(int id, int flag) {
        int kind = (flag == 0) ? 0 : 1;
        // Math.abs(Integer.MIN_VALUE) is negative, hence the mask.
        int index = (id & Integer.MAX_VALUE) % IMAGES.length;

        if (cache[kind][index] == null) {
            cache[kind][index] = decode(IMAGES[index], SIZES[kind]);
        }

        return cache[kind][index];
    }

    // Decodes the drawable so that its longer side is size pixels, keeping the aspect ratio.
    private static Bitmap decode(int resId, int size) {
        Bitmap bm = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Raw pixels, without the density scaling decodeResource would apply.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeResource(MainActivity.mainContext.getResources(), resId, options);

            if (bm != null && bm.getWidth() > 0 && bm.getHeight() > 0) {
                int longer = Math.max(bm.getWidth(), bm.getHeight());
                int width = Math.max(1, bm.getWidth() * size / longer);
                int height = Math.max(1, bm.getHeight() * size / longer);

                if (width != bm.getWidth() || height != bm.getHeight()) {
                    bm = Bitmap.createScaledBitmap(bm, width, height, true);
                }
            } else {
                bm = null;
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            bm = null;
        } catch (Exception e) {
            bm = null;
        }

        if (bm == null) {
            bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bm.eraseColor(0xFF202020);
        }

        return bm;
    }
}
