/*
 * Opens the CW soft decoder on MediaTek and checks that open sets the IMGO debug property to 1 and
 * close sets it back to 0. It checks that a scan stopped before any label is in view gives a
 * cancel result. It then checks that a scan with a label in view gives that label's data and
 * symbology. Results arrive from another thread, so they are collected in a thread-safe list and
 * waited for.
 */
package com.rscja.team.mtk.barcode.barcode2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.rscja.deviceapi.entity.BarcodeEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.Await;
import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class CW2DSoftDecoder_mtkTest {
    private static final String IMGO = "vendor.debug.feature.forceEnableIMGO";
    /**
     * The decoder's callback thread writes to this list while the test thread reads it.
     */
    private final List<BarcodeEntity> results = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        InFront.clear();
    }

    private void awaitResults(int count) throws InterruptedException {
        // Waits for count results, then checks the exact size, which also fails if extra results
        // arrived.
        Await.results(results, count);
        assertEquals(count, results.size());
    }

    @Test
    public void scanDeliversTheLabelAndStopCancels() throws Exception {
        CW2DSoftDecoder_mtk decoder = CW2DSoftDecoder_mtk.getInstance();
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        assertEquals("1", SystemProperties.get(IMGO));
        decoder.setDecodeCallback(results::add);

        assertTrue(decoder.startScan());
        // Stopping straight after starting, with nothing in view, yields one result with code -1.
        decoder.stopScan();
        awaitResults(1);
        assertEquals(-1, results.get(0).getResultCode());

        // Symbology 3 is passed in with the label and must come back unchanged in the entity.
        InFront.showLabel("CW-0001".getBytes(), 3);
        assertTrue(decoder.startScan());
        awaitResults(2);
        BarcodeEntity result = results.get(1);
        assertEquals(1, result.getResultCode());
        assertEquals("CW-0001", result.getBarcodeData());
        assertEquals(3, result.getBarcodeSymbology());

        decoder.close();
        assertEquals("0", SystemProperties.get(IMGO));
    }
}
