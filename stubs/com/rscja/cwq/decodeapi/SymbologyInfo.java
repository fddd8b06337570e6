// Stand-in (not the product's code) for the CW engine decode library's scan result.
package com.rscja.cwq.decodeapi;

/**
 * Result codes: 1 decoded, 0 timed out, -1 cancelled by stopScan.
 */
public class SymbologyInfo {
    private final int resultCode;
    private final int barcodeSymbology;
    private final byte[] barcodeBytesData;
    private final int decodeTime;

    public SymbologyInfo(int resultCode, int barcodeSymbology, byte[] barcodeBytesData, int decodeTime) {
        this.resultCode = resultCode;
        this.barcodeSymbology = barcodeSymbology;
        this.barcodeBytesData = barcodeBytesData;
        this.decodeTime = decodeTime;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getBarcodeSymbology() {
        return barcodeSymbology;
    }

    public String getBarcodeData() {
        return barcodeBytesData == null ? null : new String(barcodeBytesData);
    }

    public int getDecodeTime() {
        return decodeTime;
    }

    public byte[] getBarcodeBytesData() {
        return barcodeBytesData;
    }
}
