/*
 * Turns the result of the share-shop screen into chat messages. When the activity result with
 * request code 2002 arrives, it reads a JSON array of shop cards from the returned Intent and maps
 * each card to a share-shop message for the current conversation. It then sends all of them in one
 * batch through the message service. That service is injected when the feature mounts, so sending
 * depends on componentWillMount having run first.
 */
package com.taobao.message.chat.component.messageflow.view.extend.shop;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.Service;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.ShareShopParam;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ExportExtension
public class OnShopResultFeature extends ChatBizFeature {

    private static final String TAG = "OnShopResultFeature";

    /**
     * Value returned by getName.
     */
    public static final String NAME = "extension.message.chat.onShopResult";

    /**
     * Set by InjectHelper.injectService in componentWillMount; it stays null until then, which
     * onReceive checks before building any messages.
     */
    @Service(dataSource = "im_cc")
    public IMessageServiceFacade mMessageService;

    @Override
    public void onReceive(final NotifyEvent<?> data) {
        // The parent runs first for every event, not only for result 2002.
        super.onReceive(data);
        // 2002: request code of the share-shop activity result
        if(CommonBizFeature.equalsActivityResult(data, 2002)){
            // data.object is cast to Intent for this result; any other non-null type would throw
            // ClassCastException here.
            Intent intent = (Intent) data.object;
            if(intent == null){
                return;
            }
            // A missing extra is null and fails the instanceof check below, so it is skipped
            // silently, as is any extra that is not a String.
            Serializable object = intent.getSerializableExtra("msg_return_share_shop_card");
            if(object instanceof String){
                // Each array element maps to one ShopCard, so a two-element array yields two cards
                // and later two messages.
                List<ShopCard> shopCards = JSON.parseArray((String) object, ShopCard.class);
                if(shopCards==null||shopCards.isEmpty()){
                    return;
                }
                // Checked only after parsing, so an empty or unparseable-to-empty list returns
                // without logging.
                if (mMessageService == null) {
                    MessageLog.e(TAG, "messageService ins is null when send shopcard");
                    return;
                }
                // Holds one send model per card, in the same order as the cards.
                List<SendMessageModel> models = new ArrayList<>(shopCards.size());
                for(ShopCard card : shopCards){
                    // attr is only checked for valid JSON; a parse failure is logged and ignored
                    if(!TextUtils.isEmpty(card.getAttr())){
                        try{
                            JSON.parseObject(card.getAttr());
                        } catch (Exception e){
                            MessageLog.e(TAG, e.toString()); 
                        }
                    }
                    ShareShopParam param = new ShareShopParam();
                    param.setTitle(card.getTitle());
                    param.setPicUrl(card.getPicUrl());
                    param.setRanckPicUrl(card.getRankUrl());
                    param.setActionUrl(card.getActionUrl());
                    param.setShareId(card.getId());
                    // Every message in the batch targets the same conversation code, taken from
                    // mConversation.
                    SendMessageModel sendMessageModel = SendMessageBuilder.createShareShopMessage(param, mConversation.getConversationCode());
                    models.add(sendMessageModel);
                }
                // One call sends the whole list, so the callback reports on the batch rather than
                // on each card.
                mMessageService.sendMessages(models, null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> data) {
                        if(MessageLog.isDebug()){
                            // Logs the originating Intent, not the returned messages, and only
                            // when debug logging is on.
                            MessageLog.d(TAG, "createShareShopMessage sending...\n" + JSON.toJSONString(intent));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object viewContext) {
                        MessageLog.e(TAG, "createShareShopMessage send msg err \n" + errorCode + errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // Fills the @Service fields, including mMessageService, for this feature's mIdentity.
        InjectHelper.injectService(this, mIdentity);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
