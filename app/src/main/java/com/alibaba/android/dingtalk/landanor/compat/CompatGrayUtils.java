// Stand-in for the class com.alibaba.android.dingtalk.landanor.compat.CompatGrayUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.compat.CompatGrayUtils (src/main/java/com/alibaba/android/dingtalk/anrcanary/compat/CompatGrayUtils.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.compat;

import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.compat.*;

public class CompatGrayUtils extends com.alibaba.android.dingtalk.anrcanary.compat.CompatGrayUtils {
}
