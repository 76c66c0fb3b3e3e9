/*
 * A broadcast receiver that passes the screen-off broadcast on to the liveness activity's service,
 * when that service exists.
 */
package com.alibaba.security.biometrics.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.util.LogUtil;
import com.pnf.dex2jar2;

/**
 * 屏幕熄灭
 */
public class ScreenOffReceiver extends BroadcastReceiver {
    final FaceLivenessActivity activity;

    public ScreenOffReceiver(FaceLivenessActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dex2jar2.check(dex2jar2.isEnabled() ? 1 : 0);
        // Any other action delivered to this receiver is ignored, so only screen-off reaches the
        // service.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            LogUtil.i("ACTION_SCREEN_OFF");
            // The activity's service field may be null here, and without this check the call would
            // throw.
            if (activity.livenessService != null) {
                activity.livenessService.onScreenOff();
            }
        }

    }
}
