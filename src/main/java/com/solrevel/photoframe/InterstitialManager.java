/*
 * Holds at most one loaded interstitial in a lazily created single instance and shows it on
 * request. loadAd fills the slot when a load succeeds. showInterstitial empties the slot before
 * showing, so each ad is shown once. It reports through the callback: onAdClosed at once when no
 * ad is ready or after the ad is dismissed, and onAdFailed when showing fails.
 */
package com.solrevel.photoframe;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solrevel.tshirtphotoframes.R;

/**
 * Keeps one loaded interstitial and shows it; with none loaded the flow goes on at once.
 */
public class InterstitialManager {
    private static InterstitialManager instance;
    private InterstitialAd interstitialAd;

    public interface InterstitialCallback {
        void onAdStart();

        void onAdFailed(AdError error);

        void onAdClosed();

        void onAdDismissed();
    }

    public static InterstitialManager getInstance() {
        if (instance == null) instance = new InterstitialManager();
        return instance;
    }

    /**
     * Only success is handled, so a failed load leaves the slot as it was.
     */
    public void loadAd(Activity activity) {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    public void showInterstitial(Activity activity, InterstitialCallback callback, boolean showLoading, boolean loadNext) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            callback.onAdClosed();
            if (loadNext) loadAd(activity);
            return;
        }
        // Cleared before showing, so a second call while this ad is up finds no ad and goes
        // straight on.
        interstitialAd = null;
        if (showLoading) callback.onAdStart();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed();
                if (loadNext) loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdFailed(error);
            }
        });
        ad.show(activity);
    }
}
