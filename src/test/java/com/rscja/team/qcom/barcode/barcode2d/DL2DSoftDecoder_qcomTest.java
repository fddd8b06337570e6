/*
 * Covers the DL soft decoder on qcom. A label in view is returned with its AIM identifier and with
 * the symbology id and name derived from it. A failed scan, whether from a timeout or from an
 * engine callback without data, reports result -2 with a distinct error code and leaves the engine
 * free for the next scan. setUp sets the platform property before fetching and opening the
 * decoder, because symbol names depend on it.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rscja.deviceapi.entity.BarcodeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.Await;
import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class DL2DSoftDecoder_qcomTest {
    private final List<BarcodeEntity> results = new CopyOnWriteArrayList<>();
    private DL2DSoftDecoder_qcom decoder;

    @Before
    public void setUp() {
        ShadowSystemProperties.override("ro.board.platform", "qcom");
        decoder = DL2DSoftDecoder_qcom.getInstance();
        decoder.setDecodeCallback(results::add);
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        decoder.close();
        InFront.clear();
    }

    /** Waits for the first result the main looper delivers. */
    private BarcodeEntity awaitResult() throws InterruptedException {
        Await.results(results, 1);
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void scanDeliversTheLabelNamedFromItsAimId() throws Exception {
        assertTrue(decoder.startScan());
        assertFalse("one scan at a time", decoder.startScan());
        byte[] label = "(01)09501101530003".getBytes();
        // The symbology argument packs the AIM letter and modifier as two chars, 'C' in the high
        // byte and '1' in the low byte, and comes back as the AIM id ]C1.
        InFront.showLabel(label, ('C' << 8) | '1');

        BarcodeEntity result = awaitResult();
        assertEquals(1, result.getResultCode());
        assertEquals("(01)09501101530003", result.getBarcodeData());
        assertArrayEquals(label, result.getBarcodeBytesData());
        assertEquals("]C1", result.getAimId());
        // ]C1 resolves to unified id 31, which is named GS1_128.
        assertEquals(31, result.getBarcodeSymbology());
        assertEquals("GS1_128", result.getBarcodeName());
    }

    @Test
    public void failedScansReportFailureAndFreeTheEngine() throws Exception {
        decoder.setTimeOut(1);
        assertTrue(decoder.startScan());
        BarcodeEntity timedOut = awaitResult();
        // With nothing in view, a one-second timeout gives result -2 with error code -1.
        assertEquals(-2, timedOut.getResultCode());
        assertEquals(-1, timedOut.getErrCode());

        // Calling the scanning callback directly with 1 and no data reproduces a completion
        // without data, which is reported as -2 with error 7.
        decoder.new ScanningCallback().onScanningCallback(1, 0, null, 0);
        BarcodeEntity noData = awaitResult();
        assertEquals(-2, noData.getResultCode());
        assertEquals(7, noData.getErrCode());

        // A new scan starts after both failures, so each failure freed the engine; stopScan then
        // ends this scan before tearDown.
        assertTrue(decoder.startScan());
        decoder.stopScan();
    }
}
