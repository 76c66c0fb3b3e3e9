/*
 * Parses the reply to a plugin settings query, a JSON object whose "plugin" array holds entries
 * with an id and an "items" object carrying a push flag. Each entry becomes a PluginSettingsModel
 * that is put both into a map keyed by id and into the account's plugin settings cache. The map
 * goes to the callback, and it is empty when the reply has no "plugin" key. Any exception is
 * logged and skips the callback, while entries handled before the failure stay cached.
 */
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginQueryCallback extends QuerySettingCallback {
    static {
        ReportUtil.addClassCallTime(-590350472);
    }

    public PluginQueryCallback(Account account, IWxCallback callback) {
        super(callback);
        this.account = account;
    }

    private static final String TAG = "PluginQueryCallback";
    private Account account;

    @Override
    public void parseResult(String result) {
        try{
            Map<Long,PluginSettingsModel> models = new HashMap<Long,PluginSettingsModel>();
            JSONObject json = new JSONObject(result);
            long pluginId = 0;
            int push = 1;
            if(json.has("plugin")) {
                JSONArray array = json.optJSONArray("plugin");
                for (int i=0; i<array.length(); i++){
                    JSONObject jo = array.optJSONObject(i);
                    // Read as long; a missing id gives 0.
                    pluginId = jo.optLong("id");
                    JSONObject object = jo.optJSONObject("items");
                    // Push defaults to 1 when the items object lacks it.
                    push = object.optInt("push",1);
                    PluginSettingsModelItems items = new PluginSettingsModelItems();
                    items.setPush(push);
                    PluginSettingsModel model = new PluginSettingsModel();
                    model.setId(pluginId);
                    model.setItems(items);
                    // A repeated id replaces the earlier model in both the map and the cache, so
                    // the last entry wins.
                    models.put(pluginId,model);

                    YWIMPersonalSettings.getInstance(account.getLid()).getPluginSettingsCache().put(pluginId,model);
                }
            }
            if(callback != null) {
                callback.onSuccess(models);
            }
        }catch (Exception e) {
            WxLog.w(TAG, "parseResult: ", e);
        }
    }


    @Override
    public void success(String result) {
        parseResult(result);
    }
}
