// Stand-in for EasyImage's EasyImage picker (pl.aprilapps.easyphotopicker).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    private static final int REQUEST = 34962;
    private final Builder b;

    private EasyImage(Builder b) { this.b = b; }

    private static Intent pickIntent() { return new Intent(Intent.ACTION_PICK).setType("image/*"); }

    private static boolean canHandle(Context context) {
        return !context.getPackageManager().queryIntentActivities(pickIntent(), 0).isEmpty();
    }

    public boolean canDeviceHandleGallery() { return canHandle(b.context); }

    /**
     * Offers only a gallery pick of one image. The chooser type, multiple selection and public
     * gallery copying set on the builder are ignored, whereas the real library can also offer the
     * camera.
     */
    public boolean openChooser(Activity activity) {
        if (!canHandle(activity)) return false;
        activity.startActivityForResult(Intent.createChooser(pickIntent(), b.chooserTitle), REQUEST);
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQUEST) return;
        if (resultCode == Activity.RESULT_CANCELED) callback.onCanceled(MediaSource.GALLERY);
        if (resultCode != Activity.RESULT_OK) return;
        File file;
        try {
            File dir = new File(activity.getCacheDir(), b.folderName);
            dir.mkdirs();
            file = File.createTempFile("img_" + System.currentTimeMillis(), ".jpg", dir);
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        } catch (Exception e) {
            callback.onImagePickerError(e, MediaSource.GALLERY);
            return;
        }
        callback.onMediaFilesPicked(new MediaFile[]{new MediaFile(data.getData(), file)}, MediaSource.GALLERY);
    }

    public static class Builder {
        private final Context context;
        private String chooserTitle, folderName;
        private boolean copyImagesToPublicGalleryFolder, allowMultiple;
        private ChooserType chooserType;

        public Builder(Context context) { this.context = context; }
        public Builder setChooserTitle(String chooserTitle) { this.chooserTitle = chooserTitle; return this; }
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) { copyImagesToPublicGalleryFolder = copy; return this; }
        public Builder setChooserType(ChooserType chooserType) { this.chooserType = chooserType; return this; }
        public Builder setFolderName(String folderName) { this.folderName = folderName; return this; }
        public Builder allowMultiple(boolean allowMultiple) { this.allowMultiple = allowMultiple; return this; }
        public EasyImage build() { return new EasyImage(this); }
    }
}
