/*
 * Translates the symbology codes a scan engine reports, listed in the nested SymbologyID table,
 * into the shared numeric ids that the other mappers in this package also return. getNewSymbolId
 * is a single switch over those constants. A code without a case keeps -1 and is logged at debug
 * level. The singleton from getInstance carries no state besides its log tag.
 */
package com.rscja.team.qcom.barcode.symbol;

import com.rscja.team.qcom.utility.LogUtility_qcom;

public class HoneywellBarcodeSymbol_qcom implements IBarcodeSymbol_qcom {
    /**
     * Log tag for the failure line written by getNewSymbolId.
     */
    private String TAG = "HoneywellBarcodeSymbol";

    /**
     * Private, so the instance comes only from getInstance.
     */
    private HoneywellBarcodeSymbol_qcom() {

    }

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static HoneywellBarcodeSymbol_qcom single = null;

    //静态工厂方法
    public static HoneywellBarcodeSymbol_qcom getInstance() {
        // Every call holds the class lock while it tests and sets single, so concurrent first
        // calls still create one instance.
        synchronized (HoneywellBarcodeSymbol_qcom.class) {
            if (single == null) {
                synchronized (HoneywellBarcodeSymbol_qcom.class) {
                    if (single == null) {
                        single = new HoneywellBarcodeSymbol_qcom();
                    }
                }
            }
            return single;
        }
    }

    /**
     * Engine codes that getNewSymbolId switches on. As static final ints set from literals, they
     * are constants usable as case labels. All values here are distinct.
     */
    private static final class SymbologyID {

        public static final int SYM_CODE11 = 104;
        public static final int SYM_INT25 = 101;
        /**
         * SYM_IATA25 has no case in getNewSymbolId, so 102 maps to -1 and is logged.
         */
        public static final int SYM_IATA25 = 102;
        public static final int SYM_MSI = 103;
        public static final int SYM_MATRIX25 = 109;
        public static final int SYM_CODE39 = 98;
        public static final int SYM_CODE49 = 108;
        public static final int SYM_CODE93 = 105;
        public static final int SYM_TLCODE39 = 84; /* TriOptic code */
        public static final int SYM_CODE32 = 60;
        public static final int SYM_CODABAR = 97;
        public static final int SYM_CODE128 = 106;
        public static final int SYM_GS1_128 = 73; /* GS1-128=UCC/EAN-128 */
        public static final int SYM_EAN13 = 100;
        public static final int SYM_UPCA = 99;
        public static final int SYM_UPCE0 = 69;
        public static final int SYM_EAN8 = 68;
        public static final int SYM_US_POSTALS1 = 80;
        public static final int SYM_KOREAPOST = 63;
        public static final int SYM_PLANET = 76; /* US PLANET */
        public static final int SYM_CANPOST = 67;
        public static final int SYM_AUSPOST = 65;
        public static final int SYM_DUTCHPOST = 75;
        public static final int SYM_POSTAL_4I = 78; /* Intelligent Mail = UPI = OneCode = IMb */
        public static final int SYM_USPS4CB = 77;
        public static final int SYM_JAPOST = 74;
        public static final int SYM_CHINAPOST = 81;
        public static final int SYM_BPO = 66;
        /**
         * The three DataBar variants map to separate shared ids: 121 to 38, 123 to 39 and 125 to
         * 40.
         */
        public static final int SYM_GS1_DataBar = 121; /* RSS=Reduced Space Symbology=GS1 DataBar */
        public static final int SYM_GS1_DataBar_Limited = 123; /* RSS14 limited subtype */
        public static final int SYM_GS1_DataBar_Expanded = 125; /* RSS14 expanded subtype */
        public static final int SYM_CODABLOCK_A = 86;
        public static final int SYM_CODABLOCK = 113; /* CodablockF */
        public static final int SYM_PDF417 = 114;
        public static final int SYM_MICROPDF = 82;
        public static final int SYM_QR = 115;
        public static final int SYM_TELEPEN = 116;
        public static final int SYM_HANXIN = 72;
        public static final int SYM_MAXICODE = 120;
        public static final int NEC_2_OF_5 = 89; /* Interleaved 2 of 5 with NEC check digit */
        public static final int SYM_GRIDMATRIX = 119;
        public static final int SYM_INFOMAIL = 44;
        public static final int SYM_AZTEC = 122;
    }


