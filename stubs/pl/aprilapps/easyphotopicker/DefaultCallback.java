package pl.aprilapps.easyphotopicker;

/**
 * Stand-in for EasyImage (not served here): what a pick hands back.
 */
public abstract class DefaultCallback {
    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    /**
     * This is abstract here, so subclasses must override it; the library gives this method and
     * onCanceled empty bodies.
     */
    public abstract void onImagePickerError(Throwable error, MediaSource source);

    public abstract void onCanceled(MediaSource source);
}
