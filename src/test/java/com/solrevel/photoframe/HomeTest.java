/*
 * Covers launch and the home screen's buttons. The splash asks for the image permission, then
 * waits out consent, ads and a delay before opening the home screen. On the home screen, the start
 * button shows a loading dialog and an interstitial before frame choice. The ad and consent stubs
 * answer by posting to the main looper, so these tests advance that looper to move the flow on.
 */
package com.solrevel.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.solrevel.tshirtphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void launchOpensHomeAfterConsentAdsAndDelay() {
        // Granted before setup so the splash finds the permission already held, which the static
        // flag checked next records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(PhotoFrameApplication.storagePermissionGranted);
        // Nothing has opened after one second, and the home screen has after four seconds in all,
        // so the splash delay lies between the two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(SelectImageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionClosesSplash() {
        // No permission is granted here, so the splash has to request READ_MEDIA_IMAGES.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        // The denial is fed in directly, the way the system would deliver it, and the splash must
        // finish in response.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startShowsLoadingThenInterstitialThenFrameChoice() {
        SelectImageActivity home = Screens.start(SelectImageActivity.class, null);
        // The stub posts onAdLoaded to the main looper, so the ad is loaded and the looper idled
        // before the click.
        InterstitialManager.getInstance().loadAd(home);
        ShadowLooper.idleMainLooper();
        // The static flag is cleared so the later assert proves that this click showed the ad.
        PhotoFrameApplication.interstitialShown = false;
        home.findViewById(R.id.ivStart).performClick();
        // Before the looper runs, the click has only shown the loading dialog. Frame choice starts
        // once the stub's posted show callbacks run.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_message);
        assertEquals(home.getString(R.string.loading_ads), message.getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(SelectFrameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PhotoFrameApplication.interstitialShown);
    }

    @Test
    public void startOpensFrameChoiceWhenTheAdFailsToShow() {
        SelectImageActivity home = Screens.start(SelectImageActivity.class, null);
        // This ad reports its failure synchronously, so the next screen is asserted with no looper
        // idle.
        Screens.adThatFailsToShow();
        home.findViewById(R.id.ivStart).performClick();
        assertEquals(SelectFrameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateShareAndMoreOpenTheStore() {
        SelectImageActivity home = Screens.start(SelectImageActivity.class, null);
        // The store page is built from the package name, and the share text has to end with it.
        String page = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
        home.findViewById(R.id.ivRateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(page, rate.getDataString());
        home.findViewById(R.id.ivShareapp).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(home.getString(R.string.app_name)) && text.endsWith(page));
        home.findViewById(R.id.ivMoreapp).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/search"));
    }

    @Test
    public void storeLinkWithNoAppToOpenItToasts() {
        SelectImageActivity home = Screens.start(SelectImageActivity.class, null);
        // With activity checking on, startActivity throws when no activity resolves the intent.
        // The home screen must turn that into this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.ivRateus).performClick();
        assertEquals("Activity not found", ShadowToast.getTextOfLatestToast());
    }
}
