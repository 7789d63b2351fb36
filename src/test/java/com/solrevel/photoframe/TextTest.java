/*
 * Tests the editor's text tool. The dialog opened by the text button restyles its field live from
 * the font spinner, bold button, colour picker and size bar. OK then adds the text to the canvas
 * as a new child. The colour picker comes from the library stub, whose swatches are child views of
 * the dialog's view, so a colour is picked by clicking one. Blank text is refused with a toast,
 * and the dialog stays open until cancelled.
 */
package com.solrevel.photoframe;

import static com.solrevel.photoframe.Screens.BLUE;
import static com.solrevel.photoframe.Screens.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.solrevel.tshirtphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    @Test
    public void styledTextBecomesAStickerOnTheCanvas() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        ViewGroup canvas = editor.findViewById(R.id.rlMain);
        // Counted beforehand so the new sticker can be found at this index afterwards.
        int views = canvas.getChildCount();
        editor.findViewById(R.id.ivText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        EditText text = dialog.findViewById(R.id.tatootext);
        text.setText("Hello");
        Typeface first = text.getTypeface();
        ((Spinner) dialog.findViewById(R.id.buttonchange)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertNotSame(first, text.getTypeface());
        dialog.findViewById(R.id.textstypebold).performClick();
        assertTrue(text.getTypeface().isBold());
        dialog.findViewById(R.id.imgtextcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(4).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        ((SeekBar) dialog.findViewById(R.id.seekbarbrightness)).setProgress(40);
        assertEquals(40, text.getTextSize(), 0.01);
        dialog.findViewById(R.id.llokbutton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(views + 1, canvas.getChildCount());
        ShadowLooper.idleMainLooper();
        // The sticker is drawn off screen and scanned for any green pixel, which shows the chosen
        // colour carried over to the canvas.
        Bitmap sticker = Screens.draw(canvas.getChildAt(views));
        boolean green = false;
        for (int x = 0; x < sticker.getWidth(); x++)
            for (int y = 0; y < sticker.getHeight(); y++) green |= sticker.getPixel(x, y) == Color.GREEN;
        assertTrue(green);
    }

    @Test
    public void blankTextIsRefused() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        editor.findViewById(R.id.ivText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK is pressed with the field still empty.
        dialog.findViewById(R.id.llokbutton).performClick();
        assertEquals("Please write text.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llcancelbutton).performClick();
        assertFalse(dialog.isShowing());
    }
}
