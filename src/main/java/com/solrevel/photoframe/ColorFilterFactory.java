package com.solrevel.photoframe;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

/**
 * The brightness slider's colour filter.
 */
public class ColorFilterFactory {
    // Adds progress to R, G and B; alpha is unchanged, and 0 gives the identity.
    public static ColorFilter create(int progress) {
        // Offsets are in 0 to 255 colour units and results are clamped, so 200 plus 60 gives 255.
        // A negative progress darkens.
        return new ColorMatrixColorFilter(new float[]{
                1, 0, 0, 0, progress,
                0, 1, 0, 0, progress,
                0, 0, 1, 0, progress,
                0, 0, 0, 1, 0});
    }
}
