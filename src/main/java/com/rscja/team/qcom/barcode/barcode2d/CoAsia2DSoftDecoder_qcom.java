/*
 * Drives a camera-based software barcode decoder through the BarcodeDecoder contract. open gets
 * the shared DecoderLibrary, registers a result callback and a timeout callback, applies exposure,
 * torch, camera and image-save settings, and starts the camera preview. startScan and stopScan
 * start and stop decoding, and the isIdle flag keeps scans from overlapping. Each callback sets
 * that flag back and measures time from decodeStartTime. Results become BarcodeEntity objects
 * passed to the registered DecodeCallback. License activation and symbology listing or toggling
 * call DecodeEngine statically and do not need open, while setAE and setTorch do.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;
import android.hardware.Camera;

import com.imagealgorithmlab.barcode.DecodeEngine;
import com.imagealgorithmlab.barcode.SaveMode;
import com.imagealgorithmlab.barcode.SymbologyData;
import com.imagealgorithmlab.barcode.SymbologySettingItem;
import com.imagealgorithmlab.barcode.camera.DecoderLibrary;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.team.qcom.utility.LogUtility_qcom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 2D软解核心库
 */
public class CoAsia2DSoftDecoder_qcom extends BarcodeDecoder {
    /**
     * This is an eagerly created single instance. The constructor is private, so code gets the
     * decoder only through getInstance, which the qcom and mtk factories call.
     */
    private static CoAsia2DSoftDecoder_qcom coAsia2DSoftDecoder = new CoAsia2DSoftDecoder_qcom();
    /**
     * Set through setDecodeCallback and read from both library callbacks; while it is null, decode
     * and timeout results are only logged and then dropped.
     */
    DecodeCallback scanCallbackListener;
    /**
     * 是否空闲中
     */
    private AtomicBoolean isIdle = new AtomicBoolean(true);
    /**
     * 软解工具类
     */
    private DecoderLibrary mDecodeLibrary;
    String TAG = "CoAsia2DDecoder";
    /**
     * 扫描开始的时间
     */
    private long decodeStartTime = System.currentTimeMillis();
    /**
     * Overwritten on every successful path through open that gets past the already-open check.
     */
    Context context;
    /**
     * Looked up from ScanLedManage only while null, so the same LED object is reused across close
     * and open cycles; if the lookup gives null, every LED step is skipped.
     */
    private ScanLed scanLed = null;

    private CoAsia2DSoftDecoder_qcom() {

    }

    public static CoAsia2DSoftDecoder_qcom getInstance() {
        return coAsia2DSoftDecoder;
    }


    /**
     * Runs inside open after both callbacks are registered and before startCameraPreview; it turns
     * auto exposure and torch on, picks a camera and turns frame saving off.
     */
    private void initConfig(DecoderLibrary decodeLibrary) {
        LogUtility_qcom.myLogDebug(TAG, "initConfig()");
        //Auto Exposure
        boolean isAEOpen = true;
        //Torch
        boolean isTorchOpen = true;
        decodeLibrary.setAE(isAEOpen);
        decodeLibrary.setTorch(isTorchOpen);
        settingCamera(decodeLibrary);
        savaImg(0,decodeLibrary);
    }

    /**
     * Indexes 0 to 4 map to the five save modes; any other index matches no branch and leaves the
     * library's current mode unchanged.
     */
    private void savaImg(int index,DecoderLibrary decodeLibrary){
        LogUtility_qcom.myLogDebug(TAG, "savaImg()  which="+index);
        if (index == 0) {
            decodeLibrary.setSaveMode(SaveMode.NOTSAVE);
        } else if (index == 1) {
            decodeLibrary.setSaveMode(SaveMode.SAVEPREVIEWLASTBMP);
        } else if (index == 2) {
            decodeLibrary.setSaveMode(SaveMode.SAVEDECODESUCCESSLASTBMP);
        } else if (index == 3) {
            decodeLibrary.setSaveMode(SaveMode.SAVEPREVIEWALLBMP);
        } else if (index == 4) {
            decodeLibrary.setSaveMode(SaveMode.SAVEDECODESUCCESSALLBMP);
        }
    }

