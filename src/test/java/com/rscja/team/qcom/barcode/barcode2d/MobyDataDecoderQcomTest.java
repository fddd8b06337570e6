/*
 * Tests the MobyData decoder on qcom over a label in view, with each scan timed by the main
 * looper's clock. The cases are a decode that ends the scan with no timeout result, a timeout with
 * nothing in view, and disabling then enabling scanning. A further case writes engine config
 * properties and reads them back. setUp opens the singleton with one result list, and tearDown
 * closes it and clears the view.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.datalogic.iptech.evl.command.EvlProperty;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.qcom.DeviceConfiguration_qcom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class MobyDataDecoderQcomTest {
    /**
     * A plain list, since results are delivered while the test idles the main looper.
     */
    private final List<BarcodeEntity> got = new ArrayList<>();
    private MobyDataDecoder_qcom decoder;

    @Before
    public void setUp() {
        DeviceConfiguration_qcom.isLoadLibrary = false;
        decoder = MobyDataDecoder_qcom.getInstance();
        decoder.setDecodeCallback(got::add);
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        decoder.close();
        InFront.clear();
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, including a scan's
     * timeout.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void scanDeliversTheLabelInViewAndNoTimeout() {
        InFront.showLabel("MD-4711".getBytes(), 9904);
        decoder.setTimeOut(1);
        assertTrue(decoder.startScan());
        // A second startScan while a scan is running is refused.
        assertFalse("one scan at a time", decoder.startScan());
        // Twice the one-second timeout still yields one result, so the decode ended the scan
        // before its timeout fired.
        idle(2000);
        assertEquals(1, got.size());
        BarcodeEntity entity = got.get(0);
        assertEquals(1, entity.getResultCode());
        assertEquals("MD-4711", entity.getBarcodeData());
        assertArrayEquals("MD-4711".getBytes(), entity.getBarcodeBytesData());
        assertEquals(9904, entity.getBarcodeSymbology());
        // The decoder's own table names id 9904 CODE128.
        assertEquals("CODE128", decoder.getBarcodeName(entity.getBarcodeSymbology()));

        decoder.stopScan();
        // After stopScan a new scan is accepted.
        assertTrue("stopScan ends the phase", decoder.startScan());
    }

    @Test
    public void scanWithNothingInViewTimesOut() {
        decoder.setTimeOut(2);
        assertTrue(decoder.startScan());
        // At 1999 ms of a two-second timeout nothing has arrived; the last millisecond brings the
        // timeout result 0.
        idle(1999);
        assertTrue(got.isEmpty());
        idle(1);
        assertEquals(1, got.size());
        assertEquals(0, got.get(0).getResultCode());
    }

    @Test
    public void scanDisableStopsDecodingUntilScanEnable() {
        InFront.showLabel("MD-4711".getBytes(), 9904);
        decoder.setTimeOut(1);
        assertTrue(decoder.scanDisable());
        assertTrue(decoder.startScan());
        idle(1000);
        // The label stays in view, so the result 0 shows that disabling, not an empty view,
        // stopped the decode.
        assertEquals("nothing decoded: the timeout result", 0, got.get(0).getResultCode());

        decoder.stopScan();
        assertTrue(decoder.scanEnable());
        assertTrue(decoder.startScan());
        idle(1000);
        assertEquals("MD-4711", got.get(1).getBarcodeData());
    }

    @Test
    public void configSetIsReadBack() {
        assertTrue(decoder.setPickListConfig(true));
        // One call writes two properties: 7015 set to 3 and 7016 set to 4.
        assertTrue(decoder.setBarcodeConfig(new EvlProperty[]{new EvlProperty(7015, 3), new EvlProperty(7016, 4)}));
        // Properties built with only an id are filled in by the read, and 19010 reads 1 after
        // setPickListConfig(true) above.
        EvlProperty[] many = {new EvlProperty(19010), new EvlProperty(7015), new EvlProperty(7016)};
        assertTrue(decoder.getBarcodeConfig(many));
        assertEquals("[19010=1, 7015=3, 7016=4]", Arrays.toString(many));

        // The single-property overload replaces the value of 7015, so 3 becomes 5.
        assertTrue(decoder.setBarcodeConfig(new EvlProperty(7015, 5)));
        EvlProperty one = new EvlProperty(7015);
        assertTrue(decoder.getBarcodeConfig(one));
        assertEquals("7015=5", one.toString());

        decoder.close();
        // After close, a config write returns false.
        assertFalse("a closed engine takes no config", decoder.setBarcodeConfig(new EvlProperty(7015, 6)));
    }
}
