/*
 * After the server confirms a common-setting write, stores the int under account.getLid() plus the
 * key. For "pushWwPcOL" it also updates the cached common settings model and sets the context's
 * notify-when-PC-online flag to value == 1.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWCommonSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommonSettingCallback extends ConfigSettingCallback {
    private Account account;
    private String key;
    private int value;

    static {
        ReportUtil.addClassCallTime(153812104);
    }

    public CommonSettingCallback(Account account, String key, int value, IWxCallback callback) {
        super(callback);
        this.key = key;
        this.value = value;
        this.account = account;
    }

    @Override
    public void success() {
        // The model comes from the cache that CommonQueryCallback fills. It is used only in the
        // "pushWwPcOL" case, and any other key only updates the pref.
        YWCommonSettingsModel ywCommonSettingsModel = YWIMPersonalSettings.getInstance(account.getLid()).getCommonSettingCache().get(account.getLid());
        IMPrefsTools.setIntPrefs(IMChannel.getApplication(), account.getLid() + key, value);
        switch (key) {
            case "pushWwPcOL":
                ywCommonSettingsModel.setPushWwPcOL(value);
                if(this.account != null&&this.account.getWXContext()!=null){
                    this.account.getWXContext().setNotifyMsgWhenPCWWOnline(value==1);
                }
                break;
        }
    }
}
