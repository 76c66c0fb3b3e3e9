/*
 * Gives the JS engine the application context, the V8 library path from the WindVane core, and a
 * cross-process lock. The log and unzipWebViewCoreSo overrides do nothing.
 */
package com.alibaba.wireless.engine.script;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

/**
 * JS 引擎默认代理。
 */
public class DefaultJSEngineDelegate extends Delegate {

    DefaultJSEngineDelegate() {
    }

    @Override
    public void log(LogData logData) {
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Context getContext() {
        return AppUtil.getApplication();
    }

    @Override
    public String getConfig(String key, String defValue) {
        return "";
    }

    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    /**
     * Builds a new ProcessLock on each call. The returned object must be passed back to
     * releaseProcessLock, which ignores anything that is not a ProcessLock.
     */
    public Object takeProcessLock(String processName) {
        ProcessLock processLock = new ProcessLock(processName);
        processLock.tryLock();
        return processLock;
    }

    public void releaseProcessLock(Object o) {
        if (o instanceof ProcessLock) {
            ((ProcessLock) o).unlock();
        }
    }
}
