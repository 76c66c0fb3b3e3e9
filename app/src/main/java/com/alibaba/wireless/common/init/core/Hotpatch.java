/*
 * Initializes the hot-patch component at startup by passing the application, its version name, its
 * TTID and the fixed GROUP value to AliHotpatch.init.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.divine_hotpatch.AliHotpatch;
import com.alibaba.wireless.util.AppUtil;

public class Hotpatch extends BaseInitTask {
    public static final String GROUP = "android_alibaba_hotpatch";

    @Override
    public String getTaskName() {
        return "hotpatch";
    }

    @Override
    public void execute(String processName) {
        AliHotpatch.init(AppUtil.getApplication(), AppUtil.getVersionName(), AppUtil.getTTID(), GROUP);
    }
}
