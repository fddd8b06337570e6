// Stand-in (not the product's code) for the Newland (DL) engine's service tools: init, scan start/stop, settings lists, firmware update.
package com.dawn.decoderapijni;

import android.content.Context;

import com.dawn.decoderapijni.bean.AttrHelpBean;
import com.dawn.decoderapijni.bean.CodeEnableBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the SoftEngine. The stand-in keeps no per-symbology settings, so the code-enable and
 * attribute-help lists are empty.
 */
public class ServiceTools {
    private static final ServiceTools serviceTools = new ServiceTools();

    private ServiceTools() {
    }

    public static ServiceTools getInstance() {
        return serviceTools;
    }

    /** @param dir the engine's working directory; init fails when it is not a directory */
    public boolean startInit(Context context, String dir) {
        return new File(dir).isDirectory() && SoftEngine.getInstance().init();
    }

    public void deInit() {
        SoftEngine.getInstance().deInit();
    }

    public boolean startScan() {
        return SoftEngine.getInstance().start();
    }

    public void stopScan() {
        SoftEngine.getInstance().stop();
    }

    /** @return 0 when the firmware image was taken, -1 when there is none */
    public int scanUpdate(byte[] data, int dataLen) {
        return data != null && dataLen > 0 && dataLen <= data.length ? 0 : -1;
    }

    public List<CodeEnableBean> get1DCodeEnableList() {
        return new ArrayList<>();
    }

    public List<CodeEnableBean> get2DCodeEnableList() {
        return new ArrayList<>();
    }

    public List<CodeEnableBean> getOtherCodeEnableList() {
        return new ArrayList<>();
    }

    public List<AttrHelpBean> getAttrHelpsBeans(String id) {
        return new ArrayList<>();
    }
}
