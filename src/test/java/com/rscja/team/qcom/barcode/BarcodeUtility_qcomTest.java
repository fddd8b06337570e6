/*
 * Checks that BarcodeUtility_qcom turns each setting call into a broadcast that the keyboard
 * helper records under a named key. It also checks that the calls made with a null context or a
 * null module send nothing. Broadcasts are delivered on the main looper, so the looper is idled
 * once before the helper's settings are read.
 */
package com.rscja.team.qcom.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rscja.barcode.BarcodeUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keyboardhelper.KeyboardHelper;

@RunWith(RobolectricTestRunner.class)
public class BarcodeUtility_qcomTest {

    @Test
    public void settingsReachTheHelperAndNullContextOrModuleSendsNothing() {
        Application context = RuntimeEnvironment.getApplication();
        // The helper starts before any setting is sent so that it receives every one.
        KeyboardHelper helper = KeyboardHelper.start(context);
        BarcodeUtility_qcom utility = BarcodeUtility_qcom.getInstance();
        utility.open(context, BarcodeUtility.ModuleType.BARCODE_2D);
        // Opening sets function2 to true, and closing the keyboard helper sets keyboardHelper to
        // false; both are checked below.
        utility.closeKeyboardHelper(context);
        utility.setScanResultBroadcast(context, "my.scan.RESULT", "code");
        utility.enableVibrate(context, true);
        utility.setPrefix(context, "<");
        utility.setContinuousScanTimeOut(context, 7);
        // setParam_zebra(context, 5, 9) is stored under the key zebraParam5 with the value 9.
        utility.setParam_zebra(context, 5, 9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, helper.setting("function2"));
        assertEquals(false, helper.setting("keyboardHelper"));
        assertEquals("my.scan.RESULT", helper.setting("resultAction"));
        assertEquals("code", helper.setting("resultKey"));
        assertEquals(true, helper.setting("vibrate"));
        assertEquals("<", helper.setting("prefix"));
        assertEquals(7, helper.setting("continuousScanTimeOut"));
        assertEquals(9, helper.setting("zebraParam5"));

        // Counting the sent intents before the null-argument calls lets the final check show that
        // none of those calls broadcast anything.
        int sent = shadowOf(context).getBroadcastIntents().size();
        utility.open(null, BarcodeUtility.ModuleType.BARCODE_2D);
        utility.startScan(context, null);
        utility.close(context, null);
        utility.setPrefix(null, ">");
        utility.openKeyboardHelper(null);
        assertEquals(sent, shadowOf(context).getBroadcastIntents().size());
    }
}
