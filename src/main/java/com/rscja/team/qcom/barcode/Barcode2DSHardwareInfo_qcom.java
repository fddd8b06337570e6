/*
 * Detects which 2D scan engine and maker a device has by reading kernel or storage nodes chosen by
 * Android version, and caches the answer in two string fields. getEngineName and getManufactor
 * call HardwareType lazily while their field is still empty, and each detection path sets both
 * fields through the setters. On Android 7.x it reads a video4linux subdevice name. On 9 and later
 * it first tries the model_number node and falls back to a video4linux name. On other versions it
 * reads a scanner camera id file on 8909 models, or an MTK camera-info proc node otherwise, and
 * the type and maker come from substring or equality matches on the first line read.
 */
package com.rscja.team.qcom.barcode;

import android.os.Build;
import android.util.Log;

import com.rscja.barcode.Barcode2DSHardwareInfo;
import com.rscja.barcode.IBarcode2DSHardwareInfo;
import com.rscja.team.qcom.DeviceConfiguration_qcom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Barcode2DSHardwareInfo_qcom implements IBarcode2DSHardwareInfo {
    private String TAG = "DeviceAPI_2DSHardwareInfo";
    
    /**
     * Empty string marks the type as not yet detected; getEngineName runs detection whenever it is
     * null or empty.
     */
    private String current_hardware_type = "";
    private String currentManufactor = "";
    
    private String current_zebra_engine_suffix = "";//zebra 引擎的后缀，例如：DP/SR/MR
    
    /**
     * Read only on the branch for versions outside 7.x and 9+, and only on 8909 models; its first
     * line must parse as an integer camera id.
     */
    private String ScannerCameraIdFile = "/storage/sdcard0/.2DScannerId" ;


    
    /**
     * True only for API 24 and 25.
     */
    private boolean isAndroid7x()
    {
        if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N ||
                android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
            return true;
        }

        return false;
    }
    
    private boolean isAndroid9x()
    {
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P){
            return true;
        }

        return false;
    }

    private boolean isAndroid10x()
    {
        if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q){
            return true;
        }

        return false;
    }
    /**
     * Unlike the 9 and 10 checks this is a lower bound, so every release from API 30 onward takes
     * the Android 9+ path in HardwareType.
     */
    private boolean isAndroid11x()
    {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return true;
        }

        return false;
    }
    /**
     * Picks one probe by SDK level and leaves the outcome only in current_hardware_type and
     * currentManufactor; the local str is used for matching and logging, not returned. Versions
     * that are neither 7.x nor 9 and above, such as 8.x, fall to the final else.
     */
    private void HardwareType() {

        String str = "";

        // ReadQualcommScanType70 sets both fields itself; its return value is not used further
        // here.
        if (isAndroid7x()) {
            str = ReadQualcommScanType70();
        }
        else if (isAndroid9x() || isAndroid10x() || isAndroid11x()) {
            // The model_number node is tried first; only when it is missing or holds an
            // unrecognised name does detection fall back to the video4linux subdevice name.
            if(!getHardwareManufactor()) {
                str = ReadQualcommScanType90();

                logI(TAG, "android90 scantype str=" + str);

                // Only null (node missing) is caught here; an empty name falls through the checks
                // below to the final SE4710 default, which gives the same result.
                if (str == null) {
                    // 找不到，默认都是zebra的设备，
                    setCurrentHardwareType("SE4710");
                    setCurrentHardwareManufactor("Zebra");
                    return;
                }
                // Order matters: hsm_imager is tested before the Zebra and COASIA markers, so a
                // name containing hsm_imager and 6-0048 yields HONYWELL_3601, while hsm_imager
                // with neither 6-0018 nor 6-0048 yields HONYWELL_3603.
                if (str.contains("hsm_imager")) {
                    // 说明是hw
                    if (str.contains("6-0018")) {
                        str = "N6603";
                    }else if (str.contains("6-0048")) {
                        str = "HONYWELL_3601";
                    } else {
                        str = "HONYWELL_3603";
                    }
                    setCurrentHardwareType(str);
                    setCurrentHardwareManufactor("HONYWELL");

                }else if (str.contains("qcom,se")) {
                    // 说明是zebra
                    str = "SE4710";
                    setCurrentHardwareType(str);
                    setCurrentHardwareManufactor("Zebra");
                }else if (str.contains("6-00c0")) {
                    // 说明是ia400
                    setCurrentHardwareType("IA_400S");
                    setCurrentHardwareManufactor("COASIA");
                }else {
                    // 默认引擎都是4710
                    str = "SE4710";
                    setCurrentHardwareType(str);
                    setCurrentHardwareManufactor("Zebra");
                }
            }

        } else {
            // 其他版本：8909 读取扫描头摄像头 id，其余读取 MTK 摄像头信息
            String Model = DeviceConfiguration_qcom.getModel();
            if (Model.contains("8909")) {
                String hardwareid = "";
                String manufactor = "";
                // Any id of zero or more yields SE4750 from Zebra; the negative codes from
                // readScannerCameraId, -3 for a missing file and -2 for an unreadable or
                // non-numeric one, yield UNKNOWN.
                int id = readScannerCameraId();
                if (id == 0 || id ==1) {
                    hardwareid = "SE4750";
                    manufactor = "Zebra";
                }else if (id > 1) {
                    hardwareid = "SE4750";
                    manufactor = "Zebra";
                } else {
                    hardwareid = Barcode2DSHardwareInfo.UNKNOWN;
                    manufactor = Barcode2DSHardwareInfo.UNKNOWN;
                }

                setCurrentHardwareType(hardwareid);
                setCurrentHardwareManufactor(manufactor);

            } else {

                // readMTKScannerInfo returns an empty string rather than null when the node is
                // missing or unreadable, so the contains checks below never see null and end in
                // UNKNOWN.
                str = readMTKScannerInfo();
                logI(TAG, "-----HardwareType result=" + str);

                // First match wins, checked on substrings in this order; for example a line
                // containing both 4710 and 4750 is reported as SE4710.
                if (str.contains("6603")) {
                    setCurrentHardwareType("N6603");
                    setCurrentHardwareManufactor("HONYWELL");

                }else if (str.contains("3601")) {
                    setCurrentHardwareType("HONYWELL_3601");
                    setCurrentHardwareManufactor("HONYWELL");

                }else if (str.contains("4710")) {
                    setCurrentHardwareType("SE4710");
                    setCurrentHardwareManufactor("Zebra");

                }else if (str.contains("4750")) {
                    setCurrentHardwareType("SE4750");
                    setCurrentHardwareManufactor("Zebra");

                }else if (str.contains("2100")) {
                    setCurrentHardwareType("SE2100");
                    setCurrentHardwareManufactor("Zebra");

                }else if (str.contains("FrontCamera:ialengmipiraw")) {
                    setCurrentHardwareType("IA_400S");
                    setCurrentHardwareManufactor("COASIA");

                }else {
                    setCurrentHardwareType(Barcode2DSHardwareInfo.UNKNOWN);
                    setCurrentHardwareManufactor(Barcode2DSHardwareInfo.UNKNOWN);

                }

            }
        }

        logI(TAG, "-----HardwareType 扫描头类型=" + current_hardware_type);
        logI(TAG, "-----HardwareType 扫描头厂家=" + currentManufactor);

    }
    /**
     * Returns -3 when the id file does not exist, -2 when it cannot be opened, is empty (readLine
     * gives null, so parseInt throws) or does not parse as an integer, otherwise the parsed first
     * line.
     */
    private int readScannerCameraId()
    {
        FileInputStream ifile = null;
        InputStreamReader isreader = null;
        BufferedReader breader = null;

        int value = -2;
        File file = new File(ScannerCameraIdFile);
        if(!file.exists())
            return -3;

        try
        {
            ifile = new FileInputStream(file);
            isreader = new InputStreamReader(ifile);
            breader = new BufferedReader(isreader);

            String data = breader.readLine();

            value = Integer.parseInt(data);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            try {
                if(ifile != null)
                    ifile.close();
                if(isreader != null)
                    isreader.close();
                if(breader != null)
                    breader.close();
            } catch (Exception ex) {}

        }

        return value;
    }

    /**
     * Reads only the first line of the MTK camera info node and returns an empty string when the
     * node is missing, empty or cannot be read; exceptions, including those from closing, are
     * swallowed.
     */
    private String readMTKScannerInfo() {
        File file = new File("/proc/wtk_cameraInfo");
        String data = "";

        if(file.exists()==true) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                try {
                    fis = new FileInputStream(file);
                    isr = new InputStreamReader(fis);
                    br = new BufferedReader(isr, 4096);

                    data = br.readLine();
                    logI(TAG, "/proc/wtk_cameraInfo:" + data);
                    if (data == null)
                        data = "";
                } finally {
                    if (fis != null)
                        fis.close();

                    if (isr != null)
                        isr.close();
                    if (br != null)
                        br.close();
                }
            } catch (Exception ex) {

            }
        }

        return data;
    }
    /**
     * Returns the raw first line of the model_number node, or null when that node is absent.
     */
    private String ReadQualcommScanManufactor90() {
        logI(TAG, "ReadQualcommScanType90");

        // 厂商在这里读取/sys/class/misc/sdl_control/model_number
        return ReadQualcommScanType("/sys/class/misc/sdl_control/model_number");
    }
    /**
     * Returns true when the model_number line names a known engine, after setting type and maker;
     * false leaves both fields untouched so HardwareType can fall back. Zebra names are matched as
     * substrings, all others by equality, so a line such as SE4750SR gives type SE4750 and, from
     * its ending, suffix SR.
     */
    private boolean getHardwareManufactor()
    {
        String str = ReadQualcommScanManufactor90();
        logI(TAG, "getHardwareManufactor str=" + str);
        if(str == null)
            return false;
        //根据 model_number 判断扫描头类型和厂家，例如：
        /*
         * N6703
         * SE4710
         * SE4750
         * ia100s
         * cm60_newland
         * e3200
         * */
        if (str.equals("N6703") || str.equals("N6603") || str.equals("N5703") || str.equals("EX30")) {
            if (str.equals("N6703")) {
                setCurrentHardwareType("N6703");
            }else if (str.equals("N6603")) {
                setCurrentHardwareType("N6603");
            }else if (str.equals("N5703")) {
                setCurrentHardwareType("N5703");
            }else if (str.equals("EX30")) {
                setCurrentHardwareType("EX30");
            }
            setCurrentHardwareManufactor("HONYWELL");
            return true;
        }else if (str.contains("SE4710") || str.contains("SE4750") || str.contains("SE4850") || str.contains("SE4720") || str.contains("SE2100") || str.contains("SE4770")) {

            //说明是斑马
            if (str.contains("SE4710")) {
                setCurrentHardwareType("SE4710");
            }else if (str.contains("SE4750")) {
                setCurrentHardwareType("SE4750");
            }else if (str.contains("SE4850")) {
                setCurrentHardwareType("SE4850");
            }
            else if (str.contains("SE4720")) {
                setCurrentHardwareType("SE4720");
            }
            else if (str.contains("SE2100")) {
                setCurrentHardwareType("SE4720");
            }
            else if (str.contains("SE4770")) {
                setCurrentHardwareType("SE4720");//扫描头4770和4720配置一样
            }

            // Only this branch records a suffix; a line ending in none of these three leaves the
            // field unchanged.
            if(str.endsWith("DP")){
                current_zebra_engine_suffix = "DP";
            }else if(str.endsWith("SR")){
                current_zebra_engine_suffix = "SR";
            }else if(str.endsWith("MR")){
                current_zebra_engine_suffix = "MR";
            }
            setCurrentHardwareManufactor("Zebra");
            return true;

        }else if (str.equals("ds7000p")) {
            setCurrentHardwareType("ds7000p");
            setCurrentHardwareManufactor("IDATA");

        }else if (str.equals("ia100s") || "ia417s".equals(str)) {
            if ("ia417s".equals(str)) {
                setCurrentHardwareType("ia417s");
            } else {
                setCurrentHardwareType("ia100s");
            }
            setCurrentHardwareManufactor("COASIA");

        }else if (str.equals("e3200")) {
            setCurrentHardwareType("e3200");
            setCurrentHardwareManufactor("MOBYDATA");

        }else if (str.equals("cm60_newland") || str.equals("cm47_newland") || str.equals("cm30_newland")) {
            setCurrentHardwareType(str);
            setCurrentHardwareManufactor("NEWLAND");

        }else if (str.equalsIgnoreCase("cw9281")) {
            setCurrentHardwareType(str);
            setCurrentHardwareManufactor("CW");

        }
        else {
            //都不匹配
            return false;
        }
        return true;
    }

    /**
     * Tries subdevice 19 then 18; when both are absent or empty it sets SE4710/Zebra and returns
     * null, otherwise it classifies the name and returns it.
     */
    private String ReadQualcommScanType70() {
        logI(TAG, "ReadQualcommScanType70");

        // android7 是这里读取
        String str = ReadQualcommScanType("/sys/class/video4linux/v4l-subdev19/name");
        if (str == null || str.isEmpty()) {
            //v4l-subdev19 读不到时读取 v4l-subdev18
            str = ReadQualcommScanType("/sys/class/video4linux/v4l-subdev18/name");
        }

        logI(TAG, "android70 scantype str=" + str);
        if (str == null || str.isEmpty()) {
            //如果进来这里，默认都是4710
            setCurrentHardwareType("SE4710");
            setCurrentHardwareManufactor("Zebra");
            return null;

        } else {
            // hsm_imager is checked first, then qcom,enginectrl, then qcom,se; a qcom,se name
            // containing 2100 is first set to SE4710 and then overwritten with SE2100.
            if (str.contains("hsm_imager")) {
                // 说明是hw
                if (str.contains("6-0018")) {
                    setCurrentHardwareType("N6603");
                }else if (str.contains("6-0048")) {
                    setCurrentHardwareType("HONYWELL_3601");
                } else {
                    setCurrentHardwareType("HONYWELL_3603");
                }
                setCurrentHardwareManufactor("HONYWELL");

            } else if (str.contains("qcom,enginectrl")) {
                // 说明是ia400
                setCurrentHardwareType("IA_400S");
                setCurrentHardwareManufactor("COASIA");
            } else if (str.contains("qcom,se")) {
                // 说明是zebra 4710
                setCurrentHardwareType("SE4710");

                if (str.contains("2100"))
                    setCurrentHardwareType("SE2100");

                setCurrentHardwareManufactor("Zebra");

            } else {
                // 默认引擎都是4710
                setCurrentHardwareType("SE4710");
                setCurrentHardwareManufactor("Zebra");
            }
        }
        return str;
    }

    /**
     * Returns the first line of subdevice 18, or of subdevice 17 when 18 is absent or empty; the
     * result can still be null or empty, which HardwareType handles.
     */
    private String ReadQualcommScanType90() {
        logI(TAG, "ReadQualcommScanType90");

        // android9是这个节点 /sys/class/video4linux/v4l-subdev18/name
        String str = ReadQualcommScanType("/sys/class/video4linux/v4l-subdev18/name");


            if(str == null || str.isEmpty()){
                //读取不到时再读一下/sys/class/video4linux/v4l-subdev17/name
                str = ReadQualcommScanType("/sys/class/video4linux/v4l-subdev17/name");

            }
        


        return str;
    }


    /**
     * Returns null when the node does not exist or is empty, an empty string when opening or
     * reading throws, and otherwise the first line without its terminator.
     */
    private String ReadQualcommScanType(String nodePath) {
        String str = "";
        File file = new File(nodePath);
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        if (file.exists() == false) {
            logI(TAG, "ReadQualcommScanType ==> 找不到路径:" + nodePath);
            return null;
        }

        try {
            fis = new FileInputStream(file);

            isr = new InputStreamReader(fis);

            br = new BufferedReader(isr);
            str = br.readLine();

            logI(TAG, "ReadFile " + nodePath + "==> data=" + str);

        } catch (Exception ex) {
            logI(TAG, "ReadFile " + nodePath + "==>ex=" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception ex) {
            }
        }
        return str;
    }

    private static void logI(String tag, String log) {
        Log.d(tag, log);
    }
    
    /**
     * Runs HardwareType only while the type is null or empty, so later calls return the cached
     * value once a type has been stored.
     */
    @Override
    public String getEngineName() {
        if(current_hardware_type == null || current_hardware_type.equals("")) {
            HardwareType();
        }
        return current_hardware_type;
    }
    
    private void setCurrentHardwareType(String type) {
        current_hardware_type = type;
    }
    
    private void setCurrentHardwareManufactor(String strings) {
        currentManufactor = strings;
    }

    @Override
    public String getManufactor() {
        // Either getter can trigger detection, and since HardwareType sets both fields, calling
        // one fills the cache for the other.
        if(currentManufactor.equals("")) {
            HardwareType();
        }
        return currentManufactor;
    }
    /**
     * Returns DP, SR, MR or an empty string; it does not trigger detection, so it stays empty
     * until getEngineName or getManufactor has run it, and it is only set when model_number names
     * a Zebra engine.
     */
    @Override
    public String getEngineExtrasInfo() {
        return current_zebra_engine_suffix;
    }
    
}
