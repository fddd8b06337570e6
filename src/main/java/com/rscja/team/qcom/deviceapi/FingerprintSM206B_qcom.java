/*
 * Implements the fingerprint interface as a lazily created singleton, with each method making one
 * call into the native FingerprintModule. All methods are synchronized on the instance, so calls
 * into the module from different threads run one at a time.
 */
package com.rscja.team.qcom.deviceapi;

import android.content.Context;

import com.rscja.deviceapi.interfaces.IFingerprintSM206B;

import device.FingerprintModule;

/**
 * The SM206B fingerprint module, driven through its native layer.
 */
public class FingerprintSM206B_qcom implements IFingerprintSM206B {
    private static FingerprintSM206B_qcom single = null;

    private FingerprintSM206B_qcom() {
    }

    public static synchronized FingerprintSM206B_qcom getInstance() {
        if (single == null) {
            single = new FingerprintSM206B_qcom();
        }
        return single;
    }

    @Override
    public synchronized boolean init(Context context) {
        // A zero return from the native open means success; any other code gives false.
        return FingerprintModule.open() == 0;
    }

    @Override
    public synchronized byte[] enroll() {
        return FingerprintModule.enroll();
    }

    @Override
    public synchronized byte[] getFingerTemplate() {
        return FingerprintModule.upTemplate();
    }

    @Override
    public synchronized byte[] getImage() {
        return FingerprintModule.upImage();
    }

    @Override
    public synchronized String getDeviceVersion() {
        return FingerprintModule.version();
    }

    @Override
    public synchronized boolean free() {
        // Returns true in every case after calling close.
        FingerprintModule.close();
        return true;
    }
}
