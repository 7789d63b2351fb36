/*
 * Splash screen that runs the startup sequence: permission check, consent, ad SDK setup, then
 * navigation to the home screen. onCreate checks storage permission and requests consent info;
 * every consent outcome ends in initializeAds(). initializeAds() starts MobileAds and arms a
 * fallback timer, and whichever finishes first flips adsInitialized and calls
 * scheduleNavigation(). scheduleNavigation() starts an interstitial load and posts a second delay
 * that ends in proceedToMain(). If the activity is paused at that moment, navigation is held until
 * onResume, and onDestroy removes both pending timers.
 */
package com.solrevel.photoframe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.solrevel.tshirtphotoframes.R;

public class Splash extends Activity {
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    /**
     * Created in onCreate, so it posts to the thread onCreate runs on. It carries only the
     * ads-initialization timeout.
     */
    private Handler handler;
    private Runnable timeoutRunnable;

    /**
     * Shared by both timers. If SDK setup stalls, the timeout fires at 3000 ms and navigation
     * follows another 3000 ms later, about 6000 ms after initializeAds().
     */
    long delayMillis = 3000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable timeoutTask;
    /**
     * Set when navigation comes due while the activity is paused, and acted on in onResume.
     */
    private boolean pendingNavigation = false;
    private boolean paused = false;
    /**
     * A one-shot guard shared by the init callback and the timeout, so scheduleNavigation() runs
     * once whichever of them comes first.
     */
    private boolean adsInitialized = false; // Track if SDK already initialized


    /**
     * Starts the interstitial load first, so the ad has the full delay to load before the home
     * screen opens.
     */
    private void scheduleNavigation() {
        prepareAds();
        timeoutTask = () -> onNavigationTimeout();
        mainHandler.postDelayed(timeoutTask, delayMillis);
    }


    /**
     * Reached from every consent path. The timeout is posted before initialize(), so even if the
     * SDK never calls back, the flow still moves on.
     */
    private void initializeAds() {
        try {
            timeoutRunnable = () -> onAdsTimeout();
            handler.postDelayed(timeoutRunnable, delayMillis);
            MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // If the timeout already ran, the guard is set and this completion is ignored;
                    // otherwise it cancels the pending timeout first.
                    if (!adsInitialized) {
                        if (handler != null && timeoutRunnable != null) {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                        adsInitialized = true; // prevent future calls
                        scheduleNavigation();
                    }
                }
            });

        } catch (Exception e) {
            // If initialize() throws, the timeout posted just above still calls
            // scheduleNavigation().
            e.printStackTrace();

        }
    }


    private void onNavigationTimeout() {
        // Delay elapsed, continue to the main screen
        proceedToMain();
    }

    /**
     * Fallback path for a slow SDK; it uses the same guard as the completion callback.
     */
    private void onAdsTimeout() {
        if (!adsInitialized) {
            adsInitialized = true; // prevent future calls
            scheduleNavigation();
        }
    }

    /**
     * Called once consent info is updated. A form is shown only if the platform reports one
     * available.
     */
    private void onConsentUpdated() {
        if (consentInformation.isConsentFormAvailable()) {
            showConsentForm();  // Consent form available
        } else {
            initializeAds();    // No consent form, initialize ads directly
        }
    }

    /**
     * A failed consent-info request does not block startup; it goes straight to SDK setup.
     */
    private void onConsentFormError(FormError formError) {
        initializeAds(); // Load ads even if consent form fails
    }

    // Open main activity
    private void openMainActivity() {
        // finish() removes the splash from the back stack, so Back on the home screen does not
        // return here.
        Intent gotoNext = new Intent(this, SelectImageActivity.class);
        startActivity(gotoNext);
        finish();
    }

    private void requestConsentInfo(){
        // Consent request parameters that mark the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Both callbacks lead to initializeAds(), one directly and one through onConsentUpdated().
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> onConsentUpdated(),
                formError -> onConsentFormError(formError));
    }


    private void prepareAds() {
        InterstitialManager.getInstance().loadAd(this);
    }

    /**
     * Returns true only when access is already granted. Otherwise it fires a request with code 1
     * and returns false, and the real answer arrives later in onRequestPermissionsResult. API 33
     * and up checks READ_MEDIA_IMAGES; API 23 to 32 needs both write and read storage.
     */
    public boolean hasStoragePermission() {
        boolean result = false;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int readMediaImages = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_MEDIA_IMAGES);
                if (readMediaImages == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                }
            } else {
                int writePermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (writePermission == PackageManager.PERMISSION_GRANTED &&
                        readPermission == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
        } else {
            // For API < 23 no runtime permissions required
            result = true;
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // May be false here and later overwritten by onRequestPermissionsResult once the user
        // answers.
        PhotoFrameApplication.storagePermissionGranted = hasStoragePermission();

        // Handler for the ads initialization timeout
        handler = new Handler();

        // Start the consent flow
        requestConsentInfo();
    }


    @Override
    protected void onDestroy() {
        // Cancel pending callbacks
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused=true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked; on API 23 to 32 that is WRITE_EXTERNAL_STORAGE. A
        // denial finishes the splash, and onDestroy then cancels both timers, so navigation never
        // happens.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoFrameApplication.storagePermissionGranted = true;

            } else {
                PhotoFrameApplication.storagePermissionGranted = false;
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        // Returning to the foreground clears the pause and carries out navigation that came due
        // while paused.
        super.onResume();
        paused=false;
        if (pendingNavigation) {
             proceedToMain();
        }
    }


    /**
     * For example, if the 3000 ms navigation delay expires while a dialog or another app covers
     * the splash, the flag is set; the next onResume then opens the home screen.
     */
    public void proceedToMain() {
        if (paused) {
            // Activity is paused, save the navigation for later
            pendingNavigation = true;
        } else {
            // Safe to navigate
            openMainActivity();
        }
    }

    /**
     * The form is shown only when the consent status is REQUIRED. Each outcome, whether a
     * dismissal with or without error, consent not required, or a load failure, continues to
     * initializeAds().
     */
    public void showConsentForm() {
        // Load consent form asynchronously
        UserMessagingPlatform.loadConsentForm(this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm loadedConsentForm) {
                        // Store reference to the loaded form for later use
                        consentForm = loadedConsentForm;

                        // Check if user consent is required
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // Display the consent form to the user
                            loadedConsentForm.show(Splash.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            initializeAds(); // Proceed after form dismissal
                                        }
                                    });
                        } else {
                            // Consent not required, continue without delay
                            initializeAds();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Failed to load the form
                        initializeAds(); // Proceed to load ads anyway
                    }
                });
    }

}
