// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.stack.StackLockInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.landanor.base.stack.StackLockInfo (src/main/java/com/alibaba/android/dingtalk/landanor/base/stack/StackLockInfo.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.stack.*;

public class StackLockInfo extends com.alibaba.android.dingtalk.landanor.base.stack.StackLockInfo {

    public StackLockInfo(@NonNull Object lock) {
        super(lock);
    }

    public StackLockInfo(String className, int hashCode) {
        super(className, hashCode);
    }
}
