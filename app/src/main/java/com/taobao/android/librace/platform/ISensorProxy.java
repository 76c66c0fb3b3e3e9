/*
 * Lifecycle and matrix-reading contract shared by the sensor backends.
 */
package com.taobao.android.librace.platform;

public interface ISensorProxy {

    public boolean isOpened();

    public void open();

    public void close();

    public long getValue(int orientation, float[] data);

}
