/*
 * Helpers that let tests act as the user and as the host. They start activities from the intents
 * screens request, install a gallery app, insert photos into Robolectric's media store, swap in a
 * failing interstitial and read pixels back. waitFor handles everything asynchronous: it keeps
 * running the main looper until a condition holds or ten seconds pass. editor chains these into
 * the whole frame-choice path and installs the gallery, so a test that removes the gallery must do
 * so afterwards.
 */
package com.solrevel.photoframe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solrevel.tshirtphotoframes.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/** Test helper: plays the host's part (starting screens, a gallery app) and waits for Glide's loads. */
final class Screens {
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // Taken rather than peeked, so the intent is consumed and a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // Needs an explicit component to load the class, so a chooser or another implicit intent
        // cannot be started this way.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the main looper so posted callbacks run, then sleeps 20 ms to give
        // background loads time. The test fails once the ten-second deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A 60x40 photo in the media store, its left half one colour and its right half another. */
    static Uri photo(int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with left, then columns 30 to 59 are overwritten, so x<30
        // reads left and x>=30 reads right.
        bitmap.eraseColor(left);
        for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) bitmap.setPixel(x, y, right);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // nanoTime keeps display names apart when a test inserts more than one photo.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + System.nanoTime() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert creates the media-store row, and the PNG bytes are then written to that row's
        // uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Installs a gallery app that takes image pick intents. */
    static void addGallery() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "gallery";
        info.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), info);
    }

    /** Makes the next interstitial one that fails to show. */
    static void adThatFailsToShow() {
        // Overwrites the private interstitialAd field of the InterstitialManager singleton. The
        // replacement keeps whatever callback the manager sets and reports failure from show at
        // once, without posting to the looper.
        ReflectionHelpers.setField(InterstitialManager.getInstance(), "interstitialAd", new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback cb) {
                callback = cb;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(3, "Ad not ready", "test"));
            }
        });
    }

    static void tap(RecyclerView list, int position) throws InterruptedException {
        // A view holder only exists once the row at that position has been laid out and bound, so
        // it waits for that before clicking.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Frame choice as the user goes through it: taps a frame, picks the photo in the gallery app, opens the editor. */
    static MainActivity editor(int frame, Uri photo) throws Exception {
        addGallery();
        SelectFrameActivity frames = start(SelectFrameActivity.class, null);
        // Tapping a frame makes the frame screen start the chooser for the pick intent.
        tap(frames.findViewById(R.id.grid), frame);
        Intent chooser = shadowOf(frames).getNextStartedActivity();
        // The photo is returned as if the gallery app had picked it. The frame screen then starts
        // the editor, which next() launches.
        shadowOf(frames).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        MainActivity editor = (MainActivity) next(frames);
        // photoPixel reads 0 until a bitmap shows, so this waits for the asynchronous photo load.
        waitFor(() -> photoPixel(editor, 0) != 0);
        return editor;
    }

    /** The colour of the editor photo's top row at x (of 60), or 0 while no photo shows. */
    static int photoPixel(MainActivity editor, int x) {
        Bitmap bitmap = bitmap(editor.findViewById(R.id.ivPhto));
        // x is scaled from the photo's 60 columns to the bitmap's width, so x=10 on a
        // 120-pixel-wide bitmap reads column 20. Only row 0 is read.
        return bitmap == null ? 0 : bitmap.getPixel(x * bitmap.getWidth() / 60, 0);
    }

    static Bitmap bitmap(ImageView view) {
        // Any drawable other than a BitmapDrawable, or none at all, gives null.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** What the view shows, drawn as the screen would. */
    static Bitmap draw(View view) {
        // Uses the view's laid-out size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View view, int action, float x, float y) {
        // The down time, event time and meta state are all 0, and the event goes straight to the
        // view rather than through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static final int RED = Color.RED, BLUE = Color.BLUE;
}
