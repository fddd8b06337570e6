/*
 * Drives a 2D barcode scan engine through the EVL library as one process-wide instance, and moves
 * the library's notifications onto the Android main thread. open() creates the EVL session with
 * this object as observer, then builds a result manager, an event manager and a command manager.
 * NotificationCallback matches the notifying id against the two manager ids and posts a message to
 * ScanHandler, which drains decoded results into BarcodeEntity objects for the registered
 * DecodeCallback. startScan() turns the scan phase on and schedules a delayed timeout message; a
 * decode result removes that message, and if none arrives the timeout delivers its own entity
 * instead. The configuration helpers work only after open has set commandManager, which is null
 * until then.
 */
package com.rscja.team.mtk.barcode.barcode2d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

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
import com.rscja.team.mtk.DeviceConfiguration_mtk;
import com.rscja.team.mtk.utility.LogUtility_mtk;
import com.rscja.utility.FileUtility;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A private constructor and a static instance make getInstance() return the same decoder every
 * time; it also implements IEvlObserver so EVL can call NotificationCallback on it.
 */
public class MobyDataDecoder_mtk extends BarcodeDecoder implements IEvlObserver {

    private static String TAG = "MobyDataDecoder";
    /**
     * Holds the most recent drained event code other than 14, and is reset to -1 at each accepted
     * startScan.
     */
    private int lastEvent = -1;
    /**
     * Used for scanEnable, scanDisable and setLowLevelResourcesToEVL, which call native code
     * directly rather than going through the EVL managers.
     */
    private NativeLib nativeLib = new NativeLib();
    // 解码超时
    private long decodeStartTime = System.currentTimeMillis();
    /**
     * Timeout in milliseconds, 10000 by default; setTimeOut converts seconds, so 5 becomes 5000.
     */
    private int decodeTimeout = 10 * 1000;
    /**
     * The three managers stay null until open succeeds, and the config helpers check
     * commandManager for null.
     */
    private EvlResultManager resultManager = null;
    private EvlCommandManager commandManager = null;
    private EvlEventManager evEventManager = null;
    private EvlManager evlManager = null;
    /**
     * Read on the handler's thread for every result and timeout; while it is null, decoded data is
     * logged and dropped.
     */
    private DecodeCallback scanCallbackListener = null;
    /**
     * Created on the first successful EVLCreate, bound to the context's main looper, and kept
     * across close and reopen; every send helper does nothing while it is null.
     */
    private ScanHandler mHandler = null;
    /**
     * True while no scan phase is running; startScan checks and clears it, and stopScan and close
     * set it back.
     */
    private AtomicBoolean isIdle = new AtomicBoolean(true);
    /**
     * Bounded to 1024 entries and emptied at the start of every open call.
     */
    protected LinkedBlockingQueue<BarcodeEntity> queueBarcode = new LinkedBlockingQueue<BarcodeEntity>(1024);
    private Context context = null;
    /**
     * Taken from ScanLedManage on the first open, initialised on each open, blinked once per
     * decoded result and freed in close.
     */
    private ScanLed scanLed = null;

    static {
        // Static initializers run in the order they appear, so the native library is loaded here
        // before the next block builds the instance and its constructor asks EVL for its instance.
        if (DeviceConfiguration_mtk.isLoadLibrary) {
            LogUtility_mtk.myLogInfo(TAG, "System.loadLibrary(hwtoevl) being");
            System.loadLibrary("hwtoevl");
            LogUtility_mtk.myLogInfo(TAG, "System.loadLibrary(hwtoevl) end");
        } else {
            LogUtility_mtk.myLogInfo(TAG, "不加载so");
        }
    }

    private static MobyDataDecoder_mtk mobyDataDecoder = null;

    static {
        // Eager singleton, built when the class initialises; no EVL session exists until open is
        // called.
        mobyDataDecoder = new MobyDataDecoder_mtk();
    }

    /**
     * Only fetches the EVL manager instance; session creation is left to open.
     */
    private MobyDataDecoder_mtk() {
        super();
        evlManager = EvlManager.getEvlInstance();
    }

