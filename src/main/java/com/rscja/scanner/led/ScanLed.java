/*
 * Blinks the scan LED: blink writes 1 to the brightness node and posts off to the main looper
 * BLINK_MS later. init must come first, since blink does nothing without a handler. free cancels
 * any pending off and writes 0 at once.
 */
package com.rscja.scanner.led;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rscja.utility.FileUtility;

import java.io.File;

/**
 * The terminal's scan LED, driven through its brightness node: a short blink after a good read.
 */
public class ScanLed {
    private static final File LED_NODE = new File("/sys/class/leds/scan_led/brightness");
    private static final int BLINK_MS = 100;

    private Handler handler = null;
    private final Runnable offTask = this::off;

    ScanLed() {
    }

    public synchronized void init(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public synchronized void blink() {
        if (handler == null) return;
        FileUtility.WriteFile(LED_NODE, "1", false);
        // Dropping the pending off before reposting keeps the LED lit until 100 ms after the last
        // of several back-to-back blinks.
        handler.removeCallbacks(offTask);
        handler.postDelayed(offTask, BLINK_MS);
    }

    public synchronized void off() {
        FileUtility.WriteFile(LED_NODE, "0", false);
    }

    public synchronized void free() {
        if (handler != null) {
            handler.removeCallbacks(offTask);
            handler = null;
        }
        off();
    }
}
