/*
 * Checks that the shared barcode-name lookup answers from a different id table depending on the
 * board platform property. It also checks that each engine's own symbol ids or AIM identifiers
 * translate into unified ids that the lookup names. The first test switches the property halfway
 * and gets different names for the same ids, so the lookup follows the property's current value.
 */
package com.rscja.barcode;

import static org.junit.Assert.assertEquals;

import com.rscja.team.qcom.barcode.symbol.CoAsiaBarcodeSymbol_qcom;
import com.rscja.team.qcom.barcode.symbol.DlBarcodeSymbol_qcom;
import com.rscja.team.qcom.barcode.symbol.HoneywellBarcodeSymbol_qcom;
import com.rscja.team.qcom.barcode.symbol.MobyDataBarcodeSymbol_qcom;
import com.rscja.team.qcom.barcode.symbol.ZebraBarcodeSymbol_qcom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SymbolNamesTest {

    private static String name(int id) {
        return BarcodeSymbolUtility.getInstance().getBarcodeName(id);
    }

    @Test
    public void eachPlatformNamesByItsOwnTable() {
        ShadowSystemProperties.override("ro.board.platform", "qcom");
        assertEquals("QR", name(25));
        // Under qcom, id 52 has no name, so the lookup returns the id's decimal text; under mt6765
        // the same id is named AIM_128.
        assertEquals("52", name(52));
        assertEquals("BOOKLAND", name(53));
        ShadowSystemProperties.override("ro.board.platform", "mt6765");
        assertEquals("QR", name(25));
        assertEquals("AIM_128", name(52));
        assertEquals("ISBT_128", name(53));
    }

    @Test
    public void engineIdsMapToTheNamedUnifiedIds() {
        ShadowSystemProperties.override("ro.board.platform", "qcom");
        ZebraBarcodeSymbol_qcom zebra = ZebraBarcodeSymbol_qcom.getInstance();
        assertEquals("TLCODE39", name(zebra.getNewSymbolId(90)));
        assertEquals("GS1_DATAMATRIX", name(zebra.getNewSymbolId(10001)));
        assertEquals("CODE39", name(zebra.getNewSymbolId(19)));
        assertEquals("QR", name(HoneywellBarcodeSymbol_qcom.getInstance().getNewSymbolId(115)));
        CoAsiaBarcodeSymbol_qcom coAsia = CoAsiaBarcodeSymbol_qcom.getInstance();
        // The CoAsia name text is first turned into the engine's code, and that code is then
        // converted to the unified id.
        assertEquals("QR", name(coAsia.getNewSymbolId(coAsia.getCodeId("QR CODE"))));
        // A null name is answered with -2 rather than an exception.
        assertEquals(-2, coAsia.getCodeId(null));
        assertEquals("DATAMATRIX", name(MobyDataBarcodeSymbol_qcom.getInstance().getNewSymbolId(9900)));
        assertEquals("EAN8", name(DlBarcodeSymbol_qcom.getInstance().getSymbolIdByAIM("]E4")));
        assertEquals("CODE93", name(DlBarcodeSymbol_qcom.getInstance().getSymbolIdByAIM("]G0")));
        // An AIM identifier with no table entry gives -1.
        assertEquals(-1, DlBarcodeSymbol_qcom.getInstance().getSymbolIdByAIM("]zz"));
    }
}
