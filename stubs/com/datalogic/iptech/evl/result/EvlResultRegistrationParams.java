// Stand-in (not the product's code) for the EVL library's result registration.
package com.datalogic.iptech.evl.result;

public class EvlResultRegistrationParams {
}
