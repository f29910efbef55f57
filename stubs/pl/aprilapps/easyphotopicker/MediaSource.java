package pl.aprilapps.easyphotopicker;

/**
 * Stand-in for EasyImage (not served here): where a pick came from.
 */
public enum MediaSource {
    /**
     * The library also has camera, document and chooser sources.
     */
    GALLERY
}
