/*
 * Supplies the JS engine with platform services. The application context and config values come
 * from services looked up through RVProxy, the V8 library path comes from WVCore, and process
 * locks are ProcessLock objects handed out as opaque handles. SO_NAME is picked once at
 * construction from the os.arch property and only logged here; unzipping and log do nothing in
 * this delegate.
 */
package com.alipay.mobile.jsengine;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Engine delegate backed by the ariver kernel services and the ZenlaRex core.
 */
public class DefaultJSEngineDelegate extends Delegate {
    private final String UNZIP_SO_NAME = "libwebviewuc.so";
    private final String SO_NAME;

    public DefaultJSEngineDelegate() {
        // Only an os.arch of "aarch64", in any case, selects the 64-bit name; any other value, or
        // a missing property, gives libwebviewuc.so.
        SO_NAME = "aarch64".equalsIgnoreCase(System.getProperty("os.arch")) ? "libwebviewuc_64.so" : "libwebviewuc.so";
        RVLogger.d("AriverEngine:TriverJSEngineDelegate", "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return RVProxy.get(RVConfigService.class).getConfig(key, defaultValue);
    }

    @Override
    public String getWebViewCoreSoPath() {
        // The V8 library path is taken from the ZenlaRex core rather than from SO_NAME.
        WVCore wvCore = WVCore.getInstance();
        return wvCore.getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Object takeProcessLock(String lockFile) {
        ProcessLock fileLock = new ProcessLock(lockFile);
        // Whatever tryLock returns is passed back as the handle that releaseProcessLock later
        // receives.
        return fileLock.tryLock();
    }

    @Override
    public void releaseProcessLock(Object processLock) {
        // Handles of any other type, including null, are ignored.
        if (processLock instanceof ProcessLock) {
            ((ProcessLock)processLock).unlock();
        }
    }

    @Override
    public void log(LogData logData) {
    }
}
