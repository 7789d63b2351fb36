// Stand-in for User Messaging Platform's ConsentForm: "showing" it just reports dismissal on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError e);
    }

    public void show(Activity a, OnConsentFormDismissedListener l) {
        // Shows no form and dismisses at once, without error.
        new Handler(Looper.getMainLooper()).post(() -> l.onConsentFormDismissed(null));
    }
}
