// Stand-in for FishBun's FishBun picker builder.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {
    static FishBun current;
    private final Activity activity;
    GlideAdapter imageAdapter;
    int pickerSpanCount;
    String actionBarTitle;
    private int maxCount, minCount, actionBarColor, statusBarColor, actionBarTitleColor, albumPortraitSpanCount, albumLandscapeSpanCount;
    private boolean isUseDetailView, isStatusBarLight, isButtonInAlbumActivity, isCamera, isReachLimitAutomaticClose;
    private String allViewTitle, textOnImagesSelectionLimitReached, textOnNothingSelected;

    private FishBun(Activity activity) { this.activity = activity; }

    public static FishBun with(Activity activity) { return new FishBun(activity); }
    public FishBun setImageAdapter(GlideAdapter imageAdapter) { this.imageAdapter = imageAdapter; return this; }
    public FishBun setIsUseDetailView(boolean isUseDetailView) { this.isUseDetailView = isUseDetailView; return this; }
    public FishBun setMaxCount(int maxCount) { this.maxCount = maxCount; return this; }
    public FishBun setMinCount(int minCount) { this.minCount = minCount; return this; }
    public FishBun setPickerSpanCount(int pickerSpanCount) { this.pickerSpanCount = pickerSpanCount; return this; }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        this.isStatusBarLight = isStatusBarLight;
        return this;
    }

    public FishBun setActionBarTitleColor(int actionBarTitleColor) { this.actionBarTitleColor = actionBarTitleColor; return this; }

    public FishBun setAlbumSpanCount(int portrait, int landscape) {
        albumPortraitSpanCount = portrait;
        albumLandscapeSpanCount = landscape;
        return this;
    }

    public FishBun setButtonInAlbumActivity(boolean value) { isButtonInAlbumActivity = value; return this; }
    public FishBun setCamera(boolean isCamera) { this.isCamera = isCamera; return this; }
    public FishBun setReachLimitAutomaticClose(boolean value) { isReachLimitAutomaticClose = value; return this; }
    public FishBun setAllViewTitle(String allViewTitle) { this.allViewTitle = allViewTitle; return this; }
    public FishBun setActionBarTitle(String actionBarTitle) { this.actionBarTitle = actionBarTitle; return this; }
    public FishBun textOnImagesSelectionLimitReached(String text) { textOnImagesSelectionLimitReached = text; return this; }
    public FishBun textOnNothingSelected(String text) { textOnNothingSelected = text; return this; }

    /**
     * Only the image adapter, picker span count and action bar title reach the picker here; the
     * limits, colours, camera, texts and other options stored by this builder are ignored, unlike
     * in the real library.
     */
    public void startAlbum() {
        current = this;
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), 27);
    }
}
