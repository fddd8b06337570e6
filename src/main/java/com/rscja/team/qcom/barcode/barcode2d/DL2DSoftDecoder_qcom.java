/*
 * Runs a native soft-decoding engine as a single shared BarcodeDecoder. open initialises the
 * service tools in a private app directory, registers a ScanningCallback and prepares the scan
 * LED, and startScan then asks the service to scan. The engine reports each event to
 * ScanningCallback, which splits the buffer into an AIM id and barcode bytes and posts a message
 * to a Handler on the main looper. That Handler builds a BarcodeEntity and passes it to the
 * registered DecodeCallback. isScanning lets only one scan be in flight at a time, and
 * decodeStartTime, set in startScan, gives the decode time for each result. The property,
 * code-list and focus methods pass straight through to the engine or the service tools.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dawn.decoderapijni.ServiceTools;
import com.dawn.decoderapijni.SoftEngine;
import com.dawn.decoderapijni.bean.AttrHelpBean;
import com.dawn.decoderapijni.bean.CodeEnableBean;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.barcode.BarcodeSymbolUtility;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.scanner.led.ScanLed;
import com.rscja.scanner.led.ScanLedManage;
import com.rscja.team.qcom.barcode.symbol.DlBarcodeSymbol_qcom;
import com.rscja.team.qcom.utility.LogUtility_qcom;
import com.rscja.utility.StringUtility;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DL2DSoftDecoder_qcom extends BarcodeDecoder {

	/**
	 * Created lazily by getInstance; volatile so that a thread reading it without the lock never
	 * sees a half-built object.
	 */
	private static volatile DL2DSoftDecoder_qcom dl2DSoftDecoder = null;
	private ScanLed scanLed = null;

	private String TAG = "DL2DSoftDecoder_qcom";

	/**
	 * Receives every BarcodeEntity the handler builds; while it is null, results and errors are
	 * dropped, because each handler case checks it first.
	 */
	private DecodeCallback scanCallbackListener = null;

	/**
	 * True while a scan is in progress. startScan sets it; the scanning callback, stopScan and
	 * close clear it.
	 */
	private AtomicBoolean isScanning = new AtomicBoolean(false);

	/**
	 * Set in startScan and subtracted from the time the callback arrives, giving milliseconds; a
	 * start at t and a callback at t+350 give a decodeTime of 350.
	 */
	private long decodeStartTime = System.currentTimeMillis();

	/**
	 * Handler message codes. sendMsg also posts the raw values 7 and -1, which reach the handler's
	 * default case and become error codes with result -2.
	 */
	private final int HANDLER_SCAN_NEW_MESSAGE = 1;

	private final int HANDLER_SCANNER_OVERHEAT = 2;

	private final int HANDLER_SCANNER_OTHER_ERROR = 3;

	private DL2DSoftDecoder_qcom() {
	}

	/**
	 * Double-checked locking over a volatile field, so the unlocked check sees only a fully
	 * constructed instance.
	 */
	public static DL2DSoftDecoder_qcom getInstance() {
		if (dl2DSoftDecoder == null) {
			synchronized (DL2DSoftDecoder_qcom.class) {
				if (dl2DSoftDecoder == null) {
					dl2DSoftDecoder = new DL2DSoftDecoder_qcom();
				}
			}
		}
		return dl2DSoftDecoder;
	}

	// Error messages are reported with the message code as error code
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so the DecodeCallback is called on the main thread whichever
		// thread the engine used. Result codes are 1 for a decode, 0 for code 4, -1 for overheat
		// and -2 for every other code.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SCAN_NEW_MESSAGE: {

				if (scanLed != null) {
					// The LED blinks before the listener check, so it signals a decode even when
					// no listener is set.
					scanLed.blink();
				}
				byte[] data = msg.getData().getByteArray("msgBytes");
				String aimId = msg.getData().getString("aimId");
				int decodeTime = msg.getData().getInt("decodeTime");
				// Decoded with the platform default charset; the raw bytes are also kept through
				// setBarcodeBytesData, so callers can decode them another way.
				String msgStr = new String(data);
				LogUtility_qcom.myLogDebug(TAG, "aimId:" + aimId + " data:" + msgStr);

				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setResultCode(1);
					result.setBarcodeData(msgStr);
					result.setBarcodeBytesData(data);
					// The AIM id is mapped to the internal symbology id, and that id is then used
					// to look up the name for setBarcodeName.
					result.setBarcodeSymbology(DlBarcodeSymbol_qcom
							.getInstance().getSymbolIdByAIM(aimId));
					String symName = BarcodeSymbolUtility.getInstance()
							.getBarcodeName(result.getBarcodeSymbology());
					result.setBarcodeName(symName);
					result.setAimId(aimId);
					result.setDecodeTime(decodeTime);
					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			}
			case HANDLER_SCANNER_OTHER_ERROR: {
				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setErrCode(3);
					result.setResultCode(-2);
					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			}

			case HANDLER_SCANNER_OVERHEAT: {
				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setErrCode(2);
					result.setResultCode(-1);
					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			}

			case 0: {
				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setErrCode(0);
					result.setResultCode(-2);

					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			}

			case 4: {
				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setErrCode(4);
					result.setResultCode(0);

					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			}
			case 5: {
				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setErrCode(5);
					result.setResultCode(-2);

					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			}

			case 6:
				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setErrCode(6);
					result.setResultCode(-2);

					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			default:
				if (scanCallbackListener != null) {
					BarcodeEntity result = new BarcodeEntity();
					result.setErrCode(msg.what);
					result.setResultCode(-2);

					scanCallbackListener.onDecodeComplete(result);
				}
				break;
			}
		}
	};

	/**
	 * Uses errcode as the message code, so the handler's switch picks the error and result codes
	 * from it; the text is only logged and bundled.
	 */
	private void sendMsg(String msg, int errcode) {
		LogUtility_qcom.myLogDebug(TAG, "sendMsg  data=" + msg);
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg_str", msg);
		message.setData(bundle);
		message.what = errcode;
		handler.sendMessage(message);
	}

	public String ScanGet(String strPropertyID, String strExtraInf) {
		LogUtility_qcom.myLogDebug(TAG, "ScanGet  Id=" + strPropertyID + "  Param1=" + strExtraInf);
		return SoftEngine.getInstance().ScanGet(strPropertyID, strExtraInf);
	}

	public boolean ScanSet(String strPropertyID, String strPropertyState, String strExtraInf) {
		LogUtility_qcom.myLogDebug(TAG, "ScanSet  Id=" + strPropertyID + "  Param1=" + strPropertyState + "  Param2="
				+ strExtraInf);
		// The engine returns an int status, and any non-negative value counts as success.
		return SoftEngine.getInstance().ScanSet(strPropertyID, strPropertyState, strExtraInf) >= 0;
	}

	@Override
	public void close() {
		// Clears both the open and scanning flags, so a scan that was running at close does not
		// block startScan after a later open.
		LogUtility_qcom.myLogDebug(TAG, "close()");
		if (scanLed != null) {
			scanLed.free();
		}
		ServiceTools.getInstance().deInit();
		setOpen(false);
		isScanning.set(false);
	}

	public List<CodeEnableBean> get1DCodeEnableList() {
		return ServiceTools.getInstance().get1DCodeEnableList();
	}

	public List<CodeEnableBean> get2DCodeEnableList() {
		return ServiceTools.getInstance().get2DCodeEnableList();
	}

	public List<AttrHelpBean> getAttrHelpsBeans(String id) {
		return ServiceTools.getInstance().getAttrHelpsBeans(id);
	}

	@Override
	public String getDecoderSVersionInfo() {
		LogUtility_qcom.myLogDebug(TAG, "getDecoderSVersionInfo()");
		return SoftEngine.getInstance().getDecodeVersion();
	}

	public List<CodeEnableBean> getOtherCodeEnableList() {
		return ServiceTools.getInstance().getOtherCodeEnableList();
	}

	@Override
	public boolean open(Context context) {
		// Engine files are kept in a private app directory from getDir. The open flag follows the
		// init result, but the callback is registered even when init fails.
		boolean isSuccess = ServiceTools.getInstance().startInit(context, context.getDir("nlscan", Context.MODE_PRIVATE).getAbsolutePath());
		LogUtility_qcom.myLogDebug(TAG, "open()" + " result=" + isSuccess);
		setOpen(isSuccess);
		SoftEngine.getInstance().setScanningCallback(new ScanningCallback());
		if (isSuccess) {
			if (scanLed == null) {
				scanLed = ScanLedManage.getInstance().getScanLed();
			}

			if (scanLed != null) {
				scanLed.init(context);
				// Switched off after init, so the LED stays dark until the first decode makes it
				// blink.
				scanLed.off();
			}
		}
		return isSuccess;
	}

	public boolean scanDisable() {
		// Returns false without calling the engine when the decoder is not open; scanEnable below
		// does the same.
		if (!isOpen()) {
			LogUtility_qcom.myLogInfo(TAG, "scanDisable()   isOpen()=false");
			return false;
		}
		LogUtility_qcom.myLogInfo(TAG, "scanDisable() begin ");
		boolean nRet = SoftEngine.getInstance().Close();
		LogUtility_qcom.myLogInfo(TAG, "scanDisable() end nRet: " + nRet);
		return nRet;
	}

	public boolean scanEnable() {
		if (!isOpen()) {
			LogUtility_qcom.myLogInfo(TAG, "scanEnable()   isOpen()=false");
			return false;
		}

		LogUtility_qcom.myLogInfo(TAG, "scanEnable() begin ");
		boolean reuslt = SoftEngine.getInstance().Open();
		LogUtility_qcom.myLogInfo(TAG, "scanEnable() end reuslt: " + reuslt);
		return reuslt;
	}

	public boolean scanUpdate(byte[] data, int dataLen) {
		LogUtility_qcom.myLogDebug(TAG, "scanUpdate()  data=" + dataLen);
		// ServiceTools returns 0 on success, and any other value maps to false.
		int reuslt = ServiceTools.getInstance().scanUpdate(data, dataLen);
		LogUtility_qcom.myLogDebug(TAG, "scanUpdate() result=" + reuslt);
		return reuslt == 0;
	}

	/**
	 * Clears isScanning on every event, whatever the outcome, so startScan is accepted again. It
	 * never calls the DecodeCallback directly: every outcome is posted to the handler, and it
	 * always returns 0 to the engine.
	 */
	class ScanningCallback implements SoftEngine.ScanningCallback {
		@Override
		public int onScanningCallback(int eventCode, int param1, byte[] data, int dataLen) {
			LogUtility_qcom.myLogDebug(TAG, "onScanningCallback  eventCode=" + eventCode + "  length=" + dataLen);
			isScanning.set(false);
			if (data == null) {
				// A null buffer becomes error code 7, which the handler reports through its
				// default case with result -2.
				sendMsg("onScanningCallback data==null ", 7);
				return 0;
			}
			switch (eventCode) {
				case 1:
					if (data != null && data.length > 0) {
						LogUtility_qcom.myLogDebug(TAG, "原始数据 data =" + StringUtility.bytesHexString(data, dataLen));
						// The buffer starts with a zero-terminated AIM id; barcode data begins at offset 128
						int k = 0;
						// Counts the bytes before the first zero; if byte 3 is the first zero, k
						// is 3 and aimID is made from bytes 0 to 2.
						while (data[k] != 0) {
							k++;
						}
						long endTime = System.currentTimeMillis();
						int decodeTime = (int) (endTime - decodeStartTime);
						String aimID = new String(data, 0, k);
						// Payload runs from offset 128 up to dataLen, so a dataLen of 140 gives 12
						// barcode bytes.
						byte[] barcodeByte = Arrays.copyOfRange(data, 128, dataLen);
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("decodeTime", decodeTime);
						bundle.putString("aimId", aimID);
						bundle.putByteArray("msgBytes", barcodeByte);
						message.setData(bundle);
						message.what = HANDLER_SCAN_NEW_MESSAGE;
						// Posted instead of delivered here, so the DecodeCallback and the LED run
						// on the main looper.
						handler.sendMessage(message);
					} else {
						sendMsg("onScanningCallback event code:" + eventCode, -1);
					}
					break;

				default:
					// Any event code other than 1 is posted as -1 and reported as errCode -1 with
					// result -2.
					sendMsg("onScanningCallback event code:" + eventCode, -1);
					break;
			}
			return 0;
		}
	}

	@Override
	public void setDecodeCallback(DecodeCallback callback) {
		this.scanCallbackListener = callback;
	}

	public void setFocusDecodeCalibration() {
		LogUtility_qcom.myLogDebug(TAG, "setFocusDecodeCalibration");
		SoftEngine.getInstance().setFocusDecodeCalibration();
	}

	public void setFocusDecodeEnable(boolean isEnable) {
		LogUtility_qcom.myLogDebug(TAG, "setFocusDecodeEnable =" + isEnable);
		// The boolean is passed to the engine as 1 or 0.
		SoftEngine.getInstance().setFocusDecodeEnable(isEnable ? 1 : 0);
	}

	@Override
	public void setTimeOut(int timeOut) {
		LogUtility_qcom.myLogDebug(TAG, "setTimeOut()  timeOut=" + timeOut);
		// timeOut is taken in seconds and passed in milliseconds, so 5 becomes 5000; no range is
		// checked here.
		SoftEngine.getInstance().setScanTimeout(timeOut * 1000);
	}

	@Override
	public boolean startScan() {
		// Refuses a second start while a scan is pending. The flag is set only after the service
		// reports a successful start, so a failed start leaves it false.
		if (isScanning.get()) {
			LogUtility_qcom.myLogDebug(TAG, "startScan()  还在扫描中");
			return false;
		} else {
			// Recorded before the service call, so decodeTime includes the time taken to start the
			// scan.
			decodeStartTime = System.currentTimeMillis();
			boolean reuslt = ServiceTools.getInstance().startScan();
			LogUtility_qcom.myLogDebug(TAG, "startScan()  result=" + reuslt);
			if (reuslt) {
				isScanning.set(true);
			}
			return reuslt;
		}
	}

	@Override
	public void stopScan() {
		LogUtility_qcom.myLogDebug(TAG, "stopScan()");
		ServiceTools.getInstance().stopScan();
		// Cleared whatever the stop call did, so the next startScan is accepted at once.
		isScanning.set(false);
	}
}
