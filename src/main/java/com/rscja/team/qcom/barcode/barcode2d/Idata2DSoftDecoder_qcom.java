/*
 * Exposes a BarcodeDecoder singleton, created when the class loads, whose work goes through an
 * instance of b. open creates that instance together with a ScanHandler on the main looper and
 * hands it the handler. startScan clears isIdle, arms a timeout message and records the start
 * time. When ScanHandler receives message 4080 it marks the decoder idle, cancels the timeout and
 * passes a BarcodeEntity to the DecodeCallback; message 4081, posted after the timeout, calls
 * stopScan. The native library is loaded in a static block only when
 * DeviceConfiguration_qcom.isLoadLibrary is set, and open, close, startScan and stopScan are
 * synchronized on the instance.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.idata.scanner.decoder.b;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.team.qcom.DeviceConfiguration_qcom;
import com.rscja.team.qcom.utility.LogUtility_qcom;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class Idata2DSoftDecoder_qcom extends BarcodeDecoder {

	/**
	 * Created when the class loads, before the static block below runs; the empty constructor
	 * needs nothing from the native library.
	 */
	private static Idata2DSoftDecoder_qcom idata2dScanBarcode = new Idata2DSoftDecoder_qcom();
	static String TAG = "Idata2DSoftDecoder";

	static {
		if (DeviceConfiguration_qcom.isLoadLibrary) {
			LogUtility_qcom.myLogInfo(TAG, "iSEdeocedApi begin!");
			System.loadLibrary("iSEdeocedApi");
			LogUtility_qcom.myLogInfo(TAG, "iSEdeocedApi end!");
		} else {
			LogUtility_qcom.myLogInfo(TAG, "不加载so");
		}
	}

	private b scanner;
	Context context;

	private Idata2DSoftDecoder_qcom() {

	}

	public static Idata2DSoftDecoder_qcom getInstance() {
		return idata2dScanBarcode;
	}

	private DecodeCallback scanCallbackListener = null;
	private ScanHandler mHandler = null;

	/**
	 * Timeout in milliseconds, used by sendTimeOutMessages; it is 10000 until setTimeOut changes
	 * it.
	 */
	private int g_nDecodeTimeout = 10000;
	/**
	 * Set in startScan; ScanHandler subtracts it from the arrival time of each message to get
	 * decodeTime.
	 */
	private long decodeStartTime = System.currentTimeMillis();

	/**
	 * True means no scan is running.
	 */
	private AtomicBoolean isIdle = new AtomicBoolean(true);
	private ScanLed scanLed = null;


	class ScanHandler extends Handler {

		public ScanHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			long endTime = System.currentTimeMillis();
			int decodeTime = (int) (endTime - decodeStartTime);
			if (LogUtility_qcom.isDebug()) {
				LogUtility_qcom.myLogDebug(TAG, "handleMessage StartTime" + decodeStartTime + "  endTime=" + endTime + "  decodeTime ="
						+ decodeTime + "   msg.what=" + msg.what);
			}

			switch (msg.what) {
				// decode finished
				case 4080:
					// Goes idle and drops the pending 4081 first, so a late timeout cannot call
					// stopScan after this result.
					isIdle.set(true);
					removeTimeOutMessages();
					int dataLen = msg.arg1;
					// arg1 holds the data length and arg2 the symbology, and only the first arg1
					// bytes of obj are kept: an arg1 of 12 with a 256-byte buffer gives 12 bytes.
					// A length of zero or less is reported as result -2 with the decode time.
					if (dataLen > 0) {
						byte[] strBuffer = (byte[]) msg.obj;
						byte[] data = Arrays.copyOf(strBuffer, dataLen);
						int symbology = msg.arg2;
						if (LogUtility_qcom.isDebug()) {
							LogUtility_qcom.myLogDebug(TAG, "handleMessage decode success dataLen=" + dataLen + "  symbology="
									+ symbology + "  data=" + new String(data));
						}
						if (scanCallbackListener != null) {
							// The LED blinks only on this success path, and only when a listener
							// is set.
							if (scanLed != null) {
								scanLed.blink();
							}

							BarcodeEntity result = new BarcodeEntity();
							result.setBarcodeBytesData(data);
							result.setBarcodeData(new String(data, 0, data.length));
							result.setDecodeTime(decodeTime);
							result.setResultCode(1);
							result.setBarcodeSymbology(symbology);
							scanCallbackListener.onDecodeComplete(result);
						} else {
							LogUtility_qcom.myLogDebug(TAG, "scanCallbackListener == null");
						}
					} else {
						LogUtility_qcom.myLogDebug(TAG, "handleMessage decode fail ");
						if (scanCallbackListener != null) {
							BarcodeEntity result = new BarcodeEntity(-2, decodeTime);
							scanCallbackListener.onDecodeComplete(result);
						} else {
							LogUtility_qcom.myLogDebug(TAG, "scanCallbackListener == null");
						}
					}
					break;
				// decode timeout
				case 4081:
					LogUtility_qcom.myLogDebug(TAG, "handleMessage timeout ConstantUtil.BCRDR_MSG_DECODE_TIMEOUT");
					// The timeout sends nothing to the DecodeCallback; stopScan cancels the
					// timeout, calls d on scanner and marks the decoder idle.
					stopScan();
					break;
				default:
					break;
			}
		}
	}

	private void removeTimeOutMessages() {
		LogUtility_qcom.myLogDebug(TAG, "removeTimeOutMessages( )");
		if (mHandler != null) {
			mHandler.removeMessages(4081);
		}
	}

	private void sendTimeOutMessages() {
		LogUtility_qcom.myLogDebug(TAG, "sendTimeOutMessages()");
		if (mHandler != null) {
			// Delayed by the value g_nDecodeTimeout has at start, so a change made during a scan
			// applies only from the next startScan.
			mHandler.sendEmptyMessageDelayed(4081, g_nDecodeTimeout);
		}
	}

	@Override
	public synchronized void close() {
		LogUtility_qcom.myLogInfo(TAG, "close()");
		// Calls a on scanner and then drops it, so the next open builds a new b; mHandler is kept
		// and reused.
		removeTimeOutMessages();
		if (scanner != null) {
			LogUtility_qcom.myLogInfo(TAG, "scanner.doClose()");
			scanner.a();
			scanner = null;
		}
		isIdle.set(true);
		setOpen(false);
		if (scanLed != null) {
			scanLed.free();
		}

	}

	public int getParameter(int paramNum, int paramVal) {
		LogUtility_qcom.myLogDebug(TAG, "getParameter paramNum=" + paramNum + "  paramVal=" + paramVal);
		int reuslt = b.g.getProperty(paramNum, paramVal);
		LogUtility_qcom.myLogDebug(TAG, "getParameter() reuslt=" + reuslt);
		return reuslt;
	}

	@Override
	public synchronized boolean open(Context context) {
		// A second open returns true without touching the context, the handler or scanner.
		if (isOpen()) {
			LogUtility_qcom.myLogInfo(TAG, "open() 扫描头已经打开!");
			return true;
		}
		this.context = context;
		LogUtility_qcom.myLogInfo(TAG, "open()");
		if (context == null) {
			return false;
		}
		if (mHandler == null) {
			LogUtility_qcom.myLogInfo(TAG, " mHandler = new ScanHandler())");
			// Uses the context's main looper, so the DecodeCallback is called on the main thread.
			mHandler = new ScanHandler(context.getMainLooper());
		}
		if (scanner == null) {
			LogUtility_qcom.myLogInfo(TAG, "scanner = new iSEScannerManager()");
			scanner = new b(context, mHandler);
		}
		// open succeeds only when b on scanner returns true. On failure, scanner stays set and the
		// open flag stays false, so a retry reuses the same object.
		boolean result = scanner.b();
		if (result) {
			if (scanLed == null) {
				scanLed = ScanLedManage.getInstance().getScanLed();
			}

			if (scanLed != null) {
				scanLed.init(context);
			}
			setOpen(true);
			return true;
		}
		return false;
	}

	@Override
	public void setDecodeCallback(DecodeCallback callback) {
		this.scanCallbackListener = callback;
	}

	@Override
	public boolean setParameter(int paramNum, int paramVal) {
		LogUtility_qcom.myLogDebug(TAG, "setParameter paramNum=" + paramNum + "  paramVal=" + paramVal);
		int reuslt = b.g.setProperty(paramNum, paramVal);
		LogUtility_qcom.myLogDebug(TAG, "setParameter() reuslt=" + reuslt);
		// Zero from setProperty means success.
		return reuslt == 0;
	}

	@Override
	public void setTimeOut(int timeOut) {
		LogUtility_qcom.myLogDebug(TAG, "setTimeOut timeOut=" + timeOut);
		// Only whole seconds from 1 to 10 are accepted, and 3 becomes 3000 ms. Any other value
		// throws and leaves the stored timeout unchanged.
		if (timeOut < 1 || timeOut > 10) {
			throw new IllegalArgumentException("invalid argument!");
		}

		g_nDecodeTimeout = timeOut * 1000;
	}

	@Override
	public synchronized boolean startScan() {
		LogUtility_qcom.myLogDebug(TAG, "idata startScan()");
		// Before open, or after close, scanner is null, so no scan starts.
		if (scanner == null) {
			return false;
		}

		// Check and set run under the instance lock, so two startScan calls cannot both get past
		// this point.
		if (isIdle.get()) {
			isIdle.set(false);
		} else {
			LogUtility_qcom.myLogDebug(TAG, "idata startScan()  <!!!!!!!!!!!!!!!>  isIdle.get()=" + isIdle.get());
			return false;
		}

		// The timeout is armed before the start call. If the start fails, the flag is reset and
		// the timeout removed.
		sendTimeOutMessages();
		decodeStartTime = System.currentTimeMillis();
		LogUtility_qcom.myLogDebug(TAG, "scanner.doStart()  decodeStartTime=" + decodeStartTime);
		boolean reuslt = scanner.c();
		if (!reuslt) {
			LogUtility_qcom.myLogDebug(TAG, "idata startScan() fail");
			removeTimeOutMessages();
			isIdle.set(true);
			return false;
		}

		return true;
	}

	@Override
	public synchronized void stopScan() {
		LogUtility_qcom.myLogDebug(TAG, "stopScan()");
		// Does nothing when scanner is null, leaving isIdle as it is.
		if (scanner != null) {
			removeTimeOutMessages();
			LogUtility_qcom.myLogDebug(TAG, "scanner.doStop()");
			scanner.d();
			isIdle.set(true);
		}
	}
}
