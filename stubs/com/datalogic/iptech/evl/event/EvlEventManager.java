// Stand-in (not the product's code) for the EVL library's event manager: the engine's events, queued until read.
package com.datalogic.iptech.evl.event;

import com.datalogic.iptech.evl.utils.EVLException;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EvlEventManager {
    private final long id;
    private final ConcurrentLinkedQueue<Integer> events = new ConcurrentLinkedQueue<>();

    public EvlEventManager(long id) {
        this.id = id;
    }

    public long GetID() {
        return id;
    }

    /** The next event, 0 when none is left. */
    public int GetEvent() throws EVLException {
        Integer event = events.poll();
        return event == null ? 0 : event;
    }

    /** Engine side: queues an event. */
    public void add(int event) {
        events.add(event);
    }
}
