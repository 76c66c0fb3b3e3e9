// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.HistoryTaskInfo (src/main/java/com/alibaba/android/dingtalk/landanor/data/HistoryTaskInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.landanor.LandaNorContext;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.base.utils.ReusablePool;
import com.alibaba.android.dingtalk.landanor.utils.ACBoost;
import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.alibaba.android.dingtalk.landanor.data.*;

public class HistoryTaskInfo extends com.alibaba.android.dingtalk.landanor.data.HistoryTaskInfo {
}
