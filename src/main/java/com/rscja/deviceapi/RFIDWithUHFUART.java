package com.rscja.deviceapi;

import com.rscja.deviceapi.entity.UHFTag;

import device.UhfModule;

/**
 * The UHF reader on the terminal's serial port.
 */
public class RFIDWithUHFUART {
    private static final String PORT = "/dev/ttyMSM1";
    private static RFIDWithUHFUART single = null;

    private boolean open = false;

    private RFIDWithUHFUART() {
    }

    /**
     * Built on first use. The method is synchronized so two threads can't make two instances.
     */
    public static synchronized RFIDWithUHFUART getInstance() {
        if (single == null) {
            single = new RFIDWithUHFUART();
        }
        return single;
    }

    /**
     * Opens the module; false when it does not answer.
     */
    public synchronized boolean init() {
        // Only a return of 0 from the native open counts as open; any other code leaves the reader
        // closed.
        open = UhfModule.open(PORT) == 0;
        return open;
    }

    public synchronized boolean free() {
        // The flag goes false even if the module was never opened, and free always reports true.
        UhfModule.close();
        open = false;
        return true;
    }

    /**
     * Reads one tag in the field; null when the reader isn't open or no tag answers.
     */
    public synchronized UHFTag inventorySingleTag() {
        // A closed reader makes no native call at all.
        if (!open) return null;
        String[] banks = UhfModule.inventorySingle();
        if (banks == null) return null;
        // The native array holds EPC, TID and user memory, in that order.
        return new UHFTag(banks[0], banks[1], banks[2]);
    }
}
