// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.base.ANRInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.data.ANRInfo (src/main/java/com/alibaba/android/dingtalk/landanor/data/ANRInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.diagnosis.base;

import android.os.SystemClock;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.utils.ACConstants;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.dingtalk.landanor.data.*;

public class ANRInfo extends com.alibaba.android.dingtalk.landanor.data.ANRInfo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ANRInfo() {
        super();
    }

    public int getANRType() {
        Object v = values.get("ANRType");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.String getTrace() {
        Object v = values.get("Trace");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
