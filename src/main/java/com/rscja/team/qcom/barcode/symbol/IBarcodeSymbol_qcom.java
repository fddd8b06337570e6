package com.rscja.team.qcom.barcode.symbol;

/**
 * Turns an engine's own symbology id into the unified id that BarcodeSymbolUtility names.
 */
public interface IBarcodeSymbol_qcom {
    /**
     * Each engine numbers symbologies its own way; this maps an id into the single numbering that
     * the name lookup uses.
     */
    int getNewSymbolId(int symbolId);
}
