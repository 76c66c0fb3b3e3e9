// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.MemoryState of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.MemoryState (app/src/main/java/com/alibaba/android/dingtalk/landanor/data/MemoryState.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.landanor.data.*;

public class MemoryState extends com.alibaba.android.dingtalk.landanor.data.MemoryState {
    public static final MemoryState NORMAL = new MemoryState(false, "");

    public MemoryState(boolean isLowMemory, String reason) {
        super(isLowMemory, reason);
    }
}
