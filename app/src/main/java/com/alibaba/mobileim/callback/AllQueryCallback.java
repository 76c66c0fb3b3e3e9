/*
 * Handles the server's reply to an all-settings query and spreads it over prefs, in-memory caches
 * and the database. success leads to parseSettings, which first hands the raw JSON to the caller's
 * callback and records the fetch time. It then sends each present section to its parser in a fixed
 * order: "common", "tribe", "peer", "extra", "plugin". Common and extra values become per-account
 * prefs whose keys are account.getLid() followed by the setting key. Tribe and peer flags go to
 * the YWIMPersonalSettings and contact caches and to the tribes, contacts and conversations
 * tables. Plugin push flags fill the plugin settings cache.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllQueryCallback extends QuerySettingCallback {
    private static final String TAG = "AllQueryCallback";
    private Account account;
    private List<String> commonSettingKeys;
    private List<String> extraSettingKeys;

    static {
        ReportUtil.addClassCallTime(758762254);
    }

    public AllQueryCallback(Account account, IWxCallback callback) {
        super(callback);
        this.account = account;
        // Both key lists are instance fields that start out null, so these checks are always true
        // here. Only these two common keys are read later by parseCommonSettings.
        if(commonSettingKeys==null){
            commonSettingKeys=new ArrayList<String>();
            commonSettingKeys.add("pushWwPcOL");
            commonSettingKeys.add("msgRemindNoDisturb");
        }

        if (extraSettingKeys == null) {
            // CustomSettingCallback.success writes this set of custom key names. If no set is
            // stored, extraSettingKeys stays null and the "extra" section of the reply is ignored.
            Set<String> stringSetValue = IMPrefsTools.getStringSetValue(IMChannel.getApplication(), account.getLid() + "customSettingsKeySet");
            if (stringSetValue != null) {
                extraSettingKeys = new ArrayList<String>(stringSetValue);
            }
        }

    }

    @Override
    public void success(String jResult) {
        // The chain success, then parseResult, then parseSettings is the only entry point that
        // does the parsing.
        parseResult(jResult);
    }

    @Override
    public void parseResult(String jResult) {
        parseSettings(jResult);
    }



    private void parseSettings(String jResult) {
        // A null or empty reply does nothing at all: there is no callback, no timestamp and no
        // parsing.
        if (!TextUtils.isEmpty(jResult)) {

            // The caller gets the raw JSON before any parsing, so a later JSONException is only
            // logged and never reaches the callback as an error.
            if (callback!=null){
                callback.onSuccess(jResult);
            }
            WxLog.d("allsetting", jResult);
            // The time comes from account.getServerTime(), not the device clock, and is stored per
            // account under "lastGetAllSettingsTime".
            IMPrefsTools.setLongPrefs(IMChannel.getApplication(), account.getLid() + "lastGetAllSettingsTime", account.getServerTime());
            // Each parser catches its own JSONException. This outer catch fires when a section has
            // the wrong type, for example "tribe" that is not an array, and then every section
            // after it is skipped.
            try {
                JSONObject jRetsult = new JSONObject(jResult);
                if (jRetsult.has("common")) {
                    JSONObject jCommon = jRetsult.getJSONObject("common");
                    parseCommonSettings(jCommon);
                }
                if (jRetsult.has("tribe")) {
                    JSONArray jTribe = jRetsult.getJSONArray("tribe");
                    parseTribeSettings(jTribe);
                }
                if (jRetsult.has("peer")) {
                    JSONArray jPeer = jRetsult.getJSONArray("peer");
                    parsePeerSetting(jPeer);
                }
                if (jRetsult.has("extra")) {
                    JSONObject jExtra = jRetsult.getJSONObject("extra");
                    parseCustomSettings(jExtra);
                }
                if(jRetsult.has("plugin")){
                	JSONArray jPlugin = jRetsult.getJSONArray("plugin");
                	parsePluginResult(jPlugin);
                }
            } catch (JSONException e) {
                WxLog.d("GetSettings", "parseSettings error!!!");
            }
        }
    }


    /**
     * Only tribes the tribe manager already holds with cache type 1 are applied. getValidLength
     * counts them first so the arrays can be sized exactly. The loop below uses the same test, so
     * index j fills every slot and stays in step with selectionArgsList.
     */
    private void parseTribeSettings(JSONArray jTribeInfoArray) {
        try {
            if (jTribeInfoArray.length() > 0) {
                int tribeInfoArrayLenth = jTribeInfoArray.length();
                IXTribeManager tribeManager = getTribeManager();
                // Without a tribe manager, no tribe settings are applied at all, not even to the
                // cache.
                if (tribeManager == null) {
                    return;
                }
                int validCount = getValidLength(jTribeInfoArray);
                if (validCount == 0) {
                    return;
                }
                ContentValues[] values = new ContentValues[validCount];
                ContentValues[] settingSpecial = new ContentValues[validCount];
                List<String[]> selectionArgsList = new ArrayList<String[]>(validCount);
                int j = 0;
                for (int i = 0; i < tribeInfoArrayLenth; i++) {
                    JSONObject jTribeInfo = jTribeInfoArray.getJSONObject(i);
                    long tid = 0;
                    String[] selectionArgs=null;
                    // An entry without "tid" is looked up as tid 0 with null selection args.
                    if (jTribeInfo.has("tid")) {
                        tid = jTribeInfo.getLong("tid");
                        selectionArgs = new String[]{String.valueOf(tid)};
                    }


                    IXTribeItem exist = tribeManager.getSingleTribe(tid);
                    if (exist==null || exist.getCacheType()!=1){
                        continue;
                    }
                    int receiveFlag = 0;
                    if (jTribeInfo.has("flag")) {
                        receiveFlag = jTribeInfo.getInt("flag");
                    }
                    int atFlag = 0;
                    if (jTribeInfo.has("atFlag")) {
                        atFlag = jTribeInfo.getInt("atFlag");
                    }
                    // pushFlag comes from atFlag only when receiveFlag is 0, and is 1 otherwise.
                    // For example, flag 0 with atFlag 2 gives pushFlag 2, while flag 1 gives
                    // pushFlag 1 whatever atFlag is.
                    int pushFlag = 1;
                    if (receiveFlag == 0) {
                        pushFlag = atFlag;
                    }
                    YWTribeSettingsModel wxTribeSetting = new YWTribeSettingsModel(receiveFlag, pushFlag);
                    YWIMPersonalSettings.getInstance(account.getLid()).getTribeSettingCache().put(tid, wxTribeSetting);
                    selectionArgsList.add(selectionArgs);
                    ContentValues recTypeValueSpecial = new ContentValues();
                    recTypeValueSpecial.put("msgReceiveFlag", receiveFlag);
                    settingSpecial[j] = recTypeValueSpecial;
                    // The row is taken from the existing item before its setters run, so every
                    // column except recType and tribeid keeps its current value in the replace.
                    ContentValues replaceValues=exist.getContentValues();
                    exist.setAtFlag(pushFlag);
                    exist.setMsgRecType(receiveFlag);
                    // recType packs pushFlag above bit 8 and receiveFlag in the low bits. For
                    // example, pushFlag 1 and receiveFlag 2 give 256 | 2 = 258.
                    int recType = (pushFlag << 8 | receiveFlag);
                    replaceValues.put("recType", recType);
                    replaceValues.put("tribeid", tid);
                    values[j] = replaceValues;
                    j++;
                }
                // The tribes table is replaced first, then the matching conversation rows get the
                // plain receive flag.
                DataBaseUtils.replaceValue(IMChannel.getApplication(), TribesConstract.Tribes.CONTENT_URI,account.getLid(), values);

                updateTribeConversationTable(settingSpecial, selectionArgsList);
            }
        } catch (JSONException e) {
            WxLog.d("GetSettings", "parseTribeSettings error!!!");
        }
    }


    /**
     * Applies the same filter as the loop in parseTribeSettings, including tid 0 for entries
     * without "tid". Returns 0 when there is no tribe manager.
     */
    private int getValidLength(JSONArray jTribeInfoArray) throws JSONException {
        int originalLen=jTribeInfoArray.length();
        IXTribeManager tribeManager = getTribeManager();
        if (tribeManager == null) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < originalLen; i++) {
            JSONObject jTribeInfo = jTribeInfoArray.getJSONObject(i);
            long tid = 0;
            if (jTribeInfo.has("tid")) {
               tid = jTribeInfo.getLong("tid");
            }
            IXTribeItem existTribeInfo = tribeManager.getSingleTribe(tid);
            if (existTribeInfo!=null && existTribeInfo.getCacheType()==1){
                count++;
            }

        }
        return count;
    }


    /**
     * Entry i of valuesForConversation goes with entry i of selectionArgsList. A tribe
     * conversation id is "tribe" followed by the tid, so tid 12345 matches conversationId
     * "tribe12345".
     */
    private void updateTribeConversationTable(ContentValues[] valuesForConversation, List<String[]> selectionArgsList) {
        List<String[]> selectinArgList = new ArrayList<String[]>();

        for (int i = 0; i < valuesForConversation.length; i++) {
            selectinArgList.add(new String[]{"tribe" + selectionArgsList.get(i)[0]});
        }
        DataBaseUtils.updateValue(IMChannel.getApplication(), ConversationsConstract.Conversations.CONTENT_URI,
                account.getLid(), "conversationId=?",
                selectinArgList, valuesForConversation);

    }

    /**
     * Each peer entry with "nick" updates the receive-flag cache, any loaded Contact and the peer
     * settings cache. Its flag is then written to the contacts table and the conversations table.
     * A missing "flag" means 0.
     */
    private void parsePeerSetting(JSONArray jPeerInfoLisy) {
        try {
            if (jPeerInfoLisy.length() > 0) {
                // The array is sized to every entry, filled only for entries with "nick" in the
                // same order as the selection arguments, then trimmed, so the two stay aligned.
                ContentValues[] values = new ContentValues[jPeerInfoLisy.length()];
                List<String[]> selectionArgsList = new ArrayList<String[]>(jPeerInfoLisy.length());
                for (int i = 0; i < jPeerInfoLisy.length(); i++) {
                    JSONObject jPeerInfo = jPeerInfoLisy.getJSONObject(i);
                    if (jPeerInfo.has("nick")) {
                        // The converted id is the key for both table updates and for all three
                        // caches.
                        String userId = AccountUtils.tbIdToHupanId(jPeerInfo.getString("nick"));
                        String[] selectionArgs = new String[]{userId};
                        int flag = 0;
                        if (jPeerInfo.has("flag")) {
                            flag = jPeerInfo.getInt("flag");
                        }
                        ContentValues recTypeValue = new ContentValues();
                        recTypeValue.put("receiveFlag", flag);
                        values[selectionArgsList.size()] = recTypeValue;
                        selectionArgsList.add(selectionArgs);
                        account.getContactManager()
                                .getContactsCache().getMsgReceiveFlagCache()
                                .put(userId, flag);
                        Contact contact = (Contact) account.getContactManager().getContact(userId);
                        if (contact != null) {
                            contact.setMsgRecFlag(flag);
                        }
                        AccountInfoTools.getAppkeyFromUserId(userId);
                        AccountUtils.getShortUserID(userId);
                        YWIMPersonalSettings.getInstance(account.getLid()).getPeerSettingCache().put(userId, new YWPeerSettingsModel(flag));
                    }
                }
                // After trimming, values has one slot per entry with "nick". If no entry has one,
                // both update calls get empty input.
                values = Arrays.copyOf(values, selectionArgsList.size());
                DataBaseUtils.updateValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI,
                        account.getLid(), "userId=?",
                        selectionArgsList, values);
                updatePeerConversationTable(values, selectionArgsList);
            }
        } catch (JSONException e) {
            WxLog.d("GetSettings", "parsePeerSetting error!!!");
        }
    }

    /**
     * Copies each receiveFlag into the conversations table's msgReceiveFlag column. Peer
     * conversations are matched by the user id directly, with no prefix, unlike tribes.
     */
    private void updatePeerConversationTable(ContentValues[] values, List<String[]> selectionArgsList) {
        ContentValues[] valuesForConversation = new ContentValues[values.length];
        for (int i = 0; i < values.length; i++) {
            ContentValues recTypeValueSpecial = new ContentValues();
            // Peer entries without "nick" are not present in values.
            recTypeValueSpecial.put("msgReceiveFlag", values[i].getAsInteger("receiveFlag"));
            valuesForConversation[i] = recTypeValueSpecial;
        }
        DataBaseUtils.updateValue(IMChannel.getApplication(), ConversationsConstract.Conversations.CONTENT_URI,
                account.getLid(), "conversationId=?",
                selectionArgsList, valuesForConversation);
    }

    /**
     * Keys missing from the response are skipped. Digit-only values are stored as int prefs and
     * all others as string prefs.
     */
    private void parseCommonSettings(JSONObject jCommonSettings) {
        try {
            if (commonSettingKeys!=null) {
                for (String key : commonSettingKeys) {
                    if (!jCommonSettings.has(key)) {
                        continue;
                    }
                    String value = jCommonSettings.getString(key);
                    // An empty string also counts as digits-only; a value parseInt rejects is
                    // logged and skipped.
                    if (TextUtils.isDigitsOnly(value)){
                        try {
                            // The int pref key is account.getLid() followed by the setting key,
                            // the same key that CommonSettingCallback writes.
                            IMPrefsTools.setIntPrefs(IMChannel.getApplication(), account.getLid() + key, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            WxLog.d("GetSettings", "parseCommonSettings invalid value for " + key);
                        }
                    } else {
                        IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, value);
                    }

                }
            }
        } catch (JSONException e) {
            WxLog.d("GetSettings", "parseCommonSettings error!!!");
        }
    }

    /**
     * Each listed key found in "extra" is stored as a string pref whatever its JSON type. If
     * extraSettingKeys is null, nothing is stored.
     */
    private void parseCustomSettings(JSONObject extraObject) {
        try {
            if (extraSettingKeys != null) {
                for (String key : extraSettingKeys) {
                    // A missing key is skipped.
                    if (!extraObject.has(key)) {
                        continue;
                    }
                    String value = extraObject.getString(key);
                    IMPrefsTools.setStringPrefs(IMChannel.getApplication(), account.getLid() + key, value);
                }
            }
        } catch (JSONException e) {
            WxLog.d("GetSettings", "parseCustomSettings error!!!");
        }

    }
    
    /*
     * 解析插件设置信息
     */
    public void parsePluginResult(JSONArray jPlugins){
    	// An entry's id is read with optInt and widened to long, and push defaults to 1 when
    	// "items" has no "push". If an entry or its "items" object is missing, optJSONObject
    	// returns null. The resulting exception is caught below, ends the loop and skips
    	// onSuccess.
    	try{
    		for(int i=0;i<jPlugins.length();i++){
    			JSONObject jPluginItem	= jPlugins.optJSONObject(i);
    			
    			long pluginId	= jPluginItem.optInt("id");
    			int push		= jPluginItem.optJSONObject("items").optInt("push",1);
    			
    			PluginSettingsModelItems items = new PluginSettingsModelItems();
    			items.setPush(push);
    			
    			PluginSettingsModel settingsModel = new PluginSettingsModel();
    			settingsModel.setId(pluginId);
    			settingsModel.setItems(items);
    			
    			YWIMPersonalSettings.getInstance(account.getLid()).getPluginSettingsCache().put(pluginId, settingsModel);
    		}
    		
    		// This no-argument onSuccess comes after the onSuccess(jResult) already sent by
    		// parseSettings.
    		if(callback!=null){
    			callback.onSuccess();
    		}
    		
    	}catch(Exception e){
    		WxLog.w(TAG, "parseResult: ", e);
    	}
    }

    /**
     * Called by both parseTribeSettings and getValidLength, so each run looks up the manager
     * twice.
     */
    private IXTribeManager getTribeManager() {
        return account.getIXTribeManager();
    }

}
