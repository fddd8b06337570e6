// Stand-in (not the product's code) for the CW scan engine and its decode library: decodes the label in device.InFront.
package com.rscja.cwq.decodeapi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import device.InFront;

/**
 * One scan at a time, on its own thread: the label in view (InFront.labelSymbology is this
 * engine's symbology code) is reported with result 1; none within the timeout gives 0; stopScan
 * gives -1.
 */
public class Decoder {
    private final Map<Integer, Integer> parameters = new HashMap<>();
    private volatile boolean open = false;
    private volatile int timeOutSeconds = 5;
    private DecodeCallback decodeCallback;
    private Thread scanThread;

    Decoder() {
    }

    public synchronized boolean open(Context context) {
        open = true;
        return true;
    }

    public synchronized void close() {
        stopScan();
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /** @return the parameter's value, -1 when it was never set */
    public synchronized int getNumParameter(int paramNum) {
        Integer value = parameters.get(paramNum);
        return value == null ? -1 : value;
    }

    public synchronized boolean setParameter(int paramNum, int paramVal) {
        if (!open) return false;
        parameters.put(paramNum, paramVal);
        return true;
    }

    public void setTimeOut(int seconds) {
        timeOutSeconds = seconds;
    }

    public synchronized void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public synchronized boolean startScan() {
        if (!open || scanThread != null) return false;
        long start = System.currentTimeMillis();
        scanThread = new Thread(() -> scan(start), "CW-scan");
        scanThread.start();
        return true;
    }

    public void stopScan() {
        Thread thread;
        synchronized (this) {
            thread = scanThread;
            scanThread = null;
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void scan(long start) {
        long deadline = start + timeOutSeconds * 1000L;
        byte[] label = InFront.awaitLabel(deadline);
        int resultCode = label == null ? 0 : 1;
        int symbology = InFront.labelSymbology;
        DecodeCallback callback;
        synchronized (this) {
            if (scanThread != Thread.currentThread()) {
                resultCode = -1;
            } else {
                scanThread = null;
            }
            callback = decodeCallback;
        }
        if (callback == null) return;
        int decodeTime = (int) (System.currentTimeMillis() - start);
        callback.onDecodeComplete(resultCode == 1
                ? new SymbologyInfo(1, symbology, label, decodeTime)
                : new SymbologyInfo(resultCode, 0, null, decodeTime));
    }
}
