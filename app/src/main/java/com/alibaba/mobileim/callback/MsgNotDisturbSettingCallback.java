/*
 * After the server confirms a no-disturb change, updates the cached common settings model first.
 * It then rewrites the stored "msgRemindNoDisturb" JSON with the new type, start and end. Any
 * other fields in that stored object are kept because only these three are put. If the stored text
 * does not parse as JSON, the error is logged and the pref stays as it was, while the in-memory
 * model is already changed.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.settings.YWCommonSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgNotDisturbSettingCallback extends ConfigSettingCallback {
    private static final String TAG = "MsgNotDisturbCallback";
    private final Account account;
    private final int type;
    private final String endTime;
    private final String startTime;

    static {
        ReportUtil.addClassCallTime(-1275965462);
    }

    public MsgNotDisturbSettingCallback(Account account, int type, IWxCallback callback, String startTime, String endTime) {
        super(callback);
        this.account = account;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void success() {
        // The model comes from the cache that CommonQueryCallback fills for this account.
        YWCommonSettingsModel ywCommonSettingsModel = YWIMPersonalSettings.getInstance(account.getLid()).getCommonSettingCache().get(account.getLid());
        //内存更新
        ywCommonSettingsModel.setMsgRemindNoDisturbType(type);
        ywCommonSettingsModel.setMsgRemindNoDisturbTimeStart(startTime);
        ywCommonSettingsModel.setMsgRemindNoDisturbTimeEnd(endTime);
        //sp更新
        String key = "msgRemindNoDisturb";
        // This reads the same pref that CommonQueryCallback stores as raw text, so the update
        // merges into that object.
        String JsonValue =  IMPrefsTools.getStringPrefs(IMChannel.getApplication(), account.getLid() + key);
        try {
            JSONObject tempJsonObject = new JSONObject(JsonValue);
            tempJsonObject.put("type", type);
            tempJsonObject.put("start", startTime);
            tempJsonObject.put("end", endTime);
            IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, tempJsonObject.toString());
        } catch (JSONException e) {
            WxLog.e(TAG, "MsgNotDisturbSetting with json exception:\n" + e.getMessage());
        }


    }
}
