/*
 * Exercises the CoAsia and Idata soft-decoder adapters through the shared BarcodeDecoder
 * interface. Each helper clears the load-library flag, opens the singleton and registers one
 * result queue, and tearDown closes whichever decoder was last assigned. Results come from engine
 * threads, so tests wait on the queue and then sleep and idle the looper to confirm nothing more
 * arrives. The cases are a normal decode and the refusal of a second startScan, CoAsia with and
 * without a licence, CoAsia without a camera, Idata on empty data, and the Idata timeout range.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.qcom.DeviceConfiguration_qcom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import device.Await;
import device.InFront;

/** The CoAsia and iData engines' adapters, over their engine stand-ins and the label in view. */
@RunWith(RobolectricTestRunner.class)
public class CoAsiaAndIdataDecoderTest {
    /**
     * Symbology values handed to the label in view; each must come back unchanged in the entity.
     */
    private static final int COASIA_QR = 12;
    private static final int IDATA_CODE128 = 3;
    /**
     * A concurrent queue, because engine threads add to it while the test thread polls it.
     */
    private final Queue<BarcodeEntity> results = new ConcurrentLinkedQueue<>();
    /**
     * Assigned by open or directly by a test, so tearDown can close the decoder whichever path the
     * test took.
     */
    private BarcodeDecoder decoder;

    @After
    public void tearDown() {
        decoder.close();
        InFront.clear();
    }

    /**
     * Generic, so callers keep the concrete adapter type for adapter-only calls such as setTimeOut
     * and activateLicense.
     */
    private <T extends BarcodeDecoder> T open(T adapter) {
        decoder = adapter;
        assertTrue(adapter.open(RuntimeEnvironment.getApplication()));
        adapter.setDecodeCallback(results::add);
        return adapter;
    }

    private CoAsia2DSoftDecoder_qcom coAsia() {
        DeviceConfiguration_qcom.isLoadLibrary = false;
        // CoAsia opens only when a camera is present, as the no-camera test shows, so camera 0 is
        // registered first.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return open(CoAsia2DSoftDecoder_qcom.getInstance());
    }

    private Idata2DSoftDecoder_qcom idata() {
        DeviceConfiguration_qcom.isLoadLibrary = false;
        return open(Idata2DSoftDecoder_qcom.getInstance());
    }

    /** Runs the main looper until an engine thread's result has arrived, or a short deadline. */
    private BarcodeEntity next() throws InterruptedException {
        Await.results(results, 1);
        return results.poll();
    }

    private void scanDeliversTheLabelInView(BarcodeDecoder decoder, int symbology) throws Exception {
        assertTrue(decoder.startScan());
        // A second start while the first scan is still running is refused.
        assertFalse("one scan at a time", decoder.startScan());
        // The label is shown only after the scan has started, so the running engine must pick it
        // up.
        InFront.showLabel("ABC-123".getBytes(), symbology);

        BarcodeEntity entity = next();
        assertEquals(1, entity.getResultCode());
        assertArrayEquals("ABC-123".getBytes(), entity.getBarcodeBytesData());
        assertEquals("ABC-123", entity.getBarcodeData());
        assertEquals(symbology, entity.getBarcodeSymbology());
        // Sleeping and then idling gives a stray second result time to arrive before the queue is
        // checked empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("one result for one symbol", results.isEmpty());
        // Once the result is in, the scan has ended and a new startScan is accepted.
        assertTrue("idle again after the result", decoder.startScan());
    }

    @Test
    public void idataScanDeliversTheLabelInView() throws Exception {
        scanDeliversTheLabelInView(idata(), IDATA_CODE128);
    }

    @Test
    public void coAsiaDecodesNothingUnlicensedAndAfterActivatingALicence() throws Exception {
        CoAsia2DSoftDecoder_qcom coAsia = coAsia();
        coAsia.setTimeOut(1);
        InFront.showLabel("ABC-123".getBytes(), COASIA_QR);
        assertTrue(coAsia.startScan());
        // Even with the label in view, the unlicensed engine decodes nothing, and the scan ends
        // with the timeout result 0.
        assertEquals(0, next().getResultCode());

        // After activating a licence, the same label still yields only the timeout result.
        coAsia.activateLicense(RuntimeEnvironment.getApplication(), "SOME-LICENCE-TEXT");
        assertTrue("idle again after the timeout", coAsia.startScan());
        assertEquals(0, next().getResultCode());
    }

    @Test
    public void coAsiaWithoutACameraDoesNotOpen() {
        DeviceConfiguration_qcom.isLoadLibrary = false;
        decoder = CoAsia2DSoftDecoder_qcom.getInstance();
        assertFalse(decoder.open(RuntimeEnvironment.getApplication()));
        assertFalse(decoder.isOpen());
    }

    @Test
    public void idataEmptyDecodeIsAFailureResult() throws Exception {
        // An empty label counts as a failed decode, -2, not a timeout.
        InFront.showLabel(new byte[0], IDATA_CODE128);
        assertTrue(idata().startScan());
        assertEquals(-2, next().getResultCode());
    }

    @Test
    public void idataTimeoutStopsTheScanWithoutACallback() throws Exception {
        Idata2DSoftDecoder_qcom idata = idata();
        // Both 0 and 11 are refused, and 2 is then accepted.
        assertThrows(IllegalArgumentException.class, () -> idata.setTimeOut(0));
        assertThrows(IllegalArgumentException.class, () -> idata.setTimeOut(11));
        idata.setTimeOut(2);
        assertTrue(idata.startScan());
        // After 1999 ms of a two-second timeout the scan is still running; one more millisecond
        // reaches the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse("still scanning before the timeout", idata.startScan());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        // The label is shown only after the timeout, and the empty queue then shows that the
        // timed-out scan produced no callback and no late decode.
        InFront.showLabel("LATE".getBytes(), IDATA_CODE128);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no callback, and the engine is stopped", results.isEmpty());
        assertTrue("idle again after the timeout", idata.startScan());
        // A fresh scan picks up the label that is now in view.
        assertEquals("LATE", next().getBarcodeData());
    }
}
