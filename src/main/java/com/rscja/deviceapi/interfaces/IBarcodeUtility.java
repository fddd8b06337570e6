/*
 * Contract behind BarcodeUtility for keyboard-helper control. Each method takes the Context used
 * to reach the helper, and open, close, startScan and stopScan also name a module by ModuleType
 * rather than by a raw int.
 */
package com.rscja.deviceapi.interfaces;

import android.content.Context;

import com.rscja.barcode.BarcodeUtility;

/**
 * The keyboard helper's settings, as the barcode decoders use them.
 */
public interface IBarcodeUtility {

    void open(Context context, BarcodeUtility.ModuleType scanner);

    void close(Context context, BarcodeUtility.ModuleType scanner);

    void startScan(Context context, BarcodeUtility.ModuleType type);

    void stopScan(Context context, BarcodeUtility.ModuleType type);

    /**
     * action is the broadcast the scan result should come back on, and key is the extra name to
     * use with it.
     */
    void setScanResultBroadcast(Context context, String action, String key);

    void setScanFailureBroadcast(Context context, boolean open);

    void setReleaseScan(Context context, boolean open);

    void enablePlaySuccessSound(Context context, boolean open);

    void enablePlayFailureSound(Context context, boolean open);

    void enableVibrate(Context context, boolean open);

    /**
     * type is an int code; its values are not typed at this layer.
     */
    void setOutputMode(Context context, int type);

    void enableEnter(Context context, boolean open);

    void enableTAB(Context context, boolean open);

    void setBarcodeEncodingFormat(Context context, int type);

    void setPrefix(Context context, String str);

    void setSuffix(Context context, String str);

    void interceptTrimLeft(Context context, int pos);

    void interceptTrimRight(Context context, int pos);

    void filterCharacter(Context context, String str);

    void enableContinuousScan(Context context, boolean open);

    void setScanOutTime(Context context, int time);

    /**
     * A numbered engine parameter pair, passed on as two plain ints.
     */
    void setParam_zebra(Context context, int paramNum, int paramVal);
}
