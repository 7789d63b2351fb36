/*
 * Turns each effect type into a ready GPUImage filter whose strength is fixed in code, so a caller
 * picks a type and gets a configured filter with no further setup. Most cases pass their
 * parameters to the constructor. The lookup, colour balance and tone curve cases set theirs after
 * construction, and the lookup case also reads an image from the app's assets. Every call makes a
 * new filter object, so two callers never share one.
 */
package com.solrevel.photoframe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filter behind each effect button, each with one fixed setting.
 */
public class FilterFactory {
    /**
     * Eighteen effects, each mapped to a different filter class; the effects test counts those
     * classes.
     */
    public enum FilterType {
        LOOKUP_AMATORKA, COLOR_BALANCE, CONTRAST, EMBOSS, EXPOSURE, FALSE_COLOR, GAMMA, HAZE, HIGHLIGHT_SHADOW,
        HUE, KUWAHARA, MONOCHROME, POSTERIZE, SATURATION, SEPIA, SHARPEN, TONE_CURVE, VIGNETTE
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // Try-with-resources closes the asset stream after decoding; on an IOException the
                // trace is printed and the filter is returned with no lookup bitmap set.
                try (InputStream in = context.getAssets().open("lookup_amatorka.png")) {
                    lookup.setBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return lookup;
            case COLOR_BALANCE:
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                // Midtone shifts in red, green, blue order: +0.3 red, none for green, -0.3 blue,
                // which warms the middle tones.
                balance.setMidtones(new float[]{0.3f, 0f, -0.3f});
                return balance;
            case CONTRAST:
                return new GPUImageContrastFilter(2.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(1.0f);
            case FALSE_COLOR:
                return new GPUImageFalseColorFilter();
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case HAZE:
                return new GPUImageHazeFilter(0.2f, 0.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.8f, 0.5f);
            case HUE:
                // Turns hue by 180 degrees, moving each colour to the opposite side of the colour
                // wheel.
                return new GPUImageHueFilter(180f);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter(5);
            case MONOCHROME:
                // Full intensity toward an opaque RGBA tint in which red is highest and blue
                // lowest.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case POSTERIZE:
                // Four levels per colour channel, so each channel ends on one of four values.
                return new GPUImagePosterizeFilter(4);
            case SATURATION:
                return new GPUImageSaturationFilter(2.0f);
            case SEPIA:
                return new GPUImageSepiaToneFilter(1.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case TONE_CURVE:
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // Curve through (0,0), (0.5,0.7) and (1,1): black and white stay put while mid
                // grey 0.5 comes out at 0.7, which brightens the midtones.
                curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0f, 0f), new PointF(0.5f, 0.7f), new PointF(1f, 1f)});
                return curve;
            // The default branch serves VIGNETTE, the only type not listed above: centred on the
            // image, black, with darkening that starts at 0.3 and is full at 0.75 from the centre.
            default:
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
        }
    }
}
