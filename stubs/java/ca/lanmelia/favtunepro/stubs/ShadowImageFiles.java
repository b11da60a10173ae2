/*
 * Stand-in for the phone's BitmapFactory reading an image file that is not there. Robolectric's
 * BitmapFactory makes up a 100x100 bitmap for any path; a phone decodes a missing file to null.
 * Everything else is Robolectric's own. Enabled for all tests in robolectric.properties; with
 * native graphics (the start), which decode real files, Robolectric's native BitmapFactory is kept.
 */
package ca.lanmelia.favtunepro.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

@Implements(value = BitmapFactory.class, shadowPicker = ShadowImageFiles.Picker.class)
public class ShadowImageFiles extends ShadowBitmapFactory {

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowImageFiles.class, ShadowNativeBitmapFactory.class);
        }
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        if (pathName == null || !new File(pathName).isFile()) {
            if (options != null) {
                options.outWidth = -1;
                options.outHeight = -1;
            }
            return null;
        }
        return ShadowBitmapFactory.decodeFile(pathName, options);
    }
}
