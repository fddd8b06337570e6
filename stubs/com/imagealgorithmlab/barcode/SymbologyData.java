// Stand-in (not the product's code) for the CoAsia soft-decode SDK's decoded symbol.
package com.imagealgorithmlab.barcode;

import java.nio.charset.StandardCharsets;

public class SymbologyData {
    private final int code;
    private final byte[] bytes;
    private final long decodeTime;

    SymbologyData(int code, byte[] bytes, long decodeTime) {
        this.code = code;
        this.bytes = bytes;
        this.decodeTime = decodeTime;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getByteCount() {
        return bytes.length;
    }

    /** The engine's own symbology code. */
    public int getCode() {
        return code;
    }

    public String getName() {
        return DecodeEngine.nameOf(code);
    }

    public String getData() {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** Milliseconds from the start of decoding to this result. */
    public long getDecodeTime() {
        return decodeTime;
    }
}
