/*
 * Wraps a native BarCodeReader camera decoder as one shared instance that opens the reader, runs
 * scans, pictures and video, and turns decode events into BarcodeEntity results. The static block
 * loads the native libraries before the instance is built, and open() must succeed before the
 * other calls do anything; while the reader is closed they return -1, "-1", false or a null image.
 * startScan() hands control to the reader, and its answer comes back on a reader callback in
 * ZebraDecodeCallback, which unpacks wrapped payloads and reports through barcodeCallback to the
 * listener. The isIdle flag is shared by all these paths and keeps scans, pictures, preview and
 * video from overlapping.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Zebra2DSoftDecoder_Qcom_android11_qcom extends BarcodeDecoder implements IBarcodePhoto, IZebra2DSoftDecoder {

    private static String TAG = "Zebra2DSoftDecoder_Qcom_android11";

    static {
        // Runs once when the class is first used, and before the zBarcode field below is built,
        // because static initializers run in the order they are written. The native libraries must
        // be loaded before any BarCodeReader call. An SE4750 engine whose extra info is "DP" gets
        // its own pair of libraries, and every other engine gets IAL and SDL. barcodereaderCam2 is
        // loaded in both cases.
        if(DeviceConfiguration_qcom.isLoadLibrary) {
            LogUtility_qcom.myLogInfo(TAG, "IAL  library");

            if("SE4750".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())){
                String engineExtrasInfo = Barcode2DSHardwareInfo.getInstance().getEngineExtrasInfo();
                if("DP".equals(engineExtrasInfo)){
                    LogUtility_qcom.myLogInfo(TAG, "2D------------- library  4750 dp");
                    System.loadLibrary("SDL4750DP");
                    System.loadLibrary("IAL4750DP");
                }else {
                    LogUtility_qcom.myLogInfo(TAG, "2D------------- library  4750 sr、mr");
                    System.loadLibrary("IAL");
                    System.loadLibrary("SDL");
                }
            }else {
                System.loadLibrary("IAL");
                System.loadLibrary("SDL");
            }

            System.loadLibrary("barcodereaderCam2");
        }else{
            LogUtility_qcom.myLogInfo(TAG, "不加载so");
        }

    }

    private BarCodeReader bcr = null;
    /**
     * Shared gate for capture work. startScan() and takePicture() clear it. The decode and picture
     * callbacks, stopScan(), stopPreview() and open() set it again. Preview, video and timeout
     * changes are only done while it is true.
     */
    private AtomicBoolean isIdle = new AtomicBoolean(true);
    private Context context;

    /**
     * The listener given by the caller. Every decode result, success or failure, is sent to it,
     * and results are logged and dropped while it is null.
     */
    private DecodeCallback scanCallbackListener = null;
    private IBarcodePictureCallback pictureCallback = null;
    private IBarcodeVideoCallback videoCallback = null;

    private ZebraDecodeCallback zebraDecodeCallback = new ZebraDecodeCallback();
    private ZebraPictureCallback zebraPictureCallback = new ZebraPictureCallback();
    private ZebraVideoCallback zebraVideoCallback = new ZebraVideoCallback();
    /**
     * Set by startScan(). Each decode callback subtracts it from the current time to get the
     * decode time in milliseconds.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * The single instance handed out by getInstance(). The constructor is private, so all callers
     * share the same reader and state.
     */
    private static Zebra2DSoftDecoder_Qcom_android11_qcom zBarcode = new Zebra2DSoftDecoder_Qcom_android11_qcom();
    private ScanLed scanLed = null;

    private Zebra2DSoftDecoder_Qcom_android11_qcom() {
    }

    static Zebra2DSoftDecoder_Qcom_android11_qcom getInstance() {
        return zBarcode;
    }

    /**
     * Looks for the reader by trying each index from the highest down. Each reader is opened, its
     * "preview-size-values" are compared with two known lists, and the reader is released again.
     * The loop stops at the first match. If nothing matches, or no readers are counted, the loop
     * ends with -1. A reader that fails to open is skipped.
     */
    private int getScannerIdFromCamera2(Context context) {
        int numReaders = 0;
        try {
            // A failure here leaves the count at 0, so the loop is skipped and -1 is returned.
            numReaders = BarCodeReader.getNumberOfReaders();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtility_qcom.myLogDebug(TAG, "all bcr Number=" + numReaders);

        BarCodeReader tbcr = null;
        BarCodeReader.Parameters codeParms = null, retParms = null;
        boolean isOK = false;
        int scannerid = -1;

        for (scannerid = numReaders - 1; scannerid > -1; scannerid--) {
            try {
                tbcr = BarCodeReader.open(scannerid, context);
            } catch (Exception e) {
                tbcr = null;
                e.printStackTrace();
            }
            if (tbcr != null) {
                if (codeParms == null) {
                    // The reference parameters are parsed only once, from the first reader that
                    // opens, and then reused for every later index.
                    codeParms = tbcr.getParametersFromString("picture-size-values=752x480,720x480,640x480,352x288,320x240,176x144,160x120;preferred-preview-size-for-video=752x480;preview-size=752x480;preview-size-values=752x480,720x480,640x480,576x432,480x360,384x288,352x288,320x240,240x160,176x144,160x120,144x176;raw-size=752x480;supported-live-snapshot-sizes=752x480,720x480,640x480,352x288,320x240,176x144,160x120;video-size=752x480;video-size-values=752x480,720x480,640x480,480x360,352x288,320x240,176x144,160x120");
                }

                retParms = tbcr.getParameters();

                isOK = codeParms.get("preview-size-values").equals(retParms.get("preview-size-values"));

                if (!isOK) // try the alternative preview size list
                {
                    BarCodeReader.Parameters altParms = tbcr.getParametersFromString("preview-size-values=1360x960,1360x800,1280x960,1280x720,864x480,800x480,768x432,752x480,720x480,640x480,576x432,480x360,384x288,352x288,320x240,240x160,176x144,160x120,144x176;preferred-preview-size-for-video=1360x960");
                    isOK = altParms.get("preview-size-values").equals(retParms.get("preview-size-values"));
                }

                // Released on both the matching and the failing path, so open() can reopen the
                // chosen index afterwards.
                tbcr.release();
                if (isOK) // check for preview size to find out scannerid
                    break;
            }
        }

        LogUtility_qcom.myLogDebug(TAG, "scannerid=" + scannerid);

        return scannerid;
    }


    @Override
    public synchronized void close() {
        LogUtility_qcom.myLogInfo(TAG, "close()");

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
        }else{
            LogUtility_qcom.myLogInfo(TAG, "close bcr == null");
        }
    }

    @Override
    public int fWUpdate(String filepath, boolean holdParms, boolean backup) {
        if (bcr == null) {
            return -1;
        }
        return bcr.FWUpdate(filepath, holdParms, backup);
    }

    @Override
    public void getLastDecImage(final IBarcodeImageCallback callback) {

        // Parameter 905 is read, and if it is 0 it is set to 1 before the image is fetched. A null
        // image falls through and is passed to the callback as null. An empty array is also
        // reported as null.
        if (bcr != null) {
            int value = getNumParameter(905);
            if (value == 0) {
                setParameter(905, 1);
            }
            final byte[] data = bcr.getLastDecImage();
            if (data == null) {
                LogUtility_qcom.myLogDebug(TAG, "getLastDecImage()  data = null");
            }else{
                LogUtility_qcom.myLogDebug(TAG, "getLastDecImage()  data.lenng =" + data.length);
                if(data.length <= 0){
                    if(callback != null){
                        callback.onBarcodeImage(null);
                    }
                    return;
                }
            }

            if (callback != null) {
                callback.onBarcodeImage(data);
            }
        } else {
            if (callback != null) {
                callback.onBarcodeImage(null);
            }
        }
    }

    @Override
    public int getNumParameter(int paramNum) {
        LogUtility_qcom.myLogDebug(TAG, "getNumParameter  paramNum=" + paramNum);
        // -1 doubles as the closed-reader result, so callers can't tell it apart from a real
        // parameter value of -1.
        if (bcr != null) {
            int res = bcr.getNumParameter(paramNum);
            LogUtility_qcom.myLogDebug(TAG, "getNumParameter  value=" + res);
            return res;
        } else {
            return -1;
        }
    }

    @Override
    public String getStrParameter(int paramNum) {
        LogUtility_qcom.myLogDebug(TAG, "getNumParameter  paramNum=" + paramNum);
        if (bcr != null) {
            String res = bcr.getStrParameter(paramNum);
            LogUtility_qcom.myLogDebug(TAG, "getNumParameter  value=" + res);
            return res;
        } else {
            return "-1";
        }
    }

    @Override
    public String getStrProperty(int propNum) {
        LogUtility_qcom.myLogDebug(TAG, "getStrProperty() propNum=" + propNum);
        if (bcr == null) {
            return "-1";
        }
        return bcr.getStrProperty(propNum);
    }

    @Override
    public synchronized boolean open(Context context) {
        if(isOpen()){
            LogUtility_qcom.myLogInfo(TAG, "open() 扫描头已经打开!");
            return true;
        }
        LogUtility_qcom.myLogInfo(TAG, "open()");
        if(context == null){
            return false;
        }
        // Kept only after the null check, so a failed call with a null context leaves the earlier
        // context in place.
        this.context = context;
        int numCameras;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                numCameras = Camera.getNumberOfCameras();

                LogUtility_qcom.myLogInfo(TAG, "[open] all bcr Number1=" + numCameras);
                if (numCameras > 2)
                    bcr = BarCodeReader.open(2, context);
                else if (numCameras > 1)
                    bcr = BarCodeReader.open(1, context);
                else if (numCameras == 1)
                    bcr = BarCodeReader.open(0, context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int mScannerId = getScannerIdFromCamera2(context);
                LogUtility_qcom.myLogInfo(TAG, "mScannerId=" + mScannerId);
                bcr = BarCodeReader.open(mScannerId, context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bcr = BarCodeReader.open(context);
            } else
                bcr = BarCodeReader.open();
        } catch (Exception ex) {
            LogUtility_qcom.myLogErr(TAG, "open() Exception=" + ex.toString());
            return false;
        }

        if (bcr == null) {
            LogUtility_qcom.myLogInfo(TAG, "open() fail   bcr == null");
            return false;
        }

        // Registered before any scan can start, so every decode result reaches
        // ZebraDecodeCallback.
        bcr.setDecodeCallback(zebraDecodeCallback);



        // Runs only above Q. The picture size is chosen by engine name and written back with
        // setParameters(). Engines not listed keep the reader's own size.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            LogUtility_qcom.myLogInfo(TAG, "11 设置特殊参数");
            BarCodeReader.Parameters params = bcr.getParameters();
            if("SE4710".equals(Barcode2DSHardwareInfo.getInstance().getEngineName()) || "SE4850".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())) {
                params.setPictureSize(1360, 800);
            }else if("SE4750".equals(Barcode2DSHardwareInfo.getInstance().getEngineName())) {
                params.setPictureSize(1360, 960);
            }
            bcr.setParameters(params);

            // The property 1 string selects the value for parameter 8601. A string containing
            // "4100" gives 3200, one containing "5500" gives 1680, and anything else gives 1760.
            // Parameter 8600 is set to 0x25 in all three cases.
            String tp = bcr.getStrProperty(1).trim();
            if (tp.indexOf("4100") >= 0) {
                bcr.setParameter(8600, 0x25);
                bcr.setParameter(8601, 3200);
            } else if (tp.indexOf("5500") >= 0) {
                bcr.setParameter(8600, 0x25);
                bcr.setParameter(8601, 1680);
            } else {
                bcr.setParameter(8600, 0x25);
                bcr.setParameter(8601, 1760);
            }

            LogUtility_qcom.myLogInfo(TAG, "设置特殊参数 8602");
            bcr.setParameter(8602, 1);
        }

        LogUtility_qcom.myLogInfo(TAG, "open() succ");

        // The LED object is fetched once and kept across close and reopen. It is initialised on
        // every successful open because close() frees it.
        if(scanLed == null){
            scanLed = ScanLedManage.getInstance().getScanLed();
        }
        if(scanLed != null){
            scanLed.init(context);
        }

        // Reset here because close() leaves the flag false.
        isIdle.set(true);
        setOpen(true);
        return true;
    }


    @Override
    public void setBackgroundThreadCallback(boolean on) {
        BarCodeReader.setBackgroundThreadCallback(on);
    }

    @Override
    public void setDecodeCallback(DecodeCallback callback) {
        scanCallbackListener = callback;
    }

    @Override
    public synchronized boolean setParameter(int paramNum, int paramVal) {
        LogUtility_qcom.myLogDebug(TAG, "setParameter  paramNum=" + paramNum + "  paramVal=" + paramVal);
        if (bcr != null) {
            if (bcr.setParameter(paramNum, paramVal) == 0) {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  success");
                return true;
            } else {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  fail");
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void setPreviewDisplay(Surface surface) {
        if (bcr != null) {
            if (isIdle.get())
                bcr.setPreviewDisplay2(surface);
            else
                LogUtility_qcom.myLogDebug(TAG, "setPreviewDisplay()  isIdle.get()==false");
        } else {
            LogUtility_qcom.myLogDebug(TAG, "setPreviewDisplay()  bcr ==null");
        }
    }

    @Override
    public void setTimeOut(int timeout) {
        LogUtility_qcom.myLogDebug(TAG, "setTimeOut() timeOut= " + timeout);

        // Only whole values 1 to 10 are accepted. The value is multiplied by 10 before it is
        // written to parameter 136, so 3 is written as 30. The call is silently skipped while the
        // reader is closed or busy, although an out-of-range argument still throws.
        if (timeout < 1 || timeout > 10) {
            throw new IllegalArgumentException("invalid argument!");
        }

        timeout = timeout * 10;

        if (bcr != null && isIdle.get()) {
            bcr.setParameter(136, timeout);
        }
    }

    @Override
    public boolean startHandsFree() {
        LogUtility_qcom.myLogDebug(TAG, "startHandsFree()");
        if (bcr != null) {
            // Starts hands-free decoding with mode 7. The reader returns 0 on success, which maps
            // to true.
            int ret = bcr.startHandsFreeDecode(7);
            LogUtility_qcom.myLogDebug(TAG, "startHandsFree ret= " + ret);

            return ret == 0;
        }

        return false;
    }

    @Override
    public void startPreview() {
        if (bcr != null) {
            if (isIdle.get())
                bcr.startPreview();
            else
                LogUtility_qcom.myLogDebug(TAG, "takePicture()  isIdle.get()==false");
        } else {
            LogUtility_qcom.myLogDebug(TAG, "stopPreview()  bcr ==null");
        }
    }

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
                } else {
                    LogUtility_qcom.myLogDebug(TAG, "moto scan() fail");
                    isIdle.set(true);
                    return false;
                }
            } else {
                LogUtility_qcom.myLogInfo(TAG, "startScan()  isIdle.get()=" + isIdle.get());
            }
        } else {
            LogUtility_qcom.myLogInfo(TAG, "startScan()  bcr==null");
        }

        return false;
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
    public boolean stopHandsFree() {
        LogUtility_qcom.myLogDebug(TAG, "stopHandsFree()");
        if (bcr == null) {
            return false;
        }
        // Stops hands-free mode by writing 0 to parameter 138. The reader's 0 return code maps to
        // true.
        int ret = bcr.setParameter(138, 0);

        LogUtility_qcom.myLogDebug(TAG, "stopHandsFree ret= " + ret);
        return ret == 0;
    }

    @Override
    public void stopPreview() {
        if (bcr != null) {
            if (isIdle.get())
                bcr.stopPreview();
            else
                LogUtility_qcom.myLogDebug(TAG, "takePicture()  isIdle.get()==false");
        } else {
            LogUtility_qcom.myLogDebug(TAG, "stopPreview()  bcr ==null");
        }
        // Set even when the reader is closed or busy, so calling stopPreview() also frees the gate
        // after an unfinished capture.
        isIdle.set(true);
    }

    @Override
    public synchronized void stopScan() {
        LogUtility_qcom.myLogInfo(TAG, "stopScan()");
        if (bcr != null) {
            LogUtility_qcom.myLogDebug(TAG, "bcr.stopDecode()");
            // The flag is reset right away instead of waiting for the decode callback, so a new
            // scan can start at once.
            bcr.stopDecode();
            isIdle.set(true);
        } else {
            LogUtility_qcom.myLogInfo(TAG, "stopScan()  bcr==null");
        }
    }

    @Override
    public void takePicture(IBarcodePictureCallback callback) {
        if (bcr != null) {
            if (isIdle.get()) {
                isIdle.set(false);
                pictureCallback = callback;
                bcr.takePicture(zebraPictureCallback);
            } else {
                LogUtility_qcom.myLogDebug(TAG, "takePicture()  isIdle.get()==false");
            }
        } else {
            LogUtility_qcom.myLogDebug(TAG, "takePicture()  bcr ==null");
        }
    }

    /**
     * Receives reader events. onEvent is ignored. onDecodeComplete runs for every decode outcome:
     * a positive length is data, and zero or negative lengths are status codes.
     */
    class ZebraDecodeCallback implements BarCodeReader.DecodeCallback {
        public void onEvent(int event, int info, byte[] data, BarCodeReader barCodeReader) {
        }

        public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader barCodeReader) {
            LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete() length=" + length + "  symbology=" + symbology);
            // Set first so that every outcome frees the reader for the next scan, including the
            // early returns below.
            isIdle.set(true);
            // A length of -3 marks a multi-decode count status. It is dropped without telling the
            // listener, and the decode time is not measured.
            if (length == -3) {
                LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete() DECODE_STATUS_MULTI_DEC_COUNT ");
                return;
            }



            int interval = (int) (System.currentTimeMillis() - startTime);
            if (length > 0) {

                // Symbology 105 is passed through unchanged.
                if (symbology == 105)
                {
                    barcodeCallback(data, length, symbology, interval);
                } else if (symbology == 181) {
                    // Symbology 181 carries an ISO15434 message. The buffer must be at least 10
                    // bytes long, so that bytes 4 to 8 exist, and must hold the reported length.
                    // If not, it is dropped. The type, header and trailer checks below only log on
                    // a mismatch, and parsing goes on.
                    if (data == null || data.length < 10 || length > data.length) {
                        LogUtility_qcom.myLogDebug(TAG, "OnDecodeComplete: Invalid Msg Length");
                        return;
                    }
                    if (data[4] != 0) {
                        // if msgType not 0, invalid message type
                        LogUtility_qcom.myLogDebug(TAG, "OnDecodeComplete: Invalid Msg Type");
                    }
                    if (data[5] != '[' || data[6] != ')' || data[7] != '>' || data[8] != 0x1E) {
                        // verify standard header: [)>Rs
                        LogUtility_qcom.myLogDebug(TAG, "OnDecodeComplete: Invalid Msg Header");
                    }

                    if (data[length - 1] != 0x04) {
                        // verify standard trailer: EOT
                        LogUtility_qcom.myLogDebug(TAG, "OnDecodeComplete: Invalid Msg Trailer");
                    }

                    // extract ISO15434 Format from payload by offset
                    ISO15434FormatEnvelope envelope = new ISO15434FormatEnvelope(data, 9);
                    String fileName = "BarCode";
                    byte[] payload = null;

                    // Each envelope whose file type equals "BarCode", ignoring case, becomes one
                    // result. The first data byte is skipped, so a data field of length 4 gives a
                    // 3-byte payload. Several matching envelopes give several callbacks for one
                    // decode.
                    while (envelope.getNext()) {
                        if (envelope.getFileType().equalsIgnoreCase(fileName)) {
                            payload = new byte[envelope.getDataLength() - 1];
                            System.arraycopy(data, envelope.getDataIndex() + 1, payload, 0, envelope.getDataLength() - 1);


                            barcodeCallback(payload, payload.length, symbology, interval);
                        }
                    }
                } else {

                    // Symbology 153 packs records. data[0] becomes the real symbology, as a signed
                    // byte, and data[1] is the record count. Each record has a count byte 2
                    // positions past the current offset, followed by that many data bytes.
                    // Example: [3, 2, x, x, 2, 'A', 'B', x, x, 1, 'C'] gives symbology 3 and "ABC"
                    // with length 3. The loop stops early when a header or count would run past
                    // the buffer.
                    if (symbology == 153 && data != null && data.length >= 2) {//0x99
                        symbology = data[0]; //MSB
                        int srcpos = 2;
                        byte recordCount = data[1]; //LSB
                        int dstpos = 0;

                        // concatenate the records into one buffer
                        byte[] dataArray128 = new byte[data.length];
                        int i;
                        for (i = 0; i < recordCount; i++) {
                            if (srcpos + 2 >= data.length) {
                                break;
                            }
                            int tgtCount = data[srcpos + 2];
                            int currentIndex = srcpos + 2 + 1;
                            if (tgtCount < 0 || tgtCount > data.length - currentIndex) {
                                break;
                            }
                            srcpos = currentIndex + tgtCount;
                            System.arraycopy(data, currentIndex, dataArray128, dstpos, tgtCount);
                            dstpos += tgtCount;
                        }
                        // Each record uses 3 header bytes, so dstpos is always less than
                        // data.length and this terminating byte fits. barcodeCallback later cuts
                        // it off with the length.
                        dataArray128[dstpos] = 0;
                        data = dataArray128;
                        length = dstpos;

                    }

                    barcodeCallback(data, length, symbology, interval);
                }

            } else if (scanCallbackListener != null) {
                if (length == -1) { //cancel
                    LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete cancel decodeTime=" + interval + " symbology=" + symbology);
                    BarcodeEntity ds = new BarcodeEntity(-1, interval);
                    scanCallbackListener.onDecodeComplete(ds);
                } else if (length == 0) { //timeout
                    LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete timeout decodeTime=" + interval + " symbology=" + symbology);
                    BarcodeEntity ds = new BarcodeEntity(0, interval);
                    scanCallbackListener.onDecodeComplete(ds);
                } else {
                    LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete faile decodeTime=" + interval + " symbology=" + symbology);
                    BarcodeEntity ds = new BarcodeEntity(-2, interval);
                    scanCallbackListener.onDecodeComplete(ds);
                }
            } else {
                LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete == null");
            }
        }
    }

    /**
     * Copies exactly length bytes, which drops trailing padding such as the zero added in the 153
     * path. It blinks the LED, then sends a result with code 1, the bytes, a String decoded with
     * the platform default charset, the decode time and the symbology. If no listener is set, the
     * result is only logged and the LED does not blink.
     */
    private void barcodeCallback(byte[] data, int length, int symbology, int interval) {
        if (scanCallbackListener != null) {
            data = Arrays.copyOf(data, length);
            if (LogUtility_qcom.isDebug()) {
                LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete success decodeTime=" + interval + " symbology=" + symbology);
                LogUtility_qcom.myLogDebug(TAG, "onDecodeComplete success barcodeData=" + new String(data));
            }

            if(scanLed != null){
                scanLed.blink();
            }


            BarcodeEntity ds = new BarcodeEntity();
            ds.setBarcodeBytesData(data);
            ds.setBarcodeData(new String(data, 0, data.length));
            ds.setDecodeTime(interval);
            ds.setResultCode(1);
            ds.setBarcodeSymbology(symbology);
            scanCallbackListener.onDecodeComplete(ds);
        } else {
            LogUtility_qcom.myLogDebug(TAG, "scanCallbackListener == null");
        }
    }

    class ZebraPictureCallback implements BarCodeReader.PictureCallback {
        public void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader barCodeReader) {
            LogUtility_qcom.myLogDebug(TAG, "onPictureTaken()  format =" + format);
            // Frees the idle gate claimed by takePicture() before handing the image on, so the
            // caller can start another capture from inside its callback.
            isIdle.set(true);
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(format, width, height, data);

            }
        }
    }

    /**
     * Forwards every frame to the caller's video callback, if any. isIdle is never changed here.
     */
    class ZebraVideoCallback implements BarCodeReader.VideoCallback {
        public void onVideoFrame(int format, int width, int height, byte[] data, BarCodeReader barCodeReader) {
            LogUtility_qcom.myLogDebug(TAG, "onVideoFrame()  format =" + format);
            if (videoCallback != null) {

                videoCallback.onVideoFrame(format, width, height, data);
            }
        }
    }

    @Override
    public boolean setParameter(int paramNum, String paramVal) {
        LogUtility_qcom.myLogDebug(TAG, "setParameter  paramNum=" + paramNum + "  paramVal=" + paramVal);
        if (bcr != null) {
            if (bcr.setParameter(paramNum, paramVal) == 0) {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  success");
                return true;
            } else {
                LogUtility_qcom.myLogDebug(TAG, "setParameter()  fail");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Walks the ISO15434 envelopes in a decode buffer, one per getNext() call. index is the read
     * position and moves past each envelope. After a true return, getFileType(), getDataIndex()
     * and getDataLength() describe the envelope just read.
     */
    private class ISO15434FormatEnvelope {
        byte[] data;  // complete data
        int index;
        private int dataIndex;
        private int dataLength;
        private String fileType;

        public ISO15434FormatEnvelope(byte[] decodeData, int offset) {
            data = decodeData;
            index = offset;
        }

        public int getDataIndex() {
            return dataIndex;
        }

        public int getDataLength() {
            return dataLength;
        }

        public String getFileType() {
            return fileType;
        }

        /**
         * Searches at most 20 elements from start for a Gs byte (0x1D). It returns the offset
         * relative to start, not an absolute index, or -1 if none is found or start is out of
         * range. Fields longer than 19 bytes therefore end the walk.
         */
        private int findGs(List<Byte> list, int start) {
            if (start < 0 || start >= list.size())
                return -1;
            return list.subList(start, Math.min(start + 20, list.size())).indexOf((byte) 0x1D);
        }

        /**
         * Expects "09", then Gs, file type, Gs, one more field, Gs, a decimal length, Gs, the
         * data, and Rs. Example: with "09" at 9, a Gs at 11 and "BarCode" at 12 to 18, a Gs at 19,
         * one byte at 20 and a Gs at 21, then "4" at 22 and a Gs at 23, the data is at 24 to 27,
         * Rs is at 28, and index becomes 29. It returns false at EOT, at the buffer end, or on any
         * field that can't be parsed.
         */
        public boolean getNext() {
            if (index < 0 || index + 2 > data.length)
                return false;
            if (data[index] == 0x04)
                return false;  // EOT reached

            int dataIndicator;
            try {
                dataIndicator = Integer.parseInt(new String(data, index, 2));
            } catch (NumberFormatException e) {
                return false;
            }
            if (dataIndicator != 9)
                return false;

            int offset = index + 2; // advance this by 2, moving past the data indicator
            // The whole buffer is boxed into a list on every call so findGs can use subList and
            // indexOf.
            Byte[] wrapper = new Byte[data.length];
            int i = 0;


            for (byte b : data)
                wrapper[i++] = b;

            List<Byte> asList = new ArrayList<Byte>(
                    Arrays.asList(wrapper));

            if (offset >= data.length)
                return false;
            if (data[offset] != 0x1D) // Gs
            {
                LogUtility_qcom.myLogDebug(TAG, "expecting Gs after indicator");
            }
            int gsOffset = findGs(asList, offset); // find Gs index
            if (gsOffset < 0)
                return false;

            int ftStart = offset + gsOffset + 1; // filetype start
            int fileTypeIndex = findGs(asList, ftStart); // find next Gs
            if (fileTypeIndex < 0)
                return false;
            fileTypeIndex += ftStart; // add previous index
            byte[] fileTypeArray = Arrays.copyOfRange(data, ftStart, fileTypeIndex);
            fileType = new String(fileTypeArray);

            int dlStart = fileTypeIndex + 1;
            int dlIndex = findGs(asList, dlStart); // find next Gs
            if (dlIndex < 0)
                return false;
            dlStart = dlStart + dlIndex + 1; // add offset to previous index
            dlIndex = findGs(asList, dlStart);
            if (dlIndex < 0)
                return false;
            dlIndex += dlStart;

            byte[] lengthArray = Arrays.copyOfRange(data, dlStart, dlIndex);
            try {
                dataLength = Integer.parseInt(new String(lengthArray));
            } catch (NumberFormatException e) {
                return false;
            }
            dataIndex = dlIndex + 1;  // start of data

            // Keeps dataIndex + dataLength inside the buffer, so the Rs check below can't go out
            // of range. A bad Rs is only logged.
            if (dataLength < 1 || dataLength > data.length - dataIndex - 1)
                return false;

            if (data[dataIndex + dataLength] != 0x1E) // Rs
            {
                LogUtility_qcom.myLogDebug(TAG, "expecting Rs after indicator");
            }

            index = dataIndex + dataLength + 1;  // End of data plus Rs character

            return true;
        }
    }
}
