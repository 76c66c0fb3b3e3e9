// Stand-in for the DinamicX template-rendering SDK class AbstractExposureEngine: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public class AbstractExposureEngine<T, U> {
    public AbstractExposureEngine(com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner arg0) { }
    public AbstractExposureEngine() { }
    public Object mZoneRunner;
    public static class Builder {
    }
}
