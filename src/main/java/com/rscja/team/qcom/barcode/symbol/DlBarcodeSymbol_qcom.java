/*
 * Maps the AIM symbology identifier string of a decoded barcode to the shared numeric ids and
 * passes numeric ids through unchanged. getSymbolIdByAIM does the string lookup, while
 * getNewSymbolId returns its argument as is. The singleton from getInstance holds no state that
 * either method changes.
 */
package com.rscja.team.qcom.barcode.symbol;

public class DlBarcodeSymbol_qcom implements IBarcodeSymbol_qcom {
    private String TAG = "DlBarcodeSymbol";

    private DlBarcodeSymbol_qcom() {

    }


    private static DlBarcodeSymbol_qcom single = null;

    //静态工厂方法
    public static DlBarcodeSymbol_qcom getInstance() {
        // The class lock makes the first call create the instance and every later call return that
        // same object.
        synchronized (DlBarcodeSymbol_qcom.class) {
            if (single == null) {
                synchronized (DlBarcodeSymbol_qcom.class) {
                    if (single == null) {
                        single = new DlBarcodeSymbol_qcom();
                    }
                }
            }
            return single;
        }
    }

    /**
     * 通过AIM码获取对应的条码id
     */
    public int getSymbolIdByAIM(String aimId) {

        // Stays -1 when no case matches, and nothing is logged for the miss.
        int result = -1;

        // The whole string must match exactly and case-sensitively: "]Q1" gives 51, "]Qm" gives
        // 25, and "]A0" matches nothing and gives -1. A null aimId throws NullPointerException
        // here.
        switch (aimId) {
            case "]Q1":
                result = 51;
                break;

            // Several AIM prefixes share one shared id here: "]C1" and "]em" both give 31, and
            // "]G0" and "]C2" both give 5.
            case "]Am":
                result = 4;
                break;

            case "]C1":
            case "]em":
                result = 31;
                break;

            case "]G0":
            case "]C2":
                result = 5;
                break;

            case "]C0":
                result = 3;
                break;

            case "]E0":
                result = 13;
                break;

            case "]E3":
                result = 7;
                break;

            case "]E4":
                result = 6;
                break;

            case "]Fm":
                result = 1;
                break;

            case "]Hm":
                result = 2;
                break;

            case "]dm":
                result = 43;
                break;

            case "]Im":
                result = 45;
                break;

            case "]L0":
                result = 10;
                break;

            case "]Lm":
                result = 11;
                break;

            case "]Mm":
                result = 23;
                break;

            case "]Qm":
                result = 25;
                break;

            case "]T0":
                result = 36;
                break;

            case "]e0":
                result = 38;
                break;

            case "]Um":
                result = 9;
                break;

            case "]X0":
                result = 27;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int getNewSymbolId(int symbolId) {
        // Every input, including -1 and other negatives, comes back unchanged, and nothing is
        // logged.
        int id = -1;
        switch (symbolId) {
            default: {
                id = symbolId;
            }

            break;
        }

        return id;
    }

}
