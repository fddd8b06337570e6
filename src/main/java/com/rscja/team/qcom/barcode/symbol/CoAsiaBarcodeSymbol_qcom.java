/*
 * Translates the symbology of a decoded barcode from one scan engine into the numeric ids that the
 * other mappers in this package also return, in two steps. getCodeId turns a symbology name into a
 * code from the private 1–24 table, and getNewSymbolId turns such a code into the shared id.
 * Chaining them takes "QR CODE" to 12 and then to 25. Apart from the lazily created single
 * instance, both lookups read only constant fields, and each writes a debug line when it fails.
 */
package com.rscja.team.qcom.barcode.symbol;

import com.rscja.team.qcom.utility.LogUtility_qcom;

public class CoAsiaBarcodeSymbol_qcom implements IBarcodeSymbol_qcom {
    /**
     * Log tag for every debug line this class writes.
     */
    private String TAG = "CoAsiaBarcodeSymbol";

    /**
     * Private, so instances come only from getInstance.
     */
    private CoAsiaBarcodeSymbol_qcom() {

    }

    /**
     * Holds the one instance; getInstance reads and writes it only while holding the class lock.
     */
    private static CoAsiaBarcodeSymbol_qcom single = null;

    //静态工厂方法
    public static CoAsiaBarcodeSymbol_qcom getInstance() {
        // Every call takes the lock on the class object before testing single. Two threads calling
        // at once therefore can't both see null, so the first call creates the object and all
        // later calls return that same one.
        synchronized (CoAsiaBarcodeSymbol_qcom.class) {
            if (single == null) {
                synchronized (CoAsiaBarcodeSymbol_qcom.class) {
                    if (single == null) {
                        single = new CoAsiaBarcodeSymbol_qcom();
                    }
                }
            }
            return single;
        }
    }

    /**
     * Engine-side codes local to this class: getCodeId returns them and getNewSymbolId switches on
     * them, but they are not the shared ids (UPCA is 1 here and maps to 12). Being final and
     * initialised with literals makes them compile-time constants, which the case labels require.
     */
    private final int UPCA = 1;
    private final int CODE39 = 2;
    private final int CODE128 = 3;
    private final int I25 = 4;
    private final int CODE93 = 5;
    private final int GS1_DATABAR = 6;
    private final int MSI = 7;
    private final int CODEBLOCK_F = 8;
    private final int PDF417 = 9;
    private final int MICROPDF = 10;
    private final int MAXICODE = 11;
    private final int QR = 12;
    private final int DATA_MATRIX = 13;
    private final int AZTEC = 14;
    private final int HAXIN = 15;
    private final int MATRIX_25 = 16;
    private final int TRIOPTIC = 17;
    private final int STRAIGHT_25 = 18;
    private final int TELEPEN = 19;
    private final int CODE11 = 20;
    private final int EAN13 = 21;
    private final int EAN8 = 22;
    private final int UPCE = 23;
    private final int CODABAR = 24;


    /**
     * Exact names matched by getCodeId. A String switch compares with equals, so case and spaces
     * must match: "Codabar" matches, while "CODABAR" or "QR" gives -1.
     */
    private final String STR_UPCA = "UPC-A";
    private final String STR_UPCE = "UPC-E";
    private final String STR_C39 = "C39";
    private final String STR_C128 = "C128";
    private final String STR_I25 = "I25";
    private final String STR_C93 = "C93";
    private final String STR_GS1_DATABAR = "GS1 DATABAR";
    private final String STR_MSI = "MSI";
    private final String STR_CODEBLOCK_F = "CODEBLOCK F";
    private final String STR_PDF417 = "PDF417";
    private final String STR_MICROPDF = "MICROPDF";
    private final String STR_MAXICODE = "MAXICODE";
    private final String STR_QR = "QR CODE";
    private final String STR_DATA_MATRIX = "DATA MATRIX";
    private final String STR_AZTEC = "AZTEC";
    private final String STR_HAXIN = "HAXIN";
    private final String STR_MATRIX_25 = "MATRIX 25";
    private final String STR_TRIOPTIC = "TRIOPTIC";
    private final String STR_TELEPEN = "TELEPEN";
    private final String STR_STRAIGHT_25 = "STRAIGHT 25";
    private final String STR_C11 = "C11";
    private final String STR_EAN13 = "EAN-13";
    private final String STR_EAN8 = "EAN-8";
    private final String STR_CODABAR = "Codabar";

