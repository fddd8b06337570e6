/*
 * Runs the SDK's default decoder, the keyboard-emulator one, against the keyboard helper. Settings
 * and scans go out as broadcasts, the helper answers through the main looper, and results appear
 * only after the looper is idled. The cases are a full decode with its parameter and last image, a
 * timeout failure, and a cancelled scan that yields no result. After close, the helper is switched
 * off and later result broadcasts are ignored. The helper starts in setUp before open so that it
 * receives the open broadcast.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.qcom.barcode.BarcodeFactory_qcom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.InFront;
import keyboardhelper.KeyboardHelper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardEmulator2DDecoder_qcomTest {
    private final Application context = RuntimeEnvironment.getApplication();
    // the SDK's default scan path: the factory gives the keyboard-helper decoder
    private final BarcodeDecoder decoder = BarcodeFactory_qcom.getInstance().getBarcodeDecoder();
    /**
     * A plain list, since every result is delivered while the test idles the main looper itself.
     */
    private final List<BarcodeEntity> results = new ArrayList<>();
    private KeyboardHelper helper;

    @Before
    public void open() {
        helper = KeyboardHelper.start(context);
        decoder.setDecodeCallback(results::add);
        assertTrue(decoder.open(context));
        // Idling once delivers the open broadcast to the helper before any test step runs.
        idle(Duration.ZERO);
    }

    @After
    public void tearDown() {
        decoder.close();
        InFront.clear();
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void scanDeliversTheLabelInViewAndItsImageUntilClose() {
        InFront.showLabel("6901234567892".getBytes(), 7);
        // Parameter 16 set to 3 reaches the helper as zebraParam16, which is checked below.
        decoder.setParameter(16, 3);
        assertTrue(decoder.startScan());
        idle(Duration.ZERO);
        assertEquals(1, results.size());
        BarcodeEntity entity = results.get(0);
        assertEquals(1, entity.getResultCode());
        assertEquals("6901234567892", entity.getBarcodeData());
        assertArrayEquals("6901234567892".getBytes(), entity.getBarcodeBytesData());
        assertEquals(7, entity.getBarcodeSymbology());
        assertEquals("EAN13", entity.getBarcodeName());
        assertEquals(3, helper.setting("zebraParam16"));

        byte[][] image = new byte[1][];
        // The image arrives through a callback on the looper, so it is caught in an array slot and
        // read after idling.
        decoder.getLastDecImage(data -> image[0] = data);
        idle(Duration.ZERO);
        // The 13 digits give 104 bytes, 8 for each char.
        assertEquals(13 * 8, image[0].length);

        decoder.close();
        idle(Duration.ZERO);
        assertFalse(decoder.isOpen());
        assertEquals(false, helper.setting("function2"));
        // A success broadcast sent after close must not add a result, so the size stays at 1.
        context.sendBroadcast(new Intent("com.scanner.broadcast").putExtra("resultStatus", "success"));
        idle(Duration.ZERO);
        assertEquals(1, results.size());
    }

    @Test
    public void nothingInViewFailsAtTheTimeoutAndACancelledScanGivesNoResult() {
        assertThrows(IllegalArgumentException.class, () -> decoder.setTimeOut(0));
        assertThrows(IllegalArgumentException.class, () -> decoder.setTimeOut(11));
        decoder.setTimeOut(2);
        decoder.startScan();
        // At 1900 ms of a two-second timeout nothing has arrived; the next 100 ms reach the
        // timeout, which gives result 0 with no data.
        idle(Duration.ofMillis(1900));
        assertTrue(results.isEmpty());
        idle(Duration.ofMillis(100));
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getResultCode());
        assertNull(results.get(0).getBarcodeData());

        decoder.startScan();
        idle(Duration.ZERO);
        // stopScan sends a broadcast with the cancel status, and idling for 3 s, past the timeout,
        // shows that neither the cancel nor a timeout adds a result.
        decoder.stopScan();
        idle(Duration.ofSeconds(3));
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals("cancel", sent.get(sent.size() - 1).getStringExtra("resultStatus"));
        assertEquals(1, results.size());
    }
}
