package i8;

import java.io.File;

/**
 * Stand-in for the picker callback library (not served here): one picked file.
 */
public class i_2 {
    private final File file;

    public i_2(File file) {
        this.file = file;
    }

    public File a() {
        return file;
    }
}
