/*
 * Mutable result that a scan-engine adapter fills in and passes to DecodeCallback. A new entity
 * reads as a failure with symbology -1 until it is set. Decoded text and raw bytes, the symbology
 * id and name, AIM id, error code and decode time sit side by side, with no checks between them.
 */
package com.rscja.deviceapi.entity;

/**
 * One scan result. Result codes: 1 success, 0 timeout, -1 cancelled, -2 failure.
 */
public class BarcodeEntity {
    /**
     * Failure by default, so an entity that nobody completes never looks like a successful read.
     */
    private int resultCode = -2;
    private int errCode;
    private String barcodeData;
    private byte[] barcodeBytesData;
    private int barcodeSymbology = -1;
    private String barcodeName;
    private String aimId;
    private int decodeTime;

    public BarcodeEntity() {
    }

    /**
     * Suits results that carry no data, e.g. (0, t) for a timeout; data stays null and symbology
     * stays -1.
     */
    public BarcodeEntity(int resultCode, int decodeTime) {
        this.resultCode = resultCode;
        this.decodeTime = decodeTime;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public void setBarcodeData(String barcodeData) {
        this.barcodeData = barcodeData;
    }

    /**
     * Returns the stored array itself, so a caller's change to it shows in the entity.
     */
    public byte[] getBarcodeBytesData() {
        return barcodeBytesData;
    }

    public void setBarcodeBytesData(byte[] barcodeBytesData) {
        this.barcodeBytesData = barcodeBytesData;
    }

    public int getBarcodeSymbology() {
        return barcodeSymbology;
    }

    public void setBarcodeSymbology(int barcodeSymbology) {
        this.barcodeSymbology = barcodeSymbology;
    }

    public String getBarcodeName() {
        return barcodeName;
    }

    public void setBarcodeName(String barcodeName) {
        this.barcodeName = barcodeName;
    }

    public String getAimId() {
        return aimId;
    }

    public void setAimId(String aimId) {
        this.aimId = aimId;
    }

    public int getDecodeTime() {
        return decodeTime;
    }

    public void setDecodeTime(int decodeTime) {
        this.decodeTime = decodeTime;
    }

    /**
     * Omits the raw bytes, the AIM id and the error code.
     */
    @Override
    public String toString() {
        return "BarcodeEntity{resultCode=" + resultCode + ", barcodeData=" + barcodeData
                + ", barcodeSymbology=" + barcodeSymbology + ", barcodeName=" + barcodeName
                + ", decodeTime=" + decodeTime + "}";
    }
}
