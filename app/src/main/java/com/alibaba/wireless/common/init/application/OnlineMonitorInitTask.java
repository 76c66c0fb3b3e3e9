/*
 * Starts the APM monitor on API 21 and above. It passes the launcher and home activity names as
 * the boot path, together with the application's start time. Any exception during setup is printed
 * and swallowed so startup continues.
 */
package com.alibaba.wireless.common.init.application;

import android.os.Build;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.AliApplication;
import com.alibaba.wireless.v5.LauncherActivity;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.pnf.dex2jar2;
import com.taobao.apm.monitor.TaobaoApm;

public class OnlineMonitorInitTask extends BaseInitTask {

    public void execute(String from) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        try {
            // The cast expects the running Application to be an AliApplication; if it is not, the
            // ClassCastException is caught below.
            AliApplication app = (AliApplication) AppUtil.getApplication();
            String bootPaths[] = {LauncherActivity.class.getName(), V5HomeActivity.class.getName()};
            // Below API 21 nothing is set up and the monitor stays uninitialized.
            if (Build.VERSION.SDK_INT >= 21) {
                TaobaoApm.sIsInTaobao = false;
                TaobaoApm.setBootPath(bootPaths, app.mStartTime);
                TaobaoApm.init(app, app.getBaseContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getTaskName() {
        return "online_monitor";
    }
}
