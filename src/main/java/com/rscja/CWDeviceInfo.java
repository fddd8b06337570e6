package com.rscja;

import com.rscja.team.mtk.barcode.Barcode2DSHardwareInfo_mtk;

/**
 * The terminal's platform family (team): qcom or mtk, read from the system properties.
 */
public class CWDeviceInfo {
    public static final int TEAM_QCOM = 1;
    public static final int TEAM_MTK = 2;

    private static final CWDeviceInfo deviceInfo = new CWDeviceInfo();

    private CWDeviceInfo() {
    }

    public static CWDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * @return TEAM_QCOM, TEAM_MTK, or 0 on an unknown platform
     */
    public int getTeam() {
        // The platform is asked again on every call and not kept, so a changed system property
        // shows at the next call; the tests rely on this.
        String platform = Barcode2DSHardwareInfo_mtk.getPlatform();
        if (platform.equals("qcom")) {
            return TEAM_QCOM;
        } else if (platform.equals("mtk")) {
            return TEAM_MTK;
        }
        return 0;
    }
}
