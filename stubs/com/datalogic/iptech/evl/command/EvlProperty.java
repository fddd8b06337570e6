// Stand-in (not the product's code) for the EVL library's engine property: an id and its value.
package com.datalogic.iptech.evl.command;

public class EvlProperty {
    final int id;
    int value;

    public EvlProperty(int id) {
        this(id, 0);
    }

    public EvlProperty(int id, int value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
