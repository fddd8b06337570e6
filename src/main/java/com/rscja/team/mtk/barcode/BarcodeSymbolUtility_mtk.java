/*
 * Translates numeric barcode symbology IDs into symbology names through a single switch, and
 * returns the ID in decimal for any value it does not list. One instance is built eagerly when the
 * class loads and is handed out by getInstance. Constants for IDs 53 to 57 pair each number with
 * the name that the switch returns for it.
 */
package com.rscja.team.mtk.barcode;

import com.rscja.deviceapi.interfaces.IBarcodeSymbolUtility;

public class BarcodeSymbolUtility_mtk implements IBarcodeSymbolUtility {
	
/**
 * Built during class initialization, so getInstance needs no locking and always returns this same
 * object.
 */
private static BarcodeSymbolUtility_mtk barcodeSymbolUtility = new BarcodeSymbolUtility_mtk();
	
	private BarcodeSymbolUtility_mtk(){}
	
	public static BarcodeSymbolUtility_mtk getInstance(){
		return barcodeSymbolUtility;
	}
	
	@Override
	public String getBarcodeName(int symbolId) {
		// Listed IDs are 0 to 57 except 8, plus 10001; any other value falls through to the return
		// below the switch.
		switch(symbolId){
		case 0:
		    return "AZTEC";
		case 1:
		    return "CODABAR";
		case 2:
		    return "CODE11";
		case 3:
		    return "CODE128";
		case 4:
		    return "CODE39";
		case 5:
		    return "CODE93";
		case 6:
		    return "EAN8";
		case 7:
		    return "EAN13";
		case 9:
		    return "MAXICODE";
		case 10:
		    return "MICROPDF";
		case 11:
		    return "PDF417";
		case 12:
		    return "UPCA";
		case 13:
		    return "UPCE0";
		case 14:
		    return "BPO";
		case 15:
		    return "CANPOST";
		case 16:
		    return "AUSPOST";
		case 17:
		    return "IATA";
		case 18:
		    return "CODABLOCK";
		case 19:
		    return "JAPOST";
		case 20:
		    return "PLANET";
		case 21:
		    return "DUTCHPOST";
		case 22:
		    return "TELEPEN";
		case 23:
		    return "MSI";
		case 24:
		    return "TLCODE39";
		case 25:
		    return "QR";
		case 26:
		    return "KOREAPOST";
		case 27:
		    return "MATRIX25";
		case 28:
		    return "CODE32";
		case 29:
		    return "GRIDMATRIX";
		case 30:
		    return "HANXIN";
		case 31:
		    return "GS1_128";
		case 32:
		    return "USPS4CB";
		case 33:
		    return "US_POSTALS1";
		case 34:
		    return "POSTAL_4I";
		case 35:
		    return "CODABLOCK_A";
		case 36:
		    return "CODE49";
		case 37:
		    return "INFOMAIL";
		case 38:
		    return "GS1_DataBar";
		case 39:
		    return "GS1_DataBar_Limited";
		case 40:
		    return "GS1_DataBar_Expanded";
		case 41:
		    return "NEC_2_OF_5";
		case 42:
		    return "CHINAPOST";
		case 43:
		    return "DATAMATRIX";
		case 44:
		    return "DISCRETE_2_OF_5";
		case 45:
		    return "INTERLEAVED_2_OF_5";
		case 46:
		    return "EAN128";
		case 47: 
		    return "UPC_E1";
		case 48:
		    return "CODE_16K";
		case 49:
		    return "UPC_D";
		case 50:
		    return "TRIOPTIC";
		case 51:
		    return "MICRO_QR";
		case 52:
		    return "AIM_128";
		case 53:
		    return "ISBT_128";
		case 54:
		    return "STANDARD_2_5";
		case 55:
		    return "INDUSTRIAL_2_5";
		case 56:
		    return "GM";
		case 57:
		    return "OCR";
		case 10001:
			return "GS1_DATAMATRIX";
		
		}
		
		// Unknown IDs come back as their decimal text, for example 8 gives "8" and -1 gives "-1",
		// never null.
		return ""+symbolId;
	}
	/**
	 * These values match the switch cases, so getBarcodeName(INT_ISBT_128) equals STR_ISBT_128,
	 * and likewise for STANDARD_2_5, INDUSTRIAL_2_5, GM and OCR.
	 */
	public static final int	INT_ISBT_128=53;
	public static final String   STR_ISBT_128="ISBT_128";
	public static final int	INT_STANDARD_2_5=54;
	public static final String   STR_STANDARD_2_5="STANDARD_2_5";
	public static final int	INT_INDUSTRIAL_2_5=55;
	public static final String   STR_INDUSTRIAL_2_5="INDUSTRIAL_2_5";
	public static final int	INT_GM=56;
	public static final String   STR_GM="GM";
	public static final int	INT_OCR=57;
	public static final String   STR_OCR="OCR";
	
}
