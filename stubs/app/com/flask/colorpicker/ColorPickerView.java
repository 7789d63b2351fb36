// Stand-in for the flask colour picker's ColorPickerView: a row of tappable swatches spread round the hue wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE { FLOWER }

    public int selected;
    public final Integer[] colors;
    public OnColorSelectedListener listener;

    public ColorPickerView(Context c, int initialColor, int density) {
        super(c);
        selected = initialColor;
        colors = new Integer[density];
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        for (int i = 0; i < density; i++) {
            // Only full-saturation hues are offered here; the library's wheel also spans
            // saturation.
            int color = colors[i] = Color.HSVToColor(new float[]{(hsv[0] + i * 360f / density) % 360, 1, 1});
            View v = new View(c);
            v.setBackgroundColor(color);
            v.setOnClickListener(x -> {
                selected = color;
                if (listener != null) listener.onColorSelected(color);
            });
            addView(v, new LayoutParams(0, 96, 1));
        }
    }
}
