/*
 * Supplies the JavaScript engine with its host services: the Android context, the V8 library path
 * taken from WVCore, cross-process locks through ProcessLock, and configuration in which every key
 * resolves to the caller's default. Unzipping the core library and engine logging do nothing.
 */
package com.alibaba.triver.jsengine;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class V8EngineDelegate extends Delegate {

    private static final String TAG = "AriverEngine:V8EngineDelegate";

    private Context mContext;

    private final String SO_NAME;

    static {
        Dog.watch(373, "com.taobao.android:triver_jsengine");
    }

    public V8EngineDelegate(Context context) {
        this.mContext = context;
        // The 64-bit library name is chosen only when os.arch is exactly aarch64, ignoring case;
        // every other architecture gets the 32-bit name. SO_NAME is only logged, while
        // getWebViewCoreSoPath asks WVCore for the path.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getWebViewCoreSoPath() {
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public void unzipWebViewCoreSo() {
    }

    @Override
    public Object takeProcessLock(String s) {
        // The value handed back is whatever tryLock returns; releaseProcessLock acts only on
        // values that are ProcessLock instances.
        return new ProcessLock(s).tryLock();
    }

    @Override
    public void releaseProcessLock(Object lock) {
        if (lock instanceof ProcessLock) {
            ((ProcessLock) lock).unlock();
        }
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        // Every key yields the caller's default, so the engine runs with its built-in settings.
        return defaultValue;
    }

    /**
     * Engine log output is ignored.
     * @param log data
     */
    @Override
    public void log(LogData log) {
    }

}
