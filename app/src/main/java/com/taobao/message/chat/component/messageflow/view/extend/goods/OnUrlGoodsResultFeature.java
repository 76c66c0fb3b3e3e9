/*
 * Lets the chat send product cards. A "goods" bubble event opens a share-goods picker page for a
 * result, and the matching activity result is parsed into text messages that carry each product's
 * link. handleEvent launches the picker with request code 2001, and onReceive acts only on an
 * activity-result event with that same code, so the two must change together. Each selected card
 * becomes one text message whose local extension holds a single-entry goodsExt list, which the
 * goods message converter later reads to render the card.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportExtension
public class OnUrlGoodsResultFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.goodsSend";


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Events other than "goods" go straight to the parent feature unchanged.
        if(!CommonBizFeature.equalsEvent(event, "goods")){
            return super.handleEvent(event);
        }
        //打开商品选择
        Intent intent = new Nav(this.mContext).c(false, Uri.parse("http://tb.cn/n/im/chat/sharegoods"));
        intent.putExtra("msg_share_displayname", "选择宝贝");
        intent.putExtra("msg_share_max_num", 4);
        intent.putExtra("msg_is_show_search", false);
        mContext.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
        // 2001 is the request code that onReceive checks for the returned selection.
        mContext.startActivityForResult(intent, 2001);
        // The event is still passed to the parent after the picker starts, so the parent's
        // handling also runs.
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // super.onReceive runs first for every event, and only the result for request 2001 is
        // handled here.
        if(CommonBizFeature.equalsActivityResult(event, 2001)) { //分享返回
            Intent data = (Intent)event.object;
            if(data != null){
                // The picker returns its selection as a JSON string extra. A null intent or any
                // non-String value is ignored, and nothing is sent.
                Serializable obj = data.getSerializableExtra("msg_return_share_good_card");
                if(obj instanceof String){
                    // A null parse result stops here. An empty list still reaches sendMessages,
                    // with an empty batch.
                    List<GoodCard> goodsCardList = JSON.parseArray((String) obj, GoodCard.class);
                    if(goodsCardList == null){
                        return;
                    }
                    // The message service is looked up for this feature's identity and data
                    // source. If there is none, the selection is dropped silently.
                    IMessageServiceFacade iMessageServiceFacade = MsgSdkAPI.getInstance().getDataService(mIdentity, mDataSource).getMessageService();
                    if(iMessageServiceFacade == null){
                        return;
                    }
                    ArrayList<SendMessageModel> sendMessageModels = new ArrayList<>(goodsCardList.size());
                    for(GoodCard goodCard : goodsCardList) {
                        // The message body is only the card's action URL, and the product details
                        // travel in the local extension. sellCount is always stored as an empty
                        // string.
                        SendMessageModel sendMessageModel = SendMessageBuilder.createSendTextMessage(
                                new TextParam(goodCard.getActionUrl()), mConversation.getConversationCode());
                        sendMessageModels.add(sendMessageModel);
                        Map<String, String> goodsExtMap = new HashMap<>();
                        goodsExtMap.put("goodsId", goodCard.getId());
                        goodsExtMap.put("title", goodCard.getTitle());
                        goodsExtMap.put("picUrl", goodCard.getPicUrl());
                        goodsExtMap.put("price", goodCard.getPrice());
                        goodsExtMap.put("sellCount", "");
                        goodsExtMap.put("shopName", goodCard.getShopName());
                        List<Map<String,String>> goodsExt = new ArrayList<>();
                        goodsExt.add(goodsExtMap);
                        // The local extension map is created when the builder left it null, so the
                        // following put has a map to write into.
                        if(sendMessageModel.getLocalExt() == null){
                            sendMessageModel.setLocalExt(new HashMap<String, Object>());
                        }
                        sendMessageModel.getLocalExt().put("goodsExt", goodsExt);
                    }
                    // All messages go out in one batch call, in selection order, with no
                    // callbacks.
                    iMessageServiceFacade.sendMessages(sendMessageModels, null, null);
                }
            }
        }
    }

    @Override
    public long delayInitTime() {
        return 300;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
