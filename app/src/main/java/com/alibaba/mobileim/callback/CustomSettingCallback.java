/*
 * After the server confirms a custom-settings write, stores each value as a string pref under
 * account.getLid() plus its key. It then merges the key names into the stored
 * "customSettingsKeySet". AllQueryCallback reads that set to know which "extra" keys to load.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Set;

public class CustomSettingCallback extends ConfigSettingCallback {
    private Account account;
    private HashMap<String, String> customSettings;

    static {
        ReportUtil.addClassCallTime(-950034878);
    }

    public CustomSettingCallback(Account account, HashMap<String, String> customSettings, IWxCallback callback) {
        super(callback);
        this.account = account;
        this.customSettings = customSettings;
    }

    @Override
    public void success() {
        for (String key : customSettings.keySet()) {
            IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, customSettings.get(key));
        }
        Set<String> existingKeys = IMPrefsTools.getStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet");
        // The merge keeps every earlier key name, so later all-settings queries still load keys
        // set in earlier calls.
        if (existingKeys != null) {
            existingKeys.addAll(customSettings.keySet());
        } else {
            // With no stored set, the map's own keySet view is the set that gets saved.
            existingKeys = customSettings.keySet();
        }
        IMPrefsTools.setStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet", existingKeys);
        // This loop rewrites only the stored keys that are in customSettings.
        // The loop above already wrote the keys that are in customSettings.
        for (String key : existingKeys) {
            if (customSettings.containsKey(key)) {
                IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, customSettings.get(key));
            }
        }
    }
}
