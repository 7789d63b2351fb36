// Stand-in for Google Mobile Ads' AdView: a plain view that takes loadAd; no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    AdRequest request;

    public AdView(Context c) {
        super(c);
    }

    public AdView(Context c, AttributeSet a) {
        super(c, a);
    }

    /**
     * Fetches nothing, unlike the real AdView.
     */
    public void loadAd(AdRequest r) {
        request = r;
    }
}
