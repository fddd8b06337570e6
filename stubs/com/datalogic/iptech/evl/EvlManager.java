// Stand-in (not the product's code) for the EVL library's entry point: the scan engine, reading the label in device.InFront.
package com.datalogic.iptech.evl;

import com.datalogic.iptech.evl.command.EvlCommandManager;
import com.datalogic.iptech.evl.event.EvlEventManager;
import com.datalogic.iptech.evl.event.EvlEventRegistrationParams;
import com.datalogic.iptech.evl.result.EvlResultManager;
import com.datalogic.iptech.evl.result.EvlResultRegistrationParams;
import com.datalogic.iptech.evl.utils.EVLException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.InFront;

/**
 * One engine. Between EVLCreate and EVLDestroy it tells its observer, by manager id, of each event
 * (a phase began or ended; the stand-in's own codes) and of the label read when a phase begins.
 */
public class EvlManager {
    private static final int EVENT_PHASE_ON = 1;
    private static final int EVENT_PHASE_OFF = 2;
    private static final EvlManager evl = new EvlManager();

    private final EvlCommandManager commandManager = new EvlCommandManager(this);
    private final List<EvlResultManager> resultManagers = new CopyOnWriteArrayList<>();
    private final List<EvlEventManager> eventManagers = new CopyOnWriteArrayList<>();
    private volatile IEvlObserver observer = null;
    private volatile boolean powered = true;
    private long lastId = 0;

    private EvlManager() {
    }

    public static EvlManager getEvlInstance() {
        return evl;
    }

    public synchronized int EVLCreate(IEvlObserver observer) {
        if (observer == null) return 0;
        this.observer = observer;
        return 1;
    }

    public synchronized int EVLDestroy() throws EVLException {
        if (observer == null) return 0;
        observer = null;
        resultManagers.clear();
        eventManagers.clear();
        return 1;
    }

    public synchronized EvlResultManager CreateResultManager(EvlResultRegistrationParams params) throws EVLException {
        check();
        EvlResultManager manager = new EvlResultManager(++lastId);
        resultManagers.add(manager);
        return manager;
    }

    public synchronized EvlEventManager CreateEventManager(EvlEventRegistrationParams params) throws EVLException {
        check();
        EvlEventManager manager = new EvlEventManager(++lastId);
        eventManagers.add(manager);
        return manager;
    }

    public EvlCommandManager GetCommandManager() throws EVLException {
        check();
        return commandManager;
    }

    /** Engine side: refuses every call outside EVLCreate..EVLDestroy. */
    public void check() throws EVLException {
        if (observer == null) throw new EVLException("EVL not created");
    }

    /** Engine side: the native layer's power switch; a powered-off engine reads no label. */
    public void power(boolean on) {
        powered = on;
    }

    /** Engine side: the trigger phase begins (on) or ends; a label in view is read as it begins. */
    public int phase(boolean on) throws EVLException {
        IEvlObserver to = observer;
        if (to == null) throw new EVLException("EVL not created");
        for (EvlEventManager manager : eventManagers) {
            manager.add(on ? EVENT_PHASE_ON : EVENT_PHASE_OFF);
            to.NotificationCallback(manager.GetID());
        }
        byte[] label = InFront.label;
        if (on && powered && label != null) {
            for (EvlResultManager manager : resultManagers) {
                manager.add(label.clone(), InFront.labelSymbology);
                to.NotificationCallback(manager.GetID());
            }
        }
        return 1;
    }
}
