/*
 * In debug builds only, takes an integer and unregisters the default client id. It then ends the
 * whole process. The parsed value is only checked for null before that.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SwitchEnvAction implements Action<Integer> {
    /**
     * Only setContext sets this; it is passed unchanged to unRegDefaultClientId.
     */
    private Context context;

    static {
        ReportUtil.addClassCallTime(646845423);
        ReportUtil.addClassCallTime(118018806);
    }

    @Override
    public Integer parser(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return Integer.parseInt(jsonStr);
    }

    @Override
    public void process(Integer env, ResultReceiver resultReceiver) {
        // Outside debug builds nothing happens at all, not even the unregistration.
        if (!SysUtil.isDebug()) {
            return;
        }
        if (env == null) {
            return;
        }
        TCMPushIO.getInstance().unRegDefaultClientId(context);

        try {
            // Pauses 300 ms between unregistering and exiting; an interrupt ends the pause early
            // and is ignored.
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
        // The process ends here, so resultReceiver never gets a reply.
        System.exit(0);
    }

    @Override
    public void setContext(Context ctx) {
        this.context = ctx;
    }

    @Override
    public boolean checkLogin() {
        return false;
    }

}
