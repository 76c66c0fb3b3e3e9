// Stand-in for the interface com.alibaba.android.dingtalk.landanor.compat.IFallbackCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.compat.IFallbackCallback (app/src/main/java/com/alibaba/android/dingtalk/anrcanary/compat/IFallbackCallback.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.compat;

import com.alibaba.android.dingtalk.anrcanary.compat.*;

public interface IFallbackCallback extends com.alibaba.android.dingtalk.anrcanary.compat.IFallbackCallback {

    void onFallbackOccur(java.lang.String p0);
}
