package com.rscja.deviceapi.interfaces;

import android.view.Surface;

/**
 * Picture, preview and video of a scan engine's imager.
 */
public interface IBarcodePhoto {
    /**
     * Results come back through the callbacks, not as return values.
     */
    void takePicture(IBarcodePictureCallback callback);

    void startPreview();

    void stopPreview();

    void setPreviewDisplay(Surface surface);

    void startVideo(IBarcodeVideoCallback callback);
}
