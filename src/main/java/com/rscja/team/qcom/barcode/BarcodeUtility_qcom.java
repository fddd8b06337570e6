/*
 * Exposes barcode scanner settings and scan control as one shared object that forwards every call
 * to a single IScanner obtained when the class loads. Each public method locks the shared instance
 * and returns silently when the Context (or module type) is null. Otherwise it passes its
 * arguments straight to the matching IScanner call. Module-type arguments are turned into their
 * int value with getValue() before forwarding; all other values, including strings and timing
 * numbers, go through unchanged.
 */
package com.rscja.team.qcom.barcode;

import android.content.Context;

import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.interfaces.IBarcodeUtility;
import com.rscja.scanner.IScanner;
import com.rscja.scanner.utility.ScannerUtility;

/**
 * <h1>二维接口工具类</h1>
 */
public class BarcodeUtility_qcom implements IBarcodeUtility {
    /**
     * Created lazily by getInstance and never reset, so every caller shares one instance and
     * therefore one instance lock.
     */
    private static BarcodeUtility_qcom single = null;
     /**
      * Fetched once during class initialisation and shared by every method; no method replaces it.
      */
     private static IScanner iScanner = ScannerUtility.getScannerInerface();


    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private BarcodeUtility_qcom() {

    }

    /**
     * 单例模式，返回BarcodeUtility实例
     *
     * @return 返回BarcodeUtility实例
     */
    public static BarcodeUtility_qcom getInstance() {
        // The whole check-and-create runs while holding the class lock, so two threads cannot both
        // see null and create two instances. The inner block locks the same monitor again, which
        // Java allows without blocking because the lock is reentrant.
        synchronized (BarcodeUtility_qcom.class) {
            if (single == null) {

                synchronized (BarcodeUtility_qcom.class) {
                    if (single == null) {
                        single = new BarcodeUtility_qcom();
                    }
                }
            }

            return single;
        }

    }

    /**
     * 关闭扫描模块
     */
    public synchronized void close(Context context, BarcodeUtility.ModuleType scanner) {
        // Closes one scanner module by its int value through disableFunction. This differs from
        // closeKeyboardHelper, which calls IScanner.close and takes no module.
        if (context == null || scanner == null) return;
        iScanner.disableFunction(context, scanner.getValue());
    }

    /**
     * 关闭键盘助手
     */
    public synchronized void closeKeyboardHelper(Context context) {
        if (context == null) return;
        iScanner.close(context);
    }

    /**
     * 启动或禁止连扫模式。
     */
    public synchronized void enableContinuousScan(Context context, boolean open) {
        if (context == null) return;
        // Only switches continuous scanning on or off; the interval and timeout are set by the
        // separate setContinuousScanIntervalTime and setContinuousScanTimeOut calls.
        iScanner.setContinuousScan(context, open);
    }

    /**
     * 启动使用回车换行符。
     */
    public synchronized void enableEnter(Context context, boolean open) {
        if (context == null) return;
        iScanner.enableEnter(context, open);
    }

    /**
     * 使用扫码失败提示声
     */
    public synchronized void enablePlayFailureSound(Context context, boolean open) {
        if (context == null) return;
        iScanner.enablePlayFailureSound(context, open);
    }

    /**
     * 扫描成功播放提示音
     */
    public synchronized void enablePlaySuccessSound(Context context, boolean open) {
        if (context == null) return;
        iScanner.enablePlaySuccessSound(context, open);
    }

    /**
     * 启动使用键盘助手制表符分隔符
     */
    public synchronized void enableTAB(Context context, boolean open) {
        if (context == null) return;
        iScanner.enableTAB(context, open);
    }

    /**
     * 启动或禁止振动
     */
    public synchronized void enableVibrate(Context context, boolean open) {
        if (context == null) return;
        iScanner.enableVibrate(context, open);
    }

    /**
     * 过滤键盘助手输出的字符。</br>
     */
    public synchronized void filterCharacter(Context context, String str) {
        if (context == null) return;
        iScanner.filterCharacter(context, str);
    }

