/*
 * Logging helpers behind a debug flag fixed at true: debug and info lines print only while it is
 * set, and errors always print.
 */
package com.rscja.team.qcom.utility;

import android.util.Log;

public class LogUtility_qcom {
    private static final boolean debug = true;

    /**
     * Protected so that subclasses such as LogUtility_mtk can extend it.
     */
    protected LogUtility_qcom() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void myLogDebug(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void myLogInfo(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void myLogErr(String tag, String msg) {
        Log.e(tag, msg);
    }
}
