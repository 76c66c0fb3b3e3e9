/*
 * Reads the "extra" section of a settings response, stores each chosen key's value as a string
 * pref named by the account's lid plus the key, copies the values into the per-account custom
 * setting cache and passes the map to the callback. The key list is fixed when the callback is
 * built, or else filled from the first response parsed and then kept in the field, so later parses
 * on the same instance reuse it. A JSONException is only printed, and the callback then gets
 * neither onSuccess nor onError.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "extra" section; when no keys are given it uses the persisted key set, and failing
 * that, every key in the response.
 */
public class CustomQueryCallback extends QuerySettingCallback {

    private Account account;
    /**
     * Null means no keys were given and none were persisted; parseResult then fills it from the
     * response.
     */
    List<String> extraKeys;

    static {
        ReportUtil.addClassCallTime(1621438458);
    }

    public CustomQueryCallback(Account account, List<String> keys, IWxCallback callback){
        super(callback);
        this.extraKeys = keys;
        this.account = account;
        if (extraKeys == null) {
            Set<String> stringSetValue = IMPrefsTools.getStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet");
            if (stringSetValue != null) {
                extraKeys = new ArrayList<String>(stringSetValue);
            }
        }
    }

    @Override
    public void success(String jResult) {
        parseResult(jResult);
    }

    @Override
    public void parseResult(String jResult) {
       try {
            JSONObject jRetsult=new JSONObject(jResult);
            JSONObject jExtra=null;
            if(jRetsult.has("extra")){
                jExtra=jRetsult.getJSONObject("extra");
            }
            else{
                // With no "extra" section the method reports an empty setting map.
                if(callback!=null){
                    callback.onSuccess(new HashMap<String,String>());
                }
                return;
            }
            // Because the filled list stays in the field, a second parseResult on this instance
            // looks only for the keys of the first response.
            if (extraKeys == null) {
                extraKeys = new ArrayList<String>();
                Iterator<String> keyItr = jExtra.keys();
                while (keyItr.hasNext()) {
                    extraKeys.add(keyItr.next());
                }
            }
            if(extraKeys!=null){
                // Listed keys absent from the response are neither written nor reported; with keys
                // [a, b] and extra {"a":"1"} the map is {a=1}.
                HashMap<String,String> customSetting = new HashMap<String,String>(extraKeys.size());
                for(String key:extraKeys){
                    if(jExtra.has(key)){
                        // getString turns a non-string value into text, so a number 5 is stored as
                        // "5".
                        String value = jExtra.getString(key);
                        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, value);
                        customSetting.put(key,value);
                    }
                }
                // A new set is built from this response's keys and the stored ones; found {b} plus
                // stored {a} gives {a, b}.
                Set<String> keySet = new HashSet<String>(customSetting.keySet());
                Set<String> storedKeys = IMPrefsTools.getStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet");
                if (storedKeys != null) {
                    keySet.addAll(storedKeys);
                }
                // This merges the keys found in this response into the persisted key set.
                IMPrefsTools.setStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet", keySet);
                YWIMPersonalSettings.getInstance(account.getLid()).getCustomSettingCache().putAll(customSetting);
                if(callback!=null){
                    callback.onSuccess(customSetting);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
