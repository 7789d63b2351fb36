// Stand-in for GPUImage's GPU renderer under Robolectric, which has no OpenGL ES or EGL: this shadow keeps the
// image and filter it is given and returns a copy of the image. Registered in robolectric.properties.
package com.solrevel.photoframe.host;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class ShadowGPUImage {
    public static ShadowGPUImage last;
    public Bitmap image;
    public GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context) {
        last = this;
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter gpuImageFilter) {
        filter = gpuImageFilter;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return image.copy(image.getConfig(), true);
    }
}
