/*
 * Turns the server's tribe-settings reply into per-tribe settings and records them in four places.
 * parseResult first gets the tribe manager and stops if there is none. When the reply has no
 * "tribe" key, every requested id is reset to receive type 2 with at flag 1. Otherwise each
 * returned entry's own flag and atFlag are applied. In both cases each tribe's model goes into the
 * per-account cache. Each tribe also gets a slot in parallel ContentValues arrays matched by index
 * to one selectionArgs list. The callback receives the models before the tribe and conversation
 * tables are written.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies tribe receive and at-flag settings from the server to tribe items, the settings cache,
 * the tribe table and the conversation table.
 */
public class TribeQueryCallback extends QuerySettingCallback {

    /**
     * Supplies the lid that keys the settings cache and the database updates, and also the tribe
     * manager.
     */
    private Account account;
    /**
     * Ids that were asked about; used only when the reply has no "tribe" key, and null there means
     * nothing is reset.
     */
    private List<Object> tribeIds;

    static {
        ReportUtil.addClassCallTime(827910689);
    }

    public TribeQueryCallback(Account account, List<Object> tribeIds,IWxCallback callback) {
        super(callback);
        this.tribeIds = tribeIds;
        this.account = account;
    }

    /**
     * Only JSONException is caught here; any other exception thrown while parsing or updating
     * propagates to the caller.
     */
    @Override
    public void parseResult(String result) {
        JSONObject targetObj = null;
        try{
            IXTribeManager tribeManager = getTribeManager();
            if(tribeManager == null){
                // Returns silently, so the callback is never told of success or failure when no
                // tribe manager exists.
                return;
            }
            targetObj = new JSONObject(result);
            //没有数据情况
            if(!targetObj.has("tribe")){
                if(tribeIds!=null){
                    List<String[]> selectionArgs = new ArrayList<String[]>(tribeIds.size());
                    ContentValues[] values = new ContentValues[tribeIds.size()];
                    ContentValues[] forConversation=new ContentValues[tribeIds.size()];
                    List<YWTribeSettingsModel> models = new ArrayList<YWTribeSettingsModel>(tribeIds.size());
                    int i = 0;
                    for (Object tid : tribeIds) {
                        // tribeIds must hold Long values; anything else throws ClassCastException,
                        // which is not caught.
                        long tribeId = (Long) tid;
                        // A null item means the tribe is not loaded in memory; the cache and both
                        // tables are still updated for it.
                        IXTribeItem item = tribeManager.getSingleTribe(tribeId);
                        if(item != null){
                            item.setAtFlag(1);
                            item.setMsgRecType(2);
                        }

                        // Arguments are receive type then at flag, matching recType 258 and
                        // msgReceiveFlag 2 below.
                        YWTribeSettingsModel model = generateYWTribeSettingsModel(2, 1);
                        YWIMPersonalSettings.getInstance(account.getLid()).getTribeSettingCache().put(tribeId,model);
                        models.add(model);
                        ContentValues value = new ContentValues();
                        // recType packs the at flag above bit 8 and the receive type in the low
                        // byte: 1 << 8 | 2 = 258.
                        value.put("recType", 1 << 8 | 2);
                        values[i] = value;
                        // The id is passed as a decimal string to bind the "tribeid=?"
                        // placeholder.
                        String[] selectionArg = {tribeId+""};
                        selectionArgs.add(selectionArg);
                        value=new ContentValues();
                        value.put("msgReceiveFlag",2);
                        // Index i is advanced only here, after both arrays get their slot for this
                        // tribe, so slot i in each array and entry i of selectionArgs refer to the
                        // same tribe.
                        forConversation[i++]=value;
                    }
                    // The callback fires before either table is written, so listeners may see the
                    // models before the database holds them.
                    if(callback!=null){
                        callback.onSuccess(models);
                    }
                    //更新Tribes表中recType字段
                    DataBaseUtils.updateValue(IMChannel.getApplication(), TribesConstract.Tribes.CONTENT_URI, account.getLid(), "tribeid=?", selectionArgs, values);
                    updateConversationTable(forConversation,selectionArgs);
                }
                // Ends the reset path so the reply-parsing branch below never runs for a reply
                // without tribes.
                return;
            }

            JSONArray array = null;
            if(targetObj.has("tribe")) {
                // getJSONArray throws JSONException if "tribe" is not an array; that is caught
                // below, logged, and no callback is made.
                array = targetObj.getJSONArray("tribe");
                // An empty array produces no cache changes, no table writes and no callback.
                if(array.length()>0){
                    ContentValues[] values = new ContentValues[array.length()];
                    // Sized by the reply, one slot per returned tribe.
                    ContentValues[] forConversation=new ContentValues[array.length()];
                    List<String[]> selectionArgs = new ArrayList<String[]>(array.length());
                    List<YWTribeSettingsModel> models=new ArrayList<YWTribeSettingsModel>(array.length());
                    for(int i=0;i<array.length();i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        long tid = 0;
                        if(jsonObject.has("tid")) {
                            // getLong converts a numeric or numeric-string tid and throws
                            // JSONException otherwise.
                            tid = jsonObject.getLong("tid");
                            String[] selectionArg = {tid+""};
                            // Missing flag and atFlag both default to 0.
                            int flag = 0;
                            if (jsonObject.has("flag")) {
                                flag = jsonObject.getInt("flag");
                            }
                            int atFlag = 0;
                            if (jsonObject.has("atFlag")) {
                                atFlag = jsonObject.getInt("atFlag");
                            }
                            IXTribeItem tribeItem = tribeManager.getSingleTribe(tid);
                            if(tribeItem != null){
                                tribeItem.setAtFlag(atFlag);
                                tribeItem.setMsgRecType(flag);
                            }
                            YWTribeSettingsModel model =generateYWTribeSettingsModel(flag, atFlag);
                            YWIMPersonalSettings.getInstance(account.getLid()).getTribeSettingCache().put(tid,model);
                            models.add(model);
                            ContentValues value = new ContentValues();
                            // Example: atFlag 1, flag 0 gives 256.
                            value.put("recType", atFlag << 8 | flag);
                            // Slot i follows the reply's position rather than a running count,
                            // unlike the reset path.
                            values[i] = value;
                            selectionArgs.add(selectionArg);
                            value=new ContentValues();
                            value.put("msgReceiveFlag",flag);
                            forConversation[i]=value;
                        }
                    }
                    if(callback!=null){
                        callback.onSuccess(models);
                    }
                    //更新Tribes表中recType字段
                    DataBaseUtils.updateValue(IMChannel.getApplication(), TribesConstract.Tribes.CONTENT_URI, account.getLid(), "tribeid=?", selectionArgs, values);
                    updateConversationTable(forConversation,selectionArgs);
                }
            }

        }catch (JSONException e) {
            // The exception is not logged and the callback is not notified, so callers get no
            // result on a malformed reply.
            WxLog.d("GetSettings","parseTribeSettings error!!!");
        }

    }


