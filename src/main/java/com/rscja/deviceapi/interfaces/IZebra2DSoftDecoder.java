package com.rscja.deviceapi.interfaces;

/**
 * What a Zebra scan engine offers beyond the common decoder: hands-free decoding, numbered
 * parameters and properties, the callback thread and firmware update.
 */
public interface IZebra2DSoftDecoder {
    boolean startHandsFree();

    boolean stopHandsFree();

    /**
     * The int form of a numbered parameter; getStrParameter is the string form.
     */
    int getNumParameter(int paramNum);

    String getStrParameter(int paramNum);

    String getStrProperty(int propNum);

    /**
     * The string form of setParameter; BarcodeDecoder has the int form.
     */
    boolean setParameter(int paramNum, String paramVal);

    void setBackgroundThreadCallback(boolean enable);

    int fWUpdate(String filePath, boolean holdParams, boolean backup);
}
