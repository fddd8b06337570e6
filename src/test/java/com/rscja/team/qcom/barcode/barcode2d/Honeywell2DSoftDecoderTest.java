/*
 * Exercises the Honeywell soft decoder's scan thread. The cases are a decode of the label in view,
 * saving the last frame as a PNG, a timeout with nothing in view, cancellation by stopScan and by
 * close, and the accepted timeout range. setUp opens the singleton with one result list and
 * tearDown closes it, and each scan must produce exactly one result.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.qcom.DeviceConfiguration_qcom;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.Await;
import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class Honeywell2DSoftDecoderTest {
    /**
     * A fresh directory for each test holds the saved image.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<BarcodeEntity> results = new CopyOnWriteArrayList<>();
    private Honeywell2DSoftDecoder_qcom decoder;

    @Before
    public void setUp() {
        DeviceConfiguration_qcom.isLoadLibrary = false;
        decoder = Honeywell2DSoftDecoder_qcom.getInstance();
        decoder.setDecodeCallback(results::add);
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        decoder.close();
        InFront.clear();
    }

    /** Runs the main looper until the scan thread's one result has arrived. */
    private BarcodeEntity result() throws InterruptedException {
        Await.results(results, 1);
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void scanDeliversTheLabelInViewAndItsImageSavesAsPng() throws Exception {
        // The symbology is given as the char 'j' and compared as that char's code.
        InFront.showLabel("ABC-123".getBytes(), 'j');
        assertTrue(decoder.startScan());
        BarcodeEntity entity = result();
        assertEquals(1, entity.getResultCode());
        assertEquals("ABC-123", entity.getBarcodeData());
        assertEquals('j', entity.getBarcodeSymbology());

        // saveLastImage takes the path without an extension and writes path plus .png, here inside
        // an img directory that does not exist yet.
        String path = new File(folder.getRoot(), "img/last").getPath();
        assertTrue(decoder.saveLastImage(path));
        Bitmap png = BitmapFactory.decodeFile(path + ".png");
        // The label is drawn across a 640 by 480 frame at 8 modules per char and 4 pixels per
        // module. Its 7 chars make 224 pixels, centred from x = 208, so x = 213 is one pixel into
        // the second module.
        assertEquals(640, png.getWidth());
        assertEquals(480, png.getHeight());
        // 'A' = 0100 0001: its first bar (the second module) is black, the frame's corner white
        assertEquals(0, Color.red(png.getPixel((640 - 7 * 8 * 4) / 2 + 4 + 1, 240)));
        // The corner lies outside the label and is checked as red above 240 rather than exactly
        // 255.
        assertTrue(Color.red(png.getPixel(0, 0)) > 240);
    }

    @Test
    public void nothingInViewTimesOut() throws Exception {
        decoder.setTimeOut(1);
        long start = System.currentTimeMillis();
        assertTrue(decoder.startScan());
        BarcodeEntity entity = result();
        assertEquals(0, entity.getResultCode());
        // Both the wall-clock time and the reported decode time must be at least the one-second
        // timeout.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(entity.getDecodeTime() >= 1000);
    }

    @Test
    public void stopScanCancelsTheDecodeUnderWay() throws Exception {
        decoder.setTimeOut(10);
        assertTrue(decoder.startScan());
        // The sleep lets the scan thread start decoding, so stopScan cancels a decode that is
        // under way.
        Thread.sleep(200);
        decoder.stopScan();
        assertEquals(-1, result().getResultCode());
    }

    @Test
    public void closeEndsTheDecodeUnderWay() throws Exception {
        decoder.setTimeOut(1);
        assertTrue(decoder.startScan());
        Thread.sleep(200);
        decoder.close();
        // Waiting past the one-second timeout shows the result is the -1 from close and not the 0
        // a timeout gives.
        Thread.sleep(1200);
        assertEquals("cancelled by close, not left to time out", -1, result().getResultCode());
    }

    @Test
    public void timeOutOutsideOneToTenSecondsIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> decoder.setTimeOut(0));
        assertThrows(IllegalArgumentException.class, () -> decoder.setTimeOut(11));
        // Both ends of the range, 1 and 10, are accepted.
        decoder.setTimeOut(1);
        decoder.setTimeOut(10);
    }
}
