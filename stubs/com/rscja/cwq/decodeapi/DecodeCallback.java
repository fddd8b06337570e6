// Stand-in (not the product's code) for the CW engine decode library's result callback.
package com.rscja.cwq.decodeapi;

public interface DecodeCallback {
    void onDecodeComplete(SymbologyInfo info);
}
