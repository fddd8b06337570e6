/*
 * Drives a camera-based 2D barcode decoder through the hsm Decoder API as one shared
 * BarcodeDecoder instance. open connects the native library, starts a single background worker
 * thread and registers a keep-going listener. startScan wakes that worker, which blocks in
 * waitForDecode for up to timeOut milliseconds and then posts one result message to a Handler on
 * the main looper, where a BarcodeEntity is built and passed to the DecodeCallback. The isScaning
 * flag is shared by the caller thread, the worker and the decoder listener, so stopScan or close
 * ends a running decode by clearing it. Most other public methods forward settings to the Decoder,
 * logging and swallowing its exceptions.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hsm.barcode.DecodeOptions;
import com.hsm.barcode.DecodeWindowing;
import com.hsm.barcode.Decoder;
import com.hsm.barcode.DecoderException;
import com.hsm.barcode.DecoderListener;
import com.hsm.barcode.ImageAttributes;
import com.hsm.barcode.ImagerProperties;
import com.hsm.barcode.SymbologyConfig;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.team.qcom.DeviceConfiguration_qcom;
import com.rscja.team.qcom.utility.LogUtility_qcom;
import com.zebra.adc.decoder.SymbologyConfiguration;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Honeywell2DSoftDecoder_qcom extends BarcodeDecoder {
    static String TAG = "Honeywell2DDecoder";
    /**
     * Single native decoder handle used by every method; open connects it and close disconnects
     * it, but the object itself is never replaced.
     */
    private Decoder decoder = new Decoder();
    /**
     * The worker runnable and its thread are created together in open, and only while threadScan
     * is null, so at most one worker exists per open; close nulls threadScan but leaves
     * scanThread, which only close reads.
     */
    private ThreadScan threadScan = null;
    private Thread scanThread = null;
    /**
     * Receives every decode outcome on the main thread; may be null, in which case results are
     * logged and dropped.
     */
    private DecodeCallback scanCallbackListener = null;
    private BarcodeDecoderListener decoderListener = new BarcodeDecoderListener();
    private SymbologyConfiguration symbology = new SymbologyConfiguration();
    /**
     * Decode timeout in milliseconds passed to waitForDecode; setTimeOut only accepts whole
     * seconds from 1 to 10, so this ranges from 1000 to the default 10000.
     */
    private int timeOut = 10 * 1000;
    /**
     * Set by the worker at the start of each decode and read again when it finishes, to report the
     * elapsed decode time in milliseconds.
     */
    private long startTime = System.currentTimeMillis();
    private ScanLed scanLed = null;
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * obtain it.
     */
    private static Honeywell2DSoftDecoder_qcom honeywell2dScanBarcode = new Honeywell2DSoftDecoder_qcom();

    static {
        // Native libraries are loaded only when the device configuration flag asks for it; API
        // level 28 (P) and newer use one library, while older releases load three in the order
        // listed.
        if (DeviceConfiguration_qcom.isLoadLibrary) {
            LogUtility_qcom.myLogInfo(TAG, "2D library being");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LogUtility_qcom.myLogInfo(TAG, "HSMDecoderBAPI");
                System.loadLibrary("HSMDecoderBAPI");
            } else {
                System.loadLibrary("HsmKil");
                System.loadLibrary("HHPScanInterface");
                System.loadLibrary("HSMDecoderAPI");
            }
        } else {
            LogUtility_qcom.myLogInfo(TAG, "不加载so");
        }
    }

    private Honeywell2DSoftDecoder_qcom() {

    }

    /**
     * @param filePath File and path to save to
     * @param expName  png raw pgm etc file of different formats
     */
    private boolean StoreByteImage(byte[] ImageData, int quality,
                                           String filePath, String expName) {
        // Writes a greyscale image buffer to filePath plus an extension chosen by expName ("raw",
        // "pgm" or "png"), reading width and height from the decoder's last image. It returns true
        // only when the chosen branch finished without an exception, and false for any other
        // expName. ImageData must hold at least width*height bytes, one per pixel, row by row.
        LogUtility_qcom.myLogDebug(TAG, "StoreByteImage filePath$name=" + filePath + "   expName=" + expName);
        boolean retValue = false;
        File checkFile = new File(filePath);
        File checkFilePath = checkFile.getParentFile();
        // Missing parent directories are created first so that FileOutputStream does not fail with
        // FileNotFoundException; the result of mkdirs is not checked.
        if (!checkFilePath.exists()) {
            LogUtility_qcom.myLogDebug(TAG, "创建父目录： " + checkFilePath.toString());
            checkFilePath.mkdirs();// 创建文件目录
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            int width = decoder.getImageWidth();
            int height = decoder.getImageHeight();
            // Set before writing; each catch below resets it, so a failure in any write still
            // yields false.
            retValue = true;

            if (expName.equals("raw")) {
                // The extension is appended here, so callers pass a path without one: "img"
                // becomes "img.raw".
                filePath = filePath + ".raw";
                fos = new FileOutputStream(filePath);
                bos = new BufferedOutputStream(fos);
                bos.write(ImageData);
                LogUtility_qcom.myLogDebug(TAG, "RAW file save success! filePath$name=" + filePath);
            } else if (expName.equals("pgm")) {
                filePath = filePath + ".pgm";
                fos = new FileOutputStream(filePath);
                bos = new BufferedOutputStream(fos);
                // Binary PGM header: magic "P5", a comment line, "width height" and a maximum grey
                // value of 255, each ending in a newline, followed by the raw bytes; for a 640 by
                // 480 image the size line is "640 480".
                bos.write("P5".getBytes());
                bos.write("\n".getBytes());
                bos.write("# last image sent to decoder".getBytes());
                bos.write("\n".getBytes());
                bos.write(Integer.toString(width).getBytes());
                bos.write(" ".getBytes());
                bos.write(Integer.toString(height).getBytes());
                bos.write("\n".getBytes());
                bos.write("255".getBytes());
                bos.write("\n".getBytes());
                bos.write(ImageData);
                LogUtility_qcom.myLogDebug(TAG, "PGM file save success! filePath$name=" + filePath);
            } else if (expName.equals("png")) {
                Bitmap bmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.RGB_565);
                // Only the first width*height entries are filled, one int per pixel.
                int[] pix = new int[width * height * 2];
                int pixelloc = 0;
                for (int y = 0; y < height; y++)
                    for (int x = 0; x < width; x++) {
                        // Row-major lookup with one byte per pixel: for width 4, pixel x=1, y=2
                        // reads index 9; masking with 0xff turns a signed byte such as -128 into
                        // 128.
                        int grey = ImageData[(width * y) + x] & 0xff;

                        // Grey value copied into the red, green and blue bytes, opaque.
                        pix[pixelloc++] = 0xff000000 | grey * 0x010101;
                    }
                // The pixels go into an RGB_565 bitmap, so each 8-bit grey level keeps only 5 or 6
                // bits per channel.
                bmap.setPixels(pix, 0, width, 0, 0, width, height);
                filePath = filePath + ".png";
                fos = new FileOutputStream(filePath);
                bos = new BufferedOutputStream(fos);
                // PNG is lossless, so Android's compress ignores the quality value; saveLastImage
                // passes 100.
                bmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
            } else {
                LogUtility_qcom.myLogDebug(TAG, "!! invalid image save type !!");
                // Returns before any stream is opened, so the finally block has nothing to close.
                return false;
            }

            // Flushing and closing inside the try lets a write error surface as IOException and
            // set false; the close in finally covers paths where an exception skipped this.
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            retValue = false;
            LogUtility_qcom.myLogDebug(TAG, "Image save was unsuccessful FileNotFoundException =" + e.toString());
        } catch (IOException e) {
            retValue = false;
            LogUtility_qcom.myLogDebug(TAG, "Image save was unsuccessful IOException =" + e.toString());
        } catch (DecoderException e) {
            // Reached when getImageWidth or getImageHeight throws, before any file is opened.
            retValue = false;
            LogUtility_qcom.myLogDebug(TAG, "getLastImage error " + e.getErrorCode() + " - "
                    + e.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogUtility_qcom.myLogDebug(TAG, "Image file close IOException =" + e.toString());
                }
            }
        }

        return retValue;
    }

    /**
     * Returns the instance created during class initialization; every caller shares its decoder,
     * worker thread and callback.
     */
    public static Honeywell2DSoftDecoder_qcom getInstance() {
        return honeywell2dScanBarcode;
    }

    /**
     * 设置当前支持的标签.
     */
    public boolean SetSymbologySettings(SymbologyConfiguration.BarcodeSymbologyID barcodeSymbologyID, SymbologyConfig symbologyConfig) {
        // The per-field dump is built only when debug logging is on, which avoids the string
        // concatenation otherwise.
        if (LogUtility_qcom.isDebug()) {
            LogUtility_qcom.myLogDebug(TAG, "SetSymbologySettings()  symbologyID=" + barcodeSymbologyID);
            LogUtility_qcom.myLogDebug(TAG, "SetSymbologySettings()  symbolog.Flags=" + symbologyConfig.Flags);
            LogUtility_qcom.myLogDebug(TAG, "SetSymbologySettings()  symbolog.Mask=" + symbologyConfig.Mask);
            LogUtility_qcom.myLogDebug(TAG, "SetSymbologySettings()  symbolog.MaxLength=" + symbologyConfig.MaxLength);
            LogUtility_qcom.myLogDebug(TAG, "SetSymbologySettings()  symbolog.MinLength=" + symbologyConfig.MinLength);
        }

        // The SymbologyConfiguration helper applies the settings to this same decoder; its boolean
        // result is returned unchanged.
        return symbology.SetSymbologySettings(decoder, barcodeSymbologyID,
                symbologyConfig);
    }

    @Override
    public synchronized void close() {
        LogUtility_qcom.myLogInfo(TAG, "close begin");
        // Without a worker there is no decode to stop, so the method goes straight to
        // disconnecting.
        if (threadScan != null) {
            // exitThread clears both loop flags and wakes the worker; the loop below then polls up
            // to 100 times at 10 ms, about one second, for it to end, and carries on even if it
            // has not.
            threadScan.exitThread();
            for (int k = 0; k < 100; k++) {
                LogUtility_qcom.myLogInfo(TAG, "close   k =" + k);
                try {
                    // exitThread has stopped the decode; the thread ends once it has returned.
                    if (!scanThread.isAlive()) {
                        break;
                    }
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt only cuts that sleep short; polling continues.
                    e.printStackTrace();
                }
            }
            // Nulling the worker lets the next open create a fresh one, and makes startScan and
            // stopScan return early until then.
            threadScan = null;
        } else {
            LogUtility_qcom.myLogInfo(TAG, "close threadScan == null");
        }

        if (decoder != null) {
            try {
                // The library is disconnected only after the worker has been asked to stop and
                // given time to leave waitForDecode.
                decoder.disconnectDecoderLibrary();
                LogUtility_qcom.myLogInfo(TAG, "close() succ");
            } catch (DecoderException e) {
                LogUtility_qcom.myLogErr(TAG, e.getMessage());
            }
        } else {
            LogUtility_qcom.myLogInfo(TAG, "close decoder == null");
        }
        // Marked closed even if disconnecting failed, so a later open reconnects.
        setOpen(false);
        if (scanLed != null) {
            // The LED obtained in open is released but the reference is kept, so the next open
            // reuses it and calls init again.
            scanLed.free();
        }
        LogUtility_qcom.myLogInfo(TAG, "close end");
    }

    /**
     * Fills opt from the decoder; a DecoderException is logged and swallowed, so the caller gets
     * no sign of failure.
     */
    public void getDecodeOptions(DecodeOptions opt) {
        LogUtility_qcom.myLogDebug(TAG, "getDecodeOptions()");
        try {
            decoder.getDecodeOptions(opt);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "getDecodeOptions()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Same swallow-and-log pattern, filling wnd from the decoder.
     */
    public void getDecodeWindow(DecodeWindowing.DecodeWindow wnd) {
        LogUtility_qcom.myLogDebug(TAG, "getDecodeWindow(DecodeWindow window)");
        try {
            decoder.getDecodeWindow(wnd);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "getDecodeWindow()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoder's window mode, or -1 when the decoder throws.
     */
    public int getDecodeWindowMode() {
        LogUtility_qcom.myLogDebug(TAG, "getDecodeWindowMode()");
        try {
            return decoder.getDecodeWindowMode();
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "getDecodeWindowMode()  DecoderException=" + e.toString());
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public String getDecoderSVersionInfo() {
        String engVer;
        String ScanEngVer;
        try {
            // Each revision string is cut to the text after its first ':' with its final character
            // dropped: "Rev:abc;" becomes "abc". Without a ':', indexOf gives -1 and the cut
            // starts at 0.
            ScanEngVer = decoder.getDecoderRevision();
            engVer = decoder.getControlLogicRevision();
            ScanEngVer = ScanEngVer.substring(ScanEngVer.indexOf(":") + 1,
                    ScanEngVer.length() - 1);
            engVer = engVer.substring(engVer.indexOf(":") + 1,
                    engVer.length() - 1);
            LogUtility_qcom.myLogDebug(TAG, "Get imager props...");
            ImagerProperties imagerProps = new ImagerProperties();
            decoder.getImagerProperties(imagerProps);
            Log.d(TAG, "...Return from imager props");
            // Joins engine ID in hex and as the decoder reports it, serial number, PSoC revision,
            // imager columns and rows, aimer and optics, then API, decoder, control logic and scan
            // driver revisions, one per line.
            return "== Engine Information ==\n"
                    + "EngineID: 0x"
                    + Integer.toHexString(imagerProps.FirmwareEngineID) + "("
                    + decoder.getEngineID()
                    + ")\nS/N: "
                    + decoder.getEngineSerialNumber() + "\n"
                    + "PSoC Rev: " + decoder.getPSOCMajorRev() + "."
                    + decoder.getPSOCMinorRev() + "\n"
                    + "Cols: " + imagerProps.Columns + " Rows: "
                    + imagerProps.Rows + "\n"
                    + "AimerType: " + imagerProps.AimerType + " Optics: "
                    + imagerProps.Optics + "\n"
                    + "\n== Revision Information ==\n"
                    + "API: " + decoder.getAPIRevision() + "\n"
                    + "Decoder: " + ScanEngVer + "\n"
                    + "DCL: " + engVer + "\n"
                    + "Scan Driver: " + decoder.getScanDriverRevision()
            ;
        } catch (Exception ex) {
            // Any exception, including one from the substring cuts on a too-short string, is
            // returned as text instead of thrown.
            return "getEngineAndVersionInfo ex:" + ex.toString();
        }
    }

    /**
     * Fills symbCfg with the decoder's current settings; failures are only logged.
     */
    public void getSymbologyConfig(SymbologyConfig symbCfg) {
        LogUtility_qcom.myLogDebug(TAG, "getSymbologyConfig");
        try {
            decoder.getSymbologyConfig(symbCfg);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "getSymbologyConfig()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getSymbologyConfig but reads the library defaults.
     */
    public void getSymbologyConfigDefaults(SymbologyConfig symbCfg) {
        LogUtility_qcom.myLogDebug(TAG, "getSymbologyConfigDefaults");
        try {
            decoder.getSymbologyConfigDefaults(symbCfg);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "getSymbologyConfigDefaults()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Returns -1 when the decoder throws, so -1 here stands for a failure, not a range bound.
     */
    public int getSymbologyMaxRange(int SymID) {
        LogUtility_qcom.myLogDebug(TAG, "getSymbologyMaxRange()  symID=" + SymID);
        try {
            return decoder.getSymbologyMaxRange(SymID);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "getSymbologyMaxRange()  DecoderException=" + e.toString());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Same as getSymbologyMaxRange: -1 means the decoder threw.
     */
    public int getSymbologyMinRange(int SymID) {
        LogUtility_qcom.myLogDebug(TAG, "getSymbologyMinRange()  symID=" + SymID);
        try {
            return decoder.getSymbologyMinRange(SymID);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "getSymbologyMinRange()  DecoderException=" + e.toString());
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public synchronized boolean open(Context context) {
        // A second open while open reports success without duplicating the worker or listener.
        if (isOpen()) {
            LogUtility_qcom.myLogInfo(TAG, "open() 扫描头已经打开!");
            return true;
        }
        // The context is needed for the worker's main-looper Handler and for the LED, so null
        // fails before the library is touched.
        if (context == null) {
            return false;
        }
        try {
            LogUtility_qcom.myLogInfo(TAG, "open begin");
            // The library is connected before the worker starts, so the first decode runs on a
            // connected decoder.
            decoder.connectDecoderLibrary();
            // A worker left by an earlier open that failed after this point is reused rather than
            // replaced.
            if (threadScan == null) {
                threadScan = new ThreadScan(context);
                scanThread = new Thread(threadScan);
                scanThread.start();
            }
            LogUtility_qcom.myLogInfo(TAG, "open ok");
            // The listener lets the decoder ask, while decoding, whether to continue; it answers
            // from the worker's isScaning flag.
            decoder.setDecoderListeners(this.decoderListener);
            setOpen(true);

            if (scanLed == null) {
                // The LED is optional; when the manager returns none, scanning works without blink
                // feedback.
                scanLed = ScanLedManage.getInstance().getScanLed();
            }
            if (scanLed != null) {
                scanLed.init(context);
            }
            return true;
        } catch (Exception e) {
            // Any failure, including from connectDecoderLibrary, leaves the decoder marked closed
            // and returns false with the message logged.
            setOpen(false);
            LogUtility_qcom.myLogErr(TAG, e.getMessage());
        }
        return false;
    }

    public boolean saveLastImage(String FileNamePath) {
        // Saves the image behind the most recent decode as a PNG at FileNamePath plus ".png",
        // returning false for a null or empty path, a decoder error or a missing image.
        if (FileNamePath == null || FileNamePath.isEmpty()) {
            LogUtility_qcom.myLogErr(TAG, "filePath$name is null ");
            return false;
        }
        byte[] imageBuffer;
        ImageAttributes imageAttributes = new ImageAttributes();
        try {
            // imageAttributes is filled by the call but not used further; width and height for the
            // file are read again from the decoder in StoreByteImage.
            imageBuffer = decoder.getLastImage(imageAttributes);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogErr(TAG, "getLastImage error " + e.getErrorCode() + " - "
                    + e.getMessage());
            return false;
        }
        if (imageBuffer == null) {
            LogUtility_qcom.myLogErr(TAG, "getLastImage image==null ");
            return false;
        }
        return StoreByteImage(imageBuffer, 100, FileNamePath, "png");
    }

    public void setDecodeAttemptLimit(int limit) {
        LogUtility_qcom.myLogDebug(TAG, "setDecodeAttemptLimit()  limit=" + limit);
        try {
            // The limit is forwarded unchecked; any range rule is left to the decoder.
            decoder.setDecodeAttemptLimit(limit);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "setDecodeAttemptLimit()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void setDecodeCallback(DecodeCallback decodeCallback) {
        // Replaces any earlier callback; results already queued on the main looper go to whichever
        // callback is set when they are handled.
        this.scanCallbackListener = decodeCallback;
    }

    public void setDecodeOptions(DecodeOptions opt) {
        LogUtility_qcom.myLogDebug(TAG, "setDecodeOptions()");
        try {
            decoder.setDecodeOptions(opt);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "setDecodeOptions()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    public void setDecodeParameter(int menutag, int val) {
        LogUtility_qcom.myLogDebug(TAG, "setDecodeParameter()  menutag=" + menutag + "  value=" + val);
        // Unlike its neighbours this forwards without a try block, so nothing is caught here.
        decoder.setDecodeParameter(menutag, val);
    }

    public void setDecodeWindow(DecodeWindowing.DecodeWindow wnd) {
        LogUtility_qcom.myLogDebug(TAG, "setDecodeWindow(DecodeWindow window)");
        try {
            decoder.setDecodeWindow(wnd);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "setDecodeWindow()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    public void setDecodeWindowMode(int nMode) {
        LogUtility_qcom.myLogDebug(TAG, "setDecodeWindowMode()  nMode=" + nMode);
        try {
            decoder.setDecodeWindowMode(nMode);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "setDecodeWindowMode()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    public void setLightsMode(int mode) {
        LogUtility_qcom.myLogDebug(TAG, "setLightsMode()  Mode=" + mode);
        try {
            decoder.setLightsMode(mode);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "setLightsMode()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    public void setShowDecodeWindow(int nMode) {
        LogUtility_qcom.myLogDebug(TAG, "setShowDecodeWindow()  nMode=" + nMode);
        try {
            decoder.setShowDecodeWindow(nMode);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "setShowDecodeWindow()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    public void setSymbologyConfig(SymbologyConfig symbCfg) {
        LogUtility_qcom.myLogDebug(TAG, "setSymbologyConfig");
        try {
            decoder.setSymbologyConfig(symbCfg);
        } catch (DecoderException e) {
            LogUtility_qcom.myLogDebug(TAG, "setSymbologyConfig()  DecoderException=" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void setTimeOut(int _timeOut) {
        LogUtility_qcom.myLogDebug(TAG, "setTimeOut()  timeOut=" + _timeOut);
        // Accepts whole seconds from 1 to 10 and stores milliseconds: 3 becomes 3000. Values
        // outside throw instead of being clamped, and a new value applies from the next decode.
        if (_timeOut < 1 || _timeOut > 10) {
            throw new IllegalArgumentException("invalid argument!");
        }
        timeOut = _timeOut * 1000;
    }

    @Override
    public synchronized boolean startScan() {
        // Returns true only when the decoder is open and no decode is running; the decode itself
        // runs on the worker and its outcome arrives later through the callback.
        if (threadScan != null) {
            LogUtility_qcom.myLogDebug(TAG, "startScan()");
            return threadScan.scanBarcode();
        } else {
            LogUtility_qcom.myLogDebug(TAG, "threadScan==null");
        }
        return false;
    }

    @Override
    public synchronized void stopScan() {
        // Only clears isScaning; a running decode ends when the decoder next consults the
        // keep-going listener, and its result message is still posted.
        if (threadScan != null) {
            LogUtility_qcom.myLogDebug(TAG, "stopScan()");
            threadScan.stopBarcode();
        } else {
            LogUtility_qcom.myLogDebug(TAG, "threadScan==null");
        }
    }

    /**
     * Answers the decoder's questions during waitForDecode; both callbacks return the same flag,
     * so clearing isScaning ends single and multi reads alike.
     */
    private class BarcodeDecoderListener implements DecoderListener {
        @Override
        public boolean onKeepGoingCallback() {
            if (threadScan != null) {
                LogUtility_qcom.myLogDebug(TAG, "getIsScaning()=" + threadScan.getIsScaning());
                // 如果threadScan不在扫描中，设置onKeepGoingCallbackreturn false，停止解码；
                return threadScan.getIsScaning();
            }

            // With no worker the decoder is told to continue.
            return true;
        }

        @Override
        public boolean onMultiReadCallback() {
            if (threadScan != null) {
                LogUtility_qcom.myLogDebug(TAG, "getIsScaning()=" + threadScan.getIsScaning());
                // 如果threadScan不在扫描中，返回false，停止解码；
                return threadScan.getIsScaning();
            }
            return true;
        }
    }

    /**
     * Worker that sleeps on object until a scan is requested, runs one blocking decode per request
     * and reports it through handler; isScaning marks a requested or running decode, and isRuning
     * keeps the loop alive.
     */
    private class ThreadScan implements Runnable {
        private boolean isRuning = false;
        private Object object = new Object();
        private Handler handler;
        private volatile boolean isScaning = false;
        private Context context;
        /**
         * Message codes sent from the worker to the handler: 1 success, 0 timeout, -1 cancel, -2
         * error.
         */
        private final int flag_success = 1;
        private final int flag_error = -2;
        private final int flag_timeOut = 0;
        private final int flag_cancel = -1;

        public ThreadScan(Context context) {
            this.context = context;
            isRuning = true;
            isScaning = false;
            // Bound to the main looper, so the callback and the LED blink run on the main thread
            // whichever thread decoded.
            handler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    int decodeTime = msg.arg2;
                    switch (msg.what) {
                        case flag_success:
                            LogUtility_qcom.myLogDebug(TAG, "handler decode success");
                            if (scanCallbackListener != null) {
                                // msg.obj carries the barcode bytes, msg.arg1 the symbology code
                                // ID and msg.arg2 the elapsed milliseconds.
                                byte[] barcode = (byte[]) msg.obj;
                                int barcodeId = msg.arg1;
                                if (LogUtility_qcom.isDebug()) {
                                    LogUtility_qcom.myLogDebug(TAG, "handler barcodeId =" + barcodeId);
                                    LogUtility_qcom.myLogDebug(TAG, "handler decodeTime =" + decodeTime);
                                    LogUtility_qcom.myLogDebug(TAG, "handler barcode =" + new String(barcode));
                                }
                                if (scanLed != null) {
                                    scanLed.blink();
                                }
                                BarcodeEntity result = new BarcodeEntity();
                                result.setBarcodeBytesData(barcode);
                                // Bytes become text with the platform default charset; the raw
                                // bytes are kept too, for callers needing another encoding.
                                result.setBarcodeData(new String(barcode, 0, barcode.length));
                                result.setDecodeTime(decodeTime);
                                result.setResultCode(flag_success);
                                result.setBarcodeSymbology(barcodeId);
                                scanCallbackListener.onDecodeComplete(result);
                            } else {
                                LogUtility_qcom.myLogDebug(TAG, "handler scanCallbackListener ==  null");
                            }
                            break;
                        case flag_timeOut:
                            LogUtility_qcom.myLogDebug(TAG, "handler decode fail timeOut   decodeTime="
                                    + decodeTime);
                            if (scanCallbackListener != null) {
                                // Timeouts are reported with result code 0, matching flag_timeOut.
                                BarcodeEntity result = new BarcodeEntity(flag_timeOut, decodeTime);
                                scanCallbackListener.onDecodeComplete(result);
                            } else {
                                LogUtility_qcom.myLogDebug(TAG, "handler scanCallbackListener ==  null");
                            }
                            break;
                        case flag_error:
                            LogUtility_qcom.myLogDebug(TAG, "handler decode fail decodeTime=" + decodeTime);
                            if (scanCallbackListener != null) {
                                // A decoder error (flag -2) reaches the callback as result code
                                // -3, not -2.
                                BarcodeEntity result = new BarcodeEntity(-3, decodeTime);
                                scanCallbackListener.onDecodeComplete(result);
                            } else {
                                LogUtility_qcom.myLogDebug(TAG, "handler scanCallbackListener ==  null");
                            }
                            break;
                        case flag_cancel:
                            LogUtility_qcom.myLogDebug(TAG, "handler decode cancel   decodeTime=" + decodeTime);
                            if (scanCallbackListener != null) {
                                // Cancel is reported with result code -1.
                                BarcodeEntity result = new BarcodeEntity(flag_cancel, decodeTime);
                                scanCallbackListener.onDecodeComplete(result);
                            } else {
                                LogUtility_qcom.myLogDebug(TAG, "handler scanCallbackListener ==  null");
                            }
                            break;
                    }

                }
            };
        }

        private void exitThread() {
            LogUtility_qcom.myLogDebug(TAG, "exitThread");
            // Clearing isScaning also makes the keep-going listener stop any running decode; the
            // notify then wakes a waiting worker so it can see isRuning is false.
            isScaning = false;
            isRuning = false;
            synchronized (object) {
                object.notifyAll();
            }
        }

        private boolean scanBarcode() {
            LogUtility_qcom.myLogDebug(TAG, "scanBarcode");
            boolean success = false;
            if (isOpen()) {
                // A request during a running decode is refused rather than queued, and the method
                // returns false.
                if (isScaning) {
                    LogUtility_qcom.myLogDebug(TAG, "还在扫描中!");
                } else {
                    // The flag is set before notifying under the lock, and the worker checks the
                    // same flag under that lock before waiting, so a request made before it starts
                    // waiting is not lost.
                    isScaning = true;
                    success = true;
                    synchronized (object) {
                        object.notifyAll();
                    }
                }
            } else {
                LogUtility_qcom.myLogDebug(TAG, "扫描头未打开");
            }
            return success;
        }

        private void stopBarcode() {
            LogUtility_qcom.myLogDebug(TAG, "stopBarcode");
            // Does not notify the worker; it only affects a decode already in progress, through
            // the listener.
            isScaning = false;
        }

        public boolean getIsScaning() {
            return isScaning;
        }

        private void waitScanBarcode() {
            // 2 has no case in the handler, so other outcomes report nothing
            int flag_result = 2;
            // The worker can wake without a request, for instance from exitThread or an interrupt;
            // then isScaning is false and nothing is decoded.
            if (isScaning) {
                Message msg = null;
                try {
                    LogUtility_qcom.myLogInfo(TAG, "decoder timeOut=" + timeOut);
                    startTime = System.currentTimeMillis();
                    // Blocks this worker thread for up to timeOut ms; failure outcomes arrive as a
                    // DecoderException carrying an error code.
                    decoder.waitForDecode(timeOut);
                    byte[] barcode = decoder.getBarcodeByteData();
                    int resultLen = decoder.getBarcodeLength();
                    // The code ID is a byte that is sign-extended when stored in the int msg.arg1,
                    // so a code above 127 arrives negative, 0x80 as -128.
                    byte barcodeCodeID = decoder.getBarcodeCodeID();
                    LogUtility_qcom.myLogInfo(TAG, "scan resultLeng=" + resultLen);
                    // A success message is sent only for a non-empty result; an empty one leaves
                    // msg null, so the code 2 message below is sent instead.
                    if (resultLen > 0 && barcode != null && barcode.length > 0) {
                        if (handler != null) {
                            // Elapsed milliseconds since startTime: a decode started at 1000 and
                            // finished at 1350 reports 350.
                            int decodeTime = (int) (System.currentTimeMillis() - startTime);
                            msg = handler.obtainMessage();
                            msg.what = flag_success;
                            msg.arg1 = barcodeCodeID;
                            msg.arg2 = decodeTime;
                            msg.obj = barcode;
                            handler.sendMessage(msg);
                        } else {
                            LogUtility_qcom.myLogDebug(TAG, "handler==null");
                        }
                    }

                } catch (DecoderException e) {
                    LogUtility_qcom.myLogErr(TAG, "霍尼扫描头出现异常 DecoderException " + e.getErrorCode());
                    // Error code 5 maps to timeout, 11 to cancel and 6 to error; any other code
                    // keeps 2, which the handler ignores.
                    if (e.getErrorCode() == 5) {
                        flag_result = flag_timeOut;
                    } else if (e.getErrorCode() == 11) {
                        flag_result = flag_cancel;
                    } else if (e.getErrorCode() == 6) {
                        flag_result = flag_error;
                        LogUtility_qcom.myLogErr(TAG, "出现 RESULT_ERR_NOIMAGE 异常!");
                    }
                }

                // At most one message per decode: this sends the failure outcome only when no
                // success message went out.
                if (msg == null && handler != null) {
                    int decodeTime = (int) (System.currentTimeMillis() - startTime);
                    msg = handler.obtainMessage();
                    msg.what = flag_result;
                    msg.arg2 = decodeTime;
                    handler.sendMessage(msg);
                }
                // Cleared after the message is queued, so a new startScan is accepted only once
                // this decode has finished.
                isScaning = false;

            } else {
                LogUtility_qcom.myLogDebug(TAG, "扫描中!");
            }
        }

        @Override
        public void run() {
            // isRuning is cleared only by exitThread, ending the loop after the current pass.
            while (isRuning) {
                // 线程进入等待状态,等待执行.
                synchronized (object) {
                    try {
                        // Waits with no practical limit until notified; the condition is checked
                        // under the lock, so a request or exit signalled earlier skips the wait.
                        if (isRuning && !isScaning) object.wait(Integer.MAX_VALUE);
                    } catch (InterruptedException e) {
                        // An interrupt falls through to the next step, where waitScanBarcode finds
                        // isScaning false unless a scan was requested.
                        e.printStackTrace();
                    }
                }

                LogUtility_qcom.myLogInfo(TAG, "waitScanBarcode");
                // After exitThread the decoder is still marked open here, because close clears
                // that later, so waitScanBarcode runs once, sees isScaning false, and the loop
                // ends.
                if (isOpen()) {
                    waitScanBarcode();
                } else {
                    LogUtility_qcom.myLogDebug(TAG, "扫描头未打开!");
                }
            }
        }

    }
}
