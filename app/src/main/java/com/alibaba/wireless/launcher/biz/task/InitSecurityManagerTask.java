/*
 * Launcher task that turns off PrefCat runtime verification in the channel process. Then, in any
 * process, it hands the SecurityGuardManager to a TaskRunnable run through TaskExecutor2. run does
 * the process check and reaches doSecurityTask through finally, and needParam reports false on the
 * local path.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pref.art.PrefCatRuntimeVerifyMute;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

import logging.ProcessUtils2;
import logging.TaskExecutor2;
import app.category3.TaskRunnable;

public class InitSecurityManagerTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "InitSecurityManagerTask";

    public InitSecurityManagerTask(String str) {
        super(str);
    }

    private void doSecurityTask(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, application});
            return;
        }
        try {
            GlobalClientInfo.mContext = application;
            SecurityGuardManager instance = SecurityGuardManager.getInstance(application);
            // The manager is obtained on the calling thread and passed to TaskRunnable for
            // TaskExecutor2 to run. Any Throwable from this step is logged rather than thrown.
            TaskExecutor2.execute(new TaskRunnable(5, instance));
        } catch (Throwable e) {
            TLog.loge(TAG, e.getMessage(), e);
        }
    }

    /**
     * Public static entry that calls getUMIDComp on the given manager and discards the result.
     */
    public static void initUmid(SecurityGuardManager securityGuardManager) {
        securityGuardManager.getUMIDComp();
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, application, map});
            return;
        }
        try {
            // The process name is compared with the full channel process name. A null name fails
            // equals and skips the disable call.
            if ("com.alibaba.wireless:channel".equals(ProcessUtils2.getProcessName(application))) {
                PrefCatRuntimeVerifyMute.disableVerify();
            }
        } catch (Exception e) {
            TLog.loge(TAG, e.getMessage(), e);
        } finally {
            // Placed in finally, so the security step runs even when reading the process name
            // throws.
            doSecurityTask(application);
        }
    }

    @Override
    public boolean needParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return false;
    }
}
