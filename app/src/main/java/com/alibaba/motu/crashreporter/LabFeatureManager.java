/*
 * Hooks optional runtime tweaks into crash reporting, each gated by a Configuration flag that
 * defaults to true. The constructor registers an uncaught-exception ignore with the
 * CatcherManager. enable() stops JIT compilation and disable() restarts it, both only below SDK
 * 21, so they work as a pair.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.os.Build;

import com.alibaba.motu.crashreporter.ignores.FakeFinallzeExceptionIgnore;
import com.alibaba.wireless.belrevia.Dog;

/**
 *  黑科技特征管理
 */
class LabFeatureManager {

    Configuration mConfiguration;
    CatcherManager mCatcherManager;

    Context mContext;

    static {
        Dog.watch(109, "com.taobao.android:crashreporter");
    }

    LabFeatureManager(Context context, Configuration configuration, CatcherManager catcherManager) {
        mContext = context;
        mConfiguration = configuration;
        mCatcherManager = catcherManager;

        // Checked only once, at construction, so changing this flag later does not affect an
        // existing instance.
        if (mConfiguration.getBoolean("Configuration.enableFinalizeFake", true)) {
            mCatcherManager.addUncaughtExceptionIgnore(new FakeFinallzeExceptionIgnore());
        }
    }

    void enable() {
        if (mConfiguration.getBoolean("Configuration.disableJitCompilation", true)) {
            // On SDK 21 and above this is a no-op whatever the flag says.
            if (Build.VERSION.SDK_INT < 21) {
                Utils.VMRuntimeUtils.disableJitCompilation();
            }
        }
    }

    void disable() {
        // Same key and SDK test as enable(), so JIT is restarted only under the conditions in
        // which it was stopped.
        if (mConfiguration.getBoolean("Configuration.disableJitCompilation", true)) {
            if (Build.VERSION.SDK_INT < 21) {
                Utils.VMRuntimeUtils.startJitCompilation();
            }
        }
    }
}
