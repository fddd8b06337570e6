// Stand-in (not the product's code) for the Honeywell decoder library's ImagerProperties: what the engine tells of its imager.
package com.hsm.barcode;

public class ImagerProperties {
    public int FirmwareEngineID;
    public int Columns;
    public int Rows;
    public int AimerType;
    public int Optics;
}