    private void settingCamera(DecoderLibrary decodeLibrary) {
        LogUtility_qcom.myLogDebug(TAG, "settingCamera()");
        int cameraID = 0;
        int numberOfCameras = Camera.getNumberOfCameras();

        // Picks the highest camera index up to 2: three or more cameras give 2, exactly two give
        // 1, and one or zero give 0.
        if (numberOfCameras > 2) {
            cameraID = 2;
        } else if (numberOfCameras > 1) {
            cameraID = 1;
        }
        LogUtility_qcom.myLogDebug(TAG, "CameraID =" + cameraID);

        // cameraID can only be 0, 1 or 2 here, so exactly one branch always sets the camera type.
        if (cameraID == 0) {
            decodeLibrary.setCameraType(DecoderLibrary.CameraType.Camera0);
        } else if (cameraID == 1) {
            decodeLibrary.setCameraType(DecoderLibrary.CameraType.Camera1);
        } else if (cameraID == 2) {
            decodeLibrary.setCameraType(DecoderLibrary.CameraType.Camera2);
        }
    }

    /**
     * Shuts down in order: decoding first, then the preview, then the camera itself.
     */
    private void closeCamera(DecoderLibrary decodeLibrary) {
        LogUtility_qcom.myLogInfo(TAG, "closeCamera()");
        //停止扫描
        decodeLibrary.stopDecoding();
        //Stop camera preview
        decodeLibrary.stopCameraPreview();
        //摄像头释放
        decodeLibrary.closeCamera();
    }

    /**
     * Only decoding stops; preview and camera stay up, so a later startScan can run without
     * reopening.
     */
    private void stopScanning(DecoderLibrary decodeLibrary) {
        LogUtility_qcom.myLogDebug(TAG, "stopScanning()");
        //停止扫描
        decodeLibrary.stopDecoding();
    }

    /**
     * 激活
     */
    public void activateLicense(Context context, String licenseData) {
        LogUtility_qcom.myLogDebug(TAG, "activateLicense() license length=" + (licenseData == null ? 0 : licenseData.length()));
        // A null or empty license skips DecodeEngine.init without any error, and nothing is
        // returned, so the caller cannot tell whether activation ran.
        if (licenseData != null && licenseData.length() > 0) {
            LogUtility_qcom.myLogDebug(TAG, "DecodeEngine.init()");
            //激活
            DecodeEngine.init(context,  licenseData);
        }
    }

    /**
     * 获取支持码制
     */
    public SymbologySettingItem[] getCodeTypeList() {
        // Static engine call, usable before open; the returned array is handed back unchanged,
        // including null.
        SymbologySettingItem[] result = DecodeEngine.GetCodeTypeList();
        if(result!=null&&result.length>0){
            // The loop only runs with debug logging on and logs each symbology with a 1-based
            // position.
            if(LogUtility_qcom.isDebug()){
                for (int i = 0; i < result.length; i++) {
                    SymbologySettingItem item = result[i];
                    String name = item.getName();
                    int value = item.getValue();
                    LogUtility_qcom.myLogDebug(TAG, "GetCodeTypeList()  "+((i+1)+"  name="+name+"  value="+value));
                }
            }
        }
        return result;
    }

    /**
     * 设置码制
     *
     * @param name  码制名称
     * @param value 开/关
     * @return true 成功/false 失败
     */
    public boolean setCodeTypeOnAndOff(String name, int value) {
        LogUtility_qcom.myLogDebug(TAG, "setCodeTypeOnAndOff() barcodeType="+name+"  OnOff="+value);
        // The engine's boolean is returned as is after being logged.
        boolean setCodeTypeOnAndOffresult = DecodeEngine.setCodeTypeOnAndOff(name, value);
        LogUtility_qcom.myLogDebug(TAG, "setCodeTypeOnAndOff() result="+setCodeTypeOnAndOffresult);
        return setCodeTypeOnAndOffresult;
    }

    /**
     * 设置自动曝光功能
     *
     * @param open true 开/false 关
     */
    public void setAE(boolean open) {
        // Needs a prior successful open; before that mDecodeLibrary is null and this call throws
        // NullPointerException.
        mDecodeLibrary.setAE(open);
    }

    /**
     * 设置手电筒
     *
     * @param open true 开/false 关
     */
    public void setTorch(boolean open) {
        // Same precondition as setAE: mDecodeLibrary must have been set by open.
        mDecodeLibrary.setTorch(open);
    }

