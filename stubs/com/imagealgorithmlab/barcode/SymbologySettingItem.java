// Stand-in (not the product's code) for the CoAsia soft-decode SDK's symbology setting: a name and its on (1) / off (0) value.
package com.imagealgorithmlab.barcode;

public class SymbologySettingItem {
    private final String name;
    private final int value;

    SymbologySettingItem(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
