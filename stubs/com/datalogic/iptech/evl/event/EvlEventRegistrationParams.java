// Stand-in (not the product's code) for the EVL library's event registration: the kinds of event asked for.
package com.datalogic.iptech.evl.event;

public class EvlEventRegistrationParams {
    public int eventType;
}
