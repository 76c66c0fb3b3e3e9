// Stand-in for the class com.alibaba.android.dingtalk.landanor.reason.ComponentNameGetter of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.reason.ComponentNameGetter (src/main/java/com/alibaba/android/dingtalk/anrcanary/reason/ComponentNameGetter.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.reason;

import android.app.Activity;
import android.text.TextUtils;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.dingtalk.anrcanary.reason.*;

public class ComponentNameGetter extends com.alibaba.android.dingtalk.anrcanary.reason.ComponentNameGetter {
}
