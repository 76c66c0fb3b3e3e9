/*
 * Keeps privacy-consent state in the "privacy_protocol" SharedPreferences file, plus a cached
 * status in a process-wide singleton. markAgreed stores read_status and the local consent time;
 * PrivacyUpdateListener stores the server's policy time under update_time_remote and resets status
 * to -1. checkProtocolStatus compares the two times and caches the result, which isUpToDate reads
 * without touching storage.
 */
package com.alibaba.wireless.privacy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PrivacyProtocolManager {

    public static PrivacyProtocolManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Consent is current only when read_status is set and the remote time is not later than the
     * consent time; e.g. consent at 1000 with remote 900 gives true and status 1, while remote
     * 1100 gives false and status 0. With no remote time stored it defaults to 0, so any stored
     * consent counts.
     */
    public final boolean checkProtocolStatus(Context context) {
        boolean z = true;

        SharedPreferences preference = context.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        boolean readPrivacy = preference.getBoolean("read_status", false);
        if (readPrivacy) {
            long updateTime = preference.getLong("update_time", 0);
            long remoteUpdateTime = preference.getLong("update_time_remote", 0);
            status = remoteUpdateTime <= updateTime ? 1 : 0;
            if (remoteUpdateTime > updateTime) {
                z = false;
            }
            return z;
        } else {
            status = 0;
            return false;
        }
    }

    public final boolean isUpToDate() {
        return status == 1;
    }

    /**
     * 注册我们对应的更新隐私监听器
     */
    public final void registerUpdateListener() {
        SpacexServiceSupport.instance().registBizGroupListener("com.alibaba.mobile.common.configcenter.settings", "privacyPolicy", new PrivacyUpdateListener(this));
    }

    /**
     * 更新隐私服务器的更新时间
     */
    public static void saveRemoteUpdateTime(PrivacyProtocolManager pm, Application app, long remoteUpdateTime) {
        SharedPreferences preference = app.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong("update_time_remote", remoteUpdateTime);
        editor.commit();
        // Makes the next showPrivacyDialog reread the stored times instead of trusting a cached 1.
        pm.status = -1;
    }

    /**
     * Returns 0 for empty text or text not matching yyyy-MM-dd HH:mm; the parse uses the device's
     * default time zone, and a 0 remote time never outdates consent.
     */
    public static long parseTime(PrivacyProtocolManager pm, String time) {
        long updateTime = 0;
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = simpleDateFormat.parse(time);
                updateTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return updateTime;
    }

    public final void markAgreed(Activity activity) {
        SharedPreferences preference = activity.getSharedPreferences("privacy_protocol", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("read_status", true);
        editor.putLong("update_time", System.currentTimeMillis());
        editor.apply();
    }

    public int status = -1;

    public static final class InstanceHolder {
        public static final PrivacyProtocolManager INSTANCE = new PrivacyProtocolManager();
    }

}