    @Override
    public int getNewSymbolId(int symbolId) {
        // -1 marks failure; 0 can't serve for that because AZTEC maps to 0.
        int id = -1;
        // CODEBLOCK_F (8) and STRAIGHT_25 (18) have no case, so they fall to default along with
        // anything outside 1–24. For example, getCodeId("STRAIGHT 25") gives 18, which this method
        // turns into -1.
        switch (symbolId) {
            case UPCA:
                id = 12;
                break;

            case CODE39:
                id = 4;
                break;

            case CODE128:
                id = 3;
                break;

            case I25:
                id = 45;
                break;

            case CODE93:
                id = 5;
                break;

            case GS1_DATABAR:
                id = 38;
                break;

            case MSI:
                id = 23;
                break;

            case PDF417:
                id = 11;
                break;

            case MICROPDF:
                id = 10;
                break;

            case MAXICODE:
                id = 9;
                break;

            case QR:
                id = 25;
                break;

            case DATA_MATRIX:
                id = 43;
                break;

            case AZTEC:
                id = 0;
                break;

            case HAXIN:
                id = 30;
                break;

            case MATRIX_25:
                id = 27;
                break;

            case TRIOPTIC:
                id = 50;
                break;

            case TELEPEN:
                id = 22;
                break;

            case CODE11:
                id = 2;
                break;

            case EAN13:
                id = 7;
                break;

            case EAN8:
                id = 6;
                break;

            case UPCE:
                id = 13;
                break;

            case CODABAR:
                id = 1;
                break;
            default: {
                id = -1;
            }

            break;
        }

        // Logs the rejected code; the return value is still -1.
        if (id == -1) {
            LogUtility_qcom.myLogDebug(TAG, "获取转换id失败,原始symbolId=" + symbolId);
        }

        return id;
    }


    /**
     * Returns -2 for null, -1 for a name matching no constant, and otherwise a 1–24 code. That
     * includes 8 and 18, which getNewSymbolId later rejects.
     */
    public int getCodeId(String codeName) {
        int id = -1;
        // Checked before the switch because switching on a null String throws
        // NullPointerException. Returning -2 keeps null apart from an unknown name.
        if (codeName == null) {
            LogUtility_qcom.myLogDebug(TAG, "获取转换id失败,原始codeName = null");
            return -2;
        }

        // Every non-null name is logged, even one that matches.
        LogUtility_qcom.myLogDebug(TAG, "原始codeName = " + codeName);
        // There is no default branch, so an unmatched name leaves id at -1.
        switch (codeName) {
            case STR_UPCA:
                id = UPCA;
                break;
            case STR_C39:
                id = CODE39;
                break;
            case STR_C128:
                id = CODE128;
                break;
            case STR_I25:
                id = I25;
                break;
            case STR_C93:
                id = CODE93;
                break;
            case STR_GS1_DATABAR:
                id = GS1_DATABAR;
                break;
            case STR_MSI:
                id = MSI;
                break;
            case STR_CODEBLOCK_F:
                id = CODEBLOCK_F;
                break;
            case STR_PDF417:
                id = PDF417;
                break;

            case STR_MICROPDF:
                id = MICROPDF;
                break;

            case STR_MAXICODE:
                id = MAXICODE;
                break;

            case STR_QR:
                id = QR;
                break;

            case STR_DATA_MATRIX:
                id = DATA_MATRIX;
                break;

            case STR_AZTEC:
                id = AZTEC;
                break;

            case STR_HAXIN:
                id = HAXIN;
                break;

            case STR_MATRIX_25:
                id = MATRIX_25;
                break;

            case STR_TRIOPTIC:
                id = TRIOPTIC;
                break;

            case STR_TELEPEN:
                id = TELEPEN;
                break;

            case STR_C11:
                id = CODE11;
                break;

            case STR_EAN13:
                id = EAN13;
                break;

            case STR_EAN8:
                id = EAN8;
                break;
            case STR_UPCE:
                id = UPCE;
                break;

            case STR_STRAIGHT_25:
                id = STRAIGHT_25;
                break;

            case STR_CODABAR:
                id = CODABAR;
                break;
        }

        if (id == -1) {
            LogUtility_qcom.myLogDebug(TAG, "获取转换id失败,原始codeName=" + codeName);
        }

        return id;
    }
}
