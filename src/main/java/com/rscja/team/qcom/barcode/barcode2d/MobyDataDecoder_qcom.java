/*
 * Drives a barcode imager through the EVL library as a single shared decoder. open creates the EVL
 * instance with this object as its observer, plus a result manager, an event manager, the command
 * manager and a handler on the main looper. startScan switches the scan phase on and posts a
 * delayed timeout message. EVL then calls NotificationCallback, which routes by manager ID to the
 * handler; the handler either drains decoded results into BarcodeEntity callbacks or reports the
 * timeout. The isIdle flag stops scans from overlapping, and open must succeed before scanning or
 * configuration calls can work.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.datalogic.iptech.evl.EvlManager;
import com.datalogic.iptech.evl.IEvlObserver;
import com.datalogic.iptech.evl.command.EvlCommandManager;
import com.datalogic.iptech.evl.command.EvlProperty;
import com.datalogic.iptech.evl.event.EvlEventManager;
import com.datalogic.iptech.evl.event.EvlEventRegistrationParams;
import com.datalogic.iptech.evl.result.EvlResult;
import com.datalogic.iptech.evl.result.EvlResultManager;
import com.datalogic.iptech.evl.result.EvlResultRegistrationParams;
import com.datalogic.iptech.evl.utils.EVLException;
import com.mobydata.NativeLib;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.team.qcom.DeviceConfiguration_qcom;
import com.rscja.team.qcom.utility.LogUtility_qcom;
import com.rscja.utility.FileUtility;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementing IEvlObserver is what lets EVLCreate in open register this object, so the library
 * reaches NotificationCallback.
 */
public class MobyDataDecoder_qcom extends BarcodeDecoder implements IEvlObserver {
    static String TAG = "MobyDataDecoder";
    static {
        if (DeviceConfiguration_qcom.isLoadLibrary) {
            LogUtility_qcom.myLogInfo(TAG, "System.loadLibrary(hwtoevl) being");
            System.loadLibrary("hwtoevl");
            LogUtility_qcom.myLogInfo(TAG, "System.loadLibrary(hwtoevl) end");
        } else {
            LogUtility_qcom.myLogInfo(TAG, "不加载so");
        }
        // The static field mobyDataDecoder is declared further down without an initializer, so it
        // keeps this value; giving that declaration an initializer would overwrite the instance
        // made here.
        mobyDataDecoder = new MobyDataDecoder_qcom();
    }

    /**
     * Maps a symbology code to a display name, for example 9930 gives "QR" and 9904 gives
     * "CODE128"; 9978 maps to an empty string and any code not listed gives "UNKNOWN".
     */
    public String getBarcodeName(int i) {
        switch (i) {
            case 9700:
                return "DIGIMARC_GENERIC_PAYLOAD_DATA";
            case 9702:
                return "USER_SCRIPT_CUSTOM_PAYLOAD";
            case 9896:
                return "ISBT";
            case 9898:
                return "UCC_COMPOSITE";
            case 9900:
                return "DATAMATRIX";
            case 9902:
                return "PDF";
            case 9904:
                return "CODE128";
            case 9906:
                return "CODE39";
            case 9908:
                return "CODE93";
            case 9910:
                return "CODABAR";
            case 9912:
                return "I25";
            case 9914:
                return "EAN";
            case 9916:
                return "POSTAL_CANADIAN";
            case 9918:
                return "POSTAL_AUSTRALIAN";
            case 9920:
                return "POSTAL_JAPANESE";
            case 9922:
                return "POSTAL_PLANET";
            case 9924:
                return "POSTAL_POSTNET";
            case 9926:
                return "POSTAL_RM4SCC";
            case 9928:
                return "POSTAL_KIX";
            case 9930:
                return "QR";
            case 9932:
                return "RSS_14";
            case 9934:
                return "RSS_14_STACKED";
            case 9936:
                return "RSS_LIMITED";
            case 9938:
                return "RSS_EXPANDED";
            case 9940:
                return "RSS_EXPANDED_STACKED";
            case 9942:
                return "MICROPDF";
            case 9944:
                return "MAXICODE";
            case 9946:
                return "PHARMACODE";
            case 9948:
                return "AZTEC";
            case 9950:
                return "POSTAL_INTELLIGENT_MAIL";
            case 9952:
                return "POSTAL_SWEDISH";
            case 9954:
                return "CHINA_SENSIBLE";
            case 9956:
                return "POSTAL_PORTUGAL";
            case 9960:
                return "MSI";
            case 9962:
                return "25STD";
            case 9964:
                return "25MATRIX";
            case 9966:
                return "25IND";
            case 9968:
                return "DATALOGIC25";
            case 9970:
                return "CODE11";
            case 9972:
                return "CODE4";
            case 9974:
                return "CODE5";
            case 9976:
                return "PLESSEY";
            case 9978:
                return "";
            case 9980:
                return "TRIOPTIC";
            case 9982:
                return "OCR";
            case 9983:
                return "CODABLOCK_F";
            case 9988:
                return "TELEPEN";
            case 9990:
                return "CODE128_TASSIMO";
            case 9994:
                return "DOTCODE";
            default:
                return "UNKNOWN";
        }
    }


