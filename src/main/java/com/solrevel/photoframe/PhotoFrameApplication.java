package com.solrevel.photoframe;

import android.app.Application;

/**
 * The app's Application: holds the flags that the screens set as the user goes through them.
 */
public class PhotoFrameApplication extends Application {
    /**
     * These are static, so every screen shares them and they reset when the process dies.
     */
    public static boolean storagePermissionGranted;
    public static boolean interstitialShown;
    public static boolean pickerLaunched;
    public static boolean interstitialDismissed;
}
