/*
 * Translates the symbology ids reported by a scan engine into the unified symbology ids used
 * elsewhere, through the IBarcodeSymbol_qcom method getNewSymbolId. Callers get the shared
 * instance from getInstance, which builds it on first use, and then pass raw ids in. The mapping
 * keeps no state beyond the log tag, so calls may come in any order. The raw ids are constants in
 * the nested ParamNum class. The switch folds each symbology's variants (add-on, composite and
 * concatenated forms) onto one unified id, and any id with no case is logged and returned
 * unchanged.
 */
package com.rscja.team.qcom.barcode.symbol;

import com.rscja.team.qcom.utility.LogUtility_qcom;

public class ZebraBarcodeSymbol_qcom implements IBarcodeSymbol_qcom {
    /**
     * Holds the one shared instance; it stays null until the first getInstance call creates it.
     */
    private static ZebraBarcodeSymbol_qcom single = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ZebraBarcodeSymbol_qcom() {

    }

    /**
     * Log tag passed to LogUtility_qcom when an id cannot be mapped.
     */
    String TAG = "MotoBarcode";


    /**
     * Every call takes the class monitor before checking the field, so two threads racing on the
     * first call cannot create two instances. Later calls just return the stored object.
     */
    public static ZebraBarcodeSymbol_qcom getInstance() {

        synchronized (ZebraBarcodeSymbol_qcom.class) {
            if (single == null) {
                // This is the same monitor the thread already holds, and Java monitors are
                // reentrant, so this block does not block.
                synchronized (ZebraBarcodeSymbol_qcom.class) {
                    if (single == null) {
                        single = new ZebraBarcodeSymbol_qcom();
                    }
                }
            }
            return single;
        }
    }

