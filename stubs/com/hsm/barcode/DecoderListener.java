// Stand-in (not the product's code) for the Honeywell decoder library's DecoderListener: asked by the engine while a decode runs.
package com.hsm.barcode;

public interface DecoderListener {
    /** @return false to stop the decode under way */
    boolean onKeepGoingCallback();

    boolean onMultiReadCallback();
}
