/*
 * Runs the app from Splash under Robolectric with permission to read images granted. It follows
 * each screen that starts another until none does, printing each screen's class name. It then
 * saves a drawing of the last screen as a PNG under target.
 */
package com.solrevel.photoframe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The app's start under Robolectric: `mvn -q test -Dtest=AppStart`. Plays the host and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        while (true) {
            // Advances the looper clock by ten seconds and runs what was posted in that time, so
            // timed handoffs get to start the next screen.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            if (shadowOf(screen).peekNextStartedActivity() == null) break;
            screen = Screens.next(screen);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
        }
        View root = screen.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/AppStart.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/AppStart.png");
    }
}
