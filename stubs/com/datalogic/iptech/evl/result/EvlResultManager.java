// Stand-in (not the product's code) for the EVL library's result manager: decoded labels, queued until read.
package com.datalogic.iptech.evl.result;

import com.datalogic.iptech.evl.utils.EVLException;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EvlResultManager {
    private final long id;
    private final ConcurrentLinkedQueue<EvlResult> results = new ConcurrentLinkedQueue<>();

    public EvlResultManager(long id) {
        this.id = id;
    }

    public long GetID() {
        return id;
    }

    /** The next result, null when none is left. */
    public EvlResult GetResult() throws EVLException {
        return results.poll();
    }

    /** Engine side: queues a label read. */
    public void add(byte[] label, int symbology) {
        results.add(new EvlResult(label, symbology));
    }
}
