// Stand-in (not the product's code) for the MobyData engine's native layer (libhwtoevl): its resources and power switch.
package com.mobydata;

import android.content.Context;

import com.datalogic.iptech.evl.EvlManager;

import java.io.File;

public class NativeLib {

    /** 1 when both resource paths are there to hand to EVL. */
    public int SetLowLevelResourcesToEVL(Context context, String sdPath, String confPath) {
        return new File(sdPath).exists() && new File(confPath).exists() ? 1 : 0;
    }

    /** Powers the scan engine on: 1. */
    public int scanEnable() {
        EvlManager.getEvlInstance().power(true);
        return 1;
    }

    /** Powers the scan engine off, so that it reads no label until scanEnable: 1. */
    public int scanDisable() {
        EvlManager.getEvlInstance().power(false);
        return 1;
    }
}
