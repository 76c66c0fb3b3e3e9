/*
 * Registers the finalize-fake uncaught-exception ignore with the given catcher manager at
 * construction, when the configuration flag allows it, and keeps the context, configuration and
 * manager in fields.
 */
package com.alibaba.motu.crashreporter2;

import android.content.Context;

import com.alibaba.motu.crashreporter.Configuration;
import com.alibaba.motu.crashreporter.ignores.FakeFinallzeExceptionIgnore;

class LabFeatureManager {

    Context mContext;
    Configuration mConfiguration;
    CatcherManager mCatcherManager;

    public LabFeatureManager(Context mContext, Configuration configuration, CatcherManager catcherManager) {
        super();
        this.mContext = mContext;
        this.mConfiguration = configuration;
        this.mCatcherManager = catcherManager;

        // The key is built from the simple class name, giving "Configuration.enableFinalizeFake";
        // with a default of true, the ignore is added unless the flag is set to false.
        if (configuration.getBoolean(Configuration.class.getSimpleName() + ".enableFinalizeFake", true)) {
            // 增加FinallzeFake检查
            catcherManager.addUncaughtExceptionIgnore(new FakeFinallzeExceptionIgnore());
        }
    }

    public void disable() {
        mConfiguration.getBoolean(Configuration.class.getSimpleName() + ".disableJitCompilation", true);
    }

    public void enable() {
        mConfiguration.getBoolean(Configuration.class.getSimpleName() + ".disableJitCompilation", true);
    }
}
