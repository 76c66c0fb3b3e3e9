/*
 * Holds the single process-wide host that connects native canvas code to four Java services:
 * logging, event tracing, pixel encoding and feature config. Creating the host registers it with
 * native code first, and getInstance then installs the default implementation of each service.
 * Each setter keeps the Java object for its getter and hands that object's native handle to the
 * native host. A later setter call therefore replaces what native code uses.
 */
package com.alipay.antgraphic.host;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasHost {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    private static CanvasHost instance = null;
    /**
     * 日志
     */
    private BaseLogger logger;
    /**
     * 关键事件上报
     */
    private BaseTracer tracer;
    /**
     * 像素编码器
     */
    private BaseImageEncoder encoder;
    /**
     * 特性开关
     */
    private BaseCanvasFeatureConfigMgr canvasFeatureConfigMgr;

    /**
     * Initialized before the constructor body runs, so the constructor's log line already shows
     * the native handle.
     */
    private long nativeHandle = nInitGlobalCanvasHost(this);

    /**
     * Synchronized on the class, so concurrent first calls build one host. Other callers wait on
     * the lock until all four defaults are installed.
     */
    public static synchronized CanvasHost getInstance() {
        if (instance == null) {
            instance = new CanvasHost();
            instance.setLogger(new DefaultLogger());
            instance.setTracer(new DefaultTracer());
            instance.setEncoder(new DefaultImageEncoder());
            instance.setCanvasFeatureConfigMgr(new DefaultCanvasFeatureConfigMgr());
        }
        return instance;
    }

    private CanvasHost() {
        Log.i("AntGfx", "CanvasHost:create:java=" + this + ",native handle=" + nativeHandle);
    }

    /**
     * The logger must be non-null, because its handle is read right after the field is set; the
     * same holds for the other three setters.
     */
    public void setLogger(BaseLogger logger) {
        this.logger = logger;
        nSetLogger(nativeHandle, this.logger.getNativeHandle());
    }

    public BaseLogger getLogger() {
        return logger;
    }

    public void setTracer(BaseTracer tracer) {
        this.tracer = tracer;
        nSetTracer(nativeHandle, this.tracer.getNativeHandle());
    }

    public BaseTracer getTracer() {
        return tracer;
    }

    public void setEncoder(BaseImageEncoder encoder) {
        this.encoder = encoder;
        nSetEncoder(nativeHandle, this.encoder.getNativeHandle());
    }

    public BaseImageEncoder getEncoder() {
        return encoder;
    }

    public void setCanvasFeatureConfigMgr(BaseCanvasFeatureConfigMgr canvasFeatureConfigMgr) {
        this.canvasFeatureConfigMgr = canvasFeatureConfigMgr;
        nSetCanvasFeatureConfigMgr(nativeHandle, this.canvasFeatureConfigMgr.getNativeHandle());
    }

    public BaseCanvasFeatureConfigMgr getCanvasFeatureConfigMgr() {
        return canvasFeatureConfigMgr;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    private static native long nInitGlobalCanvasHost(Object objectInstance);

    private static native void nSetLogger(long nativeCanvasHost, long loggerHandle);

    private static native void nSetTracer(long nativeCanvasHost, long tracerHandle);

    private static native void nSetEncoder(long nativeCanvasHost, long encoderHandle);

    private static native void nSetCanvasFeatureConfigMgr(long nativeCanvasHost, long configMgrHandle);
}
