/*
 * Configures Mtop logging and points an Mtop instance at the server environment matching
 * EnvConfig. TLog output is turned off for Mtop and ACCS logging, and plain log printing is turned
 * on. The instance is obtained with a null id and the given context.
 */
package com.alibaba.wireless.video.tool.practice.business.startup;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.video.tool.practice.business.startup.env.EnvConfig;
import com.taobao.accs.utl.ALog;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

class MtopInitTask {
    private static final String TAG = "MtopInitTask";

    public void init(Context context) {
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(true);
        ALog.setEnableTLog(false);

        Mtop mtop = Mtop.instance(null, context);

        EnvModeEnum envModeEnum;
        // Release is checked first and pre-release second; every other environment, including
        // daily, falls through to TEST.
        if (EnvConfig.isRelease()) {
            envModeEnum = EnvModeEnum.ONLINE;
            Log.i(TAG, "Envirenment is release");
        } else if (EnvConfig.isPreRelease()) {
            envModeEnum = EnvModeEnum.PREPARE;
            Log.i(TAG, "Envirenment is prepare");
        } else {
            envModeEnum = EnvModeEnum.TEST;
            Log.i(TAG, "Envirenment is test");
        }
        // Turns on Mtop logging, applies the chosen environment, then calls checkMtopSDKInit on
        // the same instance.
        mtop.logSwitch(true).switchEnvMode(envModeEnum).checkMtopSDKInit();
    }

}
