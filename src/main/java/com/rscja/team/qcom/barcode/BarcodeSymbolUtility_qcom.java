/*
 * Translates numeric barcode symbology codes into display names for the IBarcodeSymbolUtility
 * interface, served through one shared instance.
 */
package com.rscja.team.qcom.barcode;

import com.rscja.deviceapi.interfaces.IBarcodeSymbolUtility;

public class BarcodeSymbolUtility_qcom implements IBarcodeSymbolUtility {

    /**
     * Created at class load, so getInstance needs no locking and always returns the same object.
     */
    private static BarcodeSymbolUtility_qcom barcodeSymbolUtility = new BarcodeSymbolUtility_qcom();

    private BarcodeSymbolUtility_qcom() {}

    public static BarcodeSymbolUtility_qcom getInstance() {
        return barcodeSymbolUtility;
    }

    /**
     * Walks a chain of equality checks: codes 0 to 7, 9 to 51, 53 to 61 and 10001 each map to one
     * fixed name; every other value, including 8, 52, negatives and larger codes, falls through to
     * the numeric fallback.
     */
    @Override
    public String getBarcodeName(int type) {

        if(type == 0) {
            return "AZTEC";
        } else if(type == 1) {
            return "CODABAR";
        } else if(type == 2) {
            return "CODE11";
        } else if(type == 3) {
            return "CODE128";
        } else if(type == 4) {
            return "CODE39";
        } else if(type == 5) {
            return "CODE93";
        } else if(type == 6) {
            return "EAN8";
        } else if(type == 7) {
            return "EAN13";
        } else if(type == 9) {
            return "MAXICODE";
        } else if(type == 10) {
            return "MICROPDF";
        } else if(type == 11) {
            return "PDF417";
        } else if(type == 12) {
            return "UPCA";
        } else if(type == 13) {
            // Code 13 is named UPCE0, distinct from UPC_E1 at 47.
            return "UPCE0";
        } else if(type == 14) {
            return "BPO";
        } else if(type == 15) {
            return "CANPOST";
        } else if(type == 16) {
            return "AUSPOST";
        } else if(type == 17) {
            return "IATA";
        } else if(type == 18) {
            return "CODABLOCK";
        } else if(type == 19) {
            return "JAPOST";
        } else if(type == 20) {
            return "PLANET";
        } else if(type == 21) {
            return "DUTCHPOST";
        } else if(type == 22) {
            return "TELEPEN";
        } else if(type == 23) {
            return "MSI";
        } else if(type == 24) {
            return "TLCODE39";
        } else if(type == 25) {
            return "QR";
        } else if(type == 26) {
            return "KOREAPOST";
        } else if(type == 27) {
            return "MATRIX25";
        } else if(type == 28) {
            return "CODE32";
        } else if(type == 29) {
            return "GRIDMATRIX";
        } else if(type == 30) {
            return "HANXIN";
        } else if(type == 31) {
            return "GS1_128";
        } else if(type == 32) {
            return "USPS4CB";
        } else if(type == 33) {
            return "US_POSTALS1";
        } else if(type == 34) {
            return "POSTAL_4I";
        } else if(type == 35) {
            return "CODABLOCK_A";
        } else if(type == 36) {
            return "CODE49";
        } else if(type == 37) {
            return "INFOMAIL";
        } else if(type == 38) {
            return "GS1_DataBar";
        } else if(type == 39) {
            return "GS1_DataBar_Limited";
        } else if(type == 40) {
            return "GS1_DataBar_Expanded";
        } else if(type == 41) {
            return "NEC_2_OF_5";
        } else if(type == 42) {
            return "CHINAPOST";
        } else if(type == 43) {
            return "DATAMATRIX";
        } else if(type == 44) {
            return "DISCRETE_2_OF_5";
        } else if(type == 45) {
            return "INTERLEAVED_2_OF_5";
        } else if(type == 46) {
            // EAN128 at 46 and GS1_128 at 31 are separate codes with separate names.
            return "EAN128";
        } else if(type == 47) {
            return "UPC_E1";
        } else if(type == 48) {
            return "CODE_16K";
        } else if(type == 49) {
            return "UPC_D";
        } else if(type == 50) {
            return "TRIOPTIC";
        } else if(type == 51) {
            return "MICRO_QR";
        } else if(type == 53) {
            return "BOOKLAND";
        } else if(type == 54) {
            return "ISBT_128";
        } else if(type == 55) {
            return "COUPON_CODE";
        } else if(type == 56) {
            return "MACRO_PDF";
        } else if(type == 57) {
            return "MACRO_QR";
        } else if(type == 58) {
            return "ISSN";
        } else if(type == 59) {
            return "CODE39_FULL_ASCII1";
        } else if(type == 60) {
            // Code 60 returns GS1_DATA_MATRIX with an underscore between DATA and MATRIX, while
            // 10001 returns GS1_DATAMATRIX without it, so callers comparing names see two
            // different strings.
            return "GS1_DATA_MATRIX";
        } else if(type == 61) {
            return "GS1_QR";
        } else if(type == 10001) {
            return "GS1_DATAMATRIX";
        }

        // Unmatched codes return their decimal text through string concatenation, for example 8
        // gives "8" and -1 gives "-1", so the result is never null.
        return "" + type;
    }
}
