// Stand-in (not the product's code) for the Honeywell decoder library's SymbologyConfig: one symbology's settings.
package com.hsm.barcode;

public class SymbologyConfig {
    /** The symbology, by the engine's code id for it. */
    public int SymID;
    /** Which fields a set applies: 1 Flags, 2 MinLength, 4 MaxLength. */
    public int Mask;
    /** 1: the symbology is decoded. */
    public int Flags;
    public int MinLength;
    public int MaxLength;
}
