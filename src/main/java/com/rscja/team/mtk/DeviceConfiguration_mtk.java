/*
 * Reuses the qcom device configuration as is, adding nothing of its own.
 */
package com.rscja.team.mtk;

import com.rscja.team.qcom.DeviceConfiguration_qcom;

public class DeviceConfiguration_mtk extends DeviceConfiguration_qcom {
}
