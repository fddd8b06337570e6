/*
 * Chooses which BarcodeDecoder implementation the app talks to. The keyboard emulator wins
 * whenever it reports itself enabled. Otherwise the scan-engine manufacturer string from
 * Barcode2DSHardwareInfo selects a vendor decoder, and for Zebra engines the device model further
 * picks between three Zebra variants. Any unrecognised manufacturer falls back to the generic
 * Zebra decoder.
 */
package com.rscja.team.qcom.barcode.barcode2d;

import android.content.Context;

import com.rscja.barcode.Barcode2DSHardwareInfo;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.team.qcom.DeviceConfiguration_qcom;
import com.rscja.team.qcom.utility.LogUtility_qcom;

public class Barcode2DFactory_qcom {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static Barcode2DFactory_qcom barcode2dFactory = new Barcode2DFactory_qcom();
    /**
     * Holds the last decoder chosen; it is overwritten on every getBarcodeDecoder call.
     */
    private BarcodeDecoder scanBarcode = null;
    private String TAG = "Barcode2DFactory";
    private Context context = null;


    private Barcode2DFactory_qcom() {
    }

    public static Barcode2DFactory_qcom getInstance() {
        return barcode2dFactory;
    }


    /**
     * The choice is recomputed on each call, so if the keyboard emulator is switched on or off
     * between calls, the returned decoder changes with it.
     */
    public BarcodeDecoder getBarcodeDecoder() {
        if (KeyboardEmulator2DDecoder_qcom.isEnable()) {
            LogUtility_qcom.myLogDebug(TAG, "当前调用键盘助手!");
            scanBarcode=KeyboardEmulator2DDecoder_qcom.getInstance();
        } else {
            // Matches are exact and case-sensitive. A manufacturer string of "ZEBRA" would miss
            // this branch and land in the fallback, which returns the generic Zebra decoder
            // without the model checks.
            if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("Zebra")) {
                if (DeviceConfiguration_qcom.getModel().equals("C60_6765_110")) {
                    LogUtility_qcom.myLogDebug(TAG, "当前是斑马扫描头!6765");
                    scanBarcode =Zebra2DSoftDecoder_MTK_6765_qcom.getInstance();
                }else if (DeviceConfiguration_qcom.getModel().equals("C66P_SM6115_110")||DeviceConfiguration_qcom.getModel().equals("C61P_SM6115_110")||DeviceConfiguration_qcom.getModel().equals("MC50_4350_120")) {
                    // For example, manufacturer "Zebra" on model "MC50_4350_120" returns the
                    // Android 11 Qualcomm Zebra decoder, while a model not listed in these checks
                    // gets the generic Zebra decoder.
                    scanBarcode = Zebra2DSoftDecoder_Qcom_android11_qcom.getInstance();
                } else {
                    LogUtility_qcom.myLogDebug(TAG, "当前是斑马扫描头!");
                    scanBarcode = Zebra2DSoftDecoder_qcom.getInstance();
                }
            } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("HONYWELL")) {
                LogUtility_qcom.myLogDebug(TAG, "当前是霍尼扫描头!");
                scanBarcode=Honeywell2DSoftDecoder_qcom.getInstance();
            } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("COASIA")) {
                LogUtility_qcom.myLogDebug(TAG, "当前是擎亚扫描头!");
                scanBarcode=CoAsia2DSoftDecoder_qcom.getInstance();
            } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("IDATA")) {
                LogUtility_qcom.myLogDebug(TAG, "当前是Idata扫描头!");
                scanBarcode=Idata2DSoftDecoder_qcom.getInstance();
            } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("MOBYDATA")) {
                LogUtility_qcom.myLogDebug(TAG, "当前是MOBYDATA扫描头!");
                scanBarcode=MobyDataDecoder_qcom.getInstance();
            }else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("NEWLAND")) {
                LogUtility_qcom.myLogDebug(TAG, "当前是新大陆扫描头!");
                scanBarcode=DL2DSoftDecoder_qcom.getInstance();
            } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("CW")) {
                LogUtility_qcom.myLogDebug(TAG, "cw扫描头!");
                scanBarcode=CW2DSoftDecoder_qcom.getInstance();

            } else {
                LogUtility_qcom.myLogDebug(TAG, "未知的扫描头型号!");
                scanBarcode =Zebra2DSoftDecoder_qcom.getInstance();
            }
        }
        return scanBarcode;
    }


}
