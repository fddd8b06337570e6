package com.rscja.deviceapi.entity;

/**
 * A UHF tag read by the reader: its EPC, TID and user memory, as hex.
 */
public class UHFTag {
    /**
     * Set only by the constructor, so a tag never changes after it is read.
     */
    private final String epc;
    private final String tid;
    private final String user;

    public UHFTag(String epc, String tid, String user) {
        this.epc = epc;
        this.tid = tid;
        this.user = user;
    }

    public String getEpc() {
        return epc;
    }

    public String getTid() {
        return tid;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String toString() {
        // A null bank prints as "null".
        return "EPC:" + epc + " TID:" + tid + " USER:" + user;
    }
}
