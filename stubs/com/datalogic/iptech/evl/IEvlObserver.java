// Stand-in (not the product's code) for the EVL library's observer: told the id of a manager that has data.
package com.datalogic.iptech.evl;

public interface IEvlObserver {
    void NotificationCallback(long id);
}
