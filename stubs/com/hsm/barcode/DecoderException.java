// Stand-in (not the product's code) for the Honeywell decoder library's DecoderException: a failed call, with the engine's error code.
package com.hsm.barcode;

public class DecoderException extends Exception {
    private final int errorCode;

    public DecoderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
