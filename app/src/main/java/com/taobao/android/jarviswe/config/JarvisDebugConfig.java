/*
 * Keeps the debug flag as an in-memory boolean that starts false and changes only through
 * setIsDebug. When registered via JarvisCoreManager.setDebugConfig, a true flag makes
 * JarvisInitChecker.isInitJarvis return true without its other checks.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class JarvisDebugConfig implements IDebugConfig {

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private Context mContext;
    private boolean mIsDebug = false;

    public JarvisDebugConfig(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isDebug() {
        return mIsDebug;
    }

    @Override
    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    @Override
    public void setLogServerUrl(String url) {

    }
}
