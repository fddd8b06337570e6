// Stand-in (not the product's code) for the MobyData engine's native layer (libhwtoevl): its resources and power switch.
package com.mobydata;

import android.content.Context;

import java.io.File;

public class NativeLib {

    /** 1 when both resource paths are there to hand to EVL. */
    public int SetLowLevelResourcesToEVL(Context context, String sdPath, String confPath) {
        return new File(sdPath).exists() && new File(confPath).exists() ? 1 : 0;
    }

    public int scanEnable() {
        return 1;
    }

    public int scanDisable() {
        return 1;
    }
}
