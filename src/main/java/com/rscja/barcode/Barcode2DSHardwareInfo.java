/*
 * Chooses the engine-information object for the running platform: both implementations are built
 * once at class load, and each getInstance call asks CWDeviceInfo for the team again.
 */
package com.rscja.barcode;

import com.rscja.CWDeviceInfo;
import com.rscja.team.mtk.barcode.Barcode2DSHardwareInfo_mtk;
import com.rscja.team.qcom.barcode.Barcode2DSHardwareInfo_qcom;

/**
 * The scan engine of this terminal, detected by the platform's own class.
 */
public class Barcode2DSHardwareInfo {
    public static final String UNKNOWN = "UNKNOWN";

    private static final IBarcode2DSHardwareInfo qcom = new Barcode2DSHardwareInfo_qcom();
    private static final IBarcode2DSHardwareInfo mtk = new Barcode2DSHardwareInfo_mtk();

    private Barcode2DSHardwareInfo() {
    }

    public static IBarcode2DSHardwareInfo getInstance() {
        // Any team other than MTK, including the unknown team 0, gets the qcom object.
        return CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_MTK ? mtk : qcom;
    }
}
