package com.rscja.scanner.utility;

import com.rscja.scanner.IScanner;
import com.rscja.team.qcom.d.b.d;

/**
 * Where the SDK gets its keyboard-helper interface.
 */
public class ScannerUtility {

    private ScannerUtility() {
    }

    public static IScanner getScannerInerface() {
        return d.a();
    }
}
