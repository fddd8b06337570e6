/*
 * Gives the display name for a symbology id on one platform.
 */
package com.rscja.deviceapi.interfaces;

public interface IBarcodeSymbolUtility {
    String getBarcodeName(int symbolId);
}
