/*
 * Identifies the barcode scan engine and its maker by matching substrings in the string returned
 * by Barcode2DSoftCommon_mtk.ReadMTKScanType. Detection runs lazily: getEngineName and
 * getManufactor call HardwareType whenever their field is still empty, and a single run fills both
 * fields. The static getPlatform classifies the chipset family from system properties, and there
 * are helpers for comparing the Android API level.
 */
package com.rscja.team.mtk.barcode;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import com.rscja.barcode.IBarcode2DSHardwareInfo;
import com.rscja.team.mtk.utility.LogUtility_mtk;

public class Barcode2DSHardwareInfo_mtk implements IBarcode2DSHardwareInfo {
	private String TAG="DeviceAPI_2DSHardwareInfo";
	/**
	 * An empty string means "not detected yet", which makes the getters run detection again.
	 */
	private String current_hardware_type="";
	private String currentManufactor="";
	private String current_zebra_engine_suffix="";
	/**
	 * Branches are tested top to bottom and the first match wins, so a result containing both
	 * "6603" and "4710" is reported as N6603. A null result from ReadMTKScanType throws
	 * NullPointerException at the first contains call.
	 */
	private void HardwareType() {
		String result=Barcode2DSoftCommon_mtk.ReadMTKScanType();
		LogUtility_mtk.myLogV(TAG, "-----HardwareType result="+result);
		if (result.contains("6603")||result.contains("hsm")) {
			this.setCurrentHardwareType("N6603");
			 this.setCurrentHardwareManufactor("HONYWELL");
		}
		
		else if (result.contains("3601")) {
			this.setCurrentHardwareType("HONYWELL_3601");
			 this.setCurrentHardwareManufactor("HONYWELL");
		}
		else if (result.contains("4710") || result.contains("se47xx")) {
			this.setCurrentHardwareType("SE4710");
			 this.setCurrentHardwareManufactor("Zebra");
		}
		
		else if (result.contains("4750") ) {
			this.setCurrentHardwareType("SE4750");
			 this.setCurrentHardwareManufactor("Zebra");
		}
		
		else if (result.contains("4770") ) {
			this.setCurrentHardwareType("SE4770");
			 this.setCurrentHardwareManufactor("Zebra");
		}
		else 	if (result.contains("2100")) {
			this.setCurrentHardwareType("SE2100");
			 this.setCurrentHardwareManufactor("Zebra");
		}
		else if (result.contains("FrontCamera:ialengmipiraw")) {
			 this.setCurrentHardwareType("IA_400S");
			 this.setCurrentHardwareManufactor("COASIA");
		}
		else if (result.contains("ialeng166s_mipi_raw")) {
			Log.v(TAG,"-----166s");
			 this.setCurrentHardwareType("IA_166S");
			 this.setCurrentHardwareManufactor("COASIA");
		}
		else if (result.contains("ialeng171s_mipi_raw")) {
			Log.v(TAG,"-----171s");
			 this.setCurrentHardwareType("IA_171S");
			 this.setCurrentHardwareManufactor("COASIA");
		}

		else if (result.contains("ialeng181s_mipi_raw")) {
			Log.v(TAG,"-----181s");
			 this.setCurrentHardwareType("IA_181S");
			 this.setCurrentHardwareManufactor("COASIA");
		}

		else if (result.contains("ialeng418s_mipi_raw")) {
			Log.v(TAG,"-----418s");
			 this.setCurrentHardwareType("IA_181S");
			 this.setCurrentHardwareManufactor("COASIA");
		}

		else if (result.contains("cm60_mipi_raw")) {
			Log.v(TAG,"-----cm60");
			 this.setCurrentHardwareType("cm60_newland");
			 this.setCurrentHardwareManufactor("NEWLAND");
		}


        else if (result.contains("cw9281_mipi_raw")) {
            Log.v(TAG,"-----cw9281");
            this.setCurrentHardwareType("cw9281");
            this.setCurrentHardwareManufactor("CW");
        }
		else {
			// No field changes here, so each later getter call repeats detection and logging until
			// a known engine string appears.
			Log.v(TAG,"---unknown");
		}

	    LogUtility_mtk.myLogV(TAG, "-----HardwareType 扫描头类型="+this.current_hardware_type);
	    LogUtility_mtk.myLogV(TAG, "-----HardwareType 扫描头厂家="+this.currentManufactor);
	    Log.e(TAG, "-----HardwareType 扫描头类型="+this.current_hardware_type);
		Log.e(TAG, "-----HardwareType 扫描头厂家="+this.currentManufactor);
	}
	@Override
	public String getEngineExtrasInfo() {
		return this.current_zebra_engine_suffix;
	}
	@Override
	public String getEngineName() {
		 // Accepts null or empty as undetected, while getManufactor below checks only for empty; a
		 // detection run started by either getter sets both fields.
		 if(current_hardware_type==null || this.current_hardware_type.equals("")  ) HardwareType();

		return current_hardware_type;
	}

	@Override
	public String getManufactor() {
		 if(currentManufactor.equals("") ) HardwareType();
		return this.currentManufactor;
	}
	private void setCurrentHardwareType(String hardware_type) {
	 this.current_hardware_type=hardware_type;
	}
	 private void setCurrentHardwareManufactor(String manufactorname) {
		 this.currentManufactor=manufactorname;
	 }
     /**
      * Returns "mtk", "qcom" or "unknown", and the MTK checks win when both families match. For
      * example, ro.board.platform "MT6765" is lowercased, contains "mt67" and yields "mtk".
      */
     public static String getPlatform(){
         String ret="";
         String paramStr_egl = SystemProperties.get("ro.hardware.egl");
         String paramStr_hardware = SystemProperties.get("ro.hardware");
         String paramStr_hardware1 = SystemProperties.get("ro.boot.hardware");
         String paramStr_hardware_board = SystemProperties.get("ro.board.platform");

         // The egl property is compared without lowercasing, unlike the other three properties.
         if(paramStr_egl.contains("mtk")||
                 paramStr_hardware.toLowerCase().contains("mt67")||
                 paramStr_hardware1.toLowerCase().contains("mt67")||
                 paramStr_hardware_board.toLowerCase().contains("mt67")
         ){
             ret="mtk";

         }else  if(paramStr_hardware.toLowerCase().contains("msn")
                 ||paramStr_hardware1.toLowerCase().contains("qcom")||
                 paramStr_hardware_board.toLowerCase().contains("qcom")
         )
         {
             ret="qcom";
         }
         else{
         ret="unknown";
         }
         return ret;
     }
	
    private   static  boolean isAndroid7x(){
		// True only for API levels 24 and 25.
		return   (Build.VERSION.SDK_INT== Build.VERSION_CODES.N||Build.VERSION.SDK_INT== Build.VERSION_CODES.N_MR1);
	}
    private   static  boolean isAndroid8x(){
		// True only for API levels 26 and 27.
		return (Build.VERSION.SDK_INT==Build.VERSION_CODES.O||Build.VERSION.SDK_INT== Build.VERSION_CODES.O_MR1);
	}

	private   static  boolean isAndroid9x(){
		// True only for API level 28, and the next helper only for 29.
		return (Build.VERSION.SDK_INT== Build.VERSION_CODES.P);
	}
    private   static  boolean isAndroid10x(){
		return (Build.VERSION.SDK_INT== Build.VERSION_CODES.Q);
	}

	
}
