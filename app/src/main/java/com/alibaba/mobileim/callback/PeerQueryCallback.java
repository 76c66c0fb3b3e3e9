/*
 * Handles the reply to a peer settings query, whose JSON object holds a "peer" array of entries
 * with a nick and an optional receive flag. Each entry with a non-empty nick becomes a
 * YWPeerSettingsModel. That model is stored in the account's peer settings cache, applied to the
 * in-memory contact and the receive-flag cache, and collected for the callback. After the callback
 * gets the list, the same flags are written to the contacts table matched on userId and to the
 * conversations table matched on conversationId, both using the nick as the key.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeerQueryCallback extends QuerySettingCallback {
    final String AUTHORITY = "com.alibaba.mobileim.gingko.model.provider";
    final Uri AUTHORITY_URI = Uri.parse("content://"  + AUTHORITY);
    /**
     * Supplies the lid that selects the per-account settings instance and database, plus the
     * contact manager used for in-memory updates.
     */
    private Account account;

    static {
        ReportUtil.addClassCallTime(961597737);
    }

    public PeerQueryCallback(Account account,IWxCallback callback){
        super(callback);
        this.account= account;
    }


    @Override
    public void parseResult(String result) {
        JSONObject targetObj = null;
        try{
            targetObj = new JSONObject(result);
            JSONArray array = targetObj.getJSONArray("peer");
            // An empty array does nothing: no cache change, no callback and no database write.
            if(array.length()>0){
                // Arrays are sized by the whole reply; entries without a non-empty nick are skipped
                // and values is filled in step with selectionArgs, then trimmed to its size.
                ContentValues[] values = new ContentValues[array.length()];
                List<String[]> selectionArgs = new ArrayList<String[]>(array.length());
                List<YWPeerSettingsModel> models=new ArrayList<YWPeerSettingsModel>(array.length());
                for(int i=0;i<array.length();i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String nick = "";
                    // An entry without "nick", or with an empty one, leaves no trace: it is not
                    // cached, not passed to the callback and not written.
                    if(jsonObject.has("nick")) {
                        nick = jsonObject.getString("nick");
                        if(!TextUtils.isEmpty(nick)) {
                            String[] selectionArg = {nick};
                            int flag = 0;
                            // A missing flag is stored as 0 everywhere below.
                            if (jsonObject.has("flag")) {
                                flag = jsonObject.getInt("flag");
                            }
                            YWPeerSettingsModel model=generateYWPeerSettingModel(nick, flag);
                            // Caches are written entry by entry, so if a later entry throws
                            // JSONException, earlier peers stay cached while the callback and both
                            // database writes are skipped.
                            YWIMPersonalSettings.getInstance(account.getLid()).getPeerSettingCache().put(nick,model);
                            models.add(model);
                            com.alibaba.mobileim.lib.model.contact.Contact contact = (Contact) account.getContactManager().getContact(nick);
                            if (contact != null) {
                                contact.setMsgRecFlag(flag);
                            }
                            ContentValues value = new ContentValues();
                            value.put("receiveFlag", flag);
                            // The slot index is taken before the add, which keeps values and
                            // selectionArgs aligned. For example, with nicks "a" (flag 1), "" and
                            // "b" (no flag), values[0] holds 1 for "a", values[1] holds 0 for "b",
                            // and the empty entry takes no slot.
                            values[selectionArgs.size()] = value;
                            selectionArgs.add(selectionArg);
                            account.getContactManager().getContactsCache().getMsgReceiveFlagCache().put(nick,flag);
                        }
                    }
                }
                // Trims the unused tail, which would otherwise hold nulls. In the example above
                // the length goes from 3 to 2, so the copy loop below never reads an empty slot.
                values = Arrays.copyOf(values, selectionArgs.size());
                // The callback receives the models before either table is updated.
                if(callback!=null){
                    callback.onSuccess(models);
                }
                // The nick doubles as the contact's userId in the where clause.
                DataBaseUtils.updateValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI,account.getLid(), "userId=?",selectionArgs,values);
                //更新conversation表中msgReceiveFlag
                ContentValues[] forConversation=new ContentValues[values.length];
                // Reads values[i] for every stored peer entry, in step with selectionArgs.
                for(int i=0;i<values.length;i++){
                    ContentValues value = new ContentValues();
                    value.put("msgReceiveFlag", values[i].getAsInteger("receiveFlag"));
                    forConversation[i]=value;
                }
                // The same selectionArgs are reused because a peer's conversationId equals its
                // nick.
                DataBaseUtils.updateValue(IMChannel.getApplication(),ConversationsConstract.Conversations.CONTENT_URI,account.getLid(), "conversationId=?",selectionArgs,forConversation);
            }
        }catch (JSONException e) {
            WxLog.d("GetSettings","parseTribeSettings error!!!");
        }

    }

    @Override
    public void success(String result) {
        // The reply string is passed on unchanged, so all handling, including error logging,
        // happens in parseResult.
        parseResult(result);
    }

    private YWPeerSettingsModel generateYWPeerSettingModel(String userId,int msgReceiveType){
        return new YWPeerSettingsModel(msgReceiveType);
    }

}