    @Override
    public synchronized boolean open(Context mContext) {
        // A repeated open returns true at once and does not replace the context or reapply
        // settings.
        if (isOpen()) {
            LogUtility_qcom.myLogInfo(TAG, "open() 扫描头已经打开!");
            return true;
        }
        LogUtility_qcom.myLogInfo(TAG, "open()!");
        this.context = mContext;
        // The shared library is fetched only while none is held; if fetching throws, open returns
        // false and the decoder stays marked closed.
        if (mDecodeLibrary == null) {
            try {
                LogUtility_qcom.myLogInfo(TAG, "DecoderLibrary.sharedObject()");
                mDecodeLibrary = DecoderLibrary.sharedObject(mContext);
            } catch (Exception e) {
                LogUtility_qcom.myLogErr(TAG, "getDecoderLibrary ex=" + e.toString());
                return false;
            }
        }
        // New callback objects are registered on every open, replacing any set by an earlier open.
        mDecodeLibrary.setCallback(new CallBack());
        mDecodeLibrary.setTimeoutCallback(new TimeoutCallBack());
        //初始化配置
        initConfig(mDecodeLibrary);
        //Start Camera preview
        LogUtility_qcom.myLogInfo(TAG, "startCameraPreview()");
        mDecodeLibrary.startCameraPreview();
        if (scanLed == null) {
            scanLed = ScanLedManage.getInstance().getScanLed();
        }
        if (scanLed != null) {
            scanLed.init(mContext);
        }
        // Marked open only after every setup step has run, which is what the isOpen check at the
        // top of open relies on.
        setOpen(true);
        return true;
    }

    @Override
    public synchronized void close() {
        LogUtility_qcom.myLogInfo(TAG, "close()!");
        if (mDecodeLibrary != null) {
            // Teardown runs in order: stop decoding, close the camera, then release the shared
            // library object.
            stopScanning(mDecodeLibrary);
            closeCamera(mDecodeLibrary);
            LogUtility_qcom.myLogInfo(TAG, "mDecodeLibrary.closeSharedObject()");
            mDecodeLibrary.closeSharedObject();
        }else{
            LogUtility_qcom.myLogInfo(TAG, "mDecodeLibrary == null!");
        }
        if (scanLed != null) {
            scanLed.free();
        }
        // Idle is forced so that a scan cut off by close does not make the next startScan return
        // false.
        isIdle.set(true);
        setOpen(false);
    }

    @Override
    public synchronized boolean startScan() {
        LogUtility_qcom.myLogDebug(TAG, "startScan()");
        if (mDecodeLibrary != null) {
            // Returns false when a scan is already running or open has not set the library; idle
            // is cleared before startDecoding, and only a callback or stopScan sets it back.
            if (isIdle.get()) {
                isIdle.set(false);
                // Both callbacks subtract this start time to report how long the scan took.
                decodeStartTime = System.currentTimeMillis();
                LogUtility_qcom.myLogDebug(TAG, "mDecodeLibrary.startDecoding()");
                mDecodeLibrary.startDecoding();
                return true;
            }else{
                LogUtility_qcom.myLogDebug(TAG, "isIdle.get()="+isIdle.get());
            }
        }else{
            LogUtility_qcom.myLogDebug(TAG, "mDecodeLibrary == null!");
        }
        return false;
    }

    @Override
    public synchronized void stopScan() {
        LogUtility_qcom.myLogDebug(TAG, "stopScan()");
        if (mDecodeLibrary != null) {
            stopScanning(mDecodeLibrary);
        }else{
            LogUtility_qcom.myLogDebug(TAG, "mDecodeLibrary == null!");
        }
        // Idle is reset even when no library is held, so the next startScan is allowed to try.
        isIdle.set(true);
    }

    @Override
    public void setTimeOut(int timeOut) {
        LogUtility_qcom.myLogDebug(TAG, "setTimeOut(timeOut="+timeOut+")");
        if (mDecodeLibrary != null) {
            // The value is passed through unchanged, with its unit defined by the library; before
            // open the call is only logged.
            mDecodeLibrary.setScanTimeout(timeOut);
        }else{
            LogUtility_qcom.myLogDebug(TAG, "mDecodeLibrary == null!");
        }
    }

    @Override
    public void setDecodeCallback(DecodeCallback scanCallbackListener) {
        this.scanCallbackListener = scanCallbackListener;
    }

