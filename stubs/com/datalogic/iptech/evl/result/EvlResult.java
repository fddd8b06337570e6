// Stand-in (not the product's code) for the EVL library's decode result: the label's bytes and symbology.
package com.datalogic.iptech.evl.result;

import java.util.Arrays;

/** stringValue is the library's result buffer, of a fixed size; the label fills its first stringLength bytes. */
public class EvlResult {
    private static final int BUFFER = 1024;
    public byte[] stringValue;
    public int stringLength;
    public int symbology;

    EvlResult(byte[] stringValue, int symbology) {
        this.stringValue = Arrays.copyOf(stringValue, Math.max(BUFFER, stringValue.length));
        this.stringLength = stringValue.length;
        this.symbology = symbology;
    }
}
