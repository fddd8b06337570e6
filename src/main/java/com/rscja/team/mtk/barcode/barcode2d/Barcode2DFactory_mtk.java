/*
 * Chooses which 2D barcode decoder singleton to hand out, based on the manufacturer string
 * reported by the hardware-info singleton. The keyboard-emulator decoder takes priority over any
 * hardware match. The factory itself is one eagerly created instance. Each getBarcodeDecoder call
 * re-reads the manufacturer, stores the chosen decoder in a field and returns that field.
 */
package com.rscja.team.mtk.barcode.barcode2d;

import android.content.Context;
import android.util.Log;

import com.rscja.barcode.Barcode2DSHardwareInfo;
import com.rscja.barcode.BarcodeDecoder;
import com.rscja.team.mtk.utility.LogUtility_mtk;
import com.rscja.team.qcom.barcode.barcode2d.CoAsia2DSoftDecoder_qcom;
import com.rscja.team.qcom.barcode.barcode2d.DL2DSoftDecoder_qcom;
import com.rscja.team.qcom.barcode.barcode2d.Honeywell2DSoftDecoder_qcom;
import com.rscja.team.qcom.barcode.barcode2d.Idata2DSoftDecoder_qcom;
import com.rscja.team.qcom.barcode.barcode2d.KeyboardEmulator2DDecoder_qcom;
import com.rscja.team.qcom.barcode.barcode2d.Zebra2DSoftDecoder_qcom;

public class Barcode2DFactory_mtk {

    private Barcode2DFactory_mtk() {
    }
    /**
     * No locking is needed because the instance is created by the static initializer when the
     * class loads.
     */
    public static Barcode2DFactory_mtk getInstance(){
        return barcode2dFactory;
    }


    private static Barcode2DFactory_mtk barcode2dFactory = new Barcode2DFactory_mtk();

    /**
     * This field holds the last decoder chosen. If the manufacturer string matches no branch, it
     * is left unchanged, so the call returns whatever an earlier call stored, or null if no
     * earlier call matched.
     */
    private BarcodeDecoder scanBarcode = null;
    private String TAG = "Barcode2DFactory";

    private Context context = null;

    public BarcodeDecoder getBarcodeDecoder() {
        Log.v(TAG, Barcode2DSHardwareInfo.getInstance().getManufactor()+ "----getCurrentHardwareManufactor()");
        // This check runs first, so while the keyboard emulator is enabled the reported
        // manufacturer is ignored entirely.
        if (KeyboardEmulator2DDecoder_qcom.isEnable()) {
            LogUtility_mtk.myLogDebug(TAG, "当前调用键盘助手!");
            scanBarcode = KeyboardEmulator2DDecoder_qcom.getInstance();
        } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("Zebra")) {
            LogUtility_mtk.myLogDebug(TAG, "当前是斑马扫描头!");
            scanBarcode = Zebra2DSoftDecoder_qcom.getInstance();
        } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("HONYWELL")) {
            LogUtility_mtk.myLogDebug(TAG, "当前是霍尼扫描头!");
            scanBarcode = Honeywell2DSoftDecoder_qcom.getInstance();
        } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("COASIA")) {
            LogUtility_mtk.myLogDebug(TAG, "当前是擎亚扫描头!");
            scanBarcode = CoAsia2DSoftDecoder_qcom.getInstance();
        } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("IDATA")) {
            LogUtility_mtk.myLogDebug(TAG, "当前是Idata扫描头!");
            scanBarcode = Idata2DSoftDecoder_qcom.getInstance();
        } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("NEWLAND")) {
            LogUtility_mtk.myLogDebug(TAG, "当前新太路扫描头!");
            scanBarcode = DL2DSoftDecoder_qcom.getInstance();
        } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("MOBYDATA")) {
            LogUtility_mtk.myLogDebug(TAG, "当前是MOBYDATA扫描头!");
            // This branch and the next return decoders from this mtk package; the earlier branches
            // return decoders from the qcom package.
            scanBarcode = MobyDataDecoder_mtk.getInstance();
        } else if (Barcode2DSHardwareInfo.getInstance().getManufactor().equals("CW")) {
            LogUtility_mtk.myLogDebug(TAG, "当前是CW扫描头!");
            scanBarcode = CW2DSoftDecoder_mtk.getInstance();
        } else {
            // No decoder is assigned here, so the return value depends on earlier calls (see the
            // scanBarcode field).
            LogUtility_mtk.myLogDebug(TAG, "未知的扫描头型号; 以后用于硬解码!");
        }
        return scanBarcode;
    }



}