    //将扫描头的symbolId转换为统一的symbolId,转换失败则返回原始id
    @Override
    public int getNewSymbolId(int oldId) {
        // -1 marks that no case matched. Every target id assigned below is zero or greater,
        // including Aztec's 0, so -1 can only mean failure.
        int newId = -1;

        // Case labels are the short and int constants of ParamNum, which widen to int. Java
        // rejects duplicate case values, so each raw id reaches at most one target.
        switch (oldId) {

            // Plain Code 39 (1) and its full ASCII form (19) both report as unified id 4.
            case ParamNum.CODE_39:
            case ParamNum.CODE_39_FULL_ASCII:
                newId = 4;
                break;
            case ParamNum.CODABAR:
                newId = 1;
                break;
            case ParamNum.CODE_128:
                newId = 3;
                break;
            case ParamNum.DISCRETE_2_OF_5:
                newId = 44;
                break;
            case ParamNum.IATA:
                newId = 17;
                break;
            case ParamNum.INTERLEAVED_2_OF_5:
                newId = 45;
                break;
            case ParamNum.CODE_93:
                newId = 5;
                break;
            // UPC-A with 2- or 5-digit add-ons and its CCA/CCB composite forms all collapse to the
            // base id. For example, raw 136 gives 12, the same as raw 8.
            case ParamNum.UPC_A:
            case ParamNum.UPC_A_2_Supplemental:
            case ParamNum.CCA_UPC_A:
            case ParamNum.CCB_UPC_A:
            case ParamNum.UPC_A_5_supplemental:
                newId = 12;
                break;
            // UPC-E0 with a 5-digit add-on (137) has no label here, so it takes the unmapped path
            // and comes back as 137.
            case ParamNum.UPC_E0:
            case ParamNum.UPC_E0_2_Supplemental:
            case ParamNum.CCA_UPC_E:
            case ParamNum.CCB_UPC_E:
                newId = 13;
                break;
            case ParamNum.EAN_8:
            case ParamNum.EAN_8_2_Supplemental:
            case ParamNum.CCA_EAN_8:
            case ParamNum.CCB_EAN_8:
            case ParamNum.EAN_8_5_supplemental:
                newId = 6;
                break;
            case ParamNum.EAN_13:
            case ParamNum.EAN_13_2_Supplemental:
            case ParamNum.CCA_EAN_13:
            case ParamNum.CCB_EAN_13:
            case ParamNum.EAN_13_5_supplemental:
                newId = 7;
                break;
            case ParamNum.CODE_11:
                newId = 2;
                break;
            case ParamNum.CODE_49:
                newId = 36;
                break;
            case ParamNum.MSI:
                newId = 23;
                break;
            // Composite forms CCA (81), CCB (97) and CCC (89) join plain EAN-128 (15) on id 46.
            case ParamNum.EAN_128:
            case ParamNum.CCA_EAN_128:
            case ParamNum.CCB_EAN_128:
            case ParamNum.CCC_EAN_128:
                newId = 46;
                break;
            case ParamNum.UPC_E1:
            case ParamNum.UPC_E1_2_Supplemental:
            case ParamNum.UPC_E1_5_Supplemental:
                newId = 47;
                break;
            case ParamNum.PDF_417:
                newId = 11;
                break;
            case ParamNum.CODE_16K:
                newId = 48;
                break;
            case ParamNum.UPC_D:
                newId = 49;
                break;
            case ParamNum.CODE_39_TRIOPTIC:
                newId = 50;
                break;
            case ParamNum.BOOKLAND:
                newId = 53;
                break;
            case ParamNum.COUPON_CODE:
                newId = 55;
                break;
            // The ISBT 128 concatenated form (33) shares the plain ISBT 128 id.
            case ParamNum.ISBT_128:
            case ParamNum.ISBT_128_Con:
                newId = 54;
                break;
            case ParamNum.MICRO_PDF:
            case ParamNum.Micro_PDF_CCA:
                newId = 10;
                break;
            case ParamNum.DATAMATRIX:
                newId = 43;
                break;
            case ParamNum.QR_CODE:
                newId = 25;
                break;
            case ParamNum.Planet_Code:
                newId = 20;
                break;
            case ParamNum.Code_32:
                newId = 28;
                break;
            case ParamNum.MaxiCode:
                newId = 9;
                break;
            // Macro PDF (40) and Macro Micro PDF (154) share 56, apart from Micro PDF's 10.
            case ParamNum.Macro_PDF:
            case ParamNum.Macro_Micro_PDF:
                newId = 56;
                break;
            case ParamNum.Macro_QR:
                newId = 57;
                break;
            case ParamNum.Micro_QR:
                newId = 51;
                break;
            // Aztec (45) and Aztec Rune (46) map to 0. Zero is a real unified id, so the check
            // below treats it as success and returns 0.
            case ParamNum.Aztec:
            case ParamNum.Aztec_Rune:
                newId = 0;
                break;
            // The DataBar coupon id 180 is grouped with GS1 DataBar 14 and its composites under
            // 38.
            case ParamNum.GS1_DataBar_14:
            case ParamNum.CCA_GS1_DataBar_14:
            case ParamNum.CCB_GS1_DataBar_14:
            case ParamNum.GS1_Databar_Coupon:
                newId = 38;
                break;
            case ParamNum.GS1_DataBar_Limited:
            case ParamNum.CCA_GS1_DataBar_Limited:
            case ParamNum.CCB_GS1_DataBar_Limited:
                newId = 39;
                break;
            case ParamNum.GS1_DataBar_Expanded:
            case ParamNum.CCA_GS1_DataBar_Expanded:
            case ParamNum.CCB_GS1_DataBar_Expanded:
                newId = 40;
                break;
            case ParamNum.USPS_4CB:
                newId = 32;
                break;
            case ParamNum.ISSN:
                newId = 58;
                break;
            case ParamNum.Matrix_2_of_5:
                newId = 27;
                break;
            case ParamNum.TLC_39:
                newId = 24;
                break;
            case ParamNum.Han_Xin:
                newId = 30;
                break;
            // Only the int constant 193 has a label. The short constant GS1_DATAMATRIX (10001)
            // does not, so a raw 10001 is returned as 10001.
            case ParamNum.GS1_DATA_MATRIX:
                newId = 60;
                break;
            case ParamNum.GS1_QR_CODE:
                newId = 61;
                break;

        }
        // For ids with no case, the raw value is logged and passed through. For example, NW_7 (24)
        // leaves newId at -1, so 24 is returned. The result can therefore be either a unified id
        // or an untranslated engine id.
        if (newId == -1) {
            LogUtility_qcom.myLogDebug(TAG, "获取转换id失败,原始symbolId=" + oldId);
        } else {
            // Overwriting the parameter lets one return statement serve both outcomes. For
            // example, raw 10 (EAN-8) sets newId to 6, so 6 is returned.
            oldId = newId;
        }


        return oldId;
    }

