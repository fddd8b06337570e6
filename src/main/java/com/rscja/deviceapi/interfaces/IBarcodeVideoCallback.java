package com.rscja.deviceapi.interfaces;

/**
 * Receives each video frame of the scan engine.
 */
public interface IBarcodeVideoCallback {
    /**
     * Called for each frame; format, width and height say how to read that frame's data.
     */
    void onVideoFrame(int format, int width, int height, byte[] data);
}
