/*
 * Tests the CW soft decoder on qcom in two ways. A scan over a label in view must deliver the
 * label's bytes, text and symbology. The engine's inner callback must map engine result codes onto
 * entity result codes. The second test calls that inner callback directly, without open or
 * startScan, so the mapping is checked apart from any scan thread.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rscja.cwq.decodeapi.SymbologyInfo;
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
public class CW2DSoftDecoder_qcomTest {
    private final List<BarcodeEntity> results = new CopyOnWriteArrayList<>();
    /**
     * The field holds the singleton; tearDown closes it so the next test can open it again.
     */
    private final CW2DSoftDecoder_qcom decoder = CW2DSoftDecoder_qcom.getInstance();

    @After
    public void tearDown() {
        decoder.close();
        InFront.clear();
    }

    @Test
    public void scanDeliversTheLabelInView() throws Exception {
        byte[] label = "4006381333931".getBytes();
        InFront.showLabel(label, 7);
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        decoder.setDecodeCallback(results::add);
        assertTrue(decoder.startScan());

        Await.results(results, 1);
        BarcodeEntity result = results.get(0);
        assertEquals(1, result.getResultCode());
        assertEquals("4006381333931", result.getBarcodeData());
        assertArrayEquals(label, result.getBarcodeBytesData());
        assertEquals(7, result.getBarcodeSymbology());
    }

    @Test
    public void engineResultCodesMapToEntityCodes() {
        decoder.setDecodeCallback(results::add);
        // An inner-class instance bound to this decoder, so its results reach the callback
        // registered just above.
        CW2DSoftDecoder_qcom.DecodeCallback engineCallback = decoder.new DecodeCallback();
        // Pairs of engine code and expected entity code: 0, -1 and -2 pass through unchanged,
        // while an unlisted code such as 5 becomes -2.
        int[][] engineToEntity = {{0, 0}, {-1, -1}, {-2, -2}, {5, -2}};
        for (int[] codes : engineToEntity) {
            // The last argument, 120, must come back as the entity's decode time.
            engineCallback.onDecodeComplete(new SymbologyInfo(codes[0], 0, null, 120));
            // remove(0) would fail on an empty list, so each call must deliver its result before
            // returning, and each loop pass reads only its own result.
            BarcodeEntity result = results.remove(0);
            assertEquals(codes[1], result.getResultCode());
            assertEquals(120, result.getDecodeTime());
        }
    }
}
