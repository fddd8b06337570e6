/*
 * Adds verbose logging to the qcom log helper, behind the same debug flag.
 */
package com.rscja.team.mtk.utility;

import android.util.Log;

import com.rscja.team.qcom.utility.LogUtility_qcom;

public class LogUtility_mtk extends LogUtility_qcom {

    public static void myLogV(String tag, String msg) {
        if (isDebug()) Log.v(tag, msg);
    }
}
