// Stand-in for the interface com.alibaba.android.dingtalk.landanor.base.viability.IViabilityListener of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener (src/main/java/com/alibaba/android/dingtalk/anrcanary/base/viability/IViabilityListener.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.base.viability;

import com.alibaba.android.dingtalk.anrcanary.base.viability.*;

public interface IViabilityListener extends com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener {

    void notifyViability(com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType p0, com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult p1, int p2);
}
