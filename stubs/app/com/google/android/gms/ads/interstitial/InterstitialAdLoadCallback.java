// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: empty hook to override.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }
}