    /**
     * Delegates directly to parseResult.
     */
    @Override
    public void success(String result) {
        parseResult(result);
    }

    /**
     * Argument order is receive type first, then at flag.
     */
    private YWTribeSettingsModel generateYWTribeSettingsModel(int msgRecType,int atFlag){
        return new YWTribeSettingsModel(msgRecType,atFlag);
    }

    /**
     * Tribe conversations are keyed as "tribe" plus the tribe id, e.g. tribe 123 becomes
     * "tribe123".
     */
    private void updateConversationTable(ContentValues[] value,List<String[]> selectionArgs){
        List<String[]> selectionArgs2=new ArrayList<String[]>();
        // Walks every slot in value, so selectionArgs must have at least as many entries.
        for(int i=0;i< value.length;i++){
            String selectionArg = "tribe"+selectionArgs.get(i)[0];
            selectionArgs2.add(new String[]{selectionArg});
        }
        //更新Conversation表中msgReceiveFlag字段
        DataBaseUtils.updateValue(IMChannel.getApplication(),ConversationsConstract.Conversations.CONTENT_URI,account.getLid(), "conversationId=?",selectionArgs2,value);

    }

    /**
     * A null result makes parseResult return before parsing anything.
     */
    private IXTribeManager getTribeManager() {
        return account.getIXTribeManager();
    }
}