    /**
     * Raw symbology ids as the scan engine reports them. They are not declared in numeric order,
     * and several have no case in getNewSymbolId. The outer class can read them because Java lets
     * an enclosing class access a nested class's private members.
     */
    private static class ParamNum {
        public static final short CODE_39 = 1;//code39-1
        public static final short CODABAR = 2;//Codabar-2
        public static final short CODE_128 = 3;//code128-3
        public static final short DISCRETE_2_OF_5 = 4; // D 2 OF 5-4
        public static final short IATA = 5;//IATA 2 of 5-5
        public static final short INTERLEAVED_2_OF_5 = 6; //交叉 2 of 5--6
        public static final short CODE_93 = 7; //code 93--7
        public static final short UPC_A = 8; //UPC A-8
        public static final short UPC_E0 = 9; //UPC-E0-9

        /**
         * UPC-E1 is 16 while Code 11 is 12. The numbering follows the engine's codes, not the
         * order of declaration.
         */
        public static final short UPC_E1 = 16; //UPC E1-16
        public static final short CODE_11 = 12; //code 11-12
        public static final short EAN_8 = 10; //EAN 8--10
        public static final short EAN_13 = 11; //EAN 13--11
        public static final short CODE_49 = 13;
        public static final short MSI = 14; //MSI-14
        public static final short EAN_128 = 15; //EAN 128-15
        public static final short PDF_417 = 17; //pdf 417--17
        public static final short CODE_16K = 18; //CODE 16K
        public static final short UPC_D = 20; //UPC D
        public static final short CODE_39_FULL_ASCII = 19;  //code 39 full ascii
        public static final short CODE_39_TRIOPTIC = 21; //code 39--Trioptic
        public static final short BOOKLAND = 22; //bookland
        public static final short COUPON_CODE = 23; //COUPON CODE
        /**
         * NW_7 and the postal, scanlet and cue code constants below have no case in
         * getNewSymbolId. They are returned unchanged.
         */
        public static final short NW_7 = 24;
        public static final short ISBT_128 = 25;
        public static final short MICRO_PDF = 26;
        public static final short Code_32 = 32;
        public static final short DATAMATRIX = 27;//Data Matrix
        public static final short QR_CODE = 28;
        public static final short ISBT_128_Con = 33;
        public static final short UK_Postal = 39;
        public static final short Chinese_2_of_5 = 114;
        public static final short PostNet_US = 30;
        public static final short Scanlet = 55; //扫描枪
        public static final short ISSN = 54;
        public static final short Planet_Code = 31;//Planet Code美国邮政
        public static final short Australian_Postal = 35;
        public static final short Dutch_Postal = 36;
        public static final short MaxiCode = 37;
        public static final short Micro_QR = 44;//Micro qr
        public static final short Aztec_Rune = 46;
        public static final short Macro_QR = 41;
        public static final short Macro_PDF = 40;
        public static final short Matrix_2_of_5 = 57;
        /**
         * The value 154 does not fit in a byte but fits in a short. Every constant here is below
         * 32767.
         */
        public static final short Macro_Micro_PDF = 154;
        public static final short USPS_4CB = 52;//USPS 4CB码--52

