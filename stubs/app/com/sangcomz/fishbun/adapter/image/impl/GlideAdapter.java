// Stand-in for FishBun's GlideAdapter.
package com.sangcomz.fishbun.adapter.image.impl;

import android.net.Uri;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class GlideAdapter {
    public void loadImage(ImageView target, Uri uri) {
        Glide.with(target.getContext()).load(uri).into(target);
    }
}
