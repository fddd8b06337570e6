/*
 * Adapts a CW decode engine to the app's BarcodeDecoder interface. getInstance fetches the engine
 * once from DecoderFactory and keeps it in a static field. Every open, scan, timeout and parameter
 * call is then forwarded to that engine. open also sets up the scan LED when the engine opens.
 * setDecodeCallback stores the app's listener and registers an inner adapter with the engine,
 * which turns each engine result into a BarcodeEntity.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.cwq.decodeapi.Decoder;
import com.rscja.cwq.decodeapi.DecoderFactory;
import com.rscja.cwq.decodeapi.SymbologyInfo;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;

public class CW2DSoftDecoder_qcom extends BarcodeDecoder {
    private static String TAG = "CW2DSoftDecoder";

    private static CW2DSoftDecoder_qcom cw2DSoftDecoder;
    /**
     * Set before the first instance is created, so instance methods can use it without a null
     * check.
     */
    private static Decoder decoder;
    private BarcodeDecoder.DecodeCallback scanCallbackListener = null;
    /**
     * One adapter per instance, registered with the engine by setDecodeCallback; it reads
     * scanCallbackListener at the moment each result arrives.
     */
    private CW2DSoftDecoder_qcom.DecodeCallback decodeCallback = new CW2DSoftDecoder_qcom.DecodeCallback();
    private ScanLed scanLed = null;

    private CW2DSoftDecoder_qcom() {
    }

    public static CW2DSoftDecoder_qcom getInstance() {

        if (decoder == null) {
            decoder = DecoderFactory.getInstance().getBarcodeDecoder();
        }
        if (cw2DSoftDecoder == null) {
            synchronized (CW2DSoftDecoder_qcom.class) {
                if (cw2DSoftDecoder == null) {
                    cw2DSoftDecoder = new CW2DSoftDecoder_qcom();
                }
            }
        }
        return cw2DSoftDecoder;
    }

    @Override
    public synchronized void close() {
        // scanLed is null if open never succeeded or no LED was available, so the engine is still
        // closed without it.
        if (scanLed != null) {
            scanLed.free();
        }
        decoder.close();
    }

    public int getNumParameter(int paramNum) {
        return decoder.getNumParameter(paramNum);
    }

    @Override
    public boolean isOpen() {
        return decoder.isOpen();
    }

    @Override
    public synchronized boolean open(Context context) {

        boolean res = decoder.open(context);

        // The LED is looked up only once and initialised only after the engine opens; a failed
        // open leaves it untouched and returns false.
        if (res) {
            if (scanLed == null) {
                scanLed = ScanLedManage.getInstance().getScanLed();
            }
            if (scanLed != null) {
                scanLed.init(context);
            }
        }

        return res;
    }

    @Override
    public void setDecodeCallback(BarcodeDecoder.DecodeCallback listener) {
        // The listener is stored before the adapter is registered. Passing null keeps the adapter
        // registered but makes it drop every result.
        this.scanCallbackListener = listener;
        decoder.setDecodeCallback(decodeCallback);
    }

    @Override
    public synchronized boolean setParameter(int paramNum, int paramVal) {
        return decoder.setParameter(paramNum, paramVal);
    }

    @Override
    public void setTimeOut(int time) {
        decoder.setTimeOut(time);
    }

    @Override
    public boolean startScan() {
        return decoder.startScan();
    }

    @Override
    public void stopScan() {
        decoder.stopScan();
    }

    /**
     * Hands-free mode does nothing here; both calls return false without touching the engine.
     */
    public boolean startHandsFree() {
        return false;
    }

    public boolean stopHandsFree() {
        return false;
    }

    class DecodeCallback implements com.rscja.cwq.decodeapi.DecodeCallback {

        @Override
        public void onDecodeComplete(SymbologyInfo symbologyInfo) {
            if (scanCallbackListener != null) {
                // 1: success, 0 and -1: passed through, anything else: -2
                if (symbologyInfo.getResultCode() == 1) {
                    // Only a successful read blinks the LED and carries symbology, text and raw
                    // bytes; the other branches pass only the code and decode time.
                    if (scanLed != null) {
                        scanLed.blink();
                    }
                    BarcodeEntity barcodeEntity = new BarcodeEntity();
                    barcodeEntity.setResultCode(1);
                    barcodeEntity.setBarcodeSymbology(symbologyInfo.getBarcodeSymbology());
                    barcodeEntity.setBarcodeData(symbologyInfo.getBarcodeData());
                    barcodeEntity.setDecodeTime(symbologyInfo.getDecodeTime());
                    barcodeEntity.setBarcodeBytesData(symbologyInfo.getBarcodeBytesData());
                    scanCallbackListener.onDecodeComplete(barcodeEntity);
                } else if (symbologyInfo.getResultCode() == 0) {

                    BarcodeEntity barcodeEntity = new BarcodeEntity(0, symbologyInfo.getDecodeTime());
                    scanCallbackListener.onDecodeComplete(barcodeEntity);
                } else if (symbologyInfo.getResultCode() == -1) {

                    BarcodeEntity barcodeEntity = new BarcodeEntity(-1, symbologyInfo.getDecodeTime());
                    scanCallbackListener.onDecodeComplete(barcodeEntity);
                } else {
                    BarcodeEntity barcodeEntity = new BarcodeEntity(-2, symbologyInfo.getDecodeTime());
                    scanCallbackListener.onDecodeComplete(barcodeEntity);
                }
            }
        }


    }
}
