package com.rscja.scanner.utility;

import com.rscja.scanner.IScanner;
import com.rscja.team.qcom.scanner.Scanner_qcom;

/**
 * Where the SDK gets its keyboard-helper interface.
 */
public class ScannerUtility {

    private ScannerUtility() {
    }

    public static IScanner getScannerInerface() {
        // Always the broadcast-driven qcom helper, whatever the platform.
        return Scanner_qcom.getInstance();
    }
}
