/*
 * Gives the JS engine what it needs from the host app. The application context comes from
 * RVEnvironmentService, the V8 library path from WVCore, and configuration lookups from
 * RVConfigService, and lock files are handled through ProcessLock. Each service is fetched through
 * RVProxy at call time, so nothing is cached beyond the library name fixed at construction.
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

public class TriverJSEngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:TriverJSEngineDelegate";
    /**
     * Decided in the constructor and used only for the debug log; the engine's library path comes
     * from WVCore.
     */
    private final String SO_NAME;
    private final String UNZIP_SO_NAME = "libwebviewuc.so";

    public TriverJSEngineDelegate() {
        // A null os.arch makes equalsIgnoreCase return false, so it falls back to the plain
        // library name, as does any architecture other than "aarch64".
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
        // Returns the value from tryLock, not the ProcessLock itself.
        ProcessLock lock = new ProcessLock(lockFile);
        return lock.tryLock();
    }

    @Override
    public void releaseProcessLock(Object lock) {
        // Only ProcessLock instances are unlocked; other objects and null pass through untouched.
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
