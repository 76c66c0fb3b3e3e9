package com.alibaba.wireless.home.v10.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.camera.camera2.internal.w3_2;
import androidx.camera.core.impl.r0_2;

import logging.AppLogger;

import com.ali.user.mobile.info.AppInfo;
import com.alibaba.wireless.LoginHelper;
import com.alibaba.wireless.util.Handler_;

import app.util2.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Version tracer.
 */
public class VersionTrack {

    private static final String TAG = VersionTrack.class.getSimpleName();

    public static final String DEFAULT_VERSION = "0.0.0.0";

    /**
     * Runs on a handler thread and compares the stored version and user with the current ones. On
     * a change it rewrites all four fields and emits an update event with the previous values;
     * otherwise it refreshes ModifyTime only.
     */
    public static void reportLastVersion(final Context context) {
        Handler_.getHandler(false).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences("_last_version_channel_info", 0);
                String preAppVersion = sp.getString("AppVersion", DEFAULT_VERSION);
                String preChannel = sp.getString("Channel", "");
                String preCreateTime = sp.getString("CreateTime", "");
                String preModifyTime = sp.getString("ModifyTime", "");
                boolean datatrack = false;
                AppInfo appInfo = AppInfo.getInstance();
                String time = w3_2.b(new SimpleDateFormat("yyyyMMddHHmmss"));
                // The "Channel" key holds the user id, so a login or account switch is reported
                // the same way as a version upgrade.
                if (!preAppVersion.equals(appInfo.getAppVersion()) || !preChannel.equals(LoginHelper.getUserId(context))) {
                    datatrack = true;
                    sp.edit().putString("AppVersion", appInfo.getAppVersion())
                            .putString("Channel", LoginHelper.getUserId(context))
                            .putString("CreateTime", time)
                            .putString("ModifyTime", time)
                            .apply();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pre_app_version", preAppVersion);
                    map.put("pre_channel", preChannel);
                    // The previous create and modify times go into the same map as the previous
                    // version and channel before the event is sent.
                    r0_2.a(map, "pre_create_time", preCreateTime, "pre_modify_time", preModifyTime)
                            .customEvent(null, "amug_app_update", map);
                } else {
                    CommonUtils.saveString(sp, "ModifyTime", time);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("pre_app_version: ").append(preAppVersion).append(", ")
                        .append("pre_channel: ").append(preChannel).append(", ")
                        .append("pre_create_time: ").append(preCreateTime).append(", ")
                        .append("pre_modify_time: ").append(preModifyTime).append(", ")
                        .append("datatrack = ").append(datatrack);
                AppLogger.log(TAG, sb.toString());
            }
        });
    }

}
