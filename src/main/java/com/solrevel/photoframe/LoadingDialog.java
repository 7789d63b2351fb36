/*
 * Keeps one app-wide loading dialog and one media picker in static fields, so every caller shares
 * the same instances. show() dismisses any dialog still tracked, builds a new one from the
 * dotsprogres layout and caches its views; setMessage() then writes into the cached message view,
 * and dismiss() closes the dialog and clears it. Call show() before setMessage(), because the
 * views it uses only exist after show().
 */
package com.solrevel.photoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrevel.tshirtphotoframes.R;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;

public class LoadingDialog {
    /**
     * The dialog most recently built by show(). If the user cancels it, the field still refers to
     * it until the next show() or dismiss().
     */
    private static Dialog dialog;

    public static String appName = "TshirtFrame";

    private static ProgressBar progressBar;
    private static TextView percentText, messageText;
    private static EasyImage mediaPicker;
    /**
     * Acts only on a dialog that is still showing. A dialog the user already cancelled is left
     * referenced, and show() replaces it later.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The picker is built once on the application context and cached, so it holds no activity;
     * later calls return it and ignore the passed activity.
     */
    public static EasyImage getMediaPicker(Activity activity) {
        if (mediaPicker != null) return mediaPicker;
        mediaPicker = new EasyImage.Builder(activity.getApplicationContext())
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName("TshirtPhotoFrame")
                .allowMultiple(false)
                .build();
        return mediaPicker;
    }


    public static void show(final Context context, int type) {
        // The context must be an Activity, since it is cast to check isFinishing(). Nothing is
        // built for a finishing activity.
        if (context == null || ((Activity) context).isFinishing()) return;
        // A dialog still tracked here is dismissed before it is replaced.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dotsprogres);
        // Cancelable, so the back key can close it without going through dismiss().
        dialog.setCancelable(true);
        progressBar = (ProgressBar) dialog.findViewById(R.id.lv_circularSmile);
        percentText = (TextView) dialog.findViewById(R.id.txtPercentageCount);
        messageText = (TextView) dialog.findViewById(R.id.txt_message);
        // A transparent window background leaves only the layout's own content visible.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Type 3 adds the ad-loading message. Any other value leaves the message view as the
        // layout defines it.
        if (type == 3) {
            setMessage(context.getResources().getString(R.string.loading_ads));
        }
    }

    /**
     * Does nothing unless a dialog from show() is on screen, because messageText is only valid for
     * that dialog.
     */
    public static void setMessage(String message) {
        if (dialog != null && dialog.isShowing()) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }
    }
}
