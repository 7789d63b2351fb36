/*
 * Checks saving the edited canvas and what follows it. The save menu item writes a PNG into the
 * media store and, after an interstitial, opens the save screen with the new uri in the
 * filepath123 extra. A provider whose insert returns null models storage that refuses the write.
 * The My Creation test checks that the gallery lists the saved file and reopens it in gallery
 * mode.
 */
package com.solrevel.photoframe;

import static com.solrevel.photoframe.Screens.BLUE;
import static com.solrevel.photoframe.Screens.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.solrevel.tshirtphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * Clicks save and polls, because the write and the ad finish asynchronously. It peeks rather
     * than takes the started intent, so Screens.next can still start the save screen from it.
     */
    private static Uri save(MainActivity editor) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.save);
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return shadowOf(editor).peekNextStartedActivity().getParcelableExtra("filepath123");
    }

    @Test
    public void saveWritesTheCanvasAndOpensTheSaveScreen() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        View canvas = editor.findViewById(R.id.rlMain);
        Uri saved = save(editor);
        // The saved entry's display name must look like TshirtFrame1234.png: the prefix, digits,
        // then the extension.
        try (Cursor cursor = editor.getContentResolver().query(saved, new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).matches("TshirtFrame\\d+\\.png"));
        }
        Bitmap png;
        try (InputStream in = editor.getContentResolver().openInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        // The PNG has the size of the whole canvas view, so the layout is what gets captured. At
        // pixel (2,2) it must match f1, the frame of grid position 0.
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals(canvas.getHeight(), png.getHeight());
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.f1).getPixel(2, 2), png.getPixel(2, 2));
        // The save is expected to pass through the interstitial, whose dismissal sets this static
        // flag.
        assertTrue(PhotoFrameApplication.interstitialDismissed);
        SaveActivity screen = (SaveActivity) Screens.next(editor);
        assertNotNull(((ImageView) screen.findViewById(R.id.ivSaved)).getDrawable());
    }

    /** A media store with no room: it takes no new image. */
    public static class FullStorage extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A null return from insert is how a provider reports a failed insert to
         * ContentResolver.insert.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void failedSaveToastsAndOpensNoSaveScreen() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        // Registered only after the editor exists, so the photo setup above used the working store
        // and only the save meets this one.
        Robolectric.setupContentProvider(FullStorage.class, MediaStore.AUTHORITY);
        shadowOf(editor).clickMenuItem(R.id.save);
        // Checked straight after the click, so the failure has to be reported without waiting on
        // the looper.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveScreenOpensWhenTheAdFailsToShow() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        // With an ad that fails to show, the save screen must still start; otherwise save() times
        // out.
        Screens.adThatFailsToShow();
        assertNotNull(save(editor));
    }

    @Test
    public void myCreationListsSavedCollagesAndOpensOne() throws Exception {
        // Started before anything is saved, the gallery has to show its empty view.
        GalleryActivity empty = Screens.start(GalleryActivity.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());
        Uri saved = save(Screens.editor(0, Screens.photo(RED, BLUE)));
        SelectImageActivity home = Screens.start(SelectImageActivity.class, null);
        home.findViewById(R.id.ivMyCreation).performClick();
        GalleryActivity gallery = (GalleryActivity) Screens.next(home);
        assertEquals(View.GONE, gallery.findViewById(R.id.empty).getVisibility());
        // Only one collage exists, so position 0 is the one just saved.
        Screens.tap(gallery.findViewById(R.id.grid), 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(saved, open.getParcelableExtra("filepath123"));
        assertEquals("Yes", open.getStringExtra("isfrom_gallery"));
    }
}