        public static final short Korean_3_of_5 = 115;
        public static final short Micro_PDF_CCA = 29; //micro pdf_cca
        public static final short EAN_8_2_Supplemental = 74;
        public static final short EAN_13_2_Supplemental = 75;
        public static final short UPC_A_2_Supplemental = 72;
        public static final short UPC_E0_2_Supplemental = 73;
        public static final short UPC_E1_2_Supplemental = 80;//具有UPC E1-80 2 个附加代码
        public static final short GS1_DataBar_Limited = 49; //RSS-LTD
        public static final short GS1_DataBar_Expanded = 50; //RSS-EXP
        public static final short CCA_EAN_128 = 81; //CCA EAN_128
        public static final short CCA_EAN_13 = 82; //CCA EAN-13
        public static final short CCA_EAN_8 = 83; //CCA EAN-8
        public static final short CCA_GS1_DataBar_Expanded = 84; //CCA GS1-DataBar-Expanded --84
        public static final short CCA_GS1_DataBar_Limited = 85; //CCA GS1-DataBar-Limited--85
        public static final short CCA_GS1_DataBar_14 = 86; //CCA GS1-DataBar-14--86
        public static final short CCA_UPC_A = 87; //CCA GS1-UPC-A
        public static final short CCA_UPC_E = 88; //CCA UPC-E
        public static final short CCB_EAN_128 = 97; //CCB EAN-128
        public static final short CCB_EAN_13 = 98; //CCB EAN-13
        public static final short CCB_EAN_8 = 99; //CCB EAN-8
        public static final short CCB_GS1_DataBar_Expanded = 100; //CCB GS1-DataBar-Expanded
        public static final short CCB_GS1_DataBar_Limited = 101; //CCB GS1-DataBar-Limited
        public static final short CCB_GS1_DataBar_14 = 102; //CCB GS1-DataBar-14
        public static final short CCB_UPC_A = 103; //CCB GS1-UPC-A
        public static final short CCB_UPC_E = 104; //CCB GS1-UPC-E
        public static final short CCC_EAN_128 = 89; //CCC EAN-128
        public static final short TLC_39 = 90; //组合 TLC39
        public static final short CueCode = 56;//卡优码--56
        public static final short GS1_DataBar_14 = 48;
        public static final short Signature_Capture = 105;
        public static final short GS1_Databar_Coupon = 180;
        public static final short Han_Xin = 183;
        public static final short Aztec = 45;//Aztec
        public static final short EAN_8_5_supplemental = 138;//具有 EAN 8-138 5 位附加代码
        public static final short UPC_E0_5_supplemental = 137;//具有 UPC E0-137 5 位附加代码
        public static final short UPC_A_5_supplemental = 136;//具有 UPC A-136 5 位附加代码


        public static final short EAN_13_5_supplemental = 139;
        public static final short UPC_E1_5_Supplemental = 144;
        public static final short UPU_4State = 53;//UPU 4-State

        /**
         * These four are private int rather than public short. The switch accepts them because
         * oldId is an int. GRID_MATRIX (200) and DOTCODE_CODE (196) have no case, so they pass
         * through unchanged.
         */
        private static final int GS1_DATA_MATRIX = 193;
        private static final int GS1_QR_CODE = 194;
        private static final int GRID_MATRIX = 200;
        private static final int DOTCODE_CODE = 196;
        public static final short Canadian_Postal = 38;
        public static final short Japan_Postal = 34;
        /**
         * This is a separate value from GS1_DATA_MATRIX (193), despite the similar name. Only 193
         * is mapped, to 60.
         */
        public static final short GS1_DATAMATRIX = 10001; //GS1-DATA-MATRIX

    }


}
