/*
 * Holds the one ScanLed; ScanLed has no public constructor, so code outside its package reaches it
 * through getScanLed.
 */
package com.rscja.scanner.led;

public class ScanLedManage {
    private static final ScanLedManage scanLedManage = new ScanLedManage();
    private final ScanLed scanLed = new ScanLed();

    private ScanLedManage() {
    }

    public static ScanLedManage getInstance() {
        return scanLedManage;
    }

    public ScanLed getScanLed() {
        return scanLed;
    }
}
