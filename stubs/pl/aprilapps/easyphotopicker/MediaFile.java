package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Stand-in for EasyImage (not served here): one picked file.
 */
public class MediaFile {
    private final File file;

    /**
     * This holds only the file, whereas the library's MediaFile also carries a Uri.
     */
    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
