/*
 * Checks which decoder each platform's factory returns. The qcom factory gives the
 * keyboard-emulator decoder while it is enabled and otherwise picks a Zebra adapter by device
 * model. The MediaTek factory keeps its last choice when no engine is found. tearDown re-enables
 * the keyboard emulator because that setting is static and would otherwise carry into later tests.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import static org.junit.Assert.assertSame;

import com.rscja.team.mtk.barcode.barcode2d.Barcode2DFactory_mtk;
import com.rscja.team.qcom.DeviceConfiguration_qcom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class DecoderFactoriesTest {

    @After
    public void tearDown() {
        KeyboardEmulator2DDecoder_qcom.setEnable(true);
    }

    @Test
    public void qcomFactoryPicksTheZebraAdapterByModel() {
        DeviceConfiguration_qcom.isLoadLibrary = false;
        ShadowSystemProperties.override("ro.board.platform", "qcom");
        Barcode2DFactory_qcom factory = Barcode2DFactory_qcom.getInstance();
        // While the emulator is enabled it is returned even though no model has been set.
        assertSame(KeyboardEmulator2DDecoder_qcom.getInstance(), factory.getBarcodeDecoder());
        KeyboardEmulator2DDecoder_qcom.setEnable(false);
        // C60_6765_110 gives the MTK_6765 Zebra adapter and MC50_4350_120 gives the android11 one,
        // while C72 falls to the plain Zebra adapter.
        ShadowBuild.setModel("C60_6765_110");
        assertSame(Zebra2DSoftDecoder_MTK_6765_qcom.getInstance(), factory.getBarcodeDecoder());
        ShadowBuild.setModel("MC50_4350_120");
        assertSame(Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance(), factory.getBarcodeDecoder());
        ShadowBuild.setModel("C72");
        assertSame(Zebra2DSoftDecoder_qcom.getInstance(), factory.getBarcodeDecoder());
    }

    @Test
    public void mtkFactoryGivesTheKeyboardHelperAndKeepsItsChoiceWithNoEngine() {
        // The MediaTek factory is selected through ro.hardware rather than ro.board.platform.
        ShadowSystemProperties.override("ro.hardware", "mt6765");
        Barcode2DFactory_mtk factory = Barcode2DFactory_mtk.getInstance();
        assertSame(KeyboardEmulator2DDecoder_qcom.getInstance(), factory.getBarcodeDecoder());
        // no camera-info node here: no manufacturer, so the last choice stays
        KeyboardEmulator2DDecoder_qcom.setEnable(false);
        assertSame(KeyboardEmulator2DDecoder_qcom.getInstance(), factory.getBarcodeDecoder());
    }
}
