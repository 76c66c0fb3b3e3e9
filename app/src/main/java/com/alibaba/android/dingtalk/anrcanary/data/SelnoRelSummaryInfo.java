// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.SelnoRelSummaryInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.SelnoRelSummaryInfo (src/main/java/com/alibaba/android/dingtalk/landanor/data/SelnoRelSummaryInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.utils.ACConstants;
import java.util.Date;
import java.util.List;
import com.alibaba.android.dingtalk.landanor.data.*;

public class SelnoRelSummaryInfo extends com.alibaba.android.dingtalk.landanor.data.SelnoRelSummaryInfo {

    public SelnoRelSummaryInfo() {
        super();
    }

    public SelnoRelSummaryInfo(String thread, AnnotatedStackTraceElement[] stackTrace, boolean isDeadLock) {
        super(thread, stackTrace, isDeadLock);
    }
}
