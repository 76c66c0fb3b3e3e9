/*
 * Parses the "common" section of a settings query reply. Each requested key is stored as a
 * per-account pref, then a YWCommonSettingsModel is built, cached by account.getLid() and passed
 * to the callback. A JSONException is reported to the callback as onError with code 0 and the
 * exception message.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWCommonSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonQueryCallback extends QuerySettingCallback {
    private Account account;
    private List<String> extraKeys;

    static {
        ReportUtil.addClassCallTime(-1742772288);
    }

    public CommonQueryCallback(Account account, List<String> keys, IWxCallback callback) {
        super(callback);
        this.account = account;
        this.extraKeys = keys;
        // A null key list falls back to these three common keys.
        if(extraKeys == null){
            extraKeys = new ArrayList<String>();
            extraKeys.add("receiveWwPcOL");
            extraKeys.add("pushWwPcOL");
            extraKeys.add("msgRemindNoDisturb");
        }

    }

    @Override
    public void parseResult(String jResult) {
        try {
            JSONObject jRetsult = new JSONObject(jResult);
            JSONObject jCommon = jRetsult.getJSONObject("common");
            if(jCommon == null){
                if(callback!=null){
                    callback.onError(0,"没查到普通设置项信息!");
                }
                return;
            }
            if (extraKeys != null) {
                Iterator<String> keysIterator = extraKeys.iterator();
                while(keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    if (jCommon.has(key)) {
                        int value;
                        // "msgRemindNoDisturb" holds nested JSON text, so it is stored as a
                        // string. Every other key goes through Integer.parseInt, whose
                        // NumberFormatException is not a JSONException and so is not caught here.
                        if (key.equals("msgRemindNoDisturb")) {
                            String JsonValue =  jCommon.getString(key);
                            IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, JsonValue);
                        }else  {
                            value = Integer.parseInt(jCommon.getString(key));
                            IMPrefsTools.setIntPrefs(IMChannel.getApplication(), account.getLid() + key, value);
                        }
                    }
                }
                // The model is built from the whole "common" object, not only from the requested
                // keys.
                YWCommonSettingsModel ywCommonSettingsModel = generateYWCommonSettingsModel(jCommon);
                YWIMPersonalSettings.getInstance(account.getLid()).getCommonSettingCache().put(account.getLid(), ywCommonSettingsModel);
                if (callback != null) {
                    callback.onSuccess(ywCommonSettingsModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(0, e.getMessage());
            }
        }
    }

    @Override
    public void success(String result) {
        parseResult(result);
    }

    private YWCommonSettingsModel generateYWCommonSettingsModel(JSONObject jCommon){
        // Defaults for missing keys are 0 and "0000". The model receives pushWwPcOL and the three
        // no-disturb fields.
        int recWx=0,pushWx=0,pushWxNdType=0;
        String pushWxNdStart="0000",pushWxNdEnd="0000";

        try {
            if (jCommon.has("receiveWwPcOL")) {
                recWx = jCommon.getInt("receiveWwPcOL");
            }
            if (jCommon.has("pushWwPcOL")) {
                pushWx = jCommon.getInt("pushWwPcOL");
            }

            if(jCommon.has("msgRemindNoDisturb")) {
                // The value is JSON text parsed a second time. For example, {"type":1} gives type
                // 1 while start and end stay "0000".
                JSONObject tempJsonObject = new JSONObject(jCommon.getString("msgRemindNoDisturb"));
                if(tempJsonObject.has("type")) {
                    pushWxNdType = tempJsonObject.getInt("type");
                }
                if(tempJsonObject.has("start")) {
                    pushWxNdStart = tempJsonObject.getString("start");
                }
                if(tempJsonObject.has("end")) {
                    pushWxNdEnd = tempJsonObject.getString("end");
                }
            }
        } catch (JSONException e) {
            // On a parse error, the fields read so far are kept, the rest keep their defaults, and
            // a model is still returned.
            e.printStackTrace();
        }
        return new YWCommonSettingsModel(
                pushWx, pushWxNdType, pushWxNdStart, pushWxNdEnd
        );
    }
}
