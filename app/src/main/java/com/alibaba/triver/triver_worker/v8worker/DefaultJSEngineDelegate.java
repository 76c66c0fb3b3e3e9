/*
 * Supplies the JS engine with its Android environment: the application context from
 * RVEnvironmentService, the V8 library path from WVCore, configuration values from
 * RVConfigService, and cross-process file locking through ProcessLock. Services are looked up on
 * each call rather than cached, so the only state is the library name chosen in the constructor.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class DefaultJSEngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";
    /**
     * Set once in the constructor and only logged; the path handed to the engine comes from
     * getWebViewCoreSoPath instead.
     */
    private final String SO_NAME;
    private final String UNZIP_SO_NAME = "libwebviewuc.so";

    public DefaultJSEngineDelegate() {
        // An os.arch of "aarch64" in any letter case picks the 64-bit name. Any other value, or a
        // null property, which equalsIgnoreCase treats as unequal, picks the plain name.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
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
    public void unzipWebViewCoreSo() {
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public Object takeProcessLock(String lockFile) {
        // The caller receives tryLock's result, and this delegate keeps no reference to the new
        // ProcessLock.
        ProcessLock lock = new ProcessLock(lockFile);
        return lock.tryLock();
    }

    @Override
    public void releaseProcessLock(Object lock) {
        // Any argument that is not a ProcessLock, null included, is ignored.
        if (lock instanceof ProcessLock) {
            ((ProcessLock) lock).unlock();
        }
    }

    @Override
    public String getConfig(String group, String key) {
        return RVProxy.get(RVConfigService.class).getConfig(group, key);
    }

    @Override
    public void log(LogData data) {

    }


}
