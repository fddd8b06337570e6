/*
 * Robolectric tests of platform detection: each sets system properties through
 * ShadowSystemProperties, then checks the team CWDeviceInfo reports and, for qcom and mtk, what
 * the engine-info object returned by Barcode2DSHardwareInfo says.
 */
package com.rscja.barcode;

import static org.junit.Assert.assertEquals;

import com.rscja.CWDeviceInfo;
import com.rscja.team.mtk.barcode.Barcode2DSHardwareInfo_mtk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class EngineDetectionTest {

    @Test
    public void qcomPlatformReportsTheZebraDefault() {
        // The board-platform property alone is enough for getTeam to see qcom.
        ShadowSystemProperties.override("ro.board.platform", "qcom");
        assertEquals(CWDeviceInfo.TEAM_QCOM, CWDeviceInfo.getDeviceInfo().getTeam());
        IBarcode2DSHardwareInfo info = Barcode2DSHardwareInfo.getInstance();
        assertEquals("SE4710", info.getEngineName());
        assertEquals("Zebra", info.getManufactor());
        assertEquals("", info.getEngineExtrasInfo());
    }

    @Test
    public void mtkPlatformWithoutCameraInfoReportsNoEngine() {
        // An mt6765 hardware value counts as mtk; with no camera-info line to read, the engine
        // name and maker both come back empty.
        ShadowSystemProperties.override("ro.hardware", "mt6765");
        assertEquals(CWDeviceInfo.TEAM_MTK, CWDeviceInfo.getDeviceInfo().getTeam());
        IBarcode2DSHardwareInfo info = Barcode2DSHardwareInfo.getInstance();
        assertEquals("", info.getEngineName());
        assertEquals("", info.getManufactor());
    }

    @Test
    public void platformComesFromTheSystemProperties() {
        // With nothing overridden the platform reads unknown, which getTeam maps to 0.
        assertEquals("unknown", Barcode2DSHardwareInfo_mtk.getPlatform());
        assertEquals(0, CWDeviceInfo.getDeviceInfo().getTeam());
        ShadowSystemProperties.override("ro.boot.hardware", "qcom");
        assertEquals("qcom", Barcode2DSHardwareInfo_mtk.getPlatform());
        // the mtk tests come first: a device that matches both is mtk
        ShadowSystemProperties.override("ro.hardware.egl", "mtk");
        // ro.boot.hardware still says qcom here, so this checks the precedence.
        assertEquals("mtk", Barcode2DSHardwareInfo_mtk.getPlatform());
    }
}