    @Override
    public int getNewSymbolId(int symbolId) {
        // -1 is the failure value; 0 is a real result, since SYM_AZTEC (122) maps to 0.
        int id = -1;
        // There is no default branch, so 102 or any value not in SymbologyID leaves id at -1. Each
        // case body sits in its own block, and the break after it ends the case, so no case falls
        // through. For example, 115 (SYM_QR) gives 25, the same shared id the other mappers give
        // QR.
        switch (symbolId) {
            case SymbologyID.SYM_GS1_DataBar: {
                id = 38;
            }

            break;

            // GS1-128 (73) gets 31, separate from plain Code 128 (106 to 3), so the two stay
            // distinguishable after mapping.
            case SymbologyID.SYM_GS1_128: {
                id = 31;
            }

            break;

            case SymbologyID.SYM_MICROPDF: {
                id = 10;
            }

            break;

            case SymbologyID.SYM_CODE39: {
                id = 4;
            }

            break;

            case SymbologyID.SYM_CODE128: {
                id = 3;
            }

            break;

            case SymbologyID.SYM_UPCA: {
                id = 12;
            }

            break;

            case SymbologyID.SYM_EAN13: {
                id = 7;
            }

            break;

            case SymbologyID.SYM_EAN8: {
                id = 6;
            }

            break;

            case SymbologyID.SYM_UPCE0: {
                id = 13;
            }

            break;

            case SymbologyID.SYM_INT25: {
                id = 45;
            }

            break;

            case SymbologyID.SYM_MSI: {
                id = 23;
            }

            break;

            case SymbologyID.SYM_CODABAR: {
                id = 1;
            }

            break;

            case SymbologyID.SYM_CODE93: {
                id = 5;
            }

            break;

            case SymbologyID.SYM_CHINAPOST: {
                id = 42;
            }

            break;

            case SymbologyID.SYM_MAXICODE: {
                id = 9;
            }

            break;

            case SymbologyID.SYM_PDF417: {
                id = 11;
            }

            break;

            case SymbologyID.SYM_QR: {
                id = 25;
            }

            break;

            case SymbologyID.SYM_TELEPEN: {
                id = 22;
            }

            break;

            case SymbologyID.SYM_AZTEC: {
                id = 0;
            }

            break;

            // Code 49 (108) gets 36, the same id DlBarcodeSymbol_qcom gives "]T0" and
            // MobyDataBarcodeSymbol_qcom gives 9972.
            case SymbologyID.SYM_CODE49: {
                id = 36;
            }

            break;

            case SymbologyID.SYM_HANXIN: {
                id = 30;
            }

            break;

            case SymbologyID.SYM_KOREAPOST: {
                id = 26;
            }

            break;

            case SymbologyID.SYM_CODABLOCK_A: {
                id = 35;
            }

            break;

            case SymbologyID.SYM_CODABLOCK: {
                id = 18;
            }

            break;

            case SymbologyID.SYM_AUSPOST: {
                id = 16;
            }

            break;

            case SymbologyID.SYM_US_POSTALS1: {
                id = 33;
            }

            break;

            case SymbologyID.SYM_GS1_DataBar_Expanded: {
                id = 40;
            }

            break;

            case SymbologyID.SYM_MATRIX25: {
                id = 27;
            }

            break;

            case SymbologyID.SYM_INFOMAIL: {
                id = 37;
            }

            break;

            case SymbologyID.SYM_TLCODE39: {
                id = 24;
            }

            break;

            case SymbologyID.SYM_CODE11: {
                id = 2;
            }

            break;

            case SymbologyID.SYM_POSTAL_4I: {
                id = 34;
            }

            break;

            case SymbologyID.SYM_JAPOST: {
                id = 19;
            }

            break;

            case SymbologyID.SYM_CODE32: {
                id = 28;
            }

            break;

            case SymbologyID.SYM_GS1_DataBar_Limited: {
                id = 39;
            }

            break;

            // Interleaved 2 of 5 with the NEC check digit (89) gets 41, apart from plain
            // Interleaved 2 of 5 (101 to 45).
            case SymbologyID.NEC_2_OF_5: {
                id = 41;
            }

            break;

            case SymbologyID.SYM_USPS4CB: {
                id = 32;
            }

            break;

            case SymbologyID.SYM_DUTCHPOST: {
                id = 21;
            }

            break;

            case SymbologyID.SYM_CANPOST: {
                id = 15;
            }

            break;

            case SymbologyID.SYM_GRIDMATRIX: {
                id = 29;
            }

            break;

            case SymbologyID.SYM_BPO: {
                id = 14;
            }

            break;

            case SymbologyID.SYM_PLANET: {
                id = 20;
            }

            break;
        }

        // Logs the untranslated code; the return value is still -1.
        if (id == -1) {
            LogUtility_qcom.myLogDebug(TAG, "获取转换id失败,原始symbolId=" + symbolId);
        }

        return id;

    }

}
