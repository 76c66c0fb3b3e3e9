/*
 * Adapts the JS engine's Delegate hooks to this app: context, a cross-process lock, configuration
 * and the V8 library path. The constructor picks a native library file name from the CPU
 * architecture, but within this class that name is only logged. getConfig always hands back the
 * caller's default, and log and unzipWebViewCoreSo do nothing, so the path to the library always
 * comes from WVCore.
 */
package com.alibaba.wireless.zenlarex.pha.jsengine.v8;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;

public class DefaultJSEngineDelegate extends Delegate {
    private static final String TAG = "AriverEngine:V8EngineDelegate";
    private final String SO_NAME;
    private Context mContext;

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    public DefaultJSEngineDelegate(Context context) {
        this.mContext = context;
        // An os.arch of "aarch64", in any letter case, picks the 64-bit file name. Any other value
        // picks the 32-bit name, and so does a missing property, because equalsIgnoreCase(null)
        // returns false.
        if ("aarch64".equalsIgnoreCase(System.getProperty("os.arch"))) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }

        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public Object takeProcessLock(String resourceName) {
        // Whatever tryLock returns is handed back unchanged as the lock token.
        return new ProcessLock(resourceName).tryLock();
    }

    @Override
    public void releaseProcessLock(Object lock) {
        // Only a ProcessLock token is unlocked; null or any other object is ignored.
        if (lock instanceof ProcessLock) {
            ((ProcessLock) lock).unlock();
        }
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public void log(LogData logData) {

    }

    @Override
    public void unzipWebViewCoreSo() {

    }

    @Override
    public String getWebViewCoreSoPath() {
        // The path comes from the WVCore singleton and does not depend on SO_NAME.
        return WVCore.getInstance().getV8SoPath();
    }
}
