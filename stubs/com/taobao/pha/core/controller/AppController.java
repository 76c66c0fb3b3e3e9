// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.controller.AppController. The engine itself is not here.
package com.taobao.pha.core.controller;

public class AppController {
    private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong(1);
    private final long appInstanceId = NEXT_ID.getAndIncrement();
    private com.taobao.pha.core.model.ManifestModel manifestModel;
    private volatile boolean disposed;

    /** The id this controller is found by (for example after its fragment is recreated). */
    public long getAppInstanceId() { return appInstanceId; }

    /** The app's manifest, once it is known (none until set). */
    public com.taobao.pha.core.model.ManifestModel getManifestModel() { return manifestModel; }

    public void setManifestModel(com.taobao.pha.core.model.ManifestModel model) { manifestModel = model; }

    public boolean isDisposed() { return disposed; }

    public void dispose() { disposed = true; }

    public com.taobao.pha.core.phacontainer.PHAWorker getAppWorker() { return null; }
    public <T> T getContext() { return null; }
    public boolean getEventDispatcher() { return false; }
    public com.taobao.pha.core.IExternalMethodChannel getExternalMethodChannel() { return null; }
    public <T> T getManifestUri() { return null; }
    private final MonitorController monitorController = new MonitorController();
    public MonitorController getMonitorController() { return monitorController; }
}
