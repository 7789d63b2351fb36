/*
 * Checks the effects panel and the filter factory under Robolectric. The panel test reads the
 * renderer that the shadow GPUImage records last, with its filter and input image. It shows that
 * each effect renders from the same working bitmap and that choosing none puts that very bitmap on
 * screen. The factory test checks that every effect type yields a filter of its own class.
 */
package com.solrevel.photoframe;

import static com.solrevel.photoframe.Screens.BLUE;
import static com.solrevel.photoframe.Screens.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.solrevel.photoframe.host.ShadowGPUImage;
import com.solrevel.tshirtphotoframes.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    @Test
    public void effectShowsTheRenderedPhotoAndNoneShowsItPlain() throws Exception {
        MainActivity editor = Screens.editor(0, Screens.photo(RED, BLUE));
        editor.findViewById(R.id.ivEffeccts).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.scrollEffects).getVisibility());
        editor.findViewById(R.id.e_sepia).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // A progress dialog shows while the effect renders.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        ShadowGPUImage renderer = ShadowGPUImage.last;
        assertTrue(renderer.filter instanceof GPUImageSepiaToneFilter);
        Bitmap working = renderer.image, shown = Screens.bitmap(editor.findViewById(R.id.ivPhto));
        // The shown bitmap is a different object with equal pixels, so the view gets a copy, not
        // the working bitmap.
        assertNotSame(working, shown);
        assertTrue(working.sameAs(shown));
        // One second of looper time lets the dialog be dismissed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(progress.isShowing());
        editor.findViewById(R.id.e_vintage).performClick();
        // The second effect starts from the same working bitmap, so effects replace each other
        // instead of stacking.
        assertSame(working, ShadowGPUImage.last.image);
        assertTrue(ShadowGPUImage.last.filter instanceof GPUImageVignetteFilter);
        editor.findViewById(R.id.effect_none).performClick();
        assertSame(working, Screens.bitmap(editor.findViewById(R.id.ivPhto)));
    }

    @Test
    public void eachEffectHasItsOwnFilter() {
        Set<Class<?>> kinds = new HashSet<>();
        for (FilterFactory.FilterType type : FilterFactory.FilterType.values()) {
            GPUImageFilter filter = FilterFactory.createFilter(RuntimeEnvironment.getApplication(), type);
            // HashSet.add returns false for a repeated class, so the test fails with the type's
            // name as its message.
            assertTrue(type.name(), kinds.add(filter.getClass()));
        }
        // 18 matches the number of FilterType values.
        assertEquals(18, kinds.size());
        assertTrue(FilterFactory.createFilter(RuntimeEnvironment.getApplication(), FilterFactory.FilterType.LOOKUP_AMATORKA) instanceof GPUImageLookupFilter);
    }
}
