// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.utils.LandaNorException of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.base.utils.LandaNorException (app/src/main/java/com/alibaba/android/dingtalk/anrcanary/base/utils/LandaNorException.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.base.utils;

import com.alibaba.android.dingtalk.anrcanary.base.utils.*;

public class LandaNorException extends com.alibaba.android.dingtalk.anrcanary.base.utils.LandaNorException {

    public LandaNorException() {
        super();
    }

    public LandaNorException(String message) {
        super(message);
    }

    public LandaNorException(Throwable cause) {
        super(cause);
    }

    public LandaNorException(String message, Throwable cause) {
        super(message, cause);
    }
}
