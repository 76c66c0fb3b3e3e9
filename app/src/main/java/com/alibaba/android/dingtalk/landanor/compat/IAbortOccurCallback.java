// Stand-in for the interface com.alibaba.android.dingtalk.landanor.compat.IAbortOccurCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback (app/src/main/java/com/alibaba/android/dingtalk/anrcanary/compat/IAbortOccurCallback.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.compat;

import com.alibaba.android.dingtalk.anrcanary.compat.*;

public interface IAbortOccurCallback extends com.alibaba.android.dingtalk.anrcanary.compat.IAbortOccurCallback {

    void onAbortOccur(java.lang.String p0, boolean p1);
}
