package com.rscja.deviceapi.interfaces;

import android.content.Context;

/**
 * The SM206B fingerprint module.
 */
public interface IFingerprintSM206B {
    /**
     * false when the module does not open.
     */
    boolean init(Context context);

    /**
     * @return the template of the finger on the sensor, null when none is read
     */
    byte[] enroll();

    /**
     * @return the template the module built at its last enroll, null when none
     */
    byte[] getFingerTemplate();

    /**
     * @return the raw 152x200 grey image of the finger on the sensor, null when none is read
     */
    byte[] getImage();

    String getDeviceVersion();

    /**
     * Closes the module; init is needed again before further reads.
     */
    boolean free();
}
