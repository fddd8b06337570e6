// Stand-in (not the product's code) for the EVL library's decode result: the label's bytes and symbology.
package com.datalogic.iptech.evl.result;

public class EvlResult {
    public byte[] stringValue;
    public int stringLength;
    public int symbology;

    EvlResult(byte[] stringValue, int symbology) {
        this.stringValue = stringValue;
        this.stringLength = stringValue.length;
        this.symbology = symbology;
    }
}
