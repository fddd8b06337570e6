// Stand-in (not the product's code) for the Newland (DL) soft-decode engine: decodes the label in device.InFront.
package com.dawn.decoderapijni;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import device.InFront;

/**
 * The engine reports each scan through its ScanningCallback: event 1 with a buffer that holds the
 * zero-terminated AIM id at offset 0 and the label's bytes from offset 128 (dataLen = 128 + label
 * length); event 2 when no label was read within the scan timeout. A stopped scan reports nothing.
 * <p>
 * The label's symbology (InFront.labelSymbology) is, for this engine, its AIM code character and
 * modifier character packed as (code << 8) | modifier; the AIM id is "]" + code + modifier, e.g.
 * ('Q' << 8) | '1' gives "]Q1".
 */
public class SoftEngine {
    public static final int EVENT_DECODED = 1;
    public static final int EVENT_TIMEOUT = 2;
    static final int DATA_OFFSET = 128;
    private static final SoftEngine softEngine = new SoftEngine();

    private final Map<String, String> properties = new HashMap<>();
    private ScanningCallback scanningCallback;
    private volatile int scanTimeout = 5000;
    private volatile boolean initialised = false;
    private volatile boolean enabled = false;
    private Thread scanThread;

    public interface ScanningCallback {
        int onScanningCallback(int eventCode, int param1, byte[] data, int dataLen);
    }

    private SoftEngine() {
    }

    public static SoftEngine getInstance() {
        return softEngine;
    }

    public synchronized String ScanGet(String id, String extra) {
        String value = properties.get(id);
        return value == null ? "" : value;
    }

    /** @return 0 when stored, -1 when the engine is not initialised */
    public synchronized int ScanSet(String id, String state, String extra) {
        if (!initialised) return -1;
        properties.put(id, state);
        return 0;
    }

    public String getDecodeVersion() {
        return "DL soft engine stand-in";
    }

    public synchronized void setScanningCallback(ScanningCallback callback) {
        scanningCallback = callback;
    }

    /** Enables scanning. */
    public boolean Open() {
        enabled = initialised;
        return enabled;
    }

    /** Disables scanning. */
    public boolean Close() {
        stop();
        enabled = false;
        return initialised;
    }

    /** Focus decoding does not change what a label in view decodes to here. */
    public void setFocusDecodeCalibration() {
    }

    public void setFocusDecodeEnable(int enable) {
    }

    public void setScanTimeout(int ms) {
        scanTimeout = ms;
    }

    synchronized boolean init() {
        initialised = true;
        enabled = true;
        return true;
    }

    synchronized void deInit() {
        stop();
        initialised = false;
        enabled = false;
    }

    synchronized boolean start() {
        if (!enabled || scanThread != null) return false;
        long deadline = System.currentTimeMillis() + scanTimeout;
        scanThread = new Thread(() -> scan(deadline), "DL-scan");
        scanThread.start();
        return true;
    }

    synchronized void stop() {
        if (scanThread != null) {
            scanThread.interrupt();
            scanThread = null;
        }
    }

    private void scan(long deadline) {
        byte[] label = InFront.awaitLabel(deadline);
        int symbology = InFront.labelSymbology;
        ScanningCallback callback;
        synchronized (this) {
            if (scanThread != Thread.currentThread()) return;
            scanThread = null;
            callback = scanningCallback;
        }
        if (callback == null) return;
        if (label == null) {
            callback.onScanningCallback(EVENT_TIMEOUT, 0, new byte[0], 0);
            return;
        }
        byte[] aim = ("]" + (char) ((symbology >> 8) & 0xff) + (char) (symbology & 0xff))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] buffer = new byte[DATA_OFFSET + label.length];
        System.arraycopy(aim, 0, buffer, 0, aim.length);
        System.arraycopy(label, 0, buffer, DATA_OFFSET, label.length);
        callback.onScanningCallback(EVENT_DECODED, 0, buffer, buffer.length);
    }
}
