// Stand-in for the split-install (dynamic feature) SDK interface com.alibaba.android.split.manager.IPluginContext:
// the context of one installed split (plugin) as its plugin manager keeps it, with the status the split has
// reached (verified, then emulated: loaded through SplitCompat).
package com.alibaba.android.split.manager;

public interface IPluginContext {
    enum Status {
        VERIFIED,
        EMULATED
    }
}
