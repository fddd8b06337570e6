/*
 * Adapts a vendor decode library's Decoder to the BarcodeDecoder interface. It uses one singleton
 * wrapper, a static Decoder taken from DecoderFactory, and an inner callback that turns the
 * library's SymbologyInfo results into BarcodeEntity objects for the registered listener. The
 * expected order is getInstance, open, setDecodeCallback, startScan/stopScan, then close. open and
 * close also toggle a vendor system property on Android R and later and manage the scan LED. Most
 * other methods forward to the decoder, guarded by a null check that logs and returns a failure
 * value.
 */
package com.rscja.team.mtk.barcode.barcode2d;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.cwq.decodeapi.Decoder;
import com.rscja.cwq.decodeapi.DecoderFactory;
import com.rscja.cwq.decodeapi.SymbologyInfo;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;

public class CW2DSoftDecoder_mtk extends BarcodeDecoder {
    private static CW2DSoftDecoder_mtk cw2DSoftDecoder = null;
    private BarcodeDecoder.DecodeCallback scanCallbackListener = null;
    private static String TAG = "CW2DSoftDecoder";
    /**
     * Static, so it is shared by the singleton. It is fetched in getInstance before the singleton
     * exists, so later methods only see null if DecoderFactory returned null.
     */
    private static Decoder decoder = null;
    /**
     * One adapter is registered with the library. It reads scanCallbackListener at the moment each
     * result arrives, so a later setDecodeCallback swaps the listener without the library needing
     * anything new.
     */
    private CW2DSoftDecoder_mtk.DecodeCallback decodeCallback = new CW2DSoftDecoder_mtk.DecodeCallback();
    private ScanLed scanLed = null;

    private CW2DSoftDecoder_mtk() {

    }

    public static CW2DSoftDecoder_mtk getInstance() {

        if (decoder == null) {
            decoder = DecoderFactory.getInstance().getBarcodeDecoder();
        }

        // Double-checked creation under the class lock, so concurrent first calls share a single
        // wrapper.
        if (cw2DSoftDecoder == null) {
            synchronized (CW2DSoftDecoder_mtk.class) {
                if (cw2DSoftDecoder == null) {
                    cw2DSoftDecoder = new CW2DSoftDecoder_mtk();
                }
            }
        }
        return cw2DSoftDecoder;
    }



    @Override
    public synchronized boolean open(Context context) {

        // The property is set only on API 30 and later; close resets it to "0" under the same
        // condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SystemProperties.set("vendor.debug.feature.forceEnableIMGO", "1");
        }

        boolean open = decoder.open(context);
        // The LED is obtained and initialised only after a successful open. A failed open returns
        // false and leaves the LED untouched.
        if (open) {
            // The LED object is cached across opens, but init runs again on every successful open.
            if (scanLed == null) {
                scanLed = ScanLedManage.getInstance().getScanLed();
            }
            if (scanLed != null) {
                scanLed.init(context);
            }
        }

        return open;
    }

    @Override
    public synchronized void close() {
        // Teardown order is LED freed, decoder closed, then property reset. scanLed is not
        // cleared, so the next open re-initialises the same object.
        if (scanLed != null) {
            scanLed.free();
        }
        if (decoder != null) {
            decoder.close();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SystemProperties.set("vendor.debug.feature.forceEnableIMGO", "0");
        }
    }

    /**
     * Returns -1 to signal that no decoder is available.
     */
    public int getNumParameter(int paramNum) {

        if (decoder != null) {
            return decoder.getNumParameter(paramNum);
        } else {
            Log.e(TAG, "getNumParameter: decoder==null");
            return -1;
        }
    }

    @Override
    public boolean isOpen() {

        // Reports the library decoder's state directly, without the null guard the other methods
        // use.
        return decoder.isOpen();
    }




    @Override
    public void setDecodeCallback(BarcodeDecoder.DecodeCallback callback) {
        if (decoder != null) {
            // The listener is stored only when a decoder exists; with a null decoder the given
            // callback is dropped.
            scanCallbackListener = callback;
            decoder.setDecodeCallback(decodeCallback);
        } else {
            Log.e(TAG, "setDecodeCallback: decoder==null");
        }

    }

    @Override
    public synchronized boolean setParameter(int paramNum, int paramValue) {
        if (decoder != null) {
            boolean setParameter = decoder.setParameter(paramNum, paramValue);
            Log.d(TAG, "setParameter: paramNum = " + paramNum + ", paramVal = " + paramValue + ", result = " + setParameter);
            return setParameter;
        } else {
            Log.e(TAG, "setParameter: decoder==null");
            return false;
        }
    }

    @Override
    public void setTimeOut(int timeOut) {

        if (decoder != null) {
            decoder.setTimeOut(timeOut);
        } else {
            Log.e(TAG, "setTimeOut: decoder==null");
        }

    }

    @Override
    public boolean startScan() {

        if (decoder != null) {
            return decoder.startScan();
        } else {
            Log.e(TAG, "startScan: decoder==null");
            return false;
        }
    }

    @Override
    public void stopScan() {

        if (decoder != null) {
            decoder.stopScan();
        } else {
            Log.e(TAG, "stopScan: decoder==null");
        }

    }

    /**
     * Hands-free mode is not wired to the decoder; both methods return false without doing
     * anything.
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
            // Results that arrive while no listener is set are discarded, and the LED does not
            // blink.
            if (scanCallbackListener != null) {

                // Result code mapping: 1 is a success, which blinks the LED and copies data,
                // bytes, symbology and decode time. 0 and -1 are passed through with the decode
                // time only. Any other code, for example 5, is reported as -2.
                if (symbologyInfo.getResultCode() == 1) {
                    if (scanLed != null) {
                        scanLed.blink();
                    }
                    BarcodeEntity barcodeEntity = new BarcodeEntity();
                    barcodeEntity.setResultCode(1);
                    barcodeEntity.setBarcodeData(symbologyInfo.getBarcodeData());
                    barcodeEntity.setDecodeTime(symbologyInfo.getDecodeTime());
                    barcodeEntity.setBarcodeBytesData(symbologyInfo.getBarcodeBytesData());
                    barcodeEntity.setBarcodeSymbology(symbologyInfo.getBarcodeSymbology());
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
