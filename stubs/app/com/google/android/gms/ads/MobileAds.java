// Stand-in for Google Mobile Ads' MobileAds: initialisation just reports completion on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context c, OnInitializationCompleteListener l) {
        // Completes at once, with no real initialisation.
        new Handler(Looper.getMainLooper()).post(() -> l.onInitializationComplete(new InitializationStatus()));
    }
}
