// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.RunningTaskInfo (src/main/java/com/alibaba/android/dingtalk/landanor/data/RunningTaskInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.landanor.data.StackTraceInfo;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.anrcanary.utils.ACBoost;
import java.util.List;
import com.alibaba.android.dingtalk.landanor.data.*;

public class RunningTaskInfo extends com.alibaba.android.dingtalk.landanor.data.RunningTaskInfo {

    public RunningTaskInfo() {
        super();
    }

    public RunningTaskInfo(long startTime, long startThreadTime, long curTime, int messageIndex, TaskType type, String messageStr, boolean isDebugging, List<StackTraceInfo> threadStackList, StackTraceInfo curThreadStack) {
        super(startTime, startThreadTime, curTime, messageIndex, type, messageStr, isDebugging, threadStackList, curThreadStack);
    }
}
