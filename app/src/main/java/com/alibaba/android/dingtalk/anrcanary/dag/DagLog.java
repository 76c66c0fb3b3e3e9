// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.dag.DagLog of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.dag.DagLog (app/src/main/java/com/alibaba/android/dingtalk/landanor/dag/DagLog.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.dag;

import android.util.Log;
import com.alibaba.android.dingtalk.landanor.dag.*;

public class DagLog extends com.alibaba.android.dingtalk.landanor.dag.DagLog {
}
