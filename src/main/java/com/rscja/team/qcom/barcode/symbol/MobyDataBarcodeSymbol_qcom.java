/*
 * Translates the numeric symbology codes a scan engine reports, each case lying between 9900 and
 * 9980, into the shared ids used by the other mappers in this package. getNewSymbolId is a single
 * switch, and codes without a case become -1 and are logged. The singleton from getInstance holds
 * no state a call changes.
 */
package com.rscja.team.qcom.barcode.symbol;

import com.rscja.team.qcom.utility.LogUtility_qcom;

public class MobyDataBarcodeSymbol_qcom implements IBarcodeSymbol_qcom {

    private String TAG = "MobyDataBarcodeSymbol";

    private MobyDataBarcodeSymbol_qcom() {

    }


    private static MobyDataBarcodeSymbol_qcom single = null;

    //静态工厂方法
    public static MobyDataBarcodeSymbol_qcom getInstance() {
        // The class lock makes the first call create the instance and later calls reuse it.
        synchronized (MobyDataBarcodeSymbol_qcom.class) {
            if (single == null) {
                synchronized (MobyDataBarcodeSymbol_qcom.class) {
                    if (single == null) {
                        single = new MobyDataBarcodeSymbol_qcom();
                    }
                }
            }
            return single;
        }
    }

    @Override
    public int getNewSymbolId(int symbolId) {
        // -1 signals failure; 0 is a valid result, since 9948 maps to 0.
        int id = -1;

        // Only listed codes map: 9930 gives 25, while an unlisted code such as 9901 reaches
        // default and gives -1.
        switch (symbolId) {
            case 9900: {
                id = 43;
            }
            break;

            case 9902: {
                id = 11;
            }

            break;

            case 9904: {
                id = 3;
            }

            break;

            case 9906: {
                id = 4;
            }

            break;

            case 9908: {
                id = 5;
            }

            break;

            case 9910: {
                id = 1;
            }

            break;


            case 9942: {
                id = 10;
            }

            break;

            case 9914: {
                id = 6;
            }

            break;

            case 9964: {
                id = 27;
            }

            break;

            case 9970: {
                id = 2;
            }

            break;

            case 9972: {
                id = 36;
            }

            break;

            case 9930: {
                id = 25;
            }

            break;

            case 9944: {
                id = 9;
            }

            break;

            case 9980: {
                id = 50;
            }

            break;

            case 9948: {
                id = 0;
            }

            break;

            case 9960: {
                id = 23;
            }

            break;

            // Two engine codes share a target: 9912 and 9966 both give 45, so the mapping can't be
            // reversed for that id.
            case 9912:
            case 9966: {
                id = 45;
            }

            break;
            default: {
                id = -1;
            }

            break;
        }

        // Logs the rejected code; -1 is still returned.
        if (id == -1) {
            LogUtility_qcom.myLogDebug(TAG, "获取转换id失败,原始symbolId=" + symbolId);
        }

        return id;
    }
}