    /**
     * Native bridge used only by setLowLevelResourcesToEVL, scanEnable and scanDisable; the EVL
     * managers handle the rest.
     */
    NativeLib nativeLib = new NativeLib();
    /**
     * Reset by each successful startScan entry; both the result and timeout paths report now minus
     * this value as the decode time.
     */
    private long decodeStartTime = System.currentTimeMillis();//解码开始时间
    private static MobyDataDecoder_qcom mobyDataDecoder;
    /**
     * Milliseconds; setTimeOut stores seconds times 1000, and the value is read when the timeout
     * message is posted, so a change applies from the next startScan.
     */
    private int decodeTimeout = 10 * 1000;//解码延时
    private EvlResultManager resultManager = null;
    private EvlCommandManager commandManager = null;
    private EvlEventManager evEventManager = null;
    /**
     * Reset to -1 at each startScan and overwritten by every non-zero event other than 14 that the
     * handler drains.
     */
    private int lastEvent = -1;
    private EvlManager evlManager = EvlManager.getEvlInstance();
    private DecodeCallback scanCallbackListener = null;
    private ScanHandler mHandler = null;
    /**
     * Handler message codes; the event message uses the plain value 1, so these must stay
     * different from 1 and from each other.
     */
    private final static int DECODE_COMPLETE = 4080;//解码完成
    private final static int DECODE_TIME_OUT = 4081;//解码超时

    /**
     * True while no scan is running: startScan sets it false, and stopScan, close or a failed
     * PhaseOn set it back to true.
     */
    private AtomicBoolean isIdle = new AtomicBoolean(true);
    /**
     * Bounded to 1024 entries; open clears it on each call.
     */
    protected LinkedBlockingQueue<BarcodeEntity> queueBarcode = new LinkedBlockingQueue<BarcodeEntity>(
            1024);
    Context context = null;
    ScanLed scanLed = null;

    /**
     * Private so the static initializer is the only creator; callers obtain the instance through
     * getInstance.
     */
    private MobyDataDecoder_qcom() {
    }


    /**
     * Cancels a pending timeout so it cannot report a failed decode after a result arrived or the
     * scan was stopped; mHandler stays null until open creates it.
     */
    private void removeTimeOutMessages() {
        if (mHandler != null) mHandler.removeMessages(DECODE_TIME_OUT);
    }

    private void sendEventMessages() {
        if (mHandler != null) mHandler.sendEmptyMessage(1);
    }

    private void sendSuccessMessages() {
        if (mHandler != null) mHandler.sendEmptyMessage(DECODE_COMPLETE);
    }

    /**
     * The timeout fires decodeTimeout milliseconds after PhaseOn unless a result or stopScan
     * removes it first.
     */
    private void sendTimeOutMessages() {
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(DECODE_TIME_OUT, decodeTimeout);
    }

    /**
     * Returns true only when the native call returns 1; it does not check isOpen.
     */
    public boolean setLowLevelResourcesToEVL(Context context, String sdPath, String zeConfPath) {
        int nRet = nativeLib.SetLowLevelResourcesToEVL(context, sdPath, zeConfPath);
        LogUtility_qcom.myLogInfo(TAG, "SetLowLevelResourcesToEVL path1=" + sdPath + "  ,path2=" + zeConfPath + "  nRet=" + nRet);
        return nRet == 1;
    }

