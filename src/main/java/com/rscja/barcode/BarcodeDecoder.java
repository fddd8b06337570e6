package com.rscja.barcode;

import android.content.Context;

import com.rscja.deviceapi.entity.BarcodeEntity;

/**
 * Base of every scan-engine adapter: open, scan and close an engine, results come back through
 * the DecodeCallback as BarcodeEntity.
 */
public abstract class BarcodeDecoder {

    /**
     * Starts false and changes only through setOpen, which only subclasses can call.
     */
    private boolean open = false;

    public abstract boolean open(Context context);

    public abstract void close();

    public abstract boolean startScan();

    public abstract void stopScan();

    /**
     * @param timeOut scan timeout in seconds
     */
    public abstract void setTimeOut(int timeOut);

    public abstract void setDecodeCallback(DecodeCallback decodeCallback);

    public boolean isOpen() {
        return open;
    }

    protected void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * An engine without numbered parameters takes none.
     */
    public boolean setParameter(int paramNum, int paramVal) {
        // Answers false, meaning the parameter was not taken. An engine that takes numbered
        // parameters overrides this.
        return false;
    }

    /**
     * An engine that keeps no image answers with none.
     */
    public void getLastDecImage(IBarcodeImageCallback barcodeImageCallback) {
        // The callback still hears back, with null data, so a caller waiting on it is not left
        // waiting.
        if (barcodeImageCallback != null) {
            barcodeImageCallback.onBarcodeImage(null);
        }
    }

    public String getDecoderSVersionInfo() {
        // An empty string means the engine reports no version.
        return "";
    }

    public interface DecodeCallback {
        void onDecodeComplete(BarcodeEntity barcodeEntity);
    }

    public interface IBarcodeImageCallback {
        void onBarcodeImage(byte[] data);
    }
}
