package com.rscja.team.mtk.barcode;

import java.io.BufferedReader;
import java.io.FileReader;

public class Barcode2DSoftCommon_mtk {

    /**
     * The camera line of /proc/wtk_cameraInfo, which names the scan engine; "" when absent.
     */
    public static String ReadMTKScanType() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/wtk_cameraInfo"))) {
            // Only the first line is read.
            String data = br.readLine();
            return data == null ? "" : data;
        } catch (Exception ex) {
            // A missing file or a read error gives "", the same as an empty file.
            return "";
        }
    }
}
