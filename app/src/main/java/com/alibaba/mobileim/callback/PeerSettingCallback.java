/*
 * Applies one peer's message receive flag after a setting call succeeds. The constructor converts
 * the given id once with AccountUtils.tbIdToHupanId, and success then uses that converted id for
 * the contact lookup, the personal settings cache and both database rows. When the contact is
 * known in memory, its flag is also set and the contacts receive-flag cache is updated. The flag
 * is written to the contacts table as receiveFlag and to the conversations table as
 * msgReceiveFlag.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;
import android.net.Uri;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PeerSettingCallback extends ConfigSettingCallback{
    final String AUTHORITY = "com.alibaba.mobileim.gingko.model.provider";
    final Uri AUTHORITY_URI = Uri.parse("content://"  + AUTHORITY);
    final String TABLE_NAME = "user";
    private int flag;
    private String userId;
    private Account account;

    static {
        ReportUtil.addClassCallTime(598192049);
    }

    public PeerSettingCallback(Account account,String userId,int flag, IWxCallback callback){
        super(callback);
        this.account = account;
        // Conversion happens here rather than in success, so every later lookup and write uses the
        // same converted id.
        this.userId = AccountUtils.tbIdToHupanId(userId);
        this.flag=flag;
    }

    @Override
    public void success() {
        //修改内存 receiveFlag和缓存
        //修改数据库
        Contact contact =(Contact) account.getContactManager().getContact(userId);
        // A contact missing from memory is not an error; the caches and tables below are still
        // updated.
        if(contact!=null){
            contact.setMsgRecFlag(flag);
        }
        //修改缓存
        if(contact!=null && account.getContactManager().getContactsCache()!=null){
            // This cache key is built from the contact's own app key prefix and user id, not from
            // the userId field, so it is only available when the contact was found.
            String key= AccountInfoTools.getPrefix(contact.getAppKey())+contact.getUserId();
            account.getContactManager().getContactsCache().getMsgReceiveFlagCache().put(key,flag);
        }

        //对YWIMPersonalSettings中的缓存进行修改
        if(YWIMPersonalSettings.getInstance(account.getLid()).getPeerSettingCache() != null) {
            YWPeerSettingsModel model = new YWPeerSettingsModel(flag);
            YWIMPersonalSettings.getInstance(account.getLid()).getPeerSettingCache().put(userId, model);
        }
        //修改contact表中receiveFlag,和conversation表中msgReceiveFlag
        ContentValues contentValues = new ContentValues();
        contentValues.put("receiveFlag", flag);
        // Matches the contact row by the converted userId.
        DataBaseUtils.updateValue(IMChannel.getApplication(), ContactsConstract.WXContacts.CONTENT_URI, account.getLid(), "userId=?", new String[]{userId}, contentValues);
        // A fresh ContentValues is needed because the first one holds receiveFlag; reusing it
        // would send that column to the conversations table too.
        contentValues = new ContentValues();
        contentValues.put("msgReceiveFlag", flag);
        DataBaseUtils.updateValue(IMChannel.getApplication(),ConversationsConstract.Conversations.CONTENT_URI,account.getLid(), "conversationId=?", new String[]{userId}, contentValues);

    }
}
