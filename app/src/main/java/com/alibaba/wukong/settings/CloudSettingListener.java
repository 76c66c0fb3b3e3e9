package com.alibaba.wukong.settings;

import java.util.List;

/**
 * Told, on the UI thread, of cloud settings that changed (CloudSettingEventPoster).
 */
public interface CloudSettingListener {

    void onChanged(List<CloudSetting> cloudSettings);
}
