/*
 * Drives frame choice through to the editor. Each test puts a two-coloured photo in the media
 * store and reaches the editor through Screens.editor. It then reads the editor's photo pixels to
 * tell which photo is showing. Replacing the photo is tested two ways: through the chooser, and,
 * when no app resolves the image pick intent, through the album screen, whose result the test
 * hands back to the editor.
 */
package com.solrevel.photoframe;

import static com.solrevel.photoframe.Screens.BLUE;
import static com.solrevel.photoframe.Screens.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sangcomz.fishbun.AlbumActivity;
import com.solrevel.tshirtphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameChoiceTest {
    @Test
    public void frameAndPickedPhotoOpenTheEditor() throws Exception {
        // The frame at grid position 4 is expected to arrive as drawable f5 in the Drawable extra,
        // with the photo in the imageUri extra.
        MainActivity editor = Screens.editor(4, Screens.photo(RED, BLUE));
        Intent intent = editor.getIntent();
        assertEquals(R.drawable.f5, intent.getIntExtra("Drawable", 0));
        String uri = intent.getStringExtra("imageUri");
        // The uri doubles as the failure message. The editor is expected to receive a file copy
        // under a TshirtPhotoFrame folder, not the content uri the photo was inserted under.
        assertTrue(uri, uri.startsWith("file://") && uri.contains("/TshirtPhotoFrame/"));
        // x=10 of the photo's 60 columns lies in its left half, which is red.
        assertEquals(RED, Screens.photoPixel(editor, 10));
    }

    @Test
    public void galleryButtonReplacesPhotoThroughTheChooser() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, RED));
        Uri other = Screens.photo(BLUE, BLUE);
        editor.findViewById(R.id.ivGallery).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result is faked as the blue photo. The new photo loads asynchronously, so
        // the check waits for it.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(other));
        Screens.waitFor(() -> Screens.photoPixel(editor, 10) == BLUE);
    }

    @Test
    public void galleryButtonWithNoGalleryAppUsesTheAlbum() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, RED));
        Uri other = Screens.photo(BLUE, BLUE);
        // Removes the gallery entry that Screens.editor installed, so nothing resolves the pick
        // intent and the gallery button has to fall back to the album.
        shadowOf(editor.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), "gallery");
        editor.findViewById(R.id.ivGallery).performClick();
        // Peeked rather than taken, so Screens.next can still start the album from the same queued
        // intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(27, album.requestCode);
        AlbumActivity albumScreen = (AlbumActivity) Screens.next(editor);
        // The album's grid is taken to be the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) albumScreen.findViewById(android.R.id.content)).getChildAt(0);
        int position = 0;
        while (!other.equals(grid.getAdapter().getItem(position))) position++;
        grid.performItemClick(null, position, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(albumScreen).getResultCode());
        // The album's result is delivered to the editor under the request it was started with.
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(albumScreen).getResultIntent());
        Screens.waitFor(() -> Screens.photoPixel(editor, 10) == BLUE);
    }
}
