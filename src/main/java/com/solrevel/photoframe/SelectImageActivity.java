/*
 * Home screen that binds five image buttons to a single click handler, which dispatches by view
 * id. The start button runs an interstitial through InterstitialManager and then opens frame
 * selection, and my-creations opens the gallery. Rate, share and more-apps fire external intents
 * and show a toast when no app can handle them. The ad callbacks drive LoadingDialog: onAdStart
 * shows it with type 3, so it carries the ad-loading message, and each of the other callbacks
 * dismisses it.
 */
package com.solrevel.photoframe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.solrevel.tshirtphotoframes.R;

public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView previewImage;
    /**
     * Reached only from the ad callbacks for a failed or closed ad, never directly from a click.
     */
    private void openFrameSelection() {
        startActivity(new Intent(getApplicationContext(), SelectFrameActivity.class));
    }

    public void openGallery() {
        startActivity(new Intent(this, GalleryActivity.class));
    }

    /**
     * A closed ad, or one that fails to show, leads on to frame selection; a dismissed ad just hides
     * the loading dialog and stays here.
     */
    public void showAdAndPickImage() {
        // The dialog is shown only when the ad starts, so a callback that arrives without
        // onAdStart simply finds nothing to dismiss.
        InterstitialManager.getInstance().showInterstitial(this, new InterstitialManager.InterstitialCallback() {
            @Override
            public void onAdStart() {
                LoadingDialog.show(SelectImageActivity.this, 3);
            }

            @Override
            public void onAdFailed(AdError error) {
                LoadingDialog.dismiss();
                openFrameSelection();
            }

            @Override
            public void onAdClosed() {
                LoadingDialog.dismiss();

                // This flag is set only on the closed path; a failed ad reaches frame selection
                // without setting it.
                PhotoFrameApplication.interstitialShown = true;   // Save ad showed flag
                openFrameSelection();
            }

            @Override
            public void onAdDismissed() {
                LoadingDialog.dismiss();
            }
        }, true, true);
    }


    /**
     * The lint suppression allows a switch on R.id values, which are not compile-time constants in
     * library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        Intent intent;
        // Ids not listed here fall through and do nothing; all five buttons wired in onCreate have
        // a case.
        switch (view.getId()) {
            case R.id.ivStart:
                showAdAndPickImage();
                break;


            case R.id.ivMyCreation:
                openGallery();
                break;

            case R.id.ivRateus:
                try {
                    // The store link is built from the runtime package name, so it follows
                    // whichever application id is installed.
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivShareapp:
                try {
                    Intent i = new Intent();
                    i.setAction("android.intent.action.SEND");
                    // The share text joins the app-name string resource with the same
                    // package-based store link used for rating.
                    i.putExtra("android.intent.extra.TEXT", "Hey guys look at this awesome app for " +getResources().getString(R.string.app_name)+", Please download and review it.==>  https://play.google.com/store/apps/details?id="
                            + getPackageName());
                    i.setType("text/plain");
                    // Starts the SEND intent directly without a chooser, so the system decides how
                    // to pick the receiving app.
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivMoreapp:
                try {
                    // Opens a store search for a fixed publisher query rather than a link derived
                    // from this app.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample+Studio&c=apps"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Activity not found", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_image);
        previewImage = findViewById(R.id.prev);
        ImageView ivStart = findViewById(R.id.ivStart);
        ImageView ivMyCreation = findViewById(R.id.ivMyCreation);
        ImageView iv_rateus = findViewById(R.id.ivRateus);
        ImageView ivShareapp = findViewById(R.id.ivShareapp);
        ImageView ivMoreapp = findViewById(R.id.ivMoreapp);
        // Every button uses this activity as its listener, so any button added here needs a
        // matching case in onClick.
        ivStart.setOnClickListener(this);
        ivMyCreation.setOnClickListener(this);
        iv_rateus.setOnClickListener(this);
        ivShareapp.setOnClickListener(this);
        ivMoreapp.setOnClickListener(this);




    }


    @Override
    protected void onPause() {
        super.onPause();

    }
}
