package com.rscja;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.team.qcom.DeviceConfiguration_qcom;
import com.rscja.team.qcom.barcode.BarcodeFactory_qcom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import device.InFront;
import keyboardhelper.KeyboardHelper;

/**
 * The SDK's example (README): a scan through the decoder that the factory gives, on a qcom
 * terminal with the keyboard-helper app running and an EAN-13 label in view.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() {
        // the host's part
        ShadowSystemProperties.override("ro.board.platform", "qcom");
        // The test runs without the engines' native libraries, so decoders must not load them.
        // This is set before any decoder exists.
        DeviceConfiguration_qcom.isLoadLibrary = false;
        Context context = RuntimeEnvironment.getApplication();
        KeyboardHelper.start(context);
        InFront.showLabel("6901234567892".getBytes(), 7);

        // the SDK's part
        BarcodeDecoder decoder = BarcodeFactory_qcom.getInstance().getBarcodeDecoder();
        // Set before startScan, so the scan's result has somewhere to go.
        decoder.setDecodeCallback(entity -> System.out.println("decoded: " + entity));
        decoder.open(context);
        decoder.startScan();
        // Under Robolectric, broadcasts and posted work run only when the main looper idles.
        // Idling here lets the result reach the callback before close.
        shadowOf(Looper.getMainLooper()).idle();
        decoder.close();
    }
}
