// Stand-in for User Messaging Platform's UserMessagingPlatform: one shared ConsentInformation; form loads always succeed.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError e);
    }

    public static ConsentInformation getConsentInformation(Context c) {
        return INFO;
    }

    public static void loadConsentForm(Context c, OnConsentFormLoadSuccessListener s, OnConsentFormLoadFailureListener f) {
        // Loads always succeed here; the real library can instead call the failure listener.
        new Handler(Looper.getMainLooper()).post(() -> s.onConsentFormLoadSuccess(new ConsentForm()));
    }
}
