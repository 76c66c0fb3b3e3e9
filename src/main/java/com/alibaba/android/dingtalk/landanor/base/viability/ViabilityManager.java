// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.viability.ViabilityManager of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager (src/main/java/com/alibaba/android/dingtalk/anrcanary/base/viability/ViabilityManager.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.base.viability;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;
import java.util.HashSet;
import com.alibaba.android.dingtalk.anrcanary.base.viability.*;

public class ViabilityManager extends com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager {
}
