// Stand-in (not the product's code) for the EVL library's error: a call the engine refuses.
package com.datalogic.iptech.evl.utils;

public class EVLException extends Exception {
    public EVLException(String message) {
        super(message);
    }
}
