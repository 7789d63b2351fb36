/*
 * An ImageView with no behaviour of its own: each constructor passes its arguments to ImageView's
 * matching one, so layouts can inflate it.
 */
package com.solrevel.photoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's photo view.
 */
public class CollageView extends ImageView {
    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
