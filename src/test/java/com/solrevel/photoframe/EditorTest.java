/*
 * Robolectric tests of the editor screen, each opening MainActivity through Screens.editor with a
 * frame index and a two-colour photo, then driving its views directly. They cover frame choice,
 * the brightness slider, flip, stickers, finger gestures on the photo and the order in which back
 * presses close things. Photo content is checked through the Screens pixel helpers, and frames
 * through the sample pixel frameColour reads.
 */
package com.solrevel.photoframe;

import static com.solrevel.photoframe.Screens.BLUE;
import static com.solrevel.photoframe.Screens.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solrevel.tshirtphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Pixel (2, 2) of the decoded drawable serves as the frame's fingerprint when compared with
     * the frame view.
     */
    private static int frameColour(MainActivity editor, int frame) {
        return BitmapFactory.decodeResource(editor.getResources(), frame).getPixel(2, 2);
    }

    @Test
    public void opensWithTitleFrameAndPhoto() throws Exception {
        // Frame index 2 is expected to show f3, as in the frame list, where position 0 is f1.
        MainActivity editor = Screens.editor(2, Screens.photo(RED, BLUE));
        assertEquals("Edit Photo", editor.getSupportActionBar().getTitle().toString());
        ImageView frame = editor.findViewById(R.id.ivFrame);
        // Polls until the frame view shows the sample pixel of f3, rather than reading it once.
        Screens.waitFor(() -> Screens.bitmap(frame).getPixel(2, 2) == frameColour(editor, R.drawable.f3));
        assertEquals(RED, Screens.photoPixel(editor, 10));
        assertEquals(BLUE, Screens.photoPixel(editor, 50));
    }

    @Test
    public void frameListPutsTheTappedFrameOnThePhoto() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        editor.findViewById(R.id.ivFrameSelect).performClick();
        RecyclerView frames = editor.findViewById(R.id.mRecycleview);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Tapping position 2 should put f3 on the frame view straight away.
        Screens.tap(frames, 2);
        assertEquals(frameColour(editor, R.drawable.f3), Screens.bitmap(editor.findViewById(R.id.ivFrame)).getPixel(2, 2));
    }

    @Test
    public void sliderBrightensThePhoto() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(Color.GRAY, Color.GRAY));
        editor.findViewById(R.id.ivBraightness).performClick();
        SeekBar slider = editor.findViewById(R.id.seekBar1);
        assertEquals(View.VISIBLE, slider.getVisibility());
        View photo = editor.findViewById(R.id.ivPhto);
        int before = Screens.draw(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        slider.setProgress(60);
        int after = Screens.draw(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // Color.GRAY has red 136, so +60 gives 196, below 255, and the exact sum holds with no
        // clamping.
        assertEquals(Color.red(before) + 60, Color.red(after));
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        editor.findViewById(R.id.ivFlip).performClick();
        // The flip swaps the red and blue pixels at the two sample points.
        assertEquals(BLUE, Screens.photoPixel(editor, 10));
        assertEquals(RED, Screens.photoPixel(editor, 50));
    }

    @Test
    public void stickerIsAddedMovedResizedAndDeleted() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        editor.findViewById(R.id.ivSticker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottomview).getVisibility());
        ViewGroup canvas = editor.findViewById(R.id.rlMain);
        int views = canvas.getChildCount();
        Screens.tap(editor.findViewById(R.id.rv_sticker), 0);
        ShadowLooper.idleMainLooper();
        View sticker = canvas.getChildAt(views);
        int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
        int colour = Screens.draw(sticker).getPixel(cx, cy);
        assertNotEquals(0, colour);
        // A pixel 90 px right of centre is transparent, so the sticker reaches less than that far
        // on each side.
        assertEquals(0, Screens.draw(sticker).getPixel(cx + 90, cy));
        Screens.touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        Screens.touch(sticker, MotionEvent.ACTION_MOVE, cx + 60, cy);
        Screens.touch(sticker, MotionEvent.ACTION_UP, cx + 60, cy);
        // After a 60 px drag to the right, the old left side at cx - 40 is empty and the centre
        // colour sits at cx + 60.
        assertEquals(0, Screens.draw(sticker).getPixel(cx - 40, cy));
        assertEquals(colour, Screens.draw(sticker).getPixel(cx + 60, cy));
        // With the centre now at cx + 60, this point is 48 px right of it and 48 px down, taken as
        // the blue handle; moving it to 96, 96 doubles the distance, so the scale is 2 and there
        // is no turn.
        Screens.touch(sticker, MotionEvent.ACTION_DOWN, cx + 108, cy + 48);
        Screens.touch(sticker, MotionEvent.ACTION_MOVE, cx + 156, cy + 96);
        Screens.touch(sticker, MotionEvent.ACTION_UP, cx + 156, cy + 96);
        assertEquals(colour, Screens.draw(sticker).getPixel(cx + 130, cy));
        // A press at (2, 2), off the sticker, is refused so it can reach the views beneath.
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0)));
        // The red handle: the centre (cx + 60, cy) minus the doubled half-size 96 gives (cx - 36,
        // cy - 96), and pressing it deletes the sticker.
        Screens.touch(sticker, MotionEvent.ACTION_DOWN, cx - 36, cy - 96);
        assertEquals(views, canvas.getChildCount());
    }

    @Test
    public void fingersMoveZoomAndTurnThePhoto() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        View photo = editor.findViewById(R.id.ivPhto);
        Screens.touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        Screens.touch(photo, MotionEvent.ACTION_MOVE, 80, 70);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // Finger pairs in parent coordinates: 40 px apart at 0 degrees, then 80 px apart at 90
        // degrees, which should give scale 2 and a 90 degree turn.
        float[][] at = {{100, 100, 140, 100}, {100, 100, 100, 180}};
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            // The 30, 20 shift is subtracted because events arrive in the view's own coordinates,
            // and mapping through the shifted view's matrix brings them back to the listed points.
            a.x = at[i][0] - 30; a.y = at[i][1] - 20; b.x = at[i][2] - 30; b.y = at[i][3] - 20;
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 2, fingers,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void backClosesPanelsInOrderThenLeaves() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        int[] panels = {R.id.seekBar1, R.id.scrollEffects, R.id.ll_bottomview, R.id.mRecycleview};
        for (int panel : panels) editor.findViewById(panel).setVisibility(View.VISIBLE);
        // The home button closes the first panel, the slider; each later back press closes the
        // next in array order, and once all are closed the next back press finishes.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        for (int i = 0; i < panels.length; i++) {
            if (i > 0) editor.onBackPressed();
            for (int j = 0; j < panels.length; j++) {
                assertEquals(j <= i ? View.GONE : View.VISIBLE, editor.findViewById(panels[j]).getVisibility());
            }
        }
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
