/*
 * Reports the scan engine's name, its maker and any extra details.
 */
package com.rscja.barcode;

public interface IBarcode2DSHardwareInfo {
    String getEngineName();

    String getManufactor();

    String getEngineExtrasInfo();
}
