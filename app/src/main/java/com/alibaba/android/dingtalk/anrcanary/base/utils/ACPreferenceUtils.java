// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.utils.ACPreferenceUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.base.utils.ACPreferenceUtils (src/main/java/com/alibaba/android/dingtalk/landanor/base/utils/ACPreferenceUtils.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import java.util.Set;
import com.alibaba.android.dingtalk.landanor.base.utils.*;

public class ACPreferenceUtils extends com.alibaba.android.dingtalk.landanor.base.utils.ACPreferenceUtils {
}
