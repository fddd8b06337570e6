package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.qcom.DeviceConfiguration_qcom;
import com.zebra.adc.decoder.BarCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.InFront;

@RunWith(RobolectricTestRunner.class)
public class ZebraDecodersTest {
    private static final int CODE_128 = 3;
    private final List<BarcodeEntity> results = new ArrayList<>();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        DeviceConfiguration_qcom.isLoadLibrary = false;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void tearDown() {
        Zebra2DSoftDecoder_MTK_6765_qcom.getInstance().close();
        Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance().close();
        InFront.clear();
    }

    /** Opens the decoder, scans what InFront holds and waits out the reader's session. */
    private List<BarcodeEntity> scan(BarcodeDecoder decoder, byte[] label, int symbology) {
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        decoder.setDecodeCallback(results::add);
        if (label != null) {
            InFront.showLabel(label, symbology);
        }
        assertTrue(decoder.startScan());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return results;
    }

    private static void assertBarcode(String data, int symbology, BarcodeEntity entity) {
        assertEquals(1, entity.getResultCode());
        assertEquals(data, entity.getBarcodeData());
        assertArrayEquals(data.getBytes(StandardCharsets.US_ASCII), entity.getBarcodeBytesData());
        assertEquals(symbology, entity.getBarcodeSymbology());
    }

    @Test
    public void qcomDecoderScansTheLabelInViewAndTimesOutWithoutOne() {
        Zebra2DSoftDecoder_qcom decoder = Zebra2DSoftDecoder_qcom.getInstance();
        scan(decoder, "4006381333931".getBytes(StandardCharsets.US_ASCII), CODE_128);
        assertEquals(1, results.size());
        assertBarcode("4006381333931", CODE_128, results.get(0));

        decoder.setTimeOut(1);
        assertEquals(10, decoder.getNumParameter(136));
        InFront.clear();
        scan(decoder, null, 0);
        assertEquals(2, results.size());
        assertEquals(0, results.get(1).getResultCode());

        decoder.stopScan();
        decoder.close();
        assertFalse(decoder.isOpen());
        assertFalse(decoder.stopHandsFree());
    }

    @Test
    public void qcomPictureShowsTheLabelInView() {
        Zebra2DSoftDecoder_qcom decoder = Zebra2DSoftDecoder_qcom.getInstance();
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        InFront.showLabel(new byte[]{(byte) 0x80}, CODE_128);
        List<byte[]> pictures = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        decoder.takePicture((format, width, height, data) -> {
            widths.add(width);
            pictures.add(data);
        });
        shadowOf(Looper.getMainLooper()).idle();
        int width = widths.get(0);
        assertEquals("the SE4710's picture size, set at open", 1360, width);
        int firstBar = pictures.get(0).length / 2 + (width - 8 * 4) / 2;
        assertEquals("the 1 bit is black", 0, pictures.get(0)[firstBar]);
        assertEquals("the 0 bit beside it is white", (byte) 255, pictures.get(0)[firstBar + 4]);
        decoder.close();
    }

    @Test
    public void firmwareUpdateNeedsAFileThatCanBeRead() throws Exception {
        Zebra2DSoftDecoder_Qcom_android11_qcom decoder = Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance();
        assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
        File firmware = folder.newFile("imager.dat");
        assertEquals(0, decoder.fWUpdate(firmware.getPath(), true, false));
        assertEquals(-1, decoder.fWUpdate(new File(folder.getRoot(), "missing.dat").getPath(), true, false));
    }

    @Test
    public void android11DecoderSetsEngineParametersAndScans() {
        Zebra2DSoftDecoder_Qcom_android11_qcom decoder = Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance();
        scan(decoder, "HELLO".getBytes(StandardCharsets.US_ASCII), CODE_128);
        assertEquals(1760, decoder.getNumParameter(8601));
        assertEquals(1, results.size());
        assertBarcode("HELLO", CODE_128, results.get(0));
        List<Integer> widths = new ArrayList<>();
        decoder.takePicture((format, width, height, data) -> widths.add(width));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the SE4710's picture size, set at open", List.of(1360), widths);
    }

    @Test
    public void android11DecoderSplitsIso15434EnvelopesByBarCodeSection() {
        String envelope = "\0\0\0\0\0[)>\u001e"
                + "09\u001dBarCode\u001dx\u001d4\u001d1ABC\u001e"
                + "09\u001dImage\u001dx\u001d2\u001d1Z\u001e"
                + "09\u001dBarCode\u001dx\u001d3\u001d1DE\u001e\u0004";
        scan(Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance(), envelope.getBytes(StandardCharsets.US_ASCII), 181);
        assertEquals(2, results.size());
        assertBarcode("ABC", 181, results.get(0));
        assertBarcode("DE", 181, results.get(1));
    }

    @Test
    public void android11DecoderJoinsTheRecordsOf153UnderTheirOwnSymbology() {
        byte[] records = {CODE_128, 2, 0, 0, 2, 'x', 'y', 0, 0, 3, 'p', 'q', 'r'};
        scan(Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance(), records, 153);
        assertEquals(1, results.size());
        assertBarcode("xypqr", CODE_128, results.get(0));
    }

    @Test
    public void mtk6765WrapperScansThroughTheZebraDecoder() {
        Zebra2DSoftDecoder_MTK_6765_qcom wrapper = Zebra2DSoftDecoder_MTK_6765_qcom.getInstance();
        scan(wrapper, "C60".getBytes(StandardCharsets.US_ASCII), CODE_128);
        assertTrue(Zebra2DSoftDecoder_qcom.getInstance().isOpen());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getResultCode());
        assertEquals("C60", results.get(0).getBarcodeData());
        wrapper.close();
        assertFalse(wrapper.isOpen());
    }

    /** The reader's lengths 0, -1 and any other negative give codes 0, -1, -2; -3 gives nothing. */
    @Test
    public void readerLengthsMapToResultCodes() {
        Zebra2DSoftDecoder_qcom qcom = Zebra2DSoftDecoder_qcom.getInstance();
        Zebra2DSoftDecoder_Qcom_android11_qcom android11 = Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance();
        BarCodeReader.DecodeCallback[] readers = {qcom.new ZebraDecodeCallback(),
                android11.new ZebraDecodeCallback(), qcom.new ZebraDecodeCallback()};
        BarcodeDecoder[] decoders = {qcom, android11, Zebra2DSoftDecoder_MTK_6765_qcom.getInstance()};
        for (int i = 0; i < readers.length; i++) {
            List<Integer> codes = new ArrayList<>();
            decoders[i].setDecodeCallback(entity -> codes.add(entity.getResultCode()));
            for (int length : new int[]{0, -1, -2, -3, -7}) {
                readers[i].onDecodeComplete(0, length, null, null);
            }
            assertEquals(decoders[i].getClass().getSimpleName(), List.of(0, -1, -2, -2), codes);
        }
    }
}
