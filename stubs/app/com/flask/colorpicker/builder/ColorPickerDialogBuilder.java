// Stand-in for the flask colour picker's ColorPickerDialogBuilder: builds an AlertDialog around a ColorPickerView.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int initial, density = 10;
    private OnColorSelectedListener listener;
    private CharSequence posText, negText;
    private ColorPickerClickListener pos;
    private DialogInterface.OnClickListener neg;

    private ColorPickerDialogBuilder(Context c) {
        context = c;
    }

    public static ColorPickerDialogBuilder with(Context c) {
        return new ColorPickerDialogBuilder(c);
    }

    public ColorPickerDialogBuilder setTitle(String t) {
        title = t;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int c) {
        initial = c;
        return this;
    }

    /**
     * The wheel type is ignored here, whereas the library's builder uses it to choose how the
     * wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE t) {
        return this;
    }

    public ColorPickerDialogBuilder density(int d) {
        density = d;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener l) {
        listener = l;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener l) {
        posText = text;
        pos = l;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
        negText = text;
        neg = l;
        return this;
    }

    public AlertDialog build() {
        ColorPickerView v = new ColorPickerView(context, initial, density);
        v.listener = listener;
        return new AlertDialog.Builder(context).setTitle(title).setView(v)
                .setPositiveButton(posText, (d, w) -> pos.onClick(d, v.selected, v.colors))
                .setNegativeButton(negText, neg).create();
    }
}
