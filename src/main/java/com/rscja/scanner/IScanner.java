/*
 * Lists what the SDK sends to the keyboard helper: switching the helper and single modules on and
 * off, starting and stopping scans, and settings for sounds, keys, affixes, trimming, encoding and
 * timeouts. Every call takes the Context used to reach the helper, and modules are plain ints.
 */
package com.rscja.scanner;

import android.content.Context;

/**
 * The keyboard helper (the system scanner app) as the SDK drives it. A module is named by
 * {@code BarcodeUtility.ModuleType.getValue()}.
 */
public interface IScanner {

    void open(Context context);

    void close(Context context);

    /**
     * Toggles one module inside the helper, separately from open and close, which switch the
     * helper as a whole in Scanner_qcom.
     */
    void enableFunction(Context context, int module);

    void disableFunction(Context context, int module);

    void startScan(Context context, int module);

    void stopScan(Context context, int module);

    void setContinuousScan(Context context, boolean open);

    void enableEnter(Context context, boolean open);

    void enablePlayFailureSound(Context context, boolean open);

    void enablePlaySuccessSound(Context context, boolean open);

    void enableTAB(Context context, boolean open);

    void enableVibrate(Context context, boolean open);

    void setReleaseScan(Context context, boolean open);

    void setScanFailureBroadcast(Context context, boolean open);

    void filterCharacter(Context context, String str);

    void setPrefix(Context context, String str);

    void setSuffix(Context context, String str);

    void setScanResultBroadcast(Context context, String action, String key);

    void interceptTrimLeft(Context context, int pos);

    void interceptTrimRight(Context context, int pos);

    void setBarcodeEncodingFormat(Context context, int type);

    /**
     * Continuous-scan interval and timeout are set apart from setScanOutTime, each as its own int.
     */
    void setContinuousScanIntervalTime(Context context, int time);

    void setContinuousScanTimeOut(Context context, int time);

    void setOutputMode(Context context, int type);

    void setScanOutTime(Context context, int time);

    void setParam_zebra(Context context, int paramNum, int paramVal);
}
