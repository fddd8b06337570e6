/*
 * Eagerly created singleton that returns the 2D decoder from Barcode2DFactory_qcom;
 * getBarcodeEngine is fixed at 1, so the null branch of getBarcodeDecoder is never taken.
 */
package com.rscja.team.qcom.barcode;

import com.rscja.barcode.BarcodeDecoder;
import com.rscja.team.qcom.barcode.barcode2d.Barcode2DFactory_qcom;

public class BarcodeFactory_qcom {
    private static BarcodeFactory_qcom barcodeFactory = new BarcodeFactory_qcom();

    private BarcodeFactory_qcom() {}

    public static BarcodeFactory_qcom getInstance() {
        return barcodeFactory;
    }

    public BarcodeDecoder getBarcodeDecoder() {
        if (getBarcodeEngine() == 1) {
            return Barcode2DFactory_qcom.getInstance().getBarcodeDecoder();
        } else {
            return null;
        }
    }

	// 固定使用二维引擎
	private int getBarcodeEngine(){
		return 1;
	}


}
