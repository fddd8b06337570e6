// Stand-in (not the product's code) for the iData scan engine's manager (obfuscated name kept): decodes the label in view (device.InFront) and posts the result to the caller's Handler.
package com.idata.scanner.decoder;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import device.InFront;

public class b {
    /** Message of a decode: arg1 the data length, arg2 the engine's symbology code, obj the data. */
    private static final int MSG_DECODE_RESULT = 4080;
    private static final long FRAME_MS = 30;

    private final Handler handler;
    private boolean opened = false;
    private Thread decoding = null;

    public b(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Close. */
    public synchronized void a() {
        d();
        opened = false;
    }

    /** Open: the engine is there. */
    public synchronized boolean b() {
        opened = true;
        return true;
    }

    /** Start decoding; it runs until a label is decoded or d() stops it. */
    public synchronized boolean c() {
        if (!opened) {
            return false;
        }
        d();
        decoding = new Thread(this::decode, "iSEScanner");
        decoding.setDaemon(true);
        decoding.start();
        return true;
    }

    /** Stop decoding. */
    public synchronized void d() {
        if (decoding != null) {
            decoding.interrupt();
            decoding = null;
        }
    }

    private void decode() {
        try {
            while (true) {
                byte[] label = InFront.label;
                int symbology = InFront.labelSymbology;
                if (label != null) {
                    synchronized (this) {
                        if (decoding == Thread.currentThread()) {
                            decoding = null;
                            handler.obtainMessage(MSG_DECODE_RESULT, label.length, symbology, label.clone()).sendToTarget();
                        }
                    }
                    return;
                }
                Thread.sleep(FRAME_MS);
            }
        } catch (InterruptedException stopped) {
            // stopped by d()
        }
    }

    /** The engine's numbered properties. */
    public static class g {
        private static final Map<Integer, Integer> properties = new HashMap<>();

        /** @return the property's value, or defaultValue when it was never set */
        public static synchronized int getProperty(int property, int defaultValue) {
            Integer value = properties.get(property);
            return value == null ? defaultValue : value;
        }

        /** @return 0: set */
        public static synchronized int setProperty(int property, int value) {
            properties.put(property, value);
            return 0;
        }
    }
}
