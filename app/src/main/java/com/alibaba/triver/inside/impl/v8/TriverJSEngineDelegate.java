/*
 * Gives the JS engine its host services: the application context and config values come from
 * RVProxy services, the V8 core library path comes from WVCore, and named cross-process locks come
 * from ProcessLock. Logging and unzipping are left as no-ops. A lock taken with takeProcessLock is
 * meant to be passed back to releaseProcessLock.
 */
package com.alibaba.triver.inside.impl.v8;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class TriverJSEngineDelegate extends Delegate {
    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";

    private final String UNZIP_SO_NAME = "libwebviewuc.so";
    private final String SO_NAME;

    /**
     * Picks the library name from os.arch. "aarch64" in any letter case gives the 64-bit name. Any
     * other value, including a missing property (null), gives the plain name.
     */
    public TriverJSEngineDelegate() {
        final String arch = System.getProperty("os.arch");
        if ("aarch64".equalsIgnoreCase(arch)) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public String getConfig(String configName, String defaultValue) {
        return RVProxy.get(RVConfigService.class).getConfig(configName, defaultValue);
    }

    @Override
    public void log(LogData logData) {
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {

    }

    /**
     * Returns whatever tryLock yields rather than the ProcessLock object itself.
     */
    @Override
    public Object takeProcessLock(String s) {
        return new ProcessLock(s).tryLock();
    }

    /**
     * Unlocks only when handed a ProcessLock instance. Any other object, or null, is ignored.
     */
    @Override
    public void releaseProcessLock(Object obj) {
        if (obj instanceof ProcessLock) {
            ((ProcessLock) obj).unlock();
        }
    }
}
