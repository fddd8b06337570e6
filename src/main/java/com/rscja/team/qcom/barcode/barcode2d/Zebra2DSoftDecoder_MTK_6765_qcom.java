/*
 * Wraps the shared Zebra2DSoftDecoder_qcom singleton as a BarcodeDecoder, forwarding open, scan,
 * parameter and close calls to it and adding scan LED handling. getInstance must run first,
 * because it fetches the inner decoder that every forwarding method uses. open initializes the LED
 * and switches it off. setDecodeCallback routes results through an inner callback that blinks the
 * LED on success and passes results on with their codes normalized. close frees the LED before
 * closing the inner decoder.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;

public class Zebra2DSoftDecoder_MTK_6765_qcom extends BarcodeDecoder {

    private static String TAG = "Zebra2DSoftDecoder_MTK_6765_1";

    /**
     * Inner decoder shared by all calls; every forwarding method dereferences it, so getInstance
     * must have set it beforehand.
     */
    private static Zebra2DSoftDecoder_qcom decoder = null;

    private static Zebra2DSoftDecoder_MTK_6765_qcom mtk6765Decoder = null;

    private BarcodeDecoder.DecodeCallback scanCallbackListener = null;
    private DecodeCallback decodeCallback = new DecodeCallback();

    private ScanLed scanLed = null;


    private Zebra2DSoftDecoder_MTK_6765_qcom() {
    }

    public static Zebra2DSoftDecoder_MTK_6765_qcom getInstance() {

        // Fetches the inner decoder singleton on first call so the forwarding methods have a
        // target.
        if (decoder == null) {
            decoder = Zebra2DSoftDecoder_qcom.getInstance();
        }
        if (mtk6765Decoder == null) {
            synchronized (Zebra2DSoftDecoder_MTK_6765_qcom.class) {
                if (mtk6765Decoder == null) {
                    mtk6765Decoder = new Zebra2DSoftDecoder_MTK_6765_qcom();
                }
            }
        }
        return mtk6765Decoder;
    }

    @Override
    public void close() {

        if (scanLed != null) {
            scanLed.free();
        }
        decoder.close();
    }

    public int getNumParameter(int param) {
        return decoder.getNumParameter(param);
    }

    public String getStrParameter(int param) {
        return decoder.getStrParameter(param);
    }

    public String getStrProperty(int param) {
        return decoder.getStrProperty(param);
    }

    @Override
    public boolean isOpen() {
        return decoder.isOpen();
    }

    @Override
    public boolean open(Context context) {
        boolean result = decoder.open(context);

        if (result) {
            if (scanLed == null) {
                // The LED is looked up only after a successful open and only once; if
                // ScanLedManage returns null, every LED step is skipped.
                scanLed = ScanLedManage.getInstance().getScanLed();
            }
            if (scanLed != null) {
                scanLed.init(context);
                // Starts with the LED off so that it lights only through blink on a successful
                // decode.
                scanLed.off();
            }
        }
        return result;
    }

    @Override
    public void setDecodeCallback(BarcodeDecoder.DecodeCallback callback) {
        scanCallbackListener = callback;
        // Keeps the caller's callback here and gives the inner decoder the wrapper's own callback,
        // so each result passes through DecodeCallback.
        decoder.setDecodeCallback(decodeCallback);
    }

    @Override
    public boolean setParameter(int param, int value) {
        return decoder.setParameter(param, value);
    }

    @Override
    public void setTimeOut(int time) {
        decoder.setTimeOut(time);
    }

    public boolean startHandsFree() {

        return decoder.startHandsFree();
    }

    public boolean stopHandsFree() {
        return decoder.stopHandsFree();
    }

    @Override
    public boolean startScan() {

        return decoder.startScan();
    }

    @Override
    public void stopScan() {
        decoder.stopScan();
    }

    class DecodeCallback implements BarcodeDecoder.DecodeCallback {

        @Override
        public void onDecodeComplete(BarcodeEntity result) {

            // Results are dropped when no listener has been set.
            if (scanCallbackListener != null) {
                if (result.getResultCode() == 1) {

                    if (scanLed != null) {
                        scanLed.blink();
                    }

                    // Copies the text, decode time and bytes into a fresh entity with code 1
                    // instead of handing on the decoder's own entity.
                    BarcodeEntity entity = new BarcodeEntity();
                    entity.setResultCode(1);
                    entity.setBarcodeData(result.getBarcodeData());
                    entity.setDecodeTime(result.getDecodeTime());
                    entity.setBarcodeBytesData(result.getBarcodeBytesData());

                    scanCallbackListener.onDecodeComplete(entity);
                } else if (result.getResultCode() == 0) {

                    BarcodeEntity entity = new BarcodeEntity(0, result.getDecodeTime());
                    scanCallbackListener.onDecodeComplete(entity);
                } else if (result.getResultCode() == -1) {

                    BarcodeEntity entity = new BarcodeEntity(-1, result.getDecodeTime());
                    scanCallbackListener.onDecodeComplete(entity);

                } else {
                    // Any other code, for example 5, is reported as -2 carrying only the decode
                    // time.
                    BarcodeEntity entity = new BarcodeEntity(-2, result.getDecodeTime());
                    scanCallbackListener.onDecodeComplete(entity);
                }
            }
        }
    }

    public boolean setParameter(int param, String value) {
        return decoder.setParameter(param, value);
    }
}
