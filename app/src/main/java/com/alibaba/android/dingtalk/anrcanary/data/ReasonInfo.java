// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.ReasonInfo (src/main/java/com/alibaba/android/dingtalk/landanor/data/ReasonInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.data;

import android.text.TextUtils;
import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.dingtalk.landanor.data.*;

public class ReasonInfo extends com.alibaba.android.dingtalk.landanor.data.ReasonInfo {

    public ReasonInfo() {
        super();
    }

    public ReasonInfo(com.alibaba.android.dingtalk.landanor.data.ReasonType type) {
        super(type);
    }

    public ReasonInfo(com.alibaba.android.dingtalk.landanor.data.ReasonType type, Map<String, Object> extra) {
        super(type, extra);
    }

    public ReasonInfo(com.alibaba.android.dingtalk.landanor.data.ReasonType type, String signature, Map<String, Object> extra) {
        super(type, signature, extra);
    }
}
