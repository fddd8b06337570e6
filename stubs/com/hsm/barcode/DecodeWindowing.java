// Stand-in (not the product's code) for the Honeywell decoder library's DecodeWindowing: holds the decode window type.
package com.hsm.barcode;

public class DecodeWindowing {

    /** The part of the image the engine decodes in, handed whole. */
    public static class DecodeWindow {
    }
}
