/*
 * Records the last seen app version and channel in a private preferences file. On each call it
 * compares them with the current values on a handler thread and reports a change as a custom
 * tracking event. The previous values are logged every time.
 */
package com.alibaba.wireless.home.v10.util;

import android.content.Context;
import android.content.SharedPreferences;

import logging.AppLogger;

import com.ali.user.mobile.info.AppInfo;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Version tracer.
 */
public class VersionTrack {

    private static final String TAG = VersionTrack.class.getSimpleName();

    /**
     * Value assumed when nothing is stored. Unless the current version equals it, a fresh install
     * counts as a change and emits an update event with empty previous channel and times.
     */
    public static final String DEFAULT_VERSION = "0.0.0.0";

    /**
     * Runs on a handler thread and compares the stored version and channel with the current ones. On
     * a change it rewrites all four fields and emits an update event with the previous values;
     * otherwise it refreshes ModifyTime only.
     */
    public static void reportLastVersion(final Context context) {
        Handler_.getHandler(false).post(new Runnable() {
            @Override
            public void run() {
                // All four fields live in this file, keyed by the literal names read below.
                SharedPreferences sp = context.getSharedPreferences("_last_version_channel_info", Context.MODE_PRIVATE);
                String preAppVersion = sp.getString("AppVersion", DEFAULT_VERSION);
                String preChannel = sp.getString("Channel", "");
                String preCreateTime = sp.getString("CreateTime", "");
                String preModifyTime = sp.getString("ModifyTime", "");
                boolean datatrack = false;
                AppInfo appInfo = AppInfo.getInstance();
                // A 14-digit local timestamp, used as CreateTime on a change and as ModifyTime on
                // every run.
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                // A version change or a channel change alone is enough to count as an update.
                if (!preAppVersion.equals(appInfo.getAppVersion()) || !preChannel.equals(AppUtils.getChannelCode(context))) {
                    datatrack = true;
                    sp.edit().putString("AppVersion", appInfo.getAppVersion())
                            .putString("Channel", AppUtils.getChannelCode(context))
                            .putString("CreateTime", time)
                            .putString("ModifyTime", time)
                            .apply();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pre_app_version", preAppVersion);
                    map.put("pre_channel", preChannel);
                    map.put("pre_create_time", preCreateTime);
                    map.put("pre_modify_time", preModifyTime);
                    // Carries the values read before the write above. apply does not change the
                    // map built from them.
                    DataTrack.getInstance().customEvent(null, "amug_app_update", map);
                } else {
                    sp.edit().putString("ModifyTime", time).apply();
                }
                // Logged in both branches; datatrack shows which branch ran.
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
