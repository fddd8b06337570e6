// Stand-in (not the product's code) for the Honeywell decoder library's ImageAttributes: asked for with the last image.
package com.hsm.barcode;

public class ImageAttributes {
}
