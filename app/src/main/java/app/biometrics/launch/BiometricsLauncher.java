/*
 * Static entry points for the face-recognition flow. Starting hands the context and business
 * config to the activity class. Finishing and restarting are signalled by local broadcasts with
 * fixed action strings, which receivers must match exactly. Both broadcast methods send nothing
 * when the context is null.
 */
package app.biometrics.launch;

import app.base.util.LocalBroadcaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.security.realidentity.ui.activity.ALBiometricsActivity;
import com.taobao.message.datasdk.facade.dataCompose.c_2;

/**
 * 这是人脸识别的启动类
 */
public class BiometricsLauncher {

    /**
     * 结束人脸识别
     */
    public static void finishBiometrics(Context context) {
        if (context != null) {
            Intent intent = c_2.a("KEY_ACTION_FINISH_BIOMETRICS");
            LocalBroadcaster.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 启动人脸识别相关界面
     */
    public static void startBiometrics(Context context, RPBizConfig config) {
        ALBiometricsActivity.a(context, config);
    }

    /**
     * The bundle travels under the "data" extra, so a receiver of the restart action must read it
     * back with that key.
     */
    public static void restartBiometrics(Context context, Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("KEY_ACTION_RESTART_BIOMETRICS");
            intent.putExtra("data", bundle);
            LocalBroadcaster.getInstance(context).sendBroadcast(intent);
        }
    }
}
