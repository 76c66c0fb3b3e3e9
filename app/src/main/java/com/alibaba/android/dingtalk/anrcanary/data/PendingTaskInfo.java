// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.PendingTaskInfo (app/src/main/java/com/alibaba/android/dingtalk/landanor/data/PendingTaskInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import android.os.Handler;
import android.os.Message;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.android.dingtalk.landanor.data.*;

public class PendingTaskInfo extends com.alibaba.android.dingtalk.landanor.data.PendingTaskInfo {

    public PendingTaskInfo() {
        super();
    }

    public PendingTaskInfo(int index, long curTime, long when, Handler msgTarget, Runnable msgCallback, Message msg) {
        super(index, curTime, when, msgTarget, msgCallback, msg);
    }
}
