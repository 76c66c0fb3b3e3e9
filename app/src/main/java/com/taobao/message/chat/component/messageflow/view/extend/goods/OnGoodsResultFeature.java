/*
 * Turns an activity result carrying selected goods into outgoing share-goods messages for the
 * current conversation. On a result matching 2001, a JSON string extra is parsed into GoodCard
 * entries. Each entry is mapped onto a ShareGoodsParam, built into a message for the conversation
 * code, and the whole batch goes to the injected message service in one call. Each failed check
 * returns without sending anything.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.Service;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.ShareGoodsParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ExportExtension
public class OnGoodsResultFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.onGoodsResult";

    /**
     * Filled for the "im_cc" data source by injectService in componentWillMount; while it is null,
     * onReceive sends nothing.
     */
    @Service(dataSource = "im_cc")
    public IMessageServiceFacade mMessageService;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        InjectHelper.injectService(this, mIdentity);
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        // Only results that CommonBizFeature.equalsActivityResult matches against 2001 are handled
        // here.
        if (CommonBizFeature.equalsActivityResult(notifyEvent, 2001)) {
            Intent data = (Intent) notifyEvent.object;
            if (data == null) {
                return;
            }
            //Handle goods
            Serializable goodsInfo = data.getSerializableExtra("msg_return_share_good_card");
            // A missing extra, or one that is not a String, ends handling here; null fails the
            // instanceof check.
            if (!(goodsInfo instanceof String)) {
                return;
            }
            List<GoodCard> goodCards = JSON.parseArray((String) goodsInfo, GoodCard.class);
            if (goodCards == null) {
                return;
            }
            if (mMessageService == null) {
                return;
            }

            List<SendMessageModel> models = new ArrayList<>(goodCards.size());
            for (GoodCard goodCard : goodCards) {
                // 构造shareGoods Param
                ShareGoodsParam sharedItem = new ShareGoodsParam();
                sharedItem.setItemId(goodCard.getId());
                sharedItem.setPicUrl(goodCard.getPicUrl());
                sharedItem.setTitle(goodCard.getTitle());
                sharedItem.setPrice(goodCard.getPrice());
                sharedItem.setShopName(goodCard.getShopName());
                // buyNum comes from the optional attr JSON. A parse failure is swallowed, so the
                // card is still sent without buyNum.
                if (!TextUtils.isEmpty(goodCard.getAttr())) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(goodCard.getAttr());
                        sharedItem.setBuyNum(jsonObject.getString("buyNum"));
                    } catch (Exception e) {

                    }
                }
                sharedItem.setActionUrl(goodCard.getActionUrl());
                // The item id doubles as the share id.
                sharedItem.setShareId(goodCard.getId());
                models.add(SendMessageBuilder.createShareGoodsMessage(sharedItem, mConversation.getConversationCode()));
            }
            // Sends all cards in list order in a single call. An empty parsed array still sends an
            // empty list.
            mMessageService.sendMessages(models, null, null);
        }
    }


}
