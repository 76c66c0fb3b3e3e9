// Stand-in for the class com.alibaba.android.dingtalk.landanor.utils.ACConstants of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.utils.ACConstants (src/main/java/com/alibaba/android/dingtalk/anrcanary/utils/ACConstants.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import com.alibaba.android.dingtalk.anrcanary.utils.*;

public class ACConstants extends com.alibaba.android.dingtalk.anrcanary.utils.ACConstants {

    public static class DATE_FORMAT {

        public DATE_FORMAT() {
        }
    }
}