    /**
     * 超时回调
     */
    class TimeoutCallBack implements DecoderLibrary.DecodeLibraryTimeoutCallBack {

        @Override
        public void timeoutCallBack() {
            // Idle is set before the listener runs, so the listener may start the next scan at
            // once.
            isIdle.set(true);
            LogUtility_qcom.myLogDebug(TAG, "timeoutCallBack()");
            if (scanCallbackListener != null) {
                // For example, a scan started at 1000 ms that times out at 4000 ms reports a
                // decodeTime of 3000, narrowed to int.
                int decodeTime = (int) (System.currentTimeMillis() - decodeStartTime);
                LogUtility_qcom.myLogDebug(TAG, "decodeTime = " + decodeTime);
                // Result code 0 marks a timeout, with no barcode data.
                BarcodeEntity barcodeEntity = new BarcodeEntity(0,decodeTime);
                scanCallbackListener.onDecodeComplete(barcodeEntity);
            } else {
                LogUtility_qcom.myLogDebug(TAG, "scanCallbackListener == null");
            }
        }
    }

    /**
     * 结果回调
     */
    class CallBack implements DecoderLibrary.DecoderLibraryCallBack {

        @Override
        public void receivedDecodedData(ArrayList<SymbologyData> symbologyDatas) {
            LogUtility_qcom.myLogDebug(TAG, "receivedDecodedData()");
            // Idle is cleared first, as in the timeout path, before any listener call.
            isIdle.set(true);
            if (scanCallbackListener != null) {
                int decodeTime = (int) (System.currentTimeMillis() - decodeStartTime);
                LogUtility_qcom.myLogDebug(TAG, "decodeTime =" + decodeTime);

                // Each decoded symbol becomes its own entity and listener call, and all of them
                // share one decodeTime.
                if (symbologyDatas != null && symbologyDatas.size() > 0) {
                    for (int i = 0; i < symbologyDatas.size(); i++) {
                        final SymbologyData symbologyData = symbologyDatas.get(i);
                        if (LogUtility_qcom.isDebug()) {
                            LogUtility_qcom.myLogDebug(TAG, "decode success symbologyData.getDecodeTime()=" + symbologyData.getDecodeTime());
                            LogUtility_qcom.myLogDebug(TAG, "decode success symbologyData.getByteCount()=" + symbologyData.getByteCount());
                            LogUtility_qcom.myLogDebug(TAG, "decode success symbologyData.getCode()=" + symbologyData.getCode());
                            LogUtility_qcom.myLogDebug(TAG, "decode success symbologyData.getName()=" + symbologyData.getName());
                            LogUtility_qcom.myLogDebug(TAG, "decode success symbologyData.getData()=" + symbologyData.getData());
                        }
                        if (scanLed != null) {
                            scanLed.blink();
                        }
                        // Only the first getByteCount bytes of the buffer are kept, so any unused
                        // bytes at the end of the library's array are dropped.
                        byte[] bytes = Arrays.copyOf(symbologyData.getBytes(), symbologyData.getByteCount());
                        BarcodeEntity barcodeEntity = new BarcodeEntity();
                        barcodeEntity.setBarcodeBytesData(bytes);
                        // The text is built with the platform default charset; the raw bytes are
                        // also kept for callers that need another encoding.
                        barcodeEntity.setBarcodeData(new String(bytes, 0, bytes.length));
                        barcodeEntity.setDecodeTime(decodeTime);
                        // Code 1 marks success, unlike 0 for a timeout and -2 for an empty or null
                        // result list.
                        barcodeEntity.setResultCode(1);
                        barcodeEntity.setBarcodeSymbology(symbologyData.getCode());
                        scanCallbackListener.onDecodeComplete(barcodeEntity);
                    }
                } else {
                    LogUtility_qcom.myLogDebug(TAG, "decode fail  symbologyData==null ");
                    // A null or empty result list is reported once with code -2 and the measured
                    // time.
                    BarcodeEntity barcodeEntity = new BarcodeEntity(-2,decodeTime);
                    scanCallbackListener.onDecodeComplete(barcodeEntity);
                }
            } else {
                LogUtility_qcom.myLogDebug(TAG, "scanCallbackListener == null");
            }
        }
    }
}