    /**
     * Requires an open decoder; the native call's result of 1 is the only success value.
     */
    public boolean scanEnable() {
        if (!isOpen()) {
            LogUtility_qcom.myLogInfo(TAG, "scanEnable()   isOpen()=false");
            return false;
        } else {
            LogUtility_qcom.myLogInfo(TAG, "scanEnable() begin ");
            int nRet = nativeLib.scanEnable();
            LogUtility_qcom.myLogInfo(TAG, "scanEnable() end nRet: " + nRet);
            return nRet == 1;

        }
    }

    public boolean scanDisable() {
        if (!isOpen()) {
            LogUtility_qcom.myLogInfo(TAG, "scanDisable()   isOpen()=false");
            return false;
        } else {
            LogUtility_qcom.myLogInfo(TAG, "scanDisable() begin ");
            int nRet = nativeLib.scanDisable();
            LogUtility_qcom.myLogInfo(TAG, "scanDisable() end nRet: " + nRet);
            return nRet == 1;
        }
    }

    /**
     * Package-private access to the single instance built in the static initializer.
     */
    static MobyDataDecoder_qcom getInstance() {
        return mobyDataDecoder;
    }

    /**
     * Bound to the main looper of the context given to open, so results, timeouts and event
     * draining all run on the main thread and never overlap with each other.
     */
    class ScanHandler extends Handler {
        public ScanHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // Drains every queued event until GetEvent returns 0, so one notification
                        // message can cover several events.
                        int event = evEventManager.GetEvent();
                        while (0 != event) {
                            LogUtility_qcom.myLogDebug(TAG, "handleMessage ==>evEventManager Event received: " + event);
                            // Event 14 is logged as a hardware failure and is kept out of
                            // lastEvent.
                            if (event == 14) {
                                LogUtility_qcom.myLogDebug(TAG, "handleMessage ==>evEventManager Hardware failure");
                            } else {
                                LogUtility_qcom.myLogDebug(TAG, "handleMessage ==>evEventManager lastEvent=" + lastEvent);
                                lastEvent = event;
                            }
                            event = evEventManager.GetEvent();
                        }
                    } catch (EVLException ex) {
                        LogUtility_qcom.myLogErr(TAG, "handleMessage ==>evEventManager   EVLException  ex=" + ex.toString());
                    }
                    break;
                case DECODE_COMPLETE:
                    LogUtility_qcom.myLogDebug(TAG, "handleMessage DECODE_COMPLETE ");
                    // The timeout is removed before results are read, so a delayed timeout cannot
                    // follow a successful decode with a second, failed report.
                    removeTimeOutMessages();
                    EvlResult dr;
                    try {
                        dr = resultManager.GetResult();
                        // Loops until GetResult returns null, so several results queued behind one
                        // notification each produce their own callback.
                        while (null != dr) {
                            // Only the first stringLength bytes of stringValue, which can be
                            // longer, are the decoded data.
                            String result = new String(dr.stringValue, 0, dr.stringLength);
                            LogUtility_qcom.myLogDebug(TAG, "handleMessage DECODE_COMPLETE barcode=" + result);
                            if (scanCallbackListener != null) {
                                // Elapsed time since startScan, for example a start at 1000 ms and
                                // a result at 1350 ms gives 350.
                                int decodeTime = (int) (System.currentTimeMillis() - decodeStartTime);
                                if (scanLed != null) scanLed.blink();
                                BarcodeEntity barcodeEntity = new BarcodeEntity();
                                barcodeEntity.setBarcodeBytesData(Arrays.copyOf(dr.stringValue, dr.stringLength));
                                barcodeEntity.setBarcodeData(result);
                                barcodeEntity.setDecodeTime(decodeTime);
                                // Result code 1 marks success; the timeout path instead builds its
                                // entity from 0 and the elapsed time.
                                barcodeEntity.setResultCode(1);
                                barcodeEntity.setBarcodeSymbology(dr.symbology);
                                scanCallbackListener.onDecodeComplete(barcodeEntity);
                            } else {
                                LogUtility_qcom.myLogDebug(TAG, "scanCallbackListener == null");
                            }
                            dr = resultManager.GetResult();
                        }
                    } catch (EVLException ex1) {
                        ex1.printStackTrace();
                    }
                    break;
                case DECODE_TIME_OUT:
                    // timeout handle
                    LogUtility_qcom.myLogDebug(TAG, "handleMessage timeout ");
                    if (scanCallbackListener != null) {
                        // With the default timeout this is roughly 10000, since the message was
                        // posted decodeTimeout milliseconds after the start time was recorded.
                        int decodeTime = (int) (System.currentTimeMillis() - decodeStartTime);
                        BarcodeEntity barcodeEntity = new BarcodeEntity(0, decodeTime);
                        scanCallbackListener.onDecodeComplete(barcodeEntity);
                    } else {
                        LogUtility_qcom.myLogDebug(TAG, "scanCallbackListener == null");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 必须实现IEvlObserver接口的方法
     *
     * @param id
     */
    public void NotificationCallback(long id) {
        // The EVL notification carries the ID of the manager that has data; the IDs are compared
        // with the managers created in open. A call before open has set them throws on the null
        // resultManager.
        if (id == resultManager.GetID()) {
            sendSuccessMessages();
        } else if (id == evEventManager.GetID()) {
            sendEventMessages();
        } else {
            // A notification whose ID matches neither manager is only logged; no message is
            // posted.
            LogUtility_qcom.myLogErr(TAG, "Arrived unmanaged event");
        }
    }

    @Override
    public synchronized boolean open(Context context) {
        // The queue is cleared and the context stored before the null check, so even a failed or
        // repeated open empties the queue.
        queueBarcode.clear();
        this.context = context;
        if (null == context) return false;
        // A second open while already open returns true without creating new managers or a new
        // handler.
        if (isOpen()) {
            LogUtility_qcom.myLogInfo(TAG, "open() 扫描头已经打开!");
            return true;
        }
        try {
            // EVLCreate must return 1; any other value aborts before any manager or handler is set
            // up.
            int c = evlManager.EVLCreate(this);
            if (1 != c) {
                LogUtility_qcom.myLogErr(TAG, "EVLCreate returned: " + c);
                return false;
            } else {
                // The handler is created only once and reused after close and reopen, keeping the
                // main looper of the first context.
                if (mHandler == null) {
                    LogUtility_qcom.myLogInfo(TAG, " mHandler = new ScanHandler())");
                    mHandler = new ScanHandler(context.getMainLooper());
                }

                EvlResultRegistrationParams rparams = new EvlResultRegistrationParams();
                resultManager = evlManager.CreateResultManager(rparams);
                LogUtility_qcom.myLogInfo(TAG, "ResultManager id is: " + resultManager.GetID());
                EvlEventRegistrationParams eparams = new EvlEventRegistrationParams();
                eparams.eventType = 224;
                evEventManager = evlManager.CreateEventManager(eparams);
                LogUtility_qcom.myLogInfo(TAG, "EventManager id is " + evEventManager.GetID());
                // Most public methods treat a null commandManager as "not ready", so this
                // assignment is what enables scanning and configuration.
                commandManager = evlManager.GetCommandManager();
                // Both property reads below only feed the log; GetProperty fills the object, which
                // is then printed.
                EvlProperty property = new EvlProperty(152);
                commandManager.GetProperty(property);
                LogUtility_qcom.myLogInfo(TAG, "EVL Version: " + property.toString());
                // 得到解码库版本
                property = new EvlProperty(17011);
                commandManager.GetProperty(property);

                LogUtility_qcom.myLogInfo(TAG, "Dec lib Version: " + property.toString());
                //open scanLed
                if (scanLed == null) {
                    scanLed = ScanLedManage.getInstance().getScanLed();
                }
                if (scanLed != null) scanLed.init(context);

                // The decoder is marked open only after every manager has been created, so an
                // exception above leaves it closed.
                setOpen(true);
                LogUtility_qcom.myLogInfo(TAG, "open() 成功!");
                return true;
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "open EVL exception: " + ex.toString());
            try {
                // Only the EVL-specific failure tears down the EVL instance; a generic exception
                // is logged without calling EVLDestroy.
                evlManager.EVLDestroy();
            } catch (EVLException ex1) {
            }
        } catch (Exception exception) {
            LogUtility_qcom.myLogErr(TAG, "open Exception: " + exception.toString());
        }
        LogUtility_qcom.myLogErr(TAG, "open() 失败!");
        return false;
    }


    @Override
    public synchronized boolean startScan() {
        try {
            if (commandManager != null) {
                if (!isOpen()) {
                    LogUtility_qcom.myLogInfo(TAG, "startScan()   isOpen==false");
                    return false;
                }
                if (isIdle.get()) {
                    isIdle.set(false);
                    // The start time and lastEvent are reset before PhaseOn, so a result that
                    // arrives quickly is still measured from this point.
                    decodeStartTime = System.currentTimeMillis();
                    LogUtility_qcom.myLogDebug(TAG, "scanner.doStart()  decodeStartTime=" + decodeStartTime);
                    lastEvent = -1;
                    LogUtility_qcom.myLogInfo(TAG, "startScan()  PhaseOn begin ");
                    int nRet = commandManager.PhaseOn();
                    LogUtility_qcom.myLogDebug(TAG, "startScan() PhaseOn end nRet: " + nRet);
                    if (nRet == 1) {
                        // The timeout is posted only after PhaseOn returns 1; any other return
                        // value restores isIdle so the next startScan can try again.
                        sendTimeOutMessages();
                        return true;
                    } else {
                        LogUtility_qcom.myLogDebug(TAG, "idata startScan() fail");
                        isIdle.set(true);
                    }
                } else {
                    LogUtility_qcom.myLogDebug(TAG, "还在扫描中,startScan不执行!");
                }
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "startScan() EVLException: " + ex.toString());
            isIdle.set(true);
            // close takes the same monitor as this synchronized method, and Java locks are
            // reentrant, so the call does not block here.
            close();
        }
        return false;
    }

    /**
     * 停止扫描
     */
    @Override
    public synchronized void stopScan() {
        try {
            if (!isOpen()) {
                LogUtility_qcom.myLogDebug(TAG, "stopScan()   isOpen==false");
                return;
            }
            if (commandManager != null) {
                // The timeout is removed even when no scan is running, so a stale message cannot
                // fire later.
                removeTimeOutMessages();
                // PhaseOff is sent only while a scan is in progress, so stopping an idle decoder
                // makes no library call.
                if (!isIdle.get()) {
                    LogUtility_qcom.myLogDebug(TAG, "stopScan() PhaseOff  begin ");
                    int nRet = commandManager.PhaseOff();
                    LogUtility_qcom.myLogDebug(TAG, "stopScan() PhaseOff nRet: " + nRet);
                } else {
                    LogUtility_qcom.myLogDebug(TAG, "没有扫描所以stopScan()不执行");
                }
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "stopScan EVLException: " + ex.toString());
            close();
        }
        // Reached on every path except the early not-open return, including after an exception and
        // close.
        isIdle.set(true);
    }

    /**
     * 关闭
     */
    @Override
    public synchronized void close() {
        LogUtility_qcom.myLogInfo(TAG, "close()");
        // The pending timeout is removed first so it cannot report after the EVL instance is
        // destroyed.
        removeTimeOutMessages();
        try {
            if (evlManager != null) {
                // The managers obtained in open are not cleared here, so commandManager stays
                // non-null after close and the isOpen checks are what block later scans.
                int nRet = evlManager.EVLDestroy();
                LogUtility_qcom.myLogInfo(TAG, "close nRet= " + nRet);
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "close EVLException: " + ex.toString());
        }
        // Both flags are reset even if EVLDestroy threw, so the object always ends up closed and
        // idle.
        isIdle.set(true);
        setOpen(false);
        if (scanLed != null) scanLed.free();
    }

    /**
     * 设置条码配置参数。
     *
     * @param Props
     */
    public boolean setBarcodeConfig(EvlProperty[] Props) {
        LogUtility_qcom.myLogDebug(TAG, "setBarcodeConfig() Props=" + Props);
        try {
            if (commandManager != null) {
                // Properties are written between OpenConfig and CloseConfig. If SetProperties
                // throws, the configuration is still closed and false is returned.
                commandManager.OpenConfig();
                int nRet;
                try {
                    nRet = commandManager.SetProperties(Props);
                } finally {
                    commandManager.CloseConfig();
                }
                return 1 == nRet;
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "setConfig EVLException: " + ex.toString());

        }
        return false;
    }

    /**
     * Single-property form of the array version, with the same rule: CloseConfig runs even when
     * SetProperty throws, and only a return of 1 counts as success.
     */
    public boolean setBarcodeConfig(EvlProperty Prop) {
        LogUtility_qcom.myLogDebug(TAG, "setBarcodeConfig() Props=" + Prop);
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                int nRet;
                try {
                    nRet = commandManager.SetProperty(Prop);
                } finally {
                    commandManager.CloseConfig();
                }
                return 1 == nRet;
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "setConfig EVLException: " + ex.toString());

        }
        return false;
    }


    /**
     * 获取条码配置参数
     *
     * @param Props
     */
    public boolean getBarcodeConfig(EvlProperty[] Props) {
        LogUtility_qcom.myLogDebug(TAG, "getBarcodeConfig()");
        try {
            if (commandManager != null) {
                return 1 == commandManager.GetProperties(Props);
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "getBarcodeConfig EVLException: " + ex.toString());
        }
        return false;
    }


    public boolean getBarcodeConfig(EvlProperty Prop) {
        LogUtility_qcom.myLogDebug(TAG, "getBarcodeConfig()");
        try {
            if (commandManager != null) {
                // Same rule as the array form: success only when the library returns 1, with the
                // value read back through the passed object.
                return 1 == commandManager.GetProperty(Prop);
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "setConfig EVLException: " + ex.toString());
        }
        return false;
    }

    public boolean setIllumination(boolean on) {
        LogUtility_qcom.myLogDebug(TAG, "setIllumination() enable=" + on);
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                // Writes property 7014 as 1 for on and 0 for off between OpenConfig and
                // CloseConfig; only a return of 1 counts as success.
                EvlProperty prop = new EvlProperty(7014, on ? 1 : 0);
                int nRet = commandManager.SetProperty(prop);
                commandManager.CloseConfig();
                return nRet == 1;
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "setIllumination EVLException: " + ex.toString());
        }
        return false;
    }

    /**
     * 将照明等级写入扫描控制节点
     *
     * @param level
     * @return
     */
    public boolean setIlluminationLevel(int level) {
        // The level is written as decimal text, for example 3 becomes "3"; the result is whatever
        // WriteFile reports, and neither open state nor commandManager is checked.
        return FileUtility.WriteFile(new File("sys/devices/platform/scancontrol/lightlevel"), level + "", false);
    }

    /**
     * 开启或关闭瞄准
     *
     * @param on
     * @return
     */
    public boolean setAIM(boolean on) {
        LogUtility_qcom.myLogDebug(TAG, "setAIM() enable=" + on);
        try {
            if (commandManager != null) {
                // Aiming is started or stopped directly through the command manager, without
                // opening a configuration; success is a return of 1.
                if (on) {
                    int nRet = commandManager.AimStart();
                    return nRet == 1;
                } else {
                    int nRet = commandManager.AimStop();
                    return nRet == 1;
                }
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "Catched exception " + ex.getMessage());

        }
        return false;
    }


    /**
     * 设置拾取译码
     *
     * @param on
     */
    public boolean setPickListConfig(boolean on) {
        LogUtility_qcom.myLogDebug(TAG, "setPickListConfig() enable=" + on);
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                // Writes property 19010 as 1 or 0 in the same OpenConfig and CloseConfig sequence
                // as setIllumination.
                EvlProperty prop = new EvlProperty(19010, on ? 1 : 0);
                int nRet = commandManager.SetProperty(prop);
                commandManager.CloseConfig();
                return nRet == 1;
            } else {
                LogUtility_qcom.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_qcom.myLogErr(TAG, "SetPickListConfig EVLException: " + ex.toString());
        }
        return false;
    }

    @Override
    public void setTimeOut(int time) {
        // Converts seconds to milliseconds, for example 5 gives 5000; values above 2147483
        // overflow int.
        decodeTimeout = time * 1000;
    }

    @Override
    public void setDecodeCallback(DecodeCallback callback) {
        // A null callback is allowed; the handler then only logs results and timeouts instead of
        // delivering them.
        this.scanCallbackListener = callback;
    }

}
