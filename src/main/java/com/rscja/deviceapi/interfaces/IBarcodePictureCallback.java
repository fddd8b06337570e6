package com.rscja.deviceapi.interfaces;

/**
 * Receives the picture the scan engine took.
 */
public interface IBarcodePictureCallback {
    /**
     * format, width and height are what a receiver needs to read data.
     */
    void onPictureTaken(int format, int width, int height, byte[] data);
}
