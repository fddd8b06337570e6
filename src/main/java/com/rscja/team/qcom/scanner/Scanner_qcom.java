/*
 * Drives the keyboard helper purely by sending broadcasts through the caller's Context; the object
 * keeps no state beyond being the one instance. Settings go through three private set overloads,
 * each building a fresh ACTION_SETTING intent with a single extra whose type follows the Java type
 * of the value, and sending it at once. Scans and last-image requests use their own actions. Only
 * getLastDecImage checks for a null Context; every other method calls sendBroadcast on it
 * directly.
 */
package com.rscja.team.qcom.scanner;

import android.content.Context;
import android.content.Intent;

import com.rscja.scanner.IScanner;

/**
 * The keyboard helper driven by broadcasts. A setting goes out on {@link #ACTION_SETTING} with
 * one extra a setting (its name, its value), which the helper keeps; a scan starts and stops on
 * {@link #ACTION_START_SCAN} / {@link #ACTION_STOP_SCAN} with the module under {@link #EXTRA_MODULE}.
 * The helper answers a scan on the result action it was given, and a last-image request on
 * {@code KeyboardEmulator2DDecoder_qcom.ACTION_GET_LAST_DEC_IMAGE}.
 */
public class Scanner_qcom implements IScanner {

    /**
     * One action carries every setting; only the extra's name and type tell them apart.
     */
    public static final String ACTION_SETTING = "com.rscja.scanner.action.SETTING";
    public static final String ACTION_START_SCAN = "com.rscja.scanner.action.START_SCAN";
    public static final String ACTION_STOP_SCAN = "com.rscja.scanner.action.STOP_SCAN";
    /**
     * Sent with no extras by getLastDecImage.
     */
    public static final String ACTION_REQUEST_LAST_DEC_IMAGE = "com.rscja.scanner.action.REQUEST_LAST_DEC_IMAGE";
    /**
     * Key of the int module extra in start and stop intents, e.g. 2 for BARCODE_2D.
     */
    public static final String EXTRA_MODULE = "module";

    /**
     * Created at class load; getInstance always returns it.
     */
    private static final Scanner_qcom single = new Scanner_qcom();

    private Scanner_qcom() {
    }

    public static Scanner_qcom getInstance() {
        return single;
    }

    /** Asks the helper for the image of its last decode. */
    public void getLastDecImage(Context context) {
        // With a null context it returns quietly and nothing is sent.
        if (context == null) return;
        context.sendBroadcast(new Intent(ACTION_REQUEST_LAST_DEC_IMAGE));
    }

    /**
     * There is no batching: each setter call sends its own broadcast, so three toggles mean three
     * intents, and a setting that is never called is simply not sent.
     */
    private void set(Context context, String name, boolean value) {
        context.sendBroadcast(new Intent(ACTION_SETTING).putExtra(name, value));
    }

    private void set(Context context, String name, int value) {
        context.sendBroadcast(new Intent(ACTION_SETTING).putExtra(name, value));
    }

    private void set(Context context, String name, String value) {
        context.sendBroadcast(new Intent(ACTION_SETTING).putExtra(name, value));
    }

    /**
     * Switches the helper as a whole through the keyboardHelper extra; per-module switching is
     * done by enableFunction.
     */
    @Override
    public void open(Context context) {
        set(context, "keyboardHelper", true);
    }

    @Override
    public void close(Context context) {
        set(context, "keyboardHelper", false);
    }

    /**
     * The extra name embeds the module number: module 2 sends function2=true.
     */
    @Override
    public void enableFunction(Context context, int module) {
        set(context, "function" + module, true);
    }

    @Override
    public void disableFunction(Context context, int module) {
        set(context, "function" + module, false);
    }

    @Override
    public void startScan(Context context, int module) {
        // Not a setting: it uses its own action, with the module number as an int extra under
        // EXTRA_MODULE.
        context.sendBroadcast(new Intent(ACTION_START_SCAN).putExtra(EXTRA_MODULE, module));
    }

    @Override
    public void stopScan(Context context, int module) {
        context.sendBroadcast(new Intent(ACTION_STOP_SCAN).putExtra(EXTRA_MODULE, module));
    }

    @Override
    public void setContinuousScan(Context context, boolean open) {
        set(context, "continuousScan", open);
    }

    @Override
    public void enableEnter(Context context, boolean open) {
        set(context, "enter", open);
    }

    @Override
    public void enablePlayFailureSound(Context context, boolean open) {
        set(context, "playFailureSound", open);
    }

    @Override
    public void enablePlaySuccessSound(Context context, boolean open) {
        set(context, "playSuccessSound", open);
    }

    @Override
    public void enableTAB(Context context, boolean open) {
        set(context, "tab", open);
    }

    @Override
    public void enableVibrate(Context context, boolean open) {
        set(context, "vibrate", open);
    }

    @Override
    public void setReleaseScan(Context context, boolean open) {
        set(context, "releaseScan", open);
    }

    @Override
    public void setScanFailureBroadcast(Context context, boolean open) {
        set(context, "scanFailureBroadcast", open);
    }

    /**
     * The filter string goes into the extra as given.
     */
    @Override
    public void filterCharacter(Context context, String str) {
        set(context, "filterCharacter", str);
    }

    @Override
    public void setPrefix(Context context, String str) {
        set(context, "prefix", str);
    }

    @Override
    public void setSuffix(Context context, String str) {
        set(context, "suffix", str);
    }

    @Override
    public void setScanResultBroadcast(Context context, String action, String key) {
        // The one setting with two extras in a single intent, resultAction and resultKey, so both
        // arrive together.
        context.sendBroadcast(new Intent(ACTION_SETTING).putExtra("resultAction", action).putExtra("resultKey", key));
    }

    /**
     * pos is sent as an int with no bounds check.
     */
    @Override
    public void interceptTrimLeft(Context context, int pos) {
        set(context, "trimLeft", pos);
    }

    @Override
    public void interceptTrimRight(Context context, int pos) {
        set(context, "trimRight", pos);
    }

    @Override
    public void setBarcodeEncodingFormat(Context context, int type) {
        set(context, "encodingFormat", type);
    }

    /**
     * Interval and timeout are separate int extras; no unit is applied here.
     */
    @Override
    public void setContinuousScanIntervalTime(Context context, int time) {
        set(context, "continuousScanIntervalTime", time);
    }

    @Override
    public void setContinuousScanTimeOut(Context context, int time) {
        set(context, "continuousScanTimeOut", time);
    }

    @Override
    public void setOutputMode(Context context, int type) {
        set(context, "outputMode", type);
    }

    @Override
    public void setScanOutTime(Context context, int time) {
        set(context, "scanOutTime", time);
    }

    /**
     * Builds the extra name from the number: paramNum 5 with value 1 sends zebraParam5=1 as an
     * int, so each parameter has its own key.
     */
    @Override
    public void setParam_zebra(Context context, int paramNum, int paramVal) {
        set(context, "zebraParam" + paramNum, paramVal);
    }
}
