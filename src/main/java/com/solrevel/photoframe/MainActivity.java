/*
 * Runs a photo-frame editor screen: a user photo sits in a movable view under a chosen frame
 * image, and the user can filter it, tint its brightness, mirror it, add image or text stickers
 * and switch frames before saving the composed layout as a PNG. onCreate loads the frame named by
 * the launching intent and, once it is ready, calls loadPhotoBitmap, which fills originalBitmap,
 * workingBitmap and baseBitmap; the filter, flip and "none" paths all read these fields. The
 * toolbar buttons go through onClick, where each panel button hides the other panels and toggles
 * its own, and onBackPressed closes visible panels one at a time. Stickers are StickerView
 * children of canvasLayout, tracked in stickers, and selectSticker keeps at most one of them in
 * edit mode through selectedSticker. Saving captures canvasLayout's drawing cache, writes it
 * through MediaStore or a DCIM file, requests a media scan and then shows an interstitial before
 * SaveActivity opens.
 */
package com.solrevel.photoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.solrevel.tshirtphotoframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.flask.colorpicker.OnColorSelectedListener;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import com.bumptech.glide.load.engine.GlideException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Adapter for the frame strip, built over frameItems in onCreate.
     */
    private FrameAdapter frameAdapter;
    /**
     * Frame thumbnails in display order; each entry holds a drawable resource id, and the adapter
     * reads them by adapter position.
     */
    public ArrayList<FrameItem> frameItems = new ArrayList<>();
    /**
     * Unfiltered photo shown when the "none" effect is picked; after a load it is the same object
     * as workingBitmap, and each flip mirrors it separately.
     */
    private Bitmap baseBitmap;
    /**
     * Uri of the last written image, set by saveCollage before the save screen can open.
     */
    private Uri savedUri;
    /**
     * Shown by buttonClicked while an effect is applied and dismissed on a one-second timer.
     */
    ProgressDialog progressDialog;
    /**
     * Photo location as a string (intent extra, file Uri or picker result), read by
     * loadPhotoBitmap and by Glide.
     */
    private String imageUri;
    /**
     * Brightness control, also one of the four bottom panels that onClick and onBackPressed
     * toggle.
     */
    private SeekBar brightnessSeekBar;
    private ImageView frameImage;
    /**
     * Displays the photo; onCreate gives it a MultiTouchListener.
     */
    private CollageView photoView;
    /**
     * Source bitmap for every filter in applyEffect, so a new filter replaces the previous one
     * rather than stacking on it.
     */
    private Bitmap workingBitmap;
    private Bitmap originalBitmap;
    /**
     * Stickers in insertion order; onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> stickers;
    /**
     * Sticker currently in edit mode, or null before any sticker has been added.
     */
    private StickerView selectedSticker;
    private HorizontalScrollView effectsScroll;
    private RecyclerView frameRecycler;
    /**
     * Container whose drawn contents (photo, frame and stickers) become the saved image.
     */
    private RelativeLayout canvasLayout;
    /**
     * Frame resource currently chosen; a tap in the frame strip updates it.
     */
    private int frameResId;
    private LinearLayout stickerPanel;

    /**
     * Creates a StickerView, wires its delete, bring-to-top and edit callbacks, adds it to
     * canvasLayout and selects it. With a null bitmap the drawable resId is shown; with a bitmap
     * resId is ignored, which is why text stickers pass 0.
     */
    private void addSticker(int resId, Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        if (bitmap == null) {
            sticker.setImageResource(resId);
        } else {
            sticker.setBitmap(bitmap);
        }
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing from both the list and the layout keeps the two in step.
                stickers.remove(sticker);
                canvasLayout.removeView(sticker);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // A sticker already last has nothing to move; otherwise it is removed and
                // appended, so in a list of three the sticker at index 0 ends at index 2.
                int indexOf = stickers.indexOf(stickerView);
                if (indexOf == stickers.size() - 1) {
                    return;
                }
                StickerView remove = (StickerView) stickers.remove(indexOf);
                stickers.add(stickers.size(), remove);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // selectedSticker is non-null here because addSticker selects every sticker it
                // adds, so some sticker is always selected once the first exists.
                MainActivity.this.selectedSticker.setInEdit(false);
                MainActivity.this.selectedSticker = stickerView;
                MainActivity.this.selectedSticker.setInEdit(true);
            }
        });
        // -1 for both sizes is MATCH_PARENT, so each sticker view spans the whole canvas and is
        // added above the earlier children.
        canvasLayout.addView(sticker, new RelativeLayout.LayoutParams(-1, -1));
        stickers.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Asks the media picker whether the device can handle a gallery pick; only consulted below API
     * 29.
     */
    private boolean hasPermission() { return LoadingDialog.getMediaPicker(this).canDeviceHandleGallery(); }

    /**
     * Draws a new bitmap of the same size through an identity matrix with filtering on;
     * loadPhotoBitmap uses it to derive workingBitmap from the loaded bitmap.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Mode 1 scales y by -1 (upside down), mode 2 scales x by -1 (mirror left to right); any other
     * mode returns null. onClick only uses mode 2.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int mode) {
        Matrix matrix = new Matrix();
        if (mode == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (mode == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Resolves a drawable by name in this package; getIdentifier returns 0 when no drawable has
     * that name.
     */
    private int getDrawableIdentifier(String name) {
        return getResources().getIdentifier(getPackageName() + ":drawable/" + name, null, null);
    }

    // Touching the frame leaves edit mode on the selected sticker
    private boolean onCanvasTouch(View v, MotionEvent event) {
        StickerView sticker = this.selectedSticker;
        if (sticker == null) {
            // Both paths return false, leaving the touch unconsumed so other touch handling still
            // receives it.
            return false;
        }
        sticker.setInEdit(false);
        return false;
    }

    /**
     * Fallback picker used by checkPermissionsAndPick: exactly one image, no camera, no detail
     * view, four thumbnails per row; its result returns through onActivityResult.
     */
    private void openImagePicker() {
        // Configures and launches the single-image gallery picker
        FishBun.with(this)
                .setImageAdapter(new GlideAdapter())
                .setIsUseDetailView(false)
                .setMaxCount(1)
                .setMinCount(1)
                .setPickerSpanCount(4)
                .setActionBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false)
                .setActionBarTitleColor(Color.parseColor("#ffffff"))
                .setAlbumSpanCount(2, 4)
                .setButtonInAlbumActivity(false)
                .setCamera(false)
                .setReachLimitAutomaticClose(false)
                .setAllViewTitle("All")
                .setActionBarTitle("Image Library")
                .textOnImagesSelectionLimitReached("Do not select more then one")
                .textOnNothingSelected("Nothing Selected")
                .startAlbum();
    }

    /**
     * Tries the media picker chooser first and stops when openChooser returns true. FishBun's
     * album opens when openChooser returns false, or below API 29 when hasPermission is false.
     * pickerLaunched is cleared before the chooser call and set to true only on the path that goes
     * on to the fallback after a chooser call.
     */
    private void checkPermissionsAndPick() {
        if (Build.VERSION.SDK_INT < 29) {
            if (hasPermission()) {
                PhotoFrameApplication.pickerLaunched = false;
                if (LoadingDialog.getMediaPicker(this).openChooser(this)) {
                    return;
                }
                PhotoFrameApplication.pickerLaunched = true;
            }
        }
        else {
            PhotoFrameApplication.pickerLaunched = false;
            if (LoadingDialog.getMediaPicker(this).openChooser(this)) {
                return;

            }
            PhotoFrameApplication.pickerLaunched = true;
        }
        openImagePicker();
    }

    /**
     * Opens SaveActivity with savedUri under the key "filepath123"; the interstitial callbacks
     * call it only after saveCollage has stored that Uri.
     */
    private void openSaveScreen() {
        Intent intent = new Intent(this, SaveActivity.class);
        // Only reached after a successful write, which sets savedUri.
        intent.putExtra("filepath123", savedUri);
        intent.putExtra("isfrom_gallery", "No");
        startActivity(intent);
    }

    /**
     * Writes a bitmap through MediaStore (API 29+): inserts a row with display name, MIME type and
     * a DCIM/appName relative path, streams the compressed image into it and returns the new
     * content Uri. An IOException removes the inserted row and is rethrown, and the stream is
     * closed in every case.
     */
    private Uri saveToMediaStore(Context ctx, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String fileName, String appName) throws IOException {
        Uri uri = null;
        OutputStream outputStream = null;
        // Relative path under DCIM, e.g. appName "Frames" gives "DCIM/Frames".
        String directory = Environment.DIRECTORY_DCIM + "/" + appName;
        if (new File(directory).exists()) {
            new File(directory).mkdir();
        }

        ContentValues values = new ContentValues();
        // These keys are the MediaStore column names for display name, MIME type and relative
        // path.
        values.put("_display_name", fileName);
        values.put("mime_type", mimeType);
        values.put("relative_path", directory);
        ContentResolver resolver = ctx.getContentResolver();
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            outputStream = resolver.openOutputStream(uri);
            // Quality 100 is passed, though PNG is lossless and ignores it; a false return from
            // compress becomes an IOException so the catch block removes the row.
            if (!bitmap.compress(format, 100, outputStream)) throw new IOException("Image not written");
        } catch (IOException e) {
            // Drop the incomplete MediaStore entry before rethrowing
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return uri;
    }

    /**
     * Changes only what is displayed; workingBitmap and baseBitmap stay as they were.
     */
    private void showPhoto(Bitmap bmp) {
        this.photoView.setImageBitmap(bmp);
    }

    /**
     * Captures canvasLayout as currently drawn, writes it as "TshirtFrame" plus the current
     * milliseconds plus ".png", stores savedUri, requests a media scan, then starts the
     * interstitial flow that leads to SaveActivity.
     */
    private void saveCollage() {
        Uri uri;
        // Turning the cache off and on again discards any earlier capture, so getDrawingCache
        // renders the current stickers, frame and filtered photo.
        canvasLayout.setDrawingCacheEnabled(false);
        canvasLayout.setDrawingCacheEnabled(true);
        Bitmap drawingCache = canvasLayout.getDrawingCache();
        try {
            String fileName = "TshirtFrame" + System.currentTimeMillis() + ".png";
            // API 29 and above save through MediaStore; older releases write a file directly into
            // the public DCIM/appName folder.
            if (Build.VERSION.SDK_INT >= 29) {
                uri = saveToMediaStore(getApplicationContext(), drawingCache, Bitmap.CompressFormat.PNG, "image/png", fileName, LoadingDialog.appName);
            } else {
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + LoadingDialog.appName);
                directory.mkdirs();
                File imageFile = new File(directory, fileName);
                // A file with the same name is deleted and a new empty one created before the PNG
                // is written into it.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    if (!drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) throw new IOException("Image not written");
                }
                // The older path yields a file Uri rather than a content Uri.
                uri = Uri.fromFile(imageFile);
            }
            this.savedUri = uri;
            // Asks the media scanner to index the new image so it appears in galleries.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(this.savedUri);
            sendBroadcast(intent);
        } catch (Exception e) {
            // A failed save is logged and told; neither the interstitial nor the save screen follows.
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when the write succeeded.
        showInterstitialThenSave();
    }

    /**
     * The previous sticker leaves edit mode first, so at most one sticker shows edit controls at a
     * time.
     */
    private void selectSticker(StickerView sticker) {
        StickerView previous = this.selectedSticker;
        if (previous != null) {
            previous.setInEdit(false);
        }
        this.selectedSticker = sticker;
        sticker.setInEdit(true);
    }

    public void showInterstitialThenSave() {
        // The save screen opens after the interstitial closes or fails to show; onAdDismissed only
        // dismisses the loading dialog.
        InterstitialManager.getInstance().showInterstitial(MainActivity.this, new InterstitialManager.InterstitialCallback() {

            @Override
            public void onAdStart() {
                // Loading dialog shown while the ad starts; onAdFailed, onAdClosed and
                // onAdDismissed each dismiss it.
                LoadingDialog.show(MainActivity.this, 3);
            }

            @Override
            public void onAdFailed(AdError error) {
                LoadingDialog.dismiss();
                openSaveScreen();
            }

            @Override
            public void onAdClosed() {
                LoadingDialog.dismiss();
                // Records on the application object that an interstitial was closed, before the
                // save screen opens.
                PhotoFrameApplication.interstitialDismissed = true;
                openSaveScreen();
            }

            @Override
            public void onAdDismissed() {
                LoadingDialog.dismiss();
            }
        }, true, true);
    }

    /**
     * Maps an effect button id to a filter type and shows the result, hiding the brightness bar
     * first. The progress dialog is dismissed one second later regardless of how long the filter
     * took.
     */
    public void buttonClicked(View view) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Applying Effect");
        progressDialog.show();
        brightnessSeekBar.setVisibility(View.GONE);
        // effect_none shows baseBitmap directly; no id in the chain below equals it, so no filter
        // runs for it.
        if (view.getId() == R.id.effect_none) {
            showPhoto(baseBitmap);
        }
        if (view.getId() == R.id.e_amatorka) {
            applyEffect(FilterFactory.FilterType.LOOKUP_AMATORKA);
        } else if (view.getId() == R.id.e_colorbalance) {
            applyEffect(FilterFactory.FilterType.COLOR_BALANCE);
        } else if (view.getId() == R.id.e_contrast) {
            applyEffect(FilterFactory.FilterType.CONTRAST);
        } else if (view.getId() == R.id.e_emboss) {
            applyEffect(FilterFactory.FilterType.EMBOSS);
        } else if (view.getId() == R.id.e_exposure) {
            applyEffect(FilterFactory.FilterType.EXPOSURE);
        } else if (view.getId() == R.id.e_falsecolor) {
            applyEffect(FilterFactory.FilterType.FALSE_COLOR);
        } else if (view.getId() == R.id.e_gamma) {
            applyEffect(FilterFactory.FilterType.GAMMA);
        } else if (view.getId() == R.id.e_haze) {
            applyEffect(FilterFactory.FilterType.HAZE);
        } else if (view.getId() == R.id.e_hightlightshadow) {
            applyEffect(FilterFactory.FilterType.HIGHLIGHT_SHADOW);
        } else if (view.getId() == R.id.e_hue) {
            applyEffect(FilterFactory.FilterType.HUE);
        } else if (view.getId() == R.id.e_kuwahra) {
            applyEffect(FilterFactory.FilterType.KUWAHARA);
        } else if (view.getId() == R.id.e_monochrome) {
            applyEffect(FilterFactory.FilterType.MONOCHROME);
        } else if (view.getId() == R.id.e_posterize) {
            applyEffect(FilterFactory.FilterType.POSTERIZE);
        } else if (view.getId() == R.id.e_saturation) {
            applyEffect(FilterFactory.FilterType.SATURATION);
        } else if (view.getId() == R.id.e_sepia) {
            applyEffect(FilterFactory.FilterType.SEPIA);
        } else if (view.getId() == R.id.e_sharpness) {
            applyEffect(FilterFactory.FilterType.SHARPEN);
        } else if (view.getId() == R.id.e_tonecurve) {
            applyEffect(FilterFactory.FilterType.TONE_CURVE);
        } else if (view.getId() == R.id.e_vintage) {
            applyEffect(FilterFactory.FilterType.VIGNETTE);
        }
        // applyEffect has already returned when this is posted, so the dialog closes on a fixed
        // one-second timer, not on completion.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Wraps workingBitmap in a GPUImage, sets the filter made by FilterFactory and displays the
     * filtered result. Because the source is always workingBitmap, choosing SEPIA and then HUE
     * shows hue on the unfiltered photo, not on the sepia one; nothing happens before a photo has
     * loaded.
     */
    public void applyEffect(FilterFactory.FilterType filterType) {
        if (this.workingBitmap != null) {
            GPUImage imageFilter = new GPUImage(this);
            imageFilter.setImage(this.workingBitmap);
            imageFilter.setFilter(FilterFactory.createFilter(this, filterType));
            showPhoto(imageFilter.getBitmapWithFilterApplied());
        }
    }

    /**
     * Acts only when resultCode is -1 (RESULT_OK). The media picker library sees every such
     * result, and its callback reacts only to request code 34962; request code 27 is handled
     * afterwards from the "intent_path" extra. Both paths set imageUri, reset brightness to 0 and
     * reload the bitmaps.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            LoadingDialog.getMediaPicker(this).handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

                @Override
                public void onMediaFilesPicked(MediaFile[] result, MediaSource source) {
                    if (result.length > 0) {
                        if (requestCode == 34962) {
                            // The first picked file becomes a file Uri string; any further files
                            // are ignored.
                            MainActivity.this.imageUri = Uri.fromFile(result[0].getFile()).toString();
                            if (MainActivity.this.imageUri != null) {
                                // If progress was not already 0, this fires the seekbar listener
                                // and rebuilds photoView's color filter for value 0.
                                MainActivity.this.brightnessSeekBar.setProgress(0);
                                MainActivity.this.loadPhotoBitmap();
                            }
                        }
                    } else {
                        // An empty pick shows a not-found toast and changes nothing.
                        Toast.makeText(MainActivity.this, R.string.image_not_found, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onImagePickerError(Throwable error, MediaSource source) {
                    error.printStackTrace();
                }

                @Override
                public void onCanceled(MediaSource source) {

                }
            });
            if (requestCode == 27 && resultCode == -1) {
                // Only the first Uri in the returned list is used.
                ArrayList<Uri> mResults = data.getParcelableArrayListExtra("intent_path");
                if (mResults.size() > 0) {
                    String path = mResults.get(0).toString();
                    if (path != null) {
                        imageUri = path;
                        brightnessSeekBar.setProgress(0);
                        // Glide shows the image at once, while loadPhotoBitmap loads it again as a
                        // Bitmap for the editing fields.
                        Glide.with(this).load(imageUri).into(photoView);
                        loadPhotoBitmap();
                    }
                }
            }
        }
    }

    /**
     * Closes the first visible panel in the order brightness, effects, stickers, frames, one per
     * press; only when all four are hidden does back leave the activity. With effects and frames
     * both visible, the first press hides effects and the second hides frames.
     */
    public void onBackPressed() {
        View visibleLayout;
        if (this.brightnessSeekBar.getVisibility() == View.VISIBLE) {
            visibleLayout = this.brightnessSeekBar;
        } else if (this.effectsScroll.getVisibility() == View.VISIBLE) {
            visibleLayout = this.effectsScroll;
        } else if (this.stickerPanel.getVisibility() == View.VISIBLE) {
            visibleLayout = this.stickerPanel;
        } else if (this.frameRecycler.getVisibility() == View.VISIBLE) {
            visibleLayout = this.frameRecycler;
        } else {
            super.onBackPressed();
            return;
        }
        visibleLayout.setVisibility(View.GONE);
    }

    /**
     * Handles the toolbar buttons. Brightness, effects and frame buttons leave sticker edit mode,
     * hide the other panels, then toggle their own: a visible panel is hidden and the method
     * returns, a hidden one falls through to the shared show at the end. Flip, gallery, sticker
     * and text return inside their cases.
     */
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        View panel;
        switch (view.getId()) {
            case R.id.ivBraightness: {
                StickerView sticker = this.selectedSticker;
                if (sticker != null) {
                    sticker.setInEdit(false);
                }
                frameRecycler.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                if (this.brightnessSeekBar.getVisibility() == View.VISIBLE) {
                    this.brightnessSeekBar.setVisibility(View.GONE);
                    return;
                }
                panel = this.brightnessSeekBar;
                break;
            }
            case R.id.ivEffeccts: {
                StickerView sticker = this.selectedSticker;
                if (sticker != null) {
                    sticker.setInEdit(false);
                }
                frameRecycler.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                this.brightnessSeekBar.setVisibility(View.GONE);
                if (this.effectsScroll.getVisibility() == View.VISIBLE) {
                    this.effectsScroll.setVisibility(View.GONE);
                    return;
                }
                panel = this.effectsScroll;
                break;
            }
            case R.id.ivFlip: {
                CollageView imageView = this.photoView;
                // Flip acts only when photoView shows a drawable; otherwise it returns without
                // change.
                if (!(imageView == null || imageView.getDrawable() == null)) {
                    this.stickerPanel.setVisibility(View.GONE);
                    this.effectsScroll.setVisibility(View.GONE);
                    this.brightnessSeekBar.setVisibility(View.GONE);
                    this.frameRecycler.setVisibility(View.GONE);
                    // Bitmap currently displayed, which already carries any filter shown.
                    Bitmap bitmap = ((BitmapDrawable) this.photoView.getDrawable()).getBitmap();
                    // baseBitmap is mirrored on its own so "none" still shows the unfiltered
                    // photo, now flipped.
                    this.baseBitmap = flipBitmap(this.baseBitmap, 2);
                    this.photoView.setImageBitmap(flipBitmap(bitmap, 2));
                    // Both fields take the displayed flipped bitmap, so a filter visible at flip
                    // time becomes part of the source for later filters.
                    this.originalBitmap = ((BitmapDrawable) this.photoView.getDrawable()).getBitmap();
                    this.workingBitmap = ((BitmapDrawable) this.photoView.getDrawable()).getBitmap();
                    return;
                }
                return;
            }
            case R.id.ivFrameSelect: {
                StickerView sticker = this.selectedSticker;
                if (sticker != null) {
                    sticker.setInEdit(false);
                }
                this.stickerPanel.setVisibility(View.GONE);
                this.effectsScroll.setVisibility(View.GONE);
                this.brightnessSeekBar.setVisibility(View.GONE);
                if (this.frameRecycler.getVisibility() == View.VISIBLE) {
                    this.frameRecycler.setVisibility(View.GONE);
                    return;
                }
                panel = this.frameRecycler;
                break;
            }
            case R.id.ivGallery: {
                StickerView sticker = this.selectedSticker;
                if (sticker != null) {
                    sticker.setInEdit(false);
                }
                frameRecycler.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                // Gallery closes every panel before the picker opens.
                checkPermissionsAndPick();
                return;
            }
            case R.id.ivSticker: {
                this.brightnessSeekBar.setVisibility(View.GONE);
                this.effectsScroll.setVisibility(View.GONE);
                this.frameRecycler.setVisibility(View.GONE);
                // The sticker panel toggles without the shared ending and always takes the
                // selected sticker out of edit mode after the toggle.
                if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                    this.stickerPanel.setVisibility(View.GONE);
                } else {
                    this.stickerPanel.setVisibility(View.VISIBLE);
                }
                StickerView sticker = this.selectedSticker;
                if (sticker == null) {
                    return;
                }
                sticker.setInEdit(false);
                return;
            }
            case R.id.ivText: {
                StickerView sticker = this.selectedSticker;
                if (sticker != null) {
                    sticker.setInEdit(false);
                }
                frameRecycler.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                // A new TextDialog is built each time; its OK button turns the text into a
                // sticker.
                new TextDialog(this).show();
                return;
            }
            default:
                return;
        }
        // Reached only from the brightness, effects and frame cases, after their own panel was
        // found hidden.
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * One frame drawable id in the frame strip.
     */
    public class FrameItem {
        int resId;

        FrameItem(int i) {
            this.resId = i;
        }
    }

    /**
     * Binds frameItems thumbnails with Glide; tapping a thumbnail swaps the frame drawn over the
     * photo.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FrameItem> items;

        private FrameAdapter(ArrayList<FrameItem> arrayList) {
            this.items = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) viewHolder;
            FrameItem frameItem = this.items.get(i);
            // Both listener methods return false, so Glide's normal handling of the image or the
            // failure goes ahead unchanged.
            Glide.with(MainActivity.this).load(frameItem.resId).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(frameViewHolder.imageView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item, viewGroup, false));
        }

        /**
         * Row holder whose image view both shows a thumbnail and handles the tap that picks that
         * frame.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;

            private FrameViewHolder(View view) {
                super(view);
                ImageView frameView = (ImageView) view.findViewById(R.id.ivImage);
                this.imageView = frameView;
                frameView.setOnClickListener(this);
            }

            public void onClick(View view) {
                if (view.getId() == R.id.ivImage) {
                    // getAdapterPosition() gives the position of this holder, which matches an index into items.
                    frameImage.setImageResource(items.get(getAdapterPosition()).resId);
                    // frameResId follows the tapped item, the same id just set on frameImage.
                    frameResId = items.get(getAdapterPosition()).resId;
                }
            }
        }
    }

    /**
     * Lists sticker drawables by name from StickerList; each name is resolved to a resource id,
     * and tapping a thumbnail adds that drawable as a sticker.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> names;

        private StickerAdapter(ArrayList<String> arrayList) {
            this.names = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.names.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof StickerViewHolder) {
                StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
                Resources resources = MainActivity.this.getResources();
                // Names resolve to ids as in getDrawableIdentifier; centerInside keeps the whole
                // sticker visible within its cell.
                Glide.with(MainActivity.this).load(resources.getIdentifier(MainActivity.this.getPackageName() + ":drawable/" + this.names.get(i), null, null)).apply(new RequestOptions().centerInside()).into(stickerViewHolder.imageView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.displayview, viewGroup, false));
        }

        private class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            private StickerViewHolder(View view) {
                super(view);
                ImageView displayView = (ImageView) view.findViewById(R.id.img_display);
                this.imageView = displayView;
                displayView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A null bitmap makes addSticker show the resource id.
                        addSticker(getDrawableIdentifier(names.get(getAdapterPosition())), null);
                    }
                });
            }
        }
    }

    /**
     * Dialog where the user types text and picks font, style, size, alignment and colour; OK
     * renders the text area into a bitmap and adds it as a sticker.
     */
    public class TextDialog extends Dialog implements View.OnClickListener {
        private ImageView alignCenterButton;
        private ImageView alignLeftButton;
        private ImageView alignRightButton;
        private ImageView boldButton;
        private ImageView boldItalicButton;
        private TextView cancelButton;
        private ImageView colorButton;
        private Typeface font;
        private Spinner fontSpinner;
        private ImageView italicButton;
        private TextView okButton;

        private ImageView normalButton;
        private EditText textInput;
        private RelativeLayout textContainer;

        private TextDialog(Activity activity) {
            super(activity);
        }

        private void showColorPicker() {
            // Colour wheel starting at white; only the positive button changes the text colour,
            // while live selection and cancel leave it as it was.
            ColorPickerDialogBuilder.with(MainActivity.this).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {

                }
            }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    applyTextColor(selectedColor);
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).build().show();
        }

        private void applyTextColor(int selectedColor) {
            this.textInput.setTextColor(selectedColor);
        }

        // Renders the whole text layout into a bitmap; the arguments are not used
        private Bitmap renderTextBitmap(String sample, float textSize, int color, Typeface typeface) {
            // Sized to textContainer, so the container must be laid out: createBitmap throws when
            // width or height is 0.
            Bitmap bitmap = Bitmap.createBitmap(textContainer.getWidth(), textContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            textContainer.draw(canvas);
            return bitmap;
        }

        @SuppressLint({"NonConstantResourceId"})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.acenter:
                    // Gravity 17 is CENTER, 3 is LEFT and 5 is RIGHT.
                    this.textInput.setGravity(17);
                    return;
                case R.id.alignleft:
                    this.textInput.setGravity(3);
                    return;
                case R.id.aright:
                    this.textInput.setGravity(5);
                    return;
                case R.id.imgtextcolor:
                    showColorPicker();
                    return;
                case R.id.llcancelbutton:
                    dismiss();
                    return;
                case R.id.llokbutton:
                    // Empty text shows a toast and keeps the dialog open.
                    if (!this.textInput.getText().toString().equals("")) {
                        // The cursor is hidden before rendering so it does not appear in the
                        // sticker bitmap.
                        this.textInput.setCursorVisible(false);
                        addSticker(0, renderTextBitmap(this.textInput.getText().toString(), this.textInput.getTextSize(), this.textInput.getCurrentTextColor(), this.textInput.getTypeface()));
                        dismiss();
                        return;
                    }
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Please write text.", Toast.LENGTH_LONG).show();
                    return;
                case R.id.textstypebold:
                    // Style 1 is BOLD, 3 BOLD_ITALIC, 2 ITALIC and 0 NORMAL, each applied to the
                    // font last picked in the spinner.
                    this.textInput.setTypeface(this.font, 1);
                    return;
                case R.id.textstypebolditalik:
                    this.textInput.setTypeface(this.font, 3);
                    return;
                case R.id.textstypeitalik:
                    this.textInput.setTypeface(this.font, 2);
                    return;
                case R.id.textstypenormal:
                    this.textInput.setTypeface(this.font, 0);
                    return;
                default:
                    return;
            }
        }

        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Feature 1 is FEATURE_NO_TITLE, requested before setContentView as the platform
            // requires.
            requestWindowFeature(1);
            setContentView(R.layout.popupdialogtext);
            // Font file names from a string array; the spinner adapter and its listener both index
            // this list by position.
            final List<String> fontNames = Arrays.asList(MainActivity.this.getResources().getStringArray(R.array.fontcategory));
            this.textContainer = findViewById(R.id.imglayout);
            this.okButton = (TextView) findViewById(R.id.llokbutton);
            this.textInput = (EditText) findViewById(R.id.tatootext);
            this.colorButton = findViewById(R.id.imgtextcolor);
            this.cancelButton = findViewById(R.id.llcancelbutton);
            this.boldButton = findViewById(R.id.textstypebold);
            this.italicButton = findViewById(R.id.textstypeitalik);
            this.boldItalicButton = findViewById(R.id.textstypebolditalik);
            this.normalButton = findViewById(R.id.textstypenormal);
            this.alignLeftButton = findViewById(R.id.alignleft);
            this.alignCenterButton = findViewById(R.id.acenter);
            this.alignRightButton = findViewById(R.id.aright);
            this.fontSpinner = (Spinner) findViewById(R.id.buttonchange);
            FontAdapter fontAdapter = new FontAdapter(MainActivity.this.getApplicationContext(), fontNames);
            this.fontSpinner.setAdapter( fontAdapter);
            this.fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Creates the typeface from assets/fonts/<name> on every selection.
                    font = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(position));
                    textInput.setTypeface(font);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            this.alignRightButton.setOnClickListener(this);
            this.alignLeftButton.setOnClickListener(this);
            this.alignCenterButton.setOnClickListener(this);
            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.colorButton.setOnClickListener(this);
            this.boldButton.setOnClickListener(this);
            this.italicButton.setOnClickListener(this);
            this.boldItalicButton.setOnClickListener(this);
            this.normalButton.setOnClickListener(this);
            DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarbrightness);
            // Text size starts at 25 and follows the bar; setTextSize(float) takes scaled pixels.
            discreteSeekBar.setProgress(25);
            discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    TextDialog.this.textInput.setTextSize((float) value);
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
        }

        /**
         * Spinner adapter listing the font files, each label drawn in its own typeface.
         */
        class FontAdapter extends BaseAdapter {
            Context context;
            List<String> fonts;

            public FontAdapter(Context context, List<String> list) {
                this.context = context;
                this.fonts = list;
            }

            public int getCount() {
                return this.fonts.size();
            }

            public Object getItem(int i) {
                return this.fonts.get(i);
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View view, ViewGroup viewGroup) {
                FontViewHolder fontViewHolder;
                View itemView;
                // A new row is inflated and its holder stored as the tag; a recycled row reuses
                // its holder.
                if (view == null) {
                    fontViewHolder = new FontViewHolder();
                    LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    itemView = layoutInflater.inflate(R.layout.spinneritem, viewGroup, false);
                    fontViewHolder.label = itemView.findViewById(R.id.txttype);
                    itemView.setTag(fontViewHolder);
                } else {
                    FontViewHolder holder = (FontViewHolder) view.getTag();
                    itemView = view;
                    fontViewHolder = holder;
                }
                // Drops the first character and the last four, so "xAbcde.ttf" is labelled
                // "Abcde"; a name shorter than five characters would make substring throw.
                fontViewHolder.label.setText(this.fonts.get(i).substring(1, this.fonts.get(i).length() - 4));
                TextView textView = fontViewHolder.label;
                // The typeface is created from assets again on every bind.
                Typeface createFromAsset = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fonts.get(i));
                textView.setTypeface(createFromAsset);
                return itemView;
            }

            class FontViewHolder {
                TextView label;

                FontViewHolder() {
                }
            }
        }
    }

    /**
     * Binds the views, loads the intent's frame and only then the photo, fills the frame and
     * sticker strips, loads the banner ad and wires every toolbar button to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Photo");

        this.canvasLayout = (RelativeLayout) findViewById(R.id.rlMain);
        this.frameImage = (ImageView) findViewById(R.id.ivFrame);
        this.photoView = (CollageView) findViewById(R.id.ivPhto);
        ImageView effectsButton = (ImageView) findViewById(R.id.ivEffeccts);
        ImageView brightnessButton = (ImageView) findViewById(R.id.ivBraightness);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        ImageView textButton = (ImageView) findViewById(R.id.ivText);
        ImageView frameSelectButton = (ImageView) findViewById(R.id.ivFrameSelect);
        ImageView galleryButton = (ImageView) findViewById(R.id.ivGallery);
        this.effectsScroll = (HorizontalScrollView) findViewById(R.id.scrollEffects);
        this.stickerPanel = (LinearLayout) findViewById(R.id.ll_bottomview);
        // Frame id and photo location come from the launching intent, with f1 as the default
        // frame.
        this.frameResId = getIntent().getIntExtra("Drawable", R.drawable.f1);
        this.imageUri = getIntent().getStringExtra("imageUri");
        Glide.with(this).load(this.frameResId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The photo is loaded only after the frame load succeeds; a failed frame load
                // shows a toast and leaves the photo unloaded.
                Glide.with(MainActivity.this).load(MainActivity.this.imageUri).into(MainActivity.this.photoView);
                MainActivity.this.loadPhotoBitmap();
                return false;
            }
        }).into(this.frameImage);
        // Lets the user move the photo behind the frame by touch.
        this.photoView.setOnTouchListener(new MultiTouchListener());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sticker);
        ImageView stickerButton = (ImageView) findViewById(R.id.ivSticker);
        ImageView flipButton = (ImageView) findViewById(R.id.ivFlip);
        this.frameRecycler = (RecyclerView) findViewById(R.id.mRecycleview);
        this.frameImage.setOnTouchListener((view, event) -> onCanvasTouch(view, event));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        this.frameRecycler.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new StickerAdapter(StickerList.getStickerNames()));
        // Gap between sticker thumbnails, taken from a dimension resource.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.two)));
        this.frameImage.setImageResource(R.drawable.f1);
        this.frameResId = R.drawable.f1;
        // Frames f1 to f45 in display order; FrameAdapter reads this list by position.
        this.frameItems.add(new FrameItem(R.drawable.f1));
        this.frameItems.add(new FrameItem(R.drawable.f2));
        this.frameItems.add(new FrameItem(R.drawable.f3));
        this.frameItems.add(new FrameItem(R.drawable.f4));
        this.frameItems.add(new FrameItem(R.drawable.f5));
        this.frameItems.add(new FrameItem(R.drawable.f6));
        this.frameItems.add(new FrameItem(R.drawable.f7));
        this.frameItems.add(new FrameItem(R.drawable.f8));
        this.frameItems.add(new FrameItem(R.drawable.f9));
        this.frameItems.add(new FrameItem(R.drawable.f10));
        this.frameItems.add(new FrameItem(R.drawable.f11));
        this.frameItems.add(new FrameItem(R.drawable.f12));
        this.frameItems.add(new FrameItem(R.drawable.f13));
        this.frameItems.add(new FrameItem(R.drawable.f14));
        this.frameItems.add(new FrameItem(R.drawable.f15));
        this.frameItems.add(new FrameItem(R.drawable.f16));
        this.frameItems.add(new FrameItem(R.drawable.f17));
        this.frameItems.add(new FrameItem(R.drawable.f18));
        this.frameItems.add(new FrameItem(R.drawable.f19));
        this.frameItems.add(new FrameItem(R.drawable.f20));
        this.frameItems.add(new FrameItem(R.drawable.f21));
        this.frameItems.add(new FrameItem(R.drawable.f22));
        this.frameItems.add(new FrameItem(R.drawable.f23));
        this.frameItems.add(new FrameItem(R.drawable.f24));
        this.frameItems.add(new FrameItem(R.drawable.f25));
        this.frameItems.add(new FrameItem(R.drawable.f26));
        this.frameItems.add(new FrameItem(R.drawable.f27));
        this.frameItems.add(new FrameItem(R.drawable.f28));
        this.frameItems.add(new FrameItem(R.drawable.f29));
        this.frameItems.add(new FrameItem(R.drawable.f30));
        this.frameItems.add(new FrameItem(R.drawable.f31));
        this.frameItems.add(new FrameItem(R.drawable.f32));
        this.frameItems.add(new FrameItem(R.drawable.f33));
        this.frameItems.add(new FrameItem(R.drawable.f34));
        this.frameItems.add(new FrameItem(R.drawable.f35));
        this.frameItems.add(new FrameItem(R.drawable.f36));
        this.frameItems.add(new FrameItem(R.drawable.f37));
        this.frameItems.add(new FrameItem(R.drawable.f38));
        this.frameItems.add(new FrameItem(R.drawable.f39));
        this.frameItems.add(new FrameItem(R.drawable.f40));
        this.frameItems.add(new FrameItem(R.drawable.f41));
        this.frameItems.add(new FrameItem(R.drawable.f42));
        this.frameItems.add(new FrameItem(R.drawable.f43));
        this.frameItems.add(new FrameItem(R.drawable.f44));
        this.frameItems.add(new FrameItem(R.drawable.f45));

        this.frameAdapter = new FrameAdapter(frameItems);
        this.frameRecycler.setAdapter(this.frameAdapter);
        // 8 is GONE, so the frame strip starts hidden.
        this.frameRecycler.setVisibility(8);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        Toast.makeText(this, "Processing...", Toast.LENGTH_SHORT).show();
        // Brightness is a colour filter on photoView built from the progress value; the bitmaps
        // are not changed, and saving captures the view as drawn.
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                this.progress = i;
                MainActivity.this.photoView.setColorFilter(ColorFilterFactory.create(i));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brightnessButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        frameSelectButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.setImageText)).setOnTouchListener(new MultiTouchListener());
        // The sticker list is created here, and addSticker depends on it.
        this.stickers = new ArrayList<>();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Home behaves like back, closing one panel before leaving. Save takes the selected sticker
     * out of edit mode and hides every panel before saveCollage captures the canvas; the
     * superclass is called in every case.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.save) {
                StickerView sticker = this.selectedSticker;
                if (sticker != null) {
                    sticker.setInEdit(false);
                }
                this.frameRecycler.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.effectsScroll.setVisibility(View.GONE);
                this.brightnessSeekBar.setVisibility(View.GONE);
                saveCollage();
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads imageUri as a Bitmap into photoView. On success setOriginal runs on the UI thread:
     * originalBitmap becomes the loaded bitmap, workingBitmap a copy of it and baseBitmap that
     * same copy. Returning false lets Glide still place the bitmap in photoView; a failure only
     * shows a toast and leaves the earlier bitmaps in place.
     */
    public void loadPhotoBitmap() {
        try {
            Glide.with(getApplicationContext()).asBitmap().load(this.imageUri).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "File Not Found", Toast.LENGTH_LONG).show();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            setOriginal(bitmap);
                        }

                    });
                    return false;
                }

                private void setOriginal(Bitmap originalBitmap) {
                    MainActivity.this.originalBitmap = originalBitmap;
                    if (MainActivity.this.originalBitmap != null) {
                        MainActivity.this.workingBitmap = copyBitmap(MainActivity.this.originalBitmap);
                        // baseBitmap and workingBitmap are one object until a flip gives them
                        // separate bitmaps.
                        MainActivity.this.baseBitmap = MainActivity.this.workingBitmap;
                    }
                }
            }).into(this.photoView);
        } catch (Exception e) {
            // Exceptions thrown while starting the request are printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
