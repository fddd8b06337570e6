// Stand-in (not the product's code) for the scan SDK's SymbologyConfiguration: hands one symbology's settings to the Honeywell decoder.
package com.zebra.adc.decoder;

import com.hsm.barcode.Decoder;
import com.hsm.barcode.DecoderException;
import com.hsm.barcode.SymbologyConfig;

public class SymbologyConfiguration {

    /** @return false when the decoder refuses the settings */
    public boolean SetSymbologySettings(Decoder decoder, BarcodeSymbologyID symbologyID, SymbologyConfig config) {
        config.SymID = symbologyID.codeId;
        try {
            decoder.setSymbologyConfig(config);
            return true;
        } catch (DecoderException e) {
            return false;
        }
    }

    /** The symbologies, each with the Honeywell engine's code id for it. */
    public enum BarcodeSymbologyID {
        CODABAR(97), CODE39(98), UPCA(99), EAN13(100), INT25(101), CODE93(105), CODE128(106),
        EAN8(68), PDF417(114), QR(115), AZTEC(122);

        final int codeId;

        BarcodeSymbologyID(int codeId) {
            this.codeId = codeId;
        }
    }
}