    /**
     * 使用键盘拦截,从数据左侧开始对指定长度的字面进行截取。</p>
     */
    public synchronized void interceptTrimLeft(Context context, int pos) {
        if (context == null) return;
        // pos is forwarded as given; no range check is made here.
        iScanner.interceptTrimLeft(context, pos);
    }

    /**
     * 使用键盘拦截,从数据右侧开始对指定长度的字面进行截取。</p>
     */
    public synchronized void interceptTrimRight(Context context, int pos) {
        if (context == null) return;
        iScanner.interceptTrimRight(context, pos);
    }

    /**
     * 打开扫描模块
     */
    public synchronized void open(Context context, BarcodeUtility.ModuleType scanner) {
        if (context == null || scanner == null) return;
        // Counterpart of close: the same module value goes to enableFunction instead of
        // disableFunction.
        iScanner.enableFunction(context, scanner.getValue());
    }

    /**
     * 打开键盘助手
     */
    public synchronized void openKeyboardHelper(Context context) {
        if (context == null) return;
        // Maps to IScanner.open rather than enableFunction, and takes no module argument.
        iScanner.open(context);
    }

    /**
     * 设置条码编码格式</br>
     */
    public synchronized void setBarcodeEncodingFormat(Context context, int type) {
        if (context == null) return;
        iScanner.setBarcodeEncodingFormat(context, type);
    }

    /**
     * 连扫间隔时间
     */
    public synchronized void setContinuousScanIntervalTime(Context context, int time) {
        if (context == null) return;
        // time is forwarded without a unit conversion or range check, so its meaning is whatever
        // the IScanner implementation gives it.
        iScanner.setContinuousScanIntervalTime(context, time);
    }

    /**
     * 连扫超时时间
     */
    public synchronized void setContinuousScanTimeOut(Context context, int time) {
        if (context == null) return;
        iScanner.setContinuousScanTimeOut(context, time);
    }

    /**
     * 设置输出模式
     */
    public synchronized void setOutputMode(Context context, int type) {
        if (context == null) return;
        iScanner.setOutputMode(context, type);
    }

    public synchronized void setParam_zebra(Context context, int paramNum, int paramVal) {
        if (context == null) return;
        // Sends a raw parameter number and value pair unchanged; like every other method here, it
        // does nothing when the Context is null.
        iScanner.setParam_zebra(context, paramNum, paramVal);
    }

    /**
     * 前缀
     */
    public synchronized void setPrefix(Context context, String str) {
        if (context == null) return;
        iScanner.setPrefix(context, str);
    }

    /**
     * 松开扫描键，关闭扫描
     */
    public synchronized void setReleaseScan(Context context, boolean open) {
        if (context == null) return;
        iScanner.setReleaseScan(context, open);
    }

    /**
     * 设置条码读取失败时是否发送广播。
     */
    public synchronized void setScanFailureBroadcast(Context context, boolean open) {
        if (context == null) return;
        iScanner.setScanFailureBroadcast(context, open);
    }

    /**
     * 扫描超时时间
     */
    public synchronized void setScanOutTime(Context context, int time) {
        if (context == null) return;
        iScanner.setScanOutTime(context, time);
    }

    /**
     * 条码读取结果广播
     *
     * @param action 意图内容
     * @param key    意图内容中的key值
     * @see android.content.Intent
     * @see android.content.IntentFilter
     */
    public synchronized void setScanResultBroadcast(Context context, String action, String key) {
        if (context == null) return;
        // Both action and key are forwarded even when null; only the Context is checked here.
        iScanner.setScanResultBroadcast(context, action, key);
    }

    /**
     * 后缀
     */
    public synchronized void setSuffix(Context context, String str) {
        if (context == null) return;
        iScanner.setSuffix(context, str);
    }

    /**
     * 开启扫描
     */
    public synchronized void startScan(Context context, BarcodeUtility.ModuleType type) {
        if (context == null || type == null) return;
        // A null module type returns before any scan starts, the same guard stopScan uses.
        iScanner.startScan(context, type.getValue());
    }

    /**
     * 停止扫描
     */
    public synchronized void stopScan(Context context, BarcodeUtility.ModuleType type) {
        if (context == null || type == null) return;
        iScanner.stopScan(context, type.getValue());
    }

}
