/*
 * Runs the MobyData decoder on MediaTek against a label in view, advancing the main looper's clock
 * instead of sleeping. One test checks a full decode. The other checks that scanDisable makes a
 * scan end in the timeout result and that scanEnable restores decoding. tearDown closes the
 * singleton and clears the view, so each test opens it afresh.
 */
package com.rscja.team.mtk.barcode.barcode2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.mtk.DeviceConfiguration_mtk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class MobyDataDecoderMtkTest {
    /**
     * A plain list is enough because results are only read after the test thread has idled the
     * main looper.
     */
    private final List<BarcodeEntity> got = new ArrayList<>();

    @After
    public void tearDown() {
        MobyDataDecoder_mtk.getInstance().close();
        InFront.clear();
    }

    private MobyDataDecoder_mtk openWithLabel() {
        DeviceConfiguration_mtk.isLoadLibrary = false;
        MobyDataDecoder_mtk decoder = MobyDataDecoder_mtk.getInstance();
        decoder.setDecodeCallback(got::add);
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        InFront.showLabel("4006381333931".getBytes(), 9914);
        // With a one-second timeout, idling for 2 s covers it, and idling for 1 s lands exactly on
        // it.
        decoder.setTimeOut(1);
        return decoder;
    }

    @Test
    public void scanDeliversTheLabelInView() {
        MobyDataDecoder_mtk decoder = openWithLabel();
        assertTrue(decoder.startScan());
        // Two seconds of looper time pass the timeout, yet only one result arrives, so a decoded
        // label ends the scan before any timeout result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, got.size());
        assertEquals(1, got.get(0).getResultCode());
        assertEquals("4006381333931", got.get(0).getBarcodeData());
        assertArrayEquals("4006381333931".getBytes(), got.get(0).getBarcodeBytesData());
        assertEquals(9914, got.get(0).getBarcodeSymbology());
        decoder.stopScan();
    }

    @Test
    public void scanDisableStopsDecodingUntilScanEnable() {
        MobyDataDecoder_mtk decoder = openWithLabel();
        assertTrue(decoder.scanDisable());
        assertTrue(decoder.startScan());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The label is still in view, so this 0 comes from the disabled scan and not from an empty
        // view.
        assertEquals("nothing decoded: the timeout result", 0, got.get(0).getResultCode());

        // stopScan comes before enabling and starting again so the decoder is idle for the next
        // scan.
        decoder.stopScan();
        assertTrue(decoder.scanEnable());
        assertTrue(decoder.startScan());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4006381333931", got.get(1).getBarcodeData());
        decoder.stopScan();
    }
}
