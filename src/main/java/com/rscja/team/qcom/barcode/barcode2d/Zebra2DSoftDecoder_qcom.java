/*
 * Drives a camera-based 2D barcode reader through the BarCodeReader API as a single instance
 * shared by the whole process. A static block loads native libraries chosen by engine name and SDK
 * level. open() then picks a reader index, attaches the inner decode callback and, on newer
 * Android, applies extra settings. Scan, picture, preview and video requests go to that reader,
 * and results come back asynchronously through the inner callback classes, which wrap or forward
 * them to the caller's listeners. The AtomicBoolean isIdle is shared by all these paths: a request
 * that starts work clears it, and the matching callback or stop call sets it again, so a second
 * request is refused while one is running. open() must come first; until then most methods only
 * log, or return false, -1 or "-1".
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.rscja.barcode.Barcode2DSHardwareInfo;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.deviceapi.interfaces.IBarcodePhoto;
import com.rscja.deviceapi.interfaces.IBarcodePictureCallback;
import com.rscja.deviceapi.interfaces.IBarcodeVideoCallback;
import com.rscja.deviceapi.interfaces.IZebra2DSoftDecoder;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.team.qcom.DeviceConfiguration_qcom;
import com.rscja.team.qcom.utility.LogUtility_qcom;
import com.zebra.adc.decoder.BarCodeReader;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class Zebra2DSoftDecoder_qcom extends BarcodeDecoder implements IBarcodePhoto, IZebra2DSoftDecoder {

    private static String TAG = "Zebra2DDecoder";

    static {
        // Runs once, when the class is initialised, and loads nothing unless
        // DeviceConfiguration_qcom.isLoadLibrary is true. It loads a decoder pair chosen by engine
        // name, then one reader library chosen by SDK level. System.loadLibrary throws
        // UnsatisfiedLinkError for a missing library, which fails class initialisation.
        if (DeviceConfiguration_qcom.isLoadLibrary) {
            LogUtility_qcom.myLogInfo(Zebra2DSoftDecoder_qcom.TAG, "IAL  library" );
            if ("SE4850".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())) {
                Log.d(Zebra2DSoftDecoder_qcom.TAG, "2D------------- library  IAL4850 being");
                System.loadLibrary("IAL4850");
                System.loadLibrary("SDL4850");
            } else if ("SE4750".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())) {
                // The SE4750 "DP" variant loads its own pair, in the reverse order.
                if("DP".equals(Barcode2DSHardwareInfo.getInstance().getEngineExtrasInfo())){
                    LogUtility_qcom.myLogInfo(Zebra2DSoftDecoder_qcom.TAG, "2D------------- library  4750 dp");
                    System.loadLibrary("SDL4750DP");
                    System.loadLibrary("IAL4750DP");
                } else {
                    LogUtility_qcom.myLogInfo(Zebra2DSoftDecoder_qcom.TAG, "2D------------- library  4750 sr、mr");
                    System.loadLibrary("IAL");
                    System.loadLibrary("SDL");
                }
            }else {
                // Any engine name other than the two checked above gets this default pair.
                System.loadLibrary("IAL");
                System.loadLibrary("SDL");
            }
            // Checked from the newest level down, and the first match wins. For example, SDK 30
            // (above Q, which is 29) loads barcodereaderCam2; 28 and 26 both load barcodereader80;
            // 24 loads barcodereader70; 19 to 23 load barcodereader44; 18 loads barcodereader43;
            // anything older loads the base library.
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion > Build.VERSION_CODES.Q) {
                LogUtility_qcom.myLogInfo(Zebra2DSoftDecoder_qcom.TAG, "2D------------- library  barcodereaderCam2 being" );
                System.loadLibrary("barcodereaderCam2");
                LogUtility_qcom.myLogInfo(Zebra2DSoftDecoder_qcom.TAG, "2D------------- library  barcodereaderCam2 end" );
            } else if (sdkVersion >= Build.VERSION_CODES.P) { // android 9.0
                LogUtility_qcom.myLogInfo(Zebra2DSoftDecoder_qcom.TAG, "2D------------- library  barcodereader80 being" );
                System.loadLibrary("barcodereader80");
                LogUtility_qcom.myLogInfo(Zebra2DSoftDecoder_qcom.TAG, "2D------------- library  barcodereader80 end" );
            } else if (sdkVersion >= Build.VERSION_CODES.O) {
                System.loadLibrary("barcodereader80");
            } else if (sdkVersion >= Build.VERSION_CODES.N) { // android 7.0
                System.loadLibrary("barcodereader70");
            } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) { // android 4.4
                System.loadLibrary("barcodereader44");
            } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) { //android 4.3
                System.loadLibrary("barcodereader43");
            } else {
                System.loadLibrary("barcodereader");
            }
        } else {
            LogUtility_qcom.myLogInfo(TAG, "不加载so");
        }
    };

    /**
     * Null whenever no reader is open; nearly every method checks it first and does nothing
     * without it.
     */
    private BarCodeReader bcr = null;
    /**
     * True while no decode or picture is in flight. startScan and takePicture clear it. The
     * callbacks, stopScan, stopPreview and open set it. close leaves it false until the next open.
     */
    private AtomicBoolean isIdle = new AtomicBoolean(true);

    /**
     * Receives a BarcodeEntity for every decode outcome except the multi-decode count status; if
     * null, results are only logged.
     */
    private BarcodeDecoder.DecodeCallback scanCallbackListener = null;
    private Context context;
    /**
     * Replaced on each takePicture or startVideo request, so only the latest caller is notified.
     */
    private IBarcodePictureCallback pictureCallback = null;
    private IBarcodeVideoCallback videoCallback = null;
    /**
     * Obtained lazily in open and kept across close and reopen; init runs on every successful
     * open, and free runs on close.
     */
    private ScanLed scanLed = null;

    private Zebra2DSoftDecoder_qcom() {

    }

    /**
     * Built eagerly during class initialisation. Static initialisers run in textual order, so the
     * library-loading block above has already run when this constructor executes.
     */
    private static Zebra2DSoftDecoder_qcom zBarcode = new Zebra2DSoftDecoder_qcom();

    public static Zebra2DSoftDecoder_qcom getInstance() {
        return zBarcode;
    }

    @Override
    public synchronized void close() {
        LogUtility_qcom.myLogInfo(TAG, "close()");
        // Releasing and nulling the reader turns later calls into no-ops. Clearing the open flag
        // lets the next open() go through instead of returning early.
        if (bcr != null) {
            LogUtility_qcom.myLogInfo(TAG, "close() being");
            bcr.release();
            bcr = null;
            isIdle.set(false);
            setOpen(false);
            if (scanLed != null) {
                scanLed.free();
            }
            LogUtility_qcom.myLogInfo(TAG, "close() succ");
        } else {
            LogUtility_qcom.myLogInfo(TAG, "close bcr == null");
        }
    }

    /**
     * 启动免手持解码
     */
    @Override
    public boolean startHandsFree() {
        LogUtility_qcom.myLogDebug(TAG, "startHandsFree()");
        // Returns true only when a reader is open and the native call returns 0.
        if (bcr != null) {
            int ret = bcr.startHandsFreeDecode(7);
            LogUtility_qcom.myLogDebug(TAG, "startHandsFree ret= " + ret);
            if (ret == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean stopHandsFree() {
        LogUtility_qcom.myLogDebug(TAG, "stopHandsFree()");
        // Without a reader this returns false; otherwise it returns true only when the reader
        // reports 0.
        if (bcr == null) {
            return false;
        }
        // endHandsFreeDecode
        int ret = bcr.setParameter(138, 0);
        LogUtility_qcom.myLogDebug(TAG, "stopHandsFree ret= " + ret);
        return ret == 0;
    }

    @Override
    public int getNumParameter(int paramNum) {
        LogUtility_qcom.myLogDebug(TAG, "getNumParameter  paramNum=" + paramNum);
        // Returns -1 when no reader is open.
        int value = -1;
        if (bcr != null) {
            value = bcr.getNumParameter(paramNum);
            LogUtility_qcom.myLogDebug(TAG, "getNumParameter  value=" + value);
        }
        return value;
    }

    @Override
    public String getStrParameter(int paramNum) {
        LogUtility_qcom.myLogDebug(TAG, "getNumParameter  paramNum=" + paramNum);
        // Returns the string "-1" when no reader is open.
        String value = "-1";
        if (bcr != null) {
            value = bcr.getStrParameter(paramNum);
            LogUtility_qcom.myLogDebug(TAG, "getNumParameter  value=" + value);
        }
        return value;
    }

    /**
     * Probes reader indexes from the highest down. It opens each one, compares its
     * preview-size-values with one of two reference lists built from fixed parameter strings, and
     * returns the first index that matches, or -1. For example, with three readers it tries 2,
     * then 1; if 1 matches, 1 is returned and reader 0 is never opened.
     */
    private int getScannerIdFromCamera2(Context con) {
        int num_readers = 0;
        try {
            // If counting throws, num_readers stays 0, the loop never runs and the result is -1.
            num_readers = BarCodeReader.getNumberOfReaders();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtility_qcom.myLogDebug(TAG, "all bcr Number=" + num_readers);
        int scannerid = -1;
        BarCodeReader.Parameters params1 = null;
        BarCodeReader myReader2 = null;
        // Each probed reader is released before the next, so at most one is open at a time; a
        // reader that fails to open leaves myReader2 null.
        for (int i = num_readers - 1; i > -1; i--) {
            try {
                myReader2 = BarCodeReader.open(i, con);
            } catch (Exception e) {
                myReader2 = null;
                e.printStackTrace();
            }

            if (myReader2 != null) {
                // The reference parameters are built once, from the first reader that opens, and
                // reused for every later reader.
                if (params1 == null)
                    params1 = myReader2.getParametersFromString("picture-size-values=752x480,720x480,640x480,352x288,320x240,176x144,160x120;preferred-preview-size-for-video=752x480;preview-size=752x480;preview-size-values=752x480,720x480,640x480,576x432,480x360,384x288,352x288,320x240,240x160,176x144,160x120,144x176;raw-size=752x480;supported-live-snapshot-sizes=752x480,720x480,640x480,352x288,320x240,176x144,160x120;video-size=752x480;video-size-values=752x480,720x480,640x480,480x360,352x288,320x240,176x144,160x120");

                BarCodeReader.Parameters params = myReader2.getParameters();
                boolean re = (params1.get("preview-size-values").equals(params.get("preview-size-values")));
                if (!re) {
                    // Second chance: compare against the larger preview-size list before giving up
                    // on this index.
                    BarCodeReader.Parameters params2 = myReader2
                            .getParametersFromString("preview-size-values=1360x960,1360x800,1280x960,1280x720,864x480,800x480,768x432,752x480,720x480,640x480,576x432,480x360,384x288,352x288,320x240,240x160,176x144,160x120,144x176;preferred-preview-size-for-video=1360x960");
                    re = (params2.get("preview-size-values").equals(params.get("preview-size-values")));
                }
                // Released before the match is acted on, so the chosen index is free for open() to
                // open again.
                myReader2.release();
                if (re) {
                    scannerid = i;
                    break;
                }
            }
        }

        LogUtility_qcom.myLogDebug(TAG, "scannerid="+scannerid);
        return scannerid;
    }

    @Override
    public synchronized boolean open(Context context) {

        if (isOpen()) {
            LogUtility_qcom.myLogInfo(TAG, "open() 扫描头已经打开!");
            return true;
        }

        LogUtility_qcom.myLogInfo(TAG, "open()");

        if (context == null) {
            return false;
        }
        this.context = context;

        try {
            int sdkVersion = Build.VERSION.SDK_INT;

            int scannerid = 0;
            // Above LOLLIPOP_MR1 (SDK 23 and up), the index comes from the camera count: 3 or more
            // gives 2, 2 gives 1, 1 gives 0. With 0 cameras bcr stays null, and open returns false
            // below. On SDK 21 and 22, the probe's result, including -1, is passed as is. Any
            // exception here makes open return false.
            if (sdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
                int all_bcr_Number = Camera.getNumberOfCameras();
                LogUtility_qcom.myLogInfo(TAG, "[open] all bcr Number1=" + all_bcr_Number);

                if (all_bcr_Number>2) {
                    bcr = BarCodeReader.open(2, context);
                }else if (all_bcr_Number>1) {
                    bcr = BarCodeReader.open(1, context);
                }else if (all_bcr_Number==1) {
                    bcr = BarCodeReader.open(0, context);
                }

            } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                scannerid = getScannerIdFromCamera2(context);
                LogUtility_qcom.myLogInfo(TAG, "mScannerId=" + scannerid);
                bcr = BarCodeReader.open(scannerid, context);
            } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bcr = BarCodeReader.open(context);
            } else {
                bcr = BarCodeReader.open();
            }
        } catch (Exception e) {
            LogUtility_qcom.myLogErr(TAG, "open() Exception=" + e.toString());
            return false;
        }
        if (bcr == null) {
            LogUtility_qcom.myLogInfo(TAG, "open() fail   bcr == null");
            return false;
        }
        // Attached before any scan can start, so every decode result passes through
        // ZebraDecodeCallback.
        bcr.setDecodeCallback(zebraDecodeCallback);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Above Q, the picture size is set by engine name; other engines keep the reader's size.
        // The numeric parameters that follow are written unconditionally, and their return codes
        // are ignored.
        if (sdkVersion > Build.VERSION_CODES.Q) {
            LogUtility_qcom.myLogInfo(TAG, "11 设置特殊参数");
            BarCodeReader.Parameters params = bcr.getParameters();
            if ("SE4710".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())
                    || "SE4850".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())) {
                params.setPictureSize(1360, 800);
            } else if ("SE4750".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())) {
                params.setPictureSize(1360, 960);
            }
            bcr.setParameters(params);

            bcr.setParameter(8600, 37);
            bcr.setParameter(8601, 1760);

            bcr.setParameter(1895, 1);
            bcr.setParameter(1896, 20);
            bcr.setParameter(1894, 1);

            bcr.setParameter(765, 0);
        }

        LogUtility_qcom.myLogInfo(TAG, "open() succ");
        if (scanLed == null) {
            scanLed = ScanLedManage.getInstance().getScanLed();
        }
        if (scanLed != null) {
            scanLed.init(context);
        }
        // Needed because close leaves isIdle false; without this a reopened decoder would refuse
        // every scan.
        isIdle.set(true);
        setOpen(true);
        return true;

    }

    @Override
    public void setDecodeCallback(BarcodeDecoder.DecodeCallback listener) {
        scanCallbackListener = listener;
    }

    @Override
    public void setTimeOut(int TimeOut) {
        LogUtility_qcom.myLogDebug(TAG, "setTimeOut() timeOut= "+ TimeOut);
        // Accepts 1 to 10 inclusive and throws even when no reader is open. The value written is
        // TimeOut * 10; for example, 3 writes 30. It is skipped silently if no reader is open or a
        // request is in flight.
        if (TimeOut < 1 || TimeOut > 10) {
            throw new IllegalArgumentException(
                    "invalid argument!");
        }

        if (bcr != null && isIdle.get()) {
            bcr.setParameter(136, TimeOut * 10);
        }
    }

    /**
     * One adapter of each kind per decoder, handed to the reader by open, takePicture and
     * startVideo.
     */
    private ZebraDecodeCallback zebraDecodeCallback = new ZebraDecodeCallback();
    private ZebraPictureCallback zebraPictureCallback = new ZebraPictureCallback();
    private ZebraVideoCallback zebraVideoCallback = new ZebraVideoCallback();

    /**
     * Reset by each startScan. The decode callback subtracts it from the current time; for
     * example, a start at 1000 ms and a callback at 1350 ms give a decodeTime of 350.
     */
    private long startTime = System.currentTimeMillis();

    @Override
    public synchronized boolean startScan() {
        LogUtility_qcom.myLogInfo(TAG, "startScan()");
        if (bcr != null) {
            if (isIdle.get()) {
                isIdle.set(false);
                LogUtility_qcom.myLogDebug(TAG, "moto scan()");
                startTime = System.currentTimeMillis();
                int reuslt = bcr.startDecode();
                LogUtility_qcom.myLogInfo(TAG, "startScan()  reuslt=" + reuslt);
                if (reuslt == 0) {
                    return true;
                }
                LogUtility_qcom.myLogDebug(TAG, "moto scan() fail");

                isIdle.set(true);
                return false;
            } else {
                LogUtility_qcom.myLogInfo(TAG, "startScan()  isIdle.get()=" + isIdle.get());
            }
        } else {
            LogUtility_qcom.myLogInfo(TAG, "startScan()  bcr==null");
        }
        return false;

    }

    @Override
    public synchronized void stopScan() {
        LogUtility_qcom.myLogInfo(TAG, "stopScan()");
        if (bcr != null) {
            LogUtility_qcom.myLogDebug(TAG, "bcr.stopDecode()");
            bcr.stopDecode();
            isIdle.set(true);
        } else {
            LogUtility_qcom.myLogInfo(TAG, "stopScan()  bcr==null");
        }
    }

    /**
     * Adapter registered with the reader in open. It reads the outer listener, LED and startTime,
     * and turns native results into BarcodeEntity objects.
     */
    class ZebraDecodeCallback implements BarCodeReader.DecodeCallback {

        @Override
        public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
            LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete()");
            // Set before any branch, so the decoder becomes idle even for the multi-decode status
            // and when no listener is registered.
            isIdle.set(true);

            // -3: DECODE_STATUS_MULTI_DEC_COUNT
            if (length == -3) {
                LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete() DECODE_STATUS_MULTI_DEC_COUNT ");

                return;
            }

            if (scanCallbackListener != null) {

                int decodeTime = (int) (System.currentTimeMillis() - startTime);

                // The length selects the outcome: above 0 is success (code 1), 0 is timeout (code
                // 0), -1 is cancel (code -1), and any other negative value is failure (code -2).
                if (length > 0) { // 成功
                    // Keeps only the first length bytes; for example, length 12 keeps data[0] to
                    // data[11]. Arrays.copyOf pads with zeros if length exceeds the array.
                    byte[] barcodeDatabytes = Arrays.copyOf(data, length);
                    if (LogUtility_qcom.isDebug()) {
                        LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete success decodeTime=" + decodeTime + " symbology=" + symbology);
                        LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete success barcodeData=" + new String(barcodeDatabytes));
                    }

                    if (scanLed != null) {
                        scanLed.blink();
                    }

                    BarcodeEntity entity = new BarcodeEntity();
                    entity.setBarcodeBytesData(barcodeDatabytes);
                    // new String with no charset decodes with the platform default charset.
                    entity.setBarcodeData(new String(barcodeDatabytes, 0, barcodeDatabytes.length));
                    entity.setDecodeTime(decodeTime);
                    entity.setResultCode(1);
                    entity.setBarcodeSymbology(symbology);

                    scanCallbackListener.onDecodeComplete(entity);

                } else if (length == 0) { // 超时
                    LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete timeout decodeTime=" + decodeTime + " symbology=" + symbology);
                    BarcodeEntity entity = new BarcodeEntity(0, decodeTime);
                    scanCallbackListener.onDecodeComplete(entity);
                } else if (length == -1) { // 取消
                    LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete cancel decodeTime=" + decodeTime + " symbology=" + symbology);
                    BarcodeEntity entity = new BarcodeEntity(-1, decodeTime);
                    scanCallbackListener.onDecodeComplete(entity);
                } else { // 失败
                    LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete faile decodeTime=" + decodeTime + " symbology=" + symbology);
                    BarcodeEntity entity = new BarcodeEntity(-2, decodeTime);
                    scanCallbackListener.onDecodeComplete(entity);
                }
            } else {
                LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete == null");
            }

        }

        /**
         * Reader events are ignored.
         */
        @Override
        public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {

        }


    }

    @Override
    public void takePicture(IBarcodePictureCallback callback) {

        if (bcr != null) {
            if (isIdle.get()) {
                isIdle.set(false);
                this.pictureCallback = callback;
                bcr.takePicture(zebraPictureCallback);
            } else {
                LogUtility_qcom.myLogDebug(TAG, "takePicture()  isIdle.get()==false");
            }
        } else {
            LogUtility_qcom.myLogDebug(TAG, "takePicture()  bcr ==null");
        }
    }

    @Override
    public void startPreview() {

        if (bcr != null) {
            if (isIdle.get()) {
                bcr.startPreview();
            } else {
                LogUtility_qcom.myLogDebug(TAG, "takePicture()  isIdle.get()==false");
            }
        } else {
            LogUtility_qcom.myLogDebug(TAG, "stopPreview()  bcr ==null");
        }
    }

    @Override
    public void stopPreview() {

        if (bcr != null) {
            if (isIdle.get()) {
                bcr.stopPreview();
            } else {
                LogUtility_qcom.myLogDebug(TAG, "takePicture()  isIdle.get()==false");
            }
        } else {
            LogUtility_qcom.myLogDebug(TAG, "stopPreview()  bcr ==null");
        }
        isIdle.set(true);

    }

    @Override
    public void setPreviewDisplay(Surface surface) {
        if (bcr != null) {
            if (isIdle.get()) {
                bcr.setPreviewDisplay2(surface);
            } else {
                LogUtility_qcom.myLogDebug(TAG, "setPreviewDisplay()  isIdle.get()==false");
            }
        } else {
            LogUtility_qcom.myLogDebug(TAG, "setPreviewDisplay()  bcr ==null");
        }

    }

    /**
     * Marks the decoder idle before forwarding, so the listener may start another request from
     * inside its callback.
     */
    class ZebraPictureCallback implements BarCodeReader.PictureCallback {

        @Override
        public void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader reader) {
            LogUtility_qcom.myLogDebug(TAG, "onPictureTaken()  format =" + format);
            isIdle.set(true);
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(format, width, height, data);
            }
        }

    }

    /**
     * Forwards every frame and never touches isIdle, so video capture does not block startScan.
     */
    class ZebraVideoCallback implements BarCodeReader.VideoCallback {

        @Override
        public void onVideoFrame(int format, int width, int height, byte[] data, BarCodeReader reader) {
            LogUtility_qcom.myLogDebug(TAG, "onVideoFrame()  format =" + format);
            if (videoCallback != null) {
                videoCallback.onVideoFrame(format, width, height, data);
            }
        }

    }

    @Override
    public void startVideo(IBarcodeVideoCallback callback) {
        if (bcr != null) {
            if (isIdle.get()) {
                videoCallback = callback;
                bcr.startVideoCapture(zebraVideoCallback);
            } else {
                LogUtility_qcom.myLogDebug(TAG, "startVideo()  isIdle.get()==false");
            }
        } else {
            LogUtility_qcom.myLogDebug(TAG, "startVideo()  bcr ==null");
        }

    }

    @Override
    public synchronized boolean setParameter(int paramNum, int paramVal) {
        LogUtility_qcom.myLogDebug(TAG, "setParameter  paramNum=" + paramNum + "  paramVal=" + paramVal);
        boolean re = false;
        if (bcr != null) {
            if (bcr.setParameter(paramNum, paramVal) == 0) {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  success");
                re = true;
            } else {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  fail");
            }
        }
        return re;
    }

    @Override
    public boolean setParameter(int paramNum, String paramVal) {
        LogUtility_qcom.myLogDebug(TAG, "setParameter  paramNum=" + paramNum + "  paramVal=" + paramVal);
        boolean re = false;
        if (bcr != null) {
            if (bcr.setParameter(paramNum, paramVal) == 0) {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  success");
                re = true;
            } else {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  fail");
            }
        }
        return re;
    }

    /**
     * @param enable
     * @Description 设置是否使用子线程来回调扫描结果 <br/>
     */
    @Override
    public void setBackgroundThreadCallback(boolean enable) {
        BarCodeReader.setBackgroundThreadCallback(enable);
    }

    /**
     * @param barcodeImageCallback
     * @Description 获取最近一次解码的图片
     */
    @Override
    public void getLastDecImage(BarcodeDecoder.IBarcodeImageCallback barcodeImageCallback) {
        // When non-null, the callback is called exactly once: with the bytes when a reader is open
        // and the image is non-empty, otherwise with null.
        if (bcr != null) {
            if (getNumParameter(905) == 0) { // 未开启时先开启参数905
                setParameter(905, 1);
            }
            byte[] data = bcr.getLastDecImage();
            if (data != null) {
                LogUtility_qcom.myLogDebug(TAG, "getLastDecImage()  data.lenng =" + data.length);
                if (data.length > 0) {
                    if (barcodeImageCallback != null) {
                        barcodeImageCallback.onBarcodeImage(data);
                        return;
                    }
                }
            } else {
                LogUtility_qcom.myLogDebug(TAG, "getLastDecImage()  data = null");
            }
        }
        if (barcodeImageCallback != null) {
            barcodeImageCallback.onBarcodeImage(null);
        }


    }

    @Override
    public String getStrProperty(int propNum) {
        LogUtility_qcom.myLogDebug(TAG, "getStrProperty() propNum=" + propNum);
        // Without an open reader this and fWUpdate give "-1" and -1.
        if (bcr == null) {
            return "-1";
        }
        return bcr.getStrProperty(propNum);
    }

    @Override
    public int fWUpdate(String filePath, boolean holdParams, boolean backup) {
        // Returns the reader's FWUpdate result, or -1 when no reader is open.
        if (bcr == null) {
            return -1;
        }
        return bcr.FWUpdate(filePath, holdParams, backup);
    }

}
