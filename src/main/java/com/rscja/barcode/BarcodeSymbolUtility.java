/*
 * Returns the platform's symbology-name singleton, asking CWDeviceInfo for the team again on every
 * call.
 */
package com.rscja.barcode;

import com.rscja.CWDeviceInfo;
import com.rscja.deviceapi.interfaces.IBarcodeSymbolUtility;
import com.rscja.team.mtk.barcode.BarcodeSymbolUtility_mtk;
import com.rscja.team.qcom.barcode.BarcodeSymbolUtility_qcom;

/**
 * Symbology names, from the platform's own table.
 */
public class BarcodeSymbolUtility {

    private BarcodeSymbolUtility() {
    }

    public static IBarcodeSymbolUtility getInstance() {
        // Only MTK takes this branch; qcom and the unknown team 0 both use the qcom table.
        if (CWDeviceInfo.getDeviceInfo().getTeam() == CWDeviceInfo.TEAM_MTK) {
            return BarcodeSymbolUtility_mtk.getInstance();
        }
        return BarcodeSymbolUtility_qcom.getInstance();
    }
}
