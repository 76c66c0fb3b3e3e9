/*
 * Applies a tribe's receive flag and @ flag after a setting call succeeds. It updates the
 * in-memory tribe item, the account's tribe settings cache, the tribes table and the tribe's
 * conversation row, in that order. Without a tribe manager it returns before touching any cache or
 * table.
 */
package com.alibaba.mobileim.callback;

import android.content.ContentValues;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeSettingCallback extends ConfigSettingCallback {
    private long tribeId;
    private int flag;
    private int atFlag;
    private Account account;

    static {
        ReportUtil.addClassCallTime(973957801);
    }

    public TribeSettingCallback(Account account,long tribeId,int flag,int atFlag,IWxCallback callback) {
        super(callback);
        this.account = account;
        this.tribeId = tribeId;
        this.flag = flag;
        this.atFlag = atFlag;
    }

    @Override
    public void success() {
        //修改内存
        IXTribeManager tribeManager = account.getTribeManager();
        if(tribeManager == null){
            return;
        }
        IXTribeItem item = tribeManager.getSingleTribe(tribeId);
        // An unknown tribe only skips the in-memory update; the cache and both tables are still
        // written.
        if(item != null) {
            item.setAtFlag(atFlag);
            item.setMsgRecType(flag);
        }
        //对YWIMPersonalSettings中的缓存进行修改
        if(YWIMPersonalSettings.getInstance(account.getLid()).getTribeSettingCache() != null) {
            YWTribeSettingsModel model = new YWTribeSettingsModel(flag,atFlag);
            YWIMPersonalSettings.getInstance(account.getLid()).getTribeSettingCache().put(tribeId,model);
        }
        //修改数据库
        ContentValues value = new ContentValues();
        // Packs both flags into one column: the shift binds before the or, so atFlag 1 and flag 2
        // give 256 | 2 = 258. The two values stay separable only while flag fits in the low 8
        // bits.
        value.put("recType", atFlag << 8 | flag);
        // The tribes table is matched on the bare id as text, for example "123".
        DataBaseUtils.updateValue(IMChannel.getApplication(), TribesConstract.Tribes.CONTENT_URI, account.getLid(), "tribeid=?", new String[]{tribeId+""}, value);
        ContentValues forConversation=new ContentValues();
        // Only the receive flag reaches the conversation row, whose id is "tribe" plus the tribe
        // id, for example "tribe123".
        forConversation.put("msgReceiveFlag",flag);
        //修改Conversation表中msgReceiveFlag
        DataBaseUtils.updateValue(IMChannel.getApplication(),ConversationsConstract.Conversations.CONTENT_URI,account.getLid(), "conversationId=?",new String[]{"tribe"+tribeId},forConversation);
    }
}
