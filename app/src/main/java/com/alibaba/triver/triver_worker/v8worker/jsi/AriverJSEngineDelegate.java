/*
 * Adapts the alipay JS engine Delegate to the ariver environment. Context and config come from
 * RVProxy services, and the V8 library path comes from WindVane's WVCore. Cross-process locks are
 * made from ariver ProcessLock. The constructor picks 64-bit or 32-bit native library file names
 * from the os.arch system property.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class AriverJSEngineDelegate extends Delegate {
    private static final String TAG = "AriverEngine:AriverJSEngineDelegate";
    private static final String LIB_WEBVIEW_UC_SO = "libwebviewuc.so";
    private static final String LIB_JSI_SO = "libjsi.so";
    private final String LIB_WEBVIEW_UC_SO_SRC;
    private final String LIB_JSI_SO_SRC;

    static {
        Dog.watch(318, "com.taobao.android:triver_worker");
    }

    public AriverJSEngineDelegate() {
        String ARCHITECTURE_ARM64 = "aarch64";
        String OS_ARCH_PROPERTY = "os.arch";
        String osArch = System.getProperty(OS_ARCH_PROPERTY);
        // Only an os.arch of aarch64, compared case-insensitively, selects the _64 names. Every
        // other value, including null, keeps the 32-bit names.
        if(ARCHITECTURE_ARM64.equalsIgnoreCase(osArch)){
            LIB_WEBVIEW_UC_SO_SRC = "libwebviewuc_64.so";
            LIB_JSI_SO_SRC = "libjsi_64.so";
        }else{
            LIB_WEBVIEW_UC_SO_SRC = "libwebviewuc.so";
            LIB_JSI_SO_SRC = "libjsi.so";
        }
        RVLogger.d(TAG,"got webview name: "+LIB_WEBVIEW_UC_SO_SRC+" jsi name: "+LIB_JSI_SO_SRC);
    }

    @Override
    public Context getContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public void log(LogData logData) {
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return RVProxy.get(RVConfigService.class).getConfig(key, defaultValue);
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Object takeProcessLock(String lockName) {
        return new ProcessLock(lockName).tryLock();
    }

    @Override
    public void releaseProcessLock(Object processLock) {
        // Only a ProcessLock instance is unlocked. Any other object, including null, is ignored.
        if (processLock instanceof ProcessLock) {
            ((ProcessLock) processLock).unlock();
        }
    }
}
