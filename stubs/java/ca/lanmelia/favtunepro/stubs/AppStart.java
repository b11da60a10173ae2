/*
 * The app's start under Robolectric, its host here (not a test; the normal test run skips it):
 *   mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Puts the sample library in the media store stand-in, launches MainActivity as the phone's
 * launcher does (MAIN/LAUNCHER), runs the main looper and the started service until the library
 * scan has finished, writes a screenshot to target/screen.png and prints the texts on the screen;
 * then does the same on the Artists, Albums and Folders tabs (target/screen-<tab>.png).
 */
package ca.lanmelia.favtunepro.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.lanmelia.favtunepro.FoldersRetriever;
import ca.lanmelia.favtunepro.MainActivity;
import ca.lanmelia.favtunepro.MusicService;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleLibrary.install(app);
        // The native graphics library looks its Java classes up once, on the first thread that
        // decodes a file descriptor; on the app's art task threads that lookup can fail and abort
        // the JVM. One decode here, on the start's own thread, does it first.
        try (FileInputStream song = new FileInputStream(SampleLibrary.file(SampleLibrary.SONGS[0][0]))) {
            BitmapFactory.decodeFileDescriptor(song.getFD());
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            ServiceHost.deliver();
            Thread.sleep(50);
        } while ((!MainActivity.FoldersRetrievedComplete || !MainActivity.MusicRetrievedCompleteChannelOne) && System.currentTimeMillis() < end);
        // The album and artist art tasks start at the end of the scan: give them a second to begin.
        long settle = System.currentTimeMillis() + 1000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            ServiceHost.deliver();
            Thread.sleep(50);
        } while ((System.currentTimeMillis() < settle || FoldersRetriever.AlbumAsyncTaskInProgress
                || FoldersRetriever.ArtistAsyncTaskInProgress) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        screenshot(screen, "target/screen.png");
        System.out.println("== FavTune Pro, launched: texts on the screen ==");
        printTexts(screen);
        System.out.println("== screenshot: target/screen.png ==");
        // The scanned library, as a user sees it on tapping the Artists, Albums and Folders tabs.
        String[] tabs = {"", "", "", "artists", "albums", "", "folders"};
        for (int i = 3; i < tabs.length; i++) {
            if (tabs[i].isEmpty()) {
                continue;
            }
            MainActivity.mTabHost.getTabWidget().getChildTabViewAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String file = "target/screen-" + tabs[i] + ".png";
            screenshot(screen, file);
            System.out.println("== " + tabs[i] + " tab ==");
            printTexts(screen);
            System.out.println("== screenshot: " + file + " ==");
        }
        MusicService.stopThreadRequest = true;
        ServiceHost.reset();
    }

    private static void screenshot(View screen, String file) throws Exception {
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
