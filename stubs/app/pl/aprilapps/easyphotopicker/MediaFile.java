// Stand-in for EasyImage's MediaFile.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;
import java.io.File;

public class MediaFile {
    private final File file;

    /**
     * The uri is discarded here, unlike in the real class.
     */
    public MediaFile(Uri uri, File file) { this.file = file; }

    public File getFile() { return file; }
}