    static MobyDataDecoder_mtk getInstance() {
        return mobyDataDecoder;
    }


    /**
     * Removing the pending timeout keeps it from firing after a result, a stop or a close.
     */
    private void removeTimeOutMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(ScanHandler.DECODE_TIMEOUT);
        }
    }

    /**
     * Posts to the handler's looper, so event draining runs on that thread rather than inside the
     * library callback.
     */
    private void sendEventMessages() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(ScanHandler.EVENT);
        }
    }

    private void sendSuccessMessages() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(ScanHandler.DECODE_COMPLETE);
        }
    }

    /**
     * The delay is read when the message is posted, so a later setTimeOut does not change a
     * timeout already scheduled.
     */
    private void sendTimeOutMessages() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(ScanHandler.DECODE_TIMEOUT, decodeTimeout);
        }
    }

    /**
     * Compares the id with the ids of the managers created in open, so it depends on open having
     * built both of them.
     */
    @Override
    public void NotificationCallback(long id) {
        if (id == resultManager.GetID()) {
            sendSuccessMessages();
        } else if (id == evEventManager.GetID()) {
            sendEventMessages();
        } else {
            LogUtility_mtk.myLogErr(TAG, "Arrived unmanaged event");
        }
    }

    /**
     * Inner class so it can read the managers, callback, start time and LED of the enclosing
     * decoder.
     */
    class ScanHandler extends Handler {
        // 解码成功
        static final int DECODE_COMPLETE = 4080;
        // 解码超时
        static final int DECODE_TIMEOUT = 4081;
        /**
         * EVENT is kept apart from the two decode message codes so the switch can tell the three
         * message kinds apart.
         */
        static final int EVENT = 1;

        public ScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT:
                    try {
                        // One notification may cover several events, so the loop calls GetEvent
                        // until it returns 0, which ends the queue.
                        int evEvent = evEventManager.GetEvent();
                        while (evEvent != 0) {
                            LogUtility_mtk.myLogDebug(TAG, "handleMessage ==>evEventManager Event received: " + evEvent);
                            // 14: hardware failure
                            if (evEvent == 14) {
                                LogUtility_mtk.myLogDebug(TAG, "handleMessage ==>evEventManager Hardware failure");
                            } else {
                                LogUtility_mtk.myLogDebug(TAG, "handleMessage ==>evEventManager lastEvent=" + lastEvent);
                                if (evEvent == 18) {

                                }
                                // Only events other than 14 update lastEvent, so a hardware
                                // failure never replaces the last normal event.
                                lastEvent = evEvent;
                            }
                            evEvent = evEventManager.GetEvent();
                        }
                    } catch (EVLException ex) {
                        // An exception ends the draining for this message; any events not yet read
                        // stay with the library.
                        LogUtility_mtk.myLogErr(TAG,"handleMessage ==>evEventManager   EVLException  ex=" + ex.toString());
                    }
                    break;
                case DECODE_COMPLETE:
                    LogUtility_mtk.myLogDebug(TAG, "handleMessage DECODE_COMPLETE ");
                    // The timeout is removed before the results are read; because both messages
                    // run on the same looper, no timeout can be reported for this scan afterwards.
                    removeTimeOutMessages();
                    try {
                        // GetResult returns null when nothing is left, so each queued result
                        // becomes its own callback in arrival order.
                        EvlResult evResult = resultManager.GetResult();
                        while (evResult != null) {
                            // Only the first stringLength bytes of stringValue, which can be
                            // longer, are the decoded data; the text is decoded with the platform
                            // default charset.
                            String barcode = new String(evResult.stringValue, 0, evResult.stringLength);
                            LogUtility_mtk.myLogDebug(TAG, "handleMessage DECODE_COMPLETE barcode=" + barcode);
                            if (scanCallbackListener != null) {
                                // 获取解码所需要的时间
                                int decodeTimes = (int) (System.currentTimeMillis() - decodeStartTime);
                                if (scanLed != null) {
                                    scanLed.blink();
                                }
                                BarcodeEntity barcodeEntity = new BarcodeEntity();
                                // The byte copy is trimmed to stringLength, so a 256-byte buffer
                                // holding 12 data bytes yields a 12-byte array that matches the
                                // String built above.
                                barcodeEntity.setBarcodeBytesData(Arrays.copyOf(evResult.stringValue, evResult.stringLength));
                                barcodeEntity.setBarcodeData(barcode);
                                barcodeEntity.setDecodeTime(decodeTimes);
                                // Result code 1 is set on each decoded entity; the timeout branch
                                // builds its entity through the two-argument constructor instead.
                                barcodeEntity.setResultCode(1);
                                // The raw symbology int is passed on unchanged; getBarcodeName
                                // maps such int codes to names.
                                barcodeEntity.setBarcodeSymbology(evResult.symbology);
                                scanCallbackListener.onDecodeComplete(barcodeEntity);
                            } else {
                                LogUtility_mtk.myLogDebug(TAG, "scanCallbackListener == null");
                            }
                            evResult = resultManager.GetResult();
                        }
                    } catch (EVLException ex) {
                        // An EVL exception stops the loop, so any results after the failing read
                        // are not delivered in this message.
                        ex.printStackTrace();
                    }
                    break;
                case DECODE_TIMEOUT:
                    LogUtility_mtk.myLogDebug(TAG, "handleMessage timeout ");
                    if (scanCallbackListener != null) {
                        // 获取解码所需要的时间
                        int time = (int) (System.currentTimeMillis() - decodeStartTime);
                        BarcodeEntity barcodeEntity = new BarcodeEntity(0,
                                time);
                        // Timeouts go through the same onDecodeComplete as successful decodes, so
                        // a callback has to read the entity to tell them apart.
                        scanCallbackListener.onDecodeComplete(barcodeEntity);
                    } else {
                        LogUtility_mtk.myLogDebug(TAG, "scanCallbackListener == null");
                    }
                    break;
            }
        }
    }

    @Override
    public synchronized void close() {
        LogUtility_mtk.myLogInfo(TAG, "close()");
        // Clearing the timeout first stops a scan that was started earlier from reporting a
        // timeout after the session is gone.
        removeTimeOutMessages();
        try {
            if (evlManager != null) {
                int nRet = evlManager.EVLDestroy();
                LogUtility_mtk.myLogInfo(TAG, "close nRet= " + nRet);
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "close EVLException: " + ex.toString());
        }
        isIdle.set(true);
        setOpen(false);
        if (scanLed != null) {
            scanLed.free();
        }
    }

    /**
     * 设置二维配置。
     */
    public boolean setBarcodeConfig(EvlProperty[] Props) {
        LogUtility_mtk.myLogDebug(TAG, "setBarcodeConfig() Props=" + Props);
        int nRet = 0;
        try {
            if (commandManager != null) {
                // Properties are written between OpenConfig and CloseConfig, and the finally block
                // closes the session even when SetProperties throws; if OpenConfig itself throws,
                // CloseConfig is skipped.
                commandManager.OpenConfig();
                try {
                    nRet = commandManager.SetProperties(Props);
                } finally {
                    commandManager.CloseConfig();
                }
                // Only a return value of 1 counts as success; any other code, a null
                // commandManager or an EVL exception all give false.
                if (1 == nRet) {
                    return true;
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "setConfig EVLException: " + ex.toString());
        }
        return false;
    }

    /**
     * 设置二维配置
     */
    public boolean setBarcodeConfig(EvlProperty Props) {
        LogUtility_mtk.myLogDebug(TAG, "setBarcodeConfig() Props=" + Props);
        int nRet = 0;
        try {
            if (commandManager != null) {
                // Same pattern as the array version above, for a single property.
                commandManager.OpenConfig();
                try {
                    nRet = commandManager.SetProperty(Props);
                } finally {
                    commandManager.CloseConfig();
                }
                if (1 == nRet) {
                    return true;
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "setConfig EVLException: " + ex.toString());
        }
        return false;
    }

    /**
     * 获取二维配置
     */
    public boolean getBarcodeConfig(EvlProperty Props) {
        LogUtility_mtk.myLogDebug(TAG, "getBarcodeConfig()");
        int nRet = 0;
        try {
            if (commandManager != null) {
                // Reads take no OpenConfig/CloseConfig session, unlike the setters; true only when
                // GetProperty returns 1.
                nRet = commandManager.GetProperty(Props);
                if (1 == nRet) {
                    return true;
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "setConfig EVLException: " + ex.toString());
        }
        return false;
    }

    /**
     * 获取二维配置
     */
    public boolean getBarcodeConfig(EvlProperty[] Props) {
        LogUtility_mtk.myLogDebug(TAG, "getBarcodeConfig()");
        int nRet = 0;
        try {
            if (commandManager != null) {
                // Same rule as the single-property getter above: true only when GetProperties
                // returns 1.
                nRet = commandManager.GetProperties(Props);
                if (1 == nRet) {
                    return true;
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "getBarcodeConfig EVLException: " + ex.toString());
        }
        return false;
    }

    @Override
    public synchronized boolean open(Context context) {
        // The queue is emptied before any check, so it is cleared even when the context is null or
        // the decoder is already open.
        queueBarcode.clear();
        this.context = context;
        if (context == null) {
            return false;
        }

        // A second open while already open returns true without touching EVL or replacing the
        // context's looper handler.
        if (isOpen()) {
            LogUtility_mtk.myLogInfo(TAG, "open() 扫描头已经打开!");
            return true;
        }

        try {
            // Registers this object as observer; only a return of 1 lets the managers be created.
            int nRet = evlManager.EVLCreate(this);
            if (nRet != 1) {
                LogUtility_mtk.myLogErr(TAG, "EVLCreate returned: " + nRet);
                return false;
            }

            // Made only once; a reopen with another context keeps the handler on the first
            // context's main looper.
            if (mHandler == null) {
                LogUtility_mtk.myLogInfo(TAG, " mHandler = new ScanHandler())");
                mHandler = new ScanHandler(context.getMainLooper());
            }

            // Creating EvlResultManager with suitable registration parameters
            EvlResultRegistrationParams resultRegParams = new EvlResultRegistrationParams();
            // The ids of this manager and of the event manager below are the values
            // NotificationCallback compares against.
            resultManager = evlManager.CreateResultManager(resultRegParams);
            LogUtility_mtk.myLogInfo(TAG, "ResultManager id is: " + resultManager.GetID());

            // Creating EvlEventManager
            EvlEventRegistrationParams evEventRegParams = new EvlEventRegistrationParams();
            evEventRegParams.eventType = 224;
            evEventManager = evlManager.CreateEventManager(evEventRegParams);
            LogUtility_mtk.myLogInfo(TAG, "EventManager id is " + evEventManager.GetID());

            commandManager = evlManager.GetCommandManager();

            // Quering the EVL Build Number
            EvlProperty evlBuildProp = new EvlProperty(152);
            // The return codes of both version queries are ignored; they only feed the log.
            commandManager.GetProperty(evlBuildProp);
            LogUtility_mtk.myLogInfo(TAG, "EVL Version: " + evlBuildProp.toString());

            // Querying the Decoder Library version
            EvlProperty decVersionProp = new EvlProperty(17011);
            commandManager.GetProperty(decVersionProp);
            LogUtility_mtk.myLogInfo(TAG, "Dec lib Version: " + decVersionProp.toString());

            // The LED is optional; when ScanLedManage gives none, scanning works without blinking.
            if (scanLed == null) {
                scanLed = ScanLedManage.getInstance().getScanLed();
            }
            if (scanLed != null) {
                scanLed.init(context);
            }
            // 打开成功
            setOpen(true);
            LogUtility_mtk.myLogInfo(TAG, "open() 成功!");
            return true;

        } catch (EVLException ex) {
            // An EVL failure destroys the partly built session and swallows any error from that
            // destroy; other exceptions are only logged.
            LogUtility_mtk.myLogErr(TAG, "open EVL exception: " + ex.toString());
            try {
                evlManager.EVLDestroy();
            } catch (EVLException e1) {
                ;
            }
        } catch (Exception ex) {
            LogUtility_mtk.myLogErr(TAG, "open Exception: " + ex.toString());
        }
        LogUtility_mtk.myLogErr(TAG, "open() 失败!");
        return false;
    }

    // 注册回调
    @Override
    public void setDecodeCallback(DecodeCallback callback) {
        // Not synchronized; the handler reads the new callback from the next message it handles.
        this.scanCallbackListener = callback;
    }

    /**
     * 软触发扫描
     */
    @Override
    public synchronized boolean startScan() {
        // Needs a command manager and an open decoder; while a scan is running, further calls
        // return false without resending PhaseOn.
        try {
            if (commandManager != null) {
                if (!isOpen()) {
                    LogUtility_mtk.myLogInfo(TAG, "startScan()   isOpen==false");
                    return false;
                }
                // The check and the clear happen inside this synchronized method, so two callers
                // cannot both start a phase.
                if (isIdle.get()) {
                    isIdle.set(false);
                    // Sets the start time that result and timeout messages use to work out decode
                    // time.
                    decodeStartTime = System.currentTimeMillis();
                    LogUtility_mtk.myLogDebug(TAG, "scanner.doStart()  decodeStartTime=" + decodeStartTime);
                    lastEvent = -1;
                    LogUtility_mtk.myLogInfo(TAG, "startScan()  PhaseOn begin ");
                    int nRet = commandManager.PhaseOn();
                    LogUtility_mtk.myLogDebug(TAG, "startScan() PhaseOn end nRet: " + nRet);
                    // The timeout is scheduled only when PhaseOn returns 1; any other code puts
                    // the idle flag back so a retry is allowed.
                    if (nRet == 1) {
                        sendTimeOutMessages();
                        return true;
                    } else {
                        LogUtility_mtk.myLogDebug(TAG, "idata startScan() fail");
                        isIdle.set(true);
                    }
                } else {
                    LogUtility_mtk.myLogDebug(TAG, "还在扫描中,startScan不执行!");
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "startScan() EVLException: " + ex.toString());
            isIdle.set(true);
            // An EVL exception closes the whole decoder, so the caller must call open again before
            // scanning.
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
            // When the decoder is closed this returns at once and skips the idle reset at the end;
            // close has already set idle.
            if (!isOpen()) {
                LogUtility_mtk.myLogDebug(TAG, "stopScan()   isOpen==false");
                return;
            }
            if (commandManager != null) {
                // The pending timeout is removed even when no scan is running, so none can fire
                // after a stop.
                removeTimeOutMessages();
                if (!isIdle.get()) {
                    LogUtility_mtk.myLogDebug(TAG, "stopScan() PhaseOff  begin ");
                    // The PhaseOff return code is only logged; the idle flag is reset whatever it
                    // returns.
                    int nRet = commandManager.PhaseOff();
                    LogUtility_mtk.myLogDebug(TAG, "stopScan() PhaseOff nRet: " + nRet);
                } else {
                    LogUtility_mtk.myLogDebug(TAG, "没有扫描所以stopScan()不执行");
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "stopScan EVLException: " + ex.toString());
            Log.v("hqs", "------stop close");
            close();
        }
        isIdle.set(true);
    }

    /**
     * 设置超时时间,超过此时间调用startScan未扫描到二维码会返回超时,单位：秒
     */
    @Override
    public void setTimeOut(int timeoutInSecond) {
        // The product is an int, so inputs above 2147483 seconds wrap around.
        decodeTimeout = timeoutInSecond * 1000;
    }

    /**
     * 设置AIM灯的开关状态
     */
    public boolean setAIM(boolean enable) {
        LogUtility_mtk.myLogDebug(TAG, "setAIM() enable=" + enable);
        try {
            if (commandManager != null) {
                int nRet = 0;
                // AimStart and AimStop are direct commands, with no OpenConfig/CloseConfig session
                // around them.
                if (enable) {
                    nRet = commandManager.AimStart();
                } else {
                    nRet = commandManager.AimStop();
                }
                if (1 == nRet) {
                    return true;
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "Catched exception " + ex.getMessage());
        }
        return false;
    }

    /**
     * 设置LED的开关状态
     */
    public boolean setIllumination(boolean enable) {
        LogUtility_mtk.myLogDebug(TAG, "setIllumination() enable=" + enable);
        int nRet = 0;
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                // The flag is sent as property 7014 with 1 for on and 0 for off; true only when
                // SetProperty returns 1.
                int enableIlium = enable ? 1 : 0;
                EvlProperty evProp = new EvlProperty(7014, enableIlium);
                nRet = commandManager.SetProperty(evProp);
                commandManager.CloseConfig();
                if (nRet == 1) {
                    return true;
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "setIllumination EVLException: " + ex.toString());
        }
        return false;
    }

    /**
     * 是否pick list
     */
    public boolean setPickListConfig(boolean enable) {
        LogUtility_mtk.myLogDebug(TAG, "setPickListConfig() enable=" + enable);
        int nRet = 0;
        try {
            if (commandManager != null) {
                commandManager.OpenConfig();
                // Same scheme as setIllumination, using property 19010.
                int enableIlium = enable ? 1 : 0;
                EvlProperty evProp = new EvlProperty(19010, enableIlium);
                nRet = commandManager.SetProperty(evProp);
                commandManager.CloseConfig();
                if (nRet == 1) {
                    return true;
                }
            } else {
                LogUtility_mtk.myLogErr(TAG, "commandManager==null");
            }
        } catch (EVLException ex) {
            LogUtility_mtk.myLogErr(TAG, "SetPickListConfig EVLException: " + ex.toString());
        }
        return false;
    }


    /**
     * 禁用二维功能
     */
    public boolean scanDisable() {
        // Needs an open decoder but calls native code directly, not the command manager; true only
        // on a return of 1.
        if (!isOpen()) {
            LogUtility_mtk.myLogInfo(TAG, "scanDisable()   isOpen()=false");
            return false;
        }
        LogUtility_mtk.myLogInfo(TAG, "scanDisable() begin ");
        int nRet = nativeLib.scanDisable();
        LogUtility_mtk.myLogInfo(TAG, "scanDisable() end nRet: " + nRet);
        if (nRet == 1) {
            return true;
        }
        return false;
    }

    /**
     * 启用二维功能
     */
    public boolean scanEnable() {
        // Mirror of scanDisable, with the same open check and success code.
        if (!isOpen()) {
            LogUtility_mtk.myLogInfo(TAG, "scanEnable()   isOpen()=false");
            return false;
        }
        LogUtility_mtk.myLogInfo(TAG, "scanEnable() begin ");
        int nRet = nativeLib.scanEnable();
        LogUtility_mtk.myLogInfo(TAG, "scanEnable() end nRet: " + nRet);
        if (nRet == 1) {
            return true;
        }
        return false;
    }


    /**
     * Maps a code to a fixed name; codes with no case, such as 9931, give "UNKNOWN", while 9930
     * gives "QR".
     */
    public String getBarcodeName(int barcodeType) {
        String barcodeName = "UNKNOWN";
        switch (barcodeType) {
            case 9700:
                barcodeName = "DIGIMARC_GENERIC_PAYLOAD_DATA";
                break;
            case 9702:
                barcodeName = "USER_SCRIPT_CUSTOM_PAYLOAD";
                break;
            case 9896:
                barcodeName = "ISBT";
                break;
            case 9898:
                barcodeName = "UCC_COMPOSITE";
                break;
            case 9900:
                barcodeName = "DATAMATRIX";
                break;
            case 9902:
                barcodeName = "PDF";
                break;
            case 9904:
                barcodeName = "CODE128";
                break;
            case 9906:
                barcodeName = "CODE39";
                break;
            case 9908:
                barcodeName = "CODE93";
                break;
            case 9910:
                barcodeName = "CODABAR";
                break;
            case 9912:
                barcodeName = "I25";
                break;
            case 9914:
                barcodeName = "EAN";
                break;
            case 9916:
                barcodeName = "POSTAL_CANADIAN";
                break;
            case 9918:
                barcodeName = "POSTAL_AUSTRALIAN";
                break;
            case 9920:
                barcodeName = "POSTAL_JAPANESE";
                break;
            case 9922:
                barcodeName = "POSTAL_PLANET";
                break;
            case 9924:
                barcodeName = "POSTAL_POSTNET";
                break;
            case 9926:
                barcodeName = "POSTAL_RM4SCC";
                break;
            case 9928:
                barcodeName = "POSTAL_KIX";
                break;
            case 9930:
                barcodeName = "QR";
                break;
            case 9932:
                barcodeName = "RSS_14";
                break;
            case 9934:
                barcodeName = "RSS_14_STACKED";
                break;
            case 9936:
                barcodeName = "RSS_LIMITED";
                break;
            case 9938:
                barcodeName = "RSS_EXPANDED";
                break;
            case 9940:
                barcodeName = "RSS_EXPANDED_STACKED";
                break;
            case 9942:
                barcodeName = "MICROPDF";
                break;
            case 9944:
                barcodeName = "MAXICODE";
                break;
            case 9946:
                barcodeName = "PHARMACODE";
                break;
            case 9948:
                barcodeName = "AZTEC";
                break;
            case 9950:
                barcodeName = "POSTAL_INTELLIGENT_MAIL";
                break;
            case 9952:
                barcodeName = "POSTAL_SWEDISH";
                break;
            case 9954:
                barcodeName = "CHINA_SENSIBLE";
                break;
            case 9956:
                barcodeName = "POSTAL_PORTUGAL";
                break;
            case 9960:
                barcodeName = "MSI";
                break;
            case 9962:
                barcodeName = "25STD";
                break;
            case 9964:
                barcodeName = "25MATRIX";
                break;
            case 9966:
                barcodeName = "25IND";
                break;
            case 9968:
                barcodeName = "DATALOGIC25";
                break;
            case 9970:
                barcodeName = "CODE11";
                break;
            case 9972:
                barcodeName = "CODE4";
                break;
            case 9974:
                barcodeName = "CODE5";
                break;
            case 9976:
                barcodeName = "PLESSEY";
                break;
            case 9978:
                barcodeName = "";
                break;
            case 9980:
                barcodeName = "TRIOPTIC";
                break;
            case 9982:
                barcodeName = "OCR";
                break;
            case 9983:
                barcodeName = "CODABLOCK_F";
                break;
            case 9988:
                barcodeName = "TELEPEN";
                break;
            case 9990:
                barcodeName = "CODE128_TASSIMO";
                break;
            case 9994:
                barcodeName = "DOTCODE";
                break;
        }
        return barcodeName;
    }

    /**
     * Passes the context and both paths to native code without any open check; true only when it
     * returns 1.
     */
    public boolean setLowLevelResourcesToEVL(Context context, String path1, String path2) {
        int nRet = nativeLib.SetLowLevelResourcesToEVL(context, path1, path2);
        LogUtility_mtk.myLogInfo(TAG, "SetLowLevelResourcesToEVL path1=" + path1 + "  ,path2=" + path2 + "  nRet=" + nRet);
        return nRet == 1;
    }

    public boolean setIlluminationLevel(int iluminationLevel){
        // The level is written as decimal text, so 3 becomes "3"; this goes straight to the file,
        // not through EVL, and needs no open session.
        File inieFile = new File("sys/devices/platform/scancontrol/lightlevel");
        return FileUtility.WriteFile(inieFile, iluminationLevel+"", false);
    }
}
