/*
 * Singleton 2D barcode decoder that scans through BarcodeUtility and gets its results back as
 * broadcasts. open stores the context, configures the scanner service, waits one second, marks the
 * decoder open and registers two receivers. close undoes this. Decode broadcasts become
 * BarcodeEntity objects for the DecodeCallback, and image broadcasts go to the
 * IBarcodeImageCallback given to getLastDecImage. startScan, stopScan, setParameter, setTimeOut
 * and getLastDecImage all use the context stored by open, so open must run first.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.qcom.scanner.Scanner_qcom;
import com.rscja.team.qcom.utility.LogUtility_qcom;

public class KeyboardEmulator2DDecoder_qcom extends BarcodeDecoder {

    static String TAG = "KeyboardEmulator2DDecoder";

    /**
     * 初始化android 7.0广播
     */
    private static final String ACTION_SCAN_ON_DECODE_COMPLETE = "com.scanner.broadcast";
    private static final String SCAN_ON_DECODE_COMPLETE_KEY = "data";


    /**
     * Set to false by the static block below on Android releases before N (API 24), and changeable
     * through setEnable. In the shown code it is only read back by isEnable.
     */
    private static boolean enable = true;



    private BarcodeUtility sBarcodeUtility = BarcodeUtility.getInstance();


    /**
     * Created eagerly when the class loads, and the private constructor prevents other instances,
     * so every caller shares one context, one set of receivers and one set of callbacks.
     */
    private static KeyboardEmulator2DDecoder_qcom kEmulator2dScanBarcode = new KeyboardEmulator2DDecoder_qcom();

    private KeyboardEmulator2DDecoder_qcom() {

    }

    public static KeyboardEmulator2DDecoder_qcom getInstance() {
        return kEmulator2dScanBarcode;
    }

    /**
     * Null until open succeeds, and null again after close. Other methods pass it on as it is, so
     * calling them before open hands null to BarcodeUtility and Scanner_qcom.
     */
    private Context context = null;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            enable = false;
        }

    }

    public static boolean isEnable() {
        return enable;
    }

    public static void setEnable(boolean enable) {
        KeyboardEmulator2DDecoder_qcom.enable = enable;
    }

    @Override
    public synchronized void close() {
        LogUtility_qcom.myLogInfo(TAG, "close()");
        unregisterReceiver();
        sBarcodeUtility.close(context, BarcodeUtility.ModuleType.BARCODE_2D);
        setOpen(false);
        context = null;
    }

    /**
     * When this is null, ResultDataBroadcastReceiver drops every decode broadcast before parsing
     * it.
     */
    private DecodeCallback scanCallbackListener = null;

    @Override
    public void setDecodeCallback(DecodeCallback callback) {
        scanCallbackListener = callback;
    }

    @Override
    public synchronized boolean open(Context ctx) {
        LogUtility_qcom.myLogInfo(TAG, "open()");
        // A null context returns false and leaves all state unchanged.
        if (ctx == null) {
            return false;
        }
        this.context = ctx;


        // Set before the module is opened, so the service broadcasts results under the same action
        // that registerReceiver filters on.
        sBarcodeUtility.setScanResultBroadcast(context, ACTION_SCAN_ON_DECODE_COMPLETE,
                SCAN_ON_DECODE_COMPLETE_KEY);
        sBarcodeUtility.open(ctx, BarcodeUtility.ModuleType.BARCODE_2D);
        /* 是否无论成功和失败都返回广播 */
        sBarcodeUtility.setScanFailureBroadcast(ctx, true);
        /* 是否进行采光 */
        sBarcodeUtility.setReleaseScan(ctx, false);
        /* 扫码成功后是否播声 */
        sBarcodeUtility.enablePlaySuccessSound(context, false);
        /* 扫码失败也是否播声 */
        sBarcodeUtility.enablePlayFailureSound(context, false);
        /* 扫码后是否震动 */
        sBarcodeUtility.enableVibrate(context, false);
        /* 设置扫描结果的广播模式 */
        sBarcodeUtility.setOutputMode(context, 2); // 模拟键盘

        /* 是否启用 enter 键的输出属性 */
        sBarcodeUtility.enableEnter(context, false);

        /* 是否启用 tab 键的输出属性 */
        sBarcodeUtility.enableTAB(context, false);

        /* 设置扫描结果条码的编码方式 */// 0: gbk 1: utf-8
        sBarcodeUtility.setBarcodeEncodingFormat(context, 0);
        /* 设置条码输出的前缀 */
        sBarcodeUtility.setPrefix(context, "");
        /* 设置条码输出的后缀 */
        sBarcodeUtility.setSuffix(context, "");

        /* 设置拦截左边开始处的字符 */
        sBarcodeUtility.interceptTrimLeft(context, 0);
        /* 设置拦截右边结尾处的字符 */
        sBarcodeUtility.interceptTrimRight(context, 0);

        /* 设置过滤指定字符串 */
        sBarcodeUtility.filterCharacter(context, "");
        /* 是否启用连续扫描 */
        sBarcodeUtility.enableContinuousScan(context, false);

        // Blocks the calling thread for one second. Because open is synchronized, close,
        // startScan, stopScan and setParameter on this instance also wait until it finishes.
        SystemClock.sleep(1000);
        setOpen(true);

        // 获取条码结果数据,注册广播接收
        registerReceiver();

        // Returns true for any non-null context, because none of the BarcodeUtility calls above
        // report success or failure here.
        return true;
    }

    /**
     * Accepts two extra layouts. If a "resultStatus" extra exists, the new keys are read;
     * otherwise the old keys are read. Unread fields keep their defaults: result code -2,
     * symbology -1 and decode time -1.
     */
    class ResultDataBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (scanCallbackListener == null) {
                return;
            }
            BarcodeEntity result = new BarcodeEntity();
            String resultStatus = intent.getStringExtra("resultStatus");
            int resultCode = -2;
            int resultSymbology = -1;
            String resultData;
            byte[] byteData;
            int resultDecodeTime = -1;
            String resultName;
            if (resultStatus != null) {// new
                LogUtility_qcom.myLogDebug(TAG,
                        "ResultDataBroadcastReceiver ==>  new ");

                resultCode = intent.getIntExtra("barcodeResultCode", -2);

                resultData = intent.getStringExtra("barcodeStringData");
                byteData = intent.getByteArrayExtra("barcodeByteData");
                resultDecodeTime = intent.getIntExtra("barcodeDecodeTime", -1);
                // Only the new layout carries a symbology, so old-layout results always report -1.
                resultSymbology = intent.getIntExtra("barcodeCode", -1);
                resultName = intent.getStringExtra("barcodeNAME");

            } else {//  old

                LogUtility_qcom.myLogDebug(TAG,
                        "ResultDataBroadcastReceiver ==>  old ");

                resultData = intent.getStringExtra("data");  // 扫描到的内容
                byteData = intent.getByteArrayExtra("dataBytes");

                // resultStatus is reused for the old layout's SCAN_STATE, so the cancel check
                // below covers both layouts.
                resultStatus = intent.getStringExtra("SCAN_STATE"); // 成功
                resultDecodeTime = intent.getIntExtra("DecodeTime", -1);
                resultName = intent.getStringExtra("CODE_TYPE"); // 条码类型

                // The old layout has no result code, so one is derived from the data. For example,
                // data "123" gives code 1, and a missing data extra gives -2.
                if (resultData != null) {
                    resultCode = 1;
                } else {
                    resultCode = -2;
                }


            }


            result.setBarcodeBytesData(byteData);
            result.setBarcodeSymbology(resultSymbology);
            result.setBarcodeData(resultData);
            result.setBarcodeName(resultName);
            result.setDecodeTime(resultDecodeTime);
            result.setResultCode(resultCode);

            if (LogUtility_qcom.isDebug()) {
                LogUtility_qcom.myLogDebug(TAG, "ResultDataBroadcastReceiver ==>  getBarcodeCode =" + result.getBarcodeSymbology());
                LogUtility_qcom.myLogDebug(TAG, "ResultDataBroadcastReceiver ==>  getBarcodeData =" + result.getBarcodeData());
                LogUtility_qcom.myLogDebug(TAG, "ResultDataBroadcastReceiver ==>  getBarcodeName =" + result.getBarcodeName());
                LogUtility_qcom.myLogDebug(TAG, "ResultDataBroadcastReceiver ==>  getDecodeTime =" + result.getDecodeTime());
                LogUtility_qcom.myLogDebug(TAG, "ResultDataBroadcastReceiver ==>  getResultCode =" + result.getResultCode());
                // Concatenating a byte array logs its identity rather than its contents.
                LogUtility_qcom.myLogDebug(TAG, "ResultDataBroadcastReceiver ==>  getBarcodeBytesData =" + result.getBarcodeBytesData());
            }

            // A "cancel" status ends here, after the entity is built and logged, so the callback
            // never sees cancelled scans.
            if ("cancel".equals(resultStatus)) {
                return;
            }
            scanCallbackListener.onDecodeComplete(result);//回调
        }

    }

    public static final String ACTION_GET_LAST_DEC_IMAGE =   "com.rscja.scanner.action.GET_LAST_DEC_IMAGE";
    public static final String DEC_IMAGE_KEY = "imageData";//图片数据的key值
    private ResultDataBroadcastReceiver mResultDataBroadcastRecevier = null;
    private LastDecImageBroadcastReceiver lastDecImageBroadcastReceiver = null;

    /**
     * Each receiver is registered only if it is not already registered and a context exists, so a
     * second open does not register duplicates.
     */
    private void registerReceiver() {
        if (mResultDataBroadcastRecevier == null && context != null) {
            mResultDataBroadcastRecevier = new ResultDataBroadcastReceiver();
            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction(ACTION_SCAN_ON_DECODE_COMPLETE);//该action填写与系统广播设置的一致
            context.registerReceiver(mResultDataBroadcastRecevier, intFilter);
        }

        if(lastDecImageBroadcastReceiver == null && context != null){
            lastDecImageBroadcastReceiver = new LastDecImageBroadcastReceiver();
            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction(ACTION_GET_LAST_DEC_IMAGE);
            context.registerReceiver(lastDecImageBroadcastReceiver, intFilter);
        }


    }

    /**
     * Clearing the fields lets the next open register new receivers.
     */
    private void unregisterReceiver() {
        if (mResultDataBroadcastRecevier != null && context != null) {
            context.unregisterReceiver(mResultDataBroadcastRecevier);
            mResultDataBroadcastRecevier = null;
        }

        if (lastDecImageBroadcastReceiver != null && context != null) {
            context.unregisterReceiver(lastDecImageBroadcastReceiver);
            lastDecImageBroadcastReceiver = null;
        }
    }

    class LastDecImageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is missing, imageData is null and is passed to the callback as null.
            byte[] imageData = intent.getByteArrayExtra(DEC_IMAGE_KEY);
            if(iBarcodeImageCallback != null){
                iBarcodeImageCallback.onBarcodeImage(imageData);
            }
        }
    }

    /**
     * Replaced on each getLastDecImage call, and kept afterwards, so later image broadcasts go to
     * the most recent callback.
     */
    private IBarcodeImageCallback iBarcodeImageCallback = null;
    @Override
    public void getLastDecImage(IBarcodeImageCallback iBarcodeImageCallback){
        this.iBarcodeImageCallback = iBarcodeImageCallback;
        Scanner_qcom.getInstance().getLastDecImage(context);
    }

    @Override
    public synchronized boolean setParameter(int paramNum, int paramVal) {
        LogUtility_qcom.myLogDebug(TAG, "setParameter() paramNum=" + paramNum + "  paramVal=" + paramVal);
        sBarcodeUtility.setParam_zebra(context, paramNum, paramVal);
        return true;
    }

    @Override
    public synchronized boolean startScan() {
        LogUtility_qcom.myLogDebug(TAG, "startScan()");
        // Returns true unconditionally; a failed start is not reported to the caller.
        sBarcodeUtility.startScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
        return true;
    }

    @Override
    public synchronized void stopScan() {
        LogUtility_qcom.myLogDebug(TAG, "stopScan()");
        sBarcodeUtility.stopScan(context, BarcodeUtility.ModuleType.BARCODE_2D);
    }


    @Override
    public void setTimeOut(int timeOut) {
        LogUtility_qcom.myLogDebug(TAG, "setTimeOut timeOut=" + timeOut);
        // Accepts 1 to 10 inclusive. For example, 0 or 11 throws before anything is sent to the
        // scanner, and 5 is forwarded unchanged.
        if (timeOut < 1 || timeOut > 10) {
            throw new IllegalArgumentException("invalid argument!");
        }

        sBarcodeUtility.setScanOutTime(context, timeOut);

    }

}
