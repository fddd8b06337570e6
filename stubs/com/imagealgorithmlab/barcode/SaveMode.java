// Stand-in (not the product's code) for the CoAsia soft-decode SDK's image saving modes.
package com.imagealgorithmlab.barcode;

public enum SaveMode {
    NOTSAVE, SAVEPREVIEWLASTBMP, SAVEDECODESUCCESSLASTBMP, SAVEPREVIEWALLBMP, SAVEDECODESUCCESSALLBMP
}
