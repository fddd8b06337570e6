package com.rscja.team.qcom;

import android.os.Build;

public class DeviceConfiguration_qcom {
    /**
     * Whether the decoders load their engines' native libraries; true on a device.
     */
    public static boolean isLoadLibrary = true;

    /**
     * Protected so the mtk class can extend it.
     */
    protected DeviceConfiguration_qcom() {
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
