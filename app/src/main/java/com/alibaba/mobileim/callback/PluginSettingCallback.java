/*
 * Records a plugin's push flag in the account's plugin settings cache after a setting call
 * succeeds. If no model is cached for the id, a new one is built. Otherwise the cached model's
 * items are changed in place. Cache failures are only logged, and the callback's onSuccess still
 * runs afterwards.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PluginSettingCallback extends ConfigSettingCallback {
    private static final String TAG = "PluginSettingCallback";
    private Long pluginId;
    private int pushFlag;
    private Account account;

    static {
        ReportUtil.addClassCallTime(-470385088);
    }

    public PluginSettingCallback(Account account, Long pluginId, int push, IWxCallback callback) {
        super(callback);
        this.account = account;
        this.pluginId = pluginId;
        this.pushFlag = push;
    }

    @Override
    public void success() {
        try {
            if (YWIMPersonalSettings.getInstance(account.getLid()).getPluginSettingsCache().get(pluginId) == null) {
                PluginSettingsModel model = new PluginSettingsModel();
                PluginSettingsModelItems items = new PluginSettingsModelItems();
                items.setPush(pushFlag);
                model.setItems(items);
                model.setId(pluginId);
                YWIMPersonalSettings.getInstance(account.getLid()).getPluginSettingsCache().put(pluginId,model);
            } else {
                PluginSettingsModel model  = YWIMPersonalSettings.getInstance(account.getLid()).getPluginSettingsCache().get(pluginId);
                // Mutating the cached object means any holder of this model reference sees the new
                // flag without a re-put.
                model.getItems().setPush(pushFlag);
            }
            WxLog.d(TAG, "success:" + pluginId + " " + pushFlag);
        } catch (Exception e) {
            WxLog.w(TAG, "success: modify cache failed");
        }
        // Sits outside the try, so the callback fires even when updating the cache threw.
        if(callback != null) {
            callback.onSuccess();
        }
    }
}
