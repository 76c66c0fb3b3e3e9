/*
 * Base for config holders backed by an IAVFSConfigCenter group. The constructor reads the group
 * name, then on an AsyncTask thread fetches the group once and registers this object as its
 * listener. Each change notice refetches the whole group and hands a copy to the subclass's
 * onConfigUpdate(Map).
 */
package com.taobao.alivfssdk.monitor.config;

import android.os.AsyncTask;

import com.taobao.alivfssdk.utility.AVFSMonitorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置
 * 从配置中心获取配置，并监听配置更新
 */
public abstract class AVFSOrangeConfigCenter implements AVFSConfigListener {
    private static final String TAG = "AVFSMonitorConfigOrangeCenter";

    private final IAVFSConfigCenter mAVFSConfigCenter;

    public AVFSOrangeConfigCenter(IAVFSConfigCenter configCenter) {
        mAVFSConfigCenter = configCenter;

        // getGroupName runs before the subclass constructor body, so it must not depend on
        // subclass fields.
        final String groupName = getGroupName();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fetched map is not passed to onConfigUpdate here, so subclass values
                    // change only once the listener fires.
                    getRemoteConfigs();
                    if (mAVFSConfigCenter != null) {
                        mAVFSConfigCenter.registerListener(new String[] {groupName}, AVFSOrangeConfigCenter.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConfigUpdate(String groupName) {
        try {
            Map<String, String> remoteConfigs = getRemoteConfigs();
            onConfigUpdate(remoteConfigs);
        } catch (Exception e) {
            AVFSMonitorLog.e(TAG, e);
        }
    }

    public abstract String getGroupName();

    public abstract void onConfigUpdate(Map<String, String> newConfig);

    /**
     * Never returns null: it gives an empty map when there is no center or the group has no
     * configs, and otherwise a copy the caller may change.
     */
    public Map<String, String> getRemoteConfigs() {
        if (mAVFSConfigCenter == null) {
            return new HashMap<>();
        }
        String groupName = getGroupName();
        final Map<String, String> configs = mAVFSConfigCenter.getConfigs(groupName);
        return configs != null ? new HashMap<>(configs) : new HashMap<String, String>();
    }
}
