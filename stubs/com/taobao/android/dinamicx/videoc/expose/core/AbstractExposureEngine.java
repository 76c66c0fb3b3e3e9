// Stand-in for the DinamicX template-rendering SDK class AbstractExposureEngine: only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public class AbstractExposureEngine<T, U> {
    public AbstractExposureEngine(com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner arg0) { }
    public AbstractExposureEngine() { }
    public Object mZoneRunner;
    public void start() { }
    public void start(String exposeZoneKey) { }
    public void stop() { }
    public void stop(String exposeZoneKey) { }
    public static class Builder {
        public com.taobao.android.dinamicx.videoc.expose.core.IExposureEngine onBuildEngine(com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner zoneRunner, java.util.Collection zones) { return null; }
    }
}
