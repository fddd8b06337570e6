// Stand-in (not the product's code) for the CoAsia soft-decode SDK's camera decoder: hands camera frames of the label in view (device.InFront) to the engine until a result or the scan timeout.
package com.imagealgorithmlab.barcode.camera;

import android.content.Context;
import android.hardware.Camera;

import com.imagealgorithmlab.barcode.DecodeEngine;
import com.imagealgorithmlab.barcode.SaveMode;
import com.imagealgorithmlab.barcode.SymbologyData;

import java.util.ArrayList;

public class DecoderLibrary {
    private static final long FRAME_MS = 30;
    private static DecoderLibrary shared = null;

    private boolean ae, torch, previewing;
    private SaveMode saveMode = SaveMode.NOTSAVE;
    private CameraType cameraType = CameraType.Camera0;
    private volatile int scanTimeoutSeconds = 10;
    private volatile DecoderLibraryCallBack callback;
    private volatile DecodeLibraryTimeoutCallBack timeoutCallback;
    private Thread decoding = null;

    private DecoderLibrary() {
    }

    /** Throws when the terminal has no camera to decode from. */
    public static synchronized DecoderLibrary sharedObject(Context context) {
        if (Camera.getNumberOfCameras() == 0) {
            throw new RuntimeException("no camera");
        }
        if (shared == null) {
            shared = new DecoderLibrary();
        }
        return shared;
    }

    public void closeSharedObject() {
        synchronized (DecoderLibrary.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public synchronized void setAE(boolean open) {
        ae = open;
    }

    /**
     * Only records the flag; no camera light is switched, unlike the SDK, which turns the torch on
     * or off.
     */
    public synchronized void setTorch(boolean open) {
        torch = open;
    }

    public synchronized void setSaveMode(SaveMode mode) {
        saveMode = mode;
    }

    public synchronized void setCameraType(CameraType type) {
        cameraType = type;
    }

    /**
     * Only sets a flag: no camera is opened and no preview appears, unlike the SDK, which starts
     * the camera preview; decode reads frames only while this flag is set.
     */
    public synchronized void startCameraPreview() {
        previewing = true;
    }

    public synchronized void stopCameraPreview() {
        previewing = false;
    }

    public synchronized void closeCamera() {
        previewing = false;
    }

    public void setCallback(DecoderLibraryCallBack callback) {
        this.callback = callback;
    }

    public void setTimeoutCallback(DecodeLibraryTimeoutCallBack timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    /** @param seconds how long one decoding runs before the timeout callback */
    public void setScanTimeout(int seconds) {
        scanTimeoutSeconds = seconds;
    }

    public synchronized void startDecoding() {
        stopDecoding();
        decoding = new Thread(this::decode, "DecoderLibrary");
        decoding.setDaemon(true);
        decoding.start();
    }

    public synchronized void stopDecoding() {
        if (decoding != null) {
            decoding.interrupt();
            decoding = null;
        }
    }

    private void decode() {
        long start = System.currentTimeMillis();
        long deadline = start + scanTimeoutSeconds * 1000L;
        try {
            while (System.currentTimeMillis() < deadline) {
                ArrayList<SymbologyData> found = isPreviewing()
                        ? DecodeEngine.decodeFrame(System.currentTimeMillis() - start) : null;
                if (found != null) {
                    DecoderLibraryCallBack cb = callback;
                    if (finish() && cb != null) {
                        cb.receivedDecodedData(found);
                    }
                    return;
                }
                Thread.sleep(FRAME_MS);
            }
        } catch (InterruptedException stopped) {
            return;
        }
        DecodeLibraryTimeoutCallBack cb = timeoutCallback;
        if (finish() && cb != null) {
            cb.timeoutCallBack();
        }
    }

    private synchronized boolean isPreviewing() {
        return previewing;
    }

    /** Ends this decoding unless it was stopped or replaced; the callbacks run outside the lock. */
    private synchronized boolean finish() {
        if (decoding != Thread.currentThread()) {
            return false;
        }
        decoding = null;
        return true;
    }

    public enum CameraType {
        Camera0, Camera1, Camera2
    }

    public interface DecoderLibraryCallBack {
        void receivedDecodedData(ArrayList<SymbologyData> list);
    }

    public interface DecodeLibraryTimeoutCallBack {
        void timeoutCallBack();
    }
}
