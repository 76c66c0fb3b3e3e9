/*
 * Filters a batch of incoming messages before the list data provider handles it. Messages of type
 * 129 whose original data gives an op type of "update" are removed from the passed list in place,
 * and that same list is returned. onStart and onStop do nothing, and the after-handle hook returns
 * null.
 */
package com.taobao.message.ui.launcher.provider;

import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.message.newmsgbody.DefaultSyriBexMsgBody;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表中的update消息不进入数据层
 */
public class DataProviderHook implements IDataProviderHook<Message> {
    private String mIdentifier;
    public DataProviderHook(String identifier){
        mIdentifier = identifier;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public List<Message> hookBeforeDataHandle(List<Message> news, CallContext context) {
        // Null or empty input is returned unchanged.
        if(news == null || news.isEmpty()){
            return news;
        }
        // Matches are gathered first and removed after the loop, because removing during the
        // for-each would throw ConcurrentModificationException.
        List<Message> templateMsgs = new ArrayList<>();
        for(Message message: news){
            // 129: 动态卡片消息
            if(message != null
                && message.getMsgType() == 129
                && message.getOriginalData() != null){
                // Construction sits outside the try, so only a failure in getOpType is caught
                // here.
                DefaultSyriBexMsgBody defaultSyriBexMsgBody = new DefaultSyriBexMsgBody(message.getOriginalData());
                try{
                    if(TextUtils.equals(defaultSyriBexMsgBody.getOpType(), "update")){
                        templateMsgs.add(message);
                    }
                }catch (Throwable throwable){
                    // On failure the message stays in the batch, and a monitor event is logged
                    // with the account's long nick, looked up by the call context's identifier.
                    MessageLinkGuardian.msgConvertMonitor(
                        "msg_vo_model_exception",
                        AccountContainer.getInstance().getAccount(context.getIdentifier()).getLongNick(),
                        "ErrorTemplateContent"
                    );
                }
            }
        }
        if(!templateMsgs.isEmpty()){
            // Mutates the caller's list, so the list must be modifiable. removeAll also drops
            // every element equal to a match.
            news.removeAll(templateMsgs);
        }
        return news;
    }

    @Override
    public List<Message> hookAfterDataHandle(ListDataProvider dataProvider) {
        return null;
    }
}
