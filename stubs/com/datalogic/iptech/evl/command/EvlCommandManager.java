// Stand-in (not the product's code) for the EVL library's command manager: the engine's properties, trigger phase and aimer.
package com.datalogic.iptech.evl.command;

import com.datalogic.iptech.evl.EvlManager;
import com.datalogic.iptech.evl.utils.EVLException;

import java.util.HashMap;
import java.util.Map;

/** Keeps the properties written between OpenConfig and CloseConfig; 1 is success, 0 a refusal. */
public class EvlCommandManager {
    private final EvlManager evl;
    private final Map<Integer, Integer> properties = new HashMap<>();
    private boolean configOpen = false;

    public EvlCommandManager(EvlManager evl) {
        this.evl = evl;
    }

    /** Fills the property's value; 0 when it was never set. */
    public synchronized int GetProperty(EvlProperty property) throws EVLException {
        evl.check();
        Integer value = properties.get(property.id);
        if (value == null) return 0;
        property.value = value;
        return 1;
    }

    public synchronized int GetProperties(EvlProperty[] props) throws EVLException {
        int ret = 1;
        for (EvlProperty property : props) {
            if (GetProperty(property) != 1) ret = 0;
        }
        return ret;
    }

    /** Refused outside OpenConfig..CloseConfig. */
    public synchronized int SetProperty(EvlProperty property) throws EVLException {
        evl.check();
        if (!configOpen) return 0;
        properties.put(property.id, property.value);
        return 1;
    }

    public synchronized int SetProperties(EvlProperty[] props) throws EVLException {
        int ret = 1;
        for (EvlProperty property : props) {
            if (SetProperty(property) != 1) ret = 0;
        }
        return ret;
    }

    public synchronized int OpenConfig() throws EVLException {
        evl.check();
        configOpen = true;
        return 1;
    }

    public synchronized int CloseConfig() throws EVLException {
        evl.check();
        configOpen = false;
        return 1;
    }

    public int PhaseOn() throws EVLException {
        return evl.phase(true);
    }

    public int PhaseOff() throws EVLException {
        return evl.phase(false);
    }

    public int AimStart() throws EVLException {
        evl.check();
        return 1;
    }

    public int AimStop() throws EVLException {
        evl.check();
        return 1;
    }
}
