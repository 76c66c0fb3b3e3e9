/*
 * Runs PrivacyInitializer on the application as the launch task "AliPrivacy".
 */
package com.alibaba.wireless.launch.init.normal;

import privacy.PrivacyInitializer;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.util.AppUtil;

public class AliPrivacyInitTask extends BaseInitTask {
    @Override
    public void execute(String args) {
        try {
            PrivacyInitializer.init(AppUtil.getApplication());
        } catch (Throwable e) {
            e.printStackTrace();

            // Every failure is printed first; debug builds then rethrow it so launch fails
            // visibly, while release builds swallow it and continue.
            if (Global.isDebug())
                throw e;
        }
    }

    @Override
    public String getTaskName() {
        return "AliPrivacy";
    }


}
