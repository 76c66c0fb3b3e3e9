// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo (src/main/java/com/alibaba/android/dingtalk/anrcanary/base/lost/SelnoRelInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.base.lost;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchManager;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.DagNode;
import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.dingtalk.anrcanary.base.lost.*;

public class SelnoRelInfo extends com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo {

    public SelnoRelInfo(String name, AnnotatedStackTraceElement[] stackTraceElements, Thread.State state) {
        super(name, stackTraceElements, state);
    }
}
