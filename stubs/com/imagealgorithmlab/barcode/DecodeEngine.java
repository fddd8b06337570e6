// Stand-in (not the product's code) for the CoAsia soft-decode SDK's engine: licence activation, which refuses every licence, and the symbologies turned on or off; unlicensed, it decodes nothing.
package com.imagealgorithmlab.barcode;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import device.InFront;

public class DecodeEngine {
    /** The symbologies the engine reads; a symbology's code is its place here counted from 1. */
    private static final String[] NAMES = {"UPC-A", "C39", "C128", "I25", "C93", "GS1 DATABAR", "MSI",
            "CODEBLOCK F", "PDF417", "MICROPDF", "MAXICODE", "QR CODE", "DATA MATRIX", "AZTEC", "HAXIN",
            "MATRIX 25", "TRIOPTIC", "STRAIGHT 25", "TELEPEN", "C11", "EAN-13", "EAN-8", "UPC-E", "Codabar"};
    private static final int[] values = new int[NAMES.length];
    /** Whether a licence has been activated: never, here. */
    private static volatile boolean licensed = false;

    static {
        Arrays.fill(values, 1);
    }

    private DecodeEngine() {
    }

    /**
     * Licence activation. There is no licence server to be had here, so this stand-in refuses every
     * licence: it activates nothing and makes no key.
     */
    public static void init(Context context, String license) {
        licensed = false;
    }

    public static synchronized SymbologySettingItem[] GetCodeTypeList() {
        SymbologySettingItem[] items = new SymbologySettingItem[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            items[i] = new SymbologySettingItem(NAMES[i], values[i]);
        }
        return items;
    }

    /** @return false for a name the engine does not know */
    public static synchronized boolean setCodeTypeOnAndOff(String name, int value) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                values[i] = value;
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes one camera frame: the label in view, if the engine is licensed and its symbology is on.
     *
     * @return null when nothing is decoded, an empty list when the label yields no data
     */
    public static synchronized ArrayList<SymbologyData> decodeFrame(long decodeTime) {
        byte[] label = InFront.label;
        int code = InFront.labelSymbology;
        if (!licensed || label == null || code < 1 || code > NAMES.length || values[code - 1] == 0) {
            return null;
        }
        ArrayList<SymbologyData> found = new ArrayList<>();
        if (label.length > 0) {
            found.add(new SymbologyData(code, label.clone(), decodeTime));
        }
        return found;
    }

    static String nameOf(int code) {
        return code >= 1 && code <= NAMES.length ? NAMES[code - 1] : "";
    }
}
