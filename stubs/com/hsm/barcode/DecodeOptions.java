// Stand-in (not the product's code) for the Honeywell decoder library's DecodeOptions: the engine's decode options, handed whole.
package com.hsm.barcode;

public class DecodeOptions {
}
