/*
 * Gives callers one object for keyboard-helper settings and scanning, passing every
 * IBarcodeUtility call unchanged to the qcom implementation. No platform check is made, unlike the
 * engine-info and symbol lookups, so an mtk terminal uses the same delegate. The instance and its
 * delegate are both set once, when the class loads, and no state is kept here. ModuleType supplies
 * the integer by which the helper names a module.
 */
package com.rscja.barcode;

import android.content.Context;

import com.rscja.deviceapi.interfaces.IBarcodeUtility;
import com.rscja.team.qcom.barcode.BarcodeUtility_qcom;

/**
 * The keyboard helper's settings; hands on to the platform's own class.
 */
public class BarcodeUtility implements IBarcodeUtility {

    /**
     * Eager singleton; getInstance always returns this same object.
     */
    private static final BarcodeUtility single = new BarcodeUtility();

    /**
     * Fetched once at construction; every method below forwards to it with the same arguments.
     */
    private final IBarcodeUtility utility = BarcodeUtility_qcom.getInstance();

    private BarcodeUtility() {
    }

    public static BarcodeUtility getInstance() {
        return single;
    }

    /** A scan module of the keyboard helper, named to it by its value. */
    public enum ModuleType {
        /**
         * getValue gives 2 for this module, the number IScanner takes as its module argument.
         */
        BARCODE_2D(2);

        private final int value;

        ModuleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Forwarding only: there are no null checks or validation here, so a null context or scanner
     * reaches the delegate as is.
     */
    @Override
    public void open(Context context, ModuleType scanner) {
        utility.open(context, scanner);
    }

    @Override
    public void close(Context context, ModuleType scanner) {
        utility.close(context, scanner);
    }

    @Override
    public void startScan(Context context, ModuleType type) {
        utility.startScan(context, type);
    }

    @Override
    public void stopScan(Context context, ModuleType type) {
        utility.stopScan(context, type);
    }

    /**
     * action and key are handed on together in one call.
     */
    @Override
    public void setScanResultBroadcast(Context context, String action, String key) {
        utility.setScanResultBroadcast(context, action, key);
    }

    @Override
    public void setScanFailureBroadcast(Context context, boolean open) {
        utility.setScanFailureBroadcast(context, open);
    }

    @Override
    public void setReleaseScan(Context context, boolean open) {
        utility.setReleaseScan(context, open);
    }

    @Override
    public void enablePlaySuccessSound(Context context, boolean open) {
        utility.enablePlaySuccessSound(context, open);
    }

    @Override
    public void enablePlayFailureSound(Context context, boolean open) {
        utility.enablePlayFailureSound(context, open);
    }

    @Override
    public void enableVibrate(Context context, boolean open) {
        utility.enableVibrate(context, open);
    }

    /**
     * type is a plain int code; its allowed values are not checked at this layer.
     */
    @Override
    public void setOutputMode(Context context, int type) {
        utility.setOutputMode(context, type);
    }

    @Override
    public void enableEnter(Context context, boolean open) {
        utility.enableEnter(context, open);
    }

    @Override
    public void enableTAB(Context context, boolean open) {
        utility.enableTAB(context, open);
    }

    @Override
    public void setBarcodeEncodingFormat(Context context, int type) {
        utility.setBarcodeEncodingFormat(context, type);
    }

    @Override
    public void setPrefix(Context context, String str) {
        utility.setPrefix(context, str);
    }

    @Override
    public void setSuffix(Context context, String str) {
        utility.setSuffix(context, str);
    }

    /**
     * pos goes through unchecked; negative or oversized values are left to the delegate.
     */
    @Override
    public void interceptTrimLeft(Context context, int pos) {
        utility.interceptTrimLeft(context, pos);
    }

    @Override
    public void interceptTrimRight(Context context, int pos) {
        utility.interceptTrimRight(context, pos);
    }

    @Override
    public void filterCharacter(Context context, String str) {
        utility.filterCharacter(context, str);
    }

    @Override
    public void enableContinuousScan(Context context, boolean open) {
        utility.enableContinuousScan(context, open);
    }

    /**
     * time is forwarded with no unit conversion or range check.
     */
    @Override
    public void setScanOutTime(Context context, int time) {
        utility.setScanOutTime(context, time);
    }

    /**
     * Carries a raw engine parameter pair straight to the delegate; nothing here knows which
     * numbers are valid.
     */
    @Override
    public void setParam_zebra(Context context, int paramNum, int paramVal) {
        utility.setParam_zebra(context, paramNum, paramVal);
    }
}
