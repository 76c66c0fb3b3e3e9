// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.controller.AppController. The engine itself is not here.
package com.taobao.pha.core.controller;

public class AppController {
    public boolean getAppWorker() { return false; }
    public <T> T getContext() { return null; }
    public boolean getEventDispatcher() { return false; }
    public com.taobao.pha.core.IExternalMethodChannel getExternalMethodChannel() { return null; }
    public <T> T getManifestUri() { return null; }
    public <T> T getMonitorController() { return null; }
}
