/*
 * Shows an offer card above the chat input and handles clicks on goods cards that carry a send
 * button. When the feature mounts it subscribes to the message flow component and the chat
 * component. A DispatchConsumer stores the flow component, and an inline consumer stores the chat
 * component. handleEvent hides the card when the input gains focus. For a GoodsWithBtn message
 * whose send button was clicked, it removes that message from memory and runs the button's action
 * URL. showOfferCard builds an OfferCardView input header and wires its send, query and close
 * buttons, and most of that work uses the chat reference set by the subscription.
 */
package com.alibaba.wireless.im.ui.chat.offer;

import android.net.Uri;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.b_2;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.manager.CustomChatConfigManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 *
 * 发送商品卡片
 *
 */

@ExportExtension
public class ChatShowGoodsFeature extends ChatBizFeature {

    /**
     * Value returned by getName, under which this feature is identified.
     */
    public static final String NAME = "extension.message.chat.showGoodsMsg";

    private static final String TAG = "ShowGoodsMsgFeature";

    /**
     * Filled in asynchronously by the chat-component subscription in componentWillMount;
     * hideOfferCard and every card listener dereference it, so they rely on that subscription
     * having delivered first.
     */
    private ChatComponent chat;

    /**
     * Assigned through DispatchConsumer kind 0 calling dispatchMessageFlow; the send-click branch
     * of handleEvent calls removeMemoryMessage on it.
     */
    private MessageFlowComponent mMessageFlowComponent;

    /**
     * Positional slots are %1 text, %2 identity, %3 conversation code; the send action formats
     * this and then only reads back the decoded identity query parameter.
     */
    private static final String ACTION_URL = "wangwang://p2pconversation/sendText?text=%1$s&identity=%2$s&ccode=%3$s";

    private boolean otherInsert = false;
    private boolean goodInsert = false;
    private boolean isShow = false;

    /**
     * Created by showOfferCard; hideOfferCard checks it for null, so hiding before any card exists
     * does nothing.
     */
    private OfferCardView cardView;

    /**
     * Base page URL; getExtParams output is appended as-is, and each of its parts begins with "&",
     * so they extend the existing query string.
     */
    public static final String FLUTTER_URL = "https://flutter.m.marketplace.example/?un_flutter=true&flutter_path=chatSkuPage&show_style=present&show_animation=false&tracker_skip=true&over_context=true&transparent=true";
    public static final String WEEX_URL = "https://air.marketplace.example/kapp/cbu-kraken/weex2-sku-uni-app/industry-seek-source?wh_weex=true&yacht=true&__removesafearea__=1&weex_mode=dom&cornerRadius=20x20x20x20&renderType=2&showNow=true&halfScreen=true&renderMode=texture&wx_opaque=0";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup parent) {
        super.componentWillMount(parent);
        // Errors from either subscription are only logged, which leaves the corresponding field
        // null.
        mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class).subscribe(new DispatchConsumer(0, this), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                MessageLog.e(TAG, e.toString());
            }
        }));
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(new Consumer<ChatContract.IChat>() {
            @Override
            public void accept(ChatContract.IChat iChat) throws Exception {
                chat = (ChatComponent) iChat;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                MessageLog.e(TAG, e.toString());
            }
        }));
    }


    public static void dispatchMessageFlow(ChatShowGoodsFeature thiz, MessageFlowComponent messageFlowComponent) {
        thiz.mMessageFlowComponent = messageFlowComponent;
    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null || event.name == null) {
            return super.handleEvent(event);
        }
        // Hides the card but still falls through to super so other handlers also see the focus
        // event.
        if ("event.message.input.focus".equals(event.name)) {
            //输入框获取焦点时隐藏卡片
            hideOfferCard();
            return super.handleEvent(event);
        }
        // The next two checks pass on to super any event whose object is not a MessageVO holding
        // GoodsWithBtn content.
        if (!(event.object instanceof MessageVO)) {
            return super.handleEvent(event);
        }
        if (!(((MessageVO) event.object).content instanceof GoodsWithBtn)) {
            return super.handleEvent(event);
        }
        switch (event.name) {
            case "MPMMIEventGoodsSendClicked":
                MessageVO goodsMsg = (MessageVO) event.object;
                // Expects event.data to carry the clicked ButtonInfo under this key; its actionUrl
                // drives the action below.
                GoodsWithBtn.ButtonInfo btnInfo = (GoodsWithBtn.ButtonInfo) event.data.get("MPMMIGoodsBtn");
                // The goods message is removed from the in-memory flow before the action runs.
                mMessageFlowComponent.removeMemoryMessage(goodsMsg);
                MessageLog.e(TAG, "send goods:" + btnInfo.actionUrl + ", mDataSource"
                        + ":" + mDataSource);
                HashMap<String, Object> config = new HashMap<>();
                config.put("identifier", mComponent.getRuntimeContext().getIdentifier());
                // A missing bizType becomes the string "-1".
                config.put("bizType", mComponent.getRuntimeContext().getParam().getInt("bizType", -1) + "");
                config.put("targetId", mComponent.getRuntimeContext().getParam().getString("targetId"));
                config.put("targetType", mComponent.getRuntimeContext().getParam().getString("targetType"));
                ActionUtils.callSingleAction(mContext, btnInfo.actionUrl, config);
                // Returning true consumes the event, so super does not see a handled send click.
                return true;
            default:
                break;
        }
        return super.handleEvent(event);
    }


    /**
     * Builds tracking arguments for the send click; bucket_id comes from the int reading of
     * inquiryBucket, converted to text.
     */
    private HashMap<String,String> getUTArgs() {
        HashMap<String, String> map = new HashMap<>();
        map.put("buyer_id", MemberServiceHolder.getInstance().getUserId());
        map.put("seller_id", this.mParam.getString("sellerId"));
        map.put("item_id", this.mParam.getString("offerId"));
        map.put("category_id", this.mParam.getString("categoryId"));
        map.put("bucket_id", String.valueOf(this.mParam.getInt("inquiryBucket")));
        return map;
    }

    /**
     * Builds a query suffix such as "&offerId=…&bucketId=…", with each part left out when its
     * value is empty.
     */
    private String getExtParams() {
        String offerId = this.mParam.getString("offerId");
        String params = "";
        if(!TextUtils.isEmpty(offerId)) {
            params = h.a("&offerId=", offerId);
        }

        // String.valueOf never yields an empty string, so only an int reading of "0" triggers the
        // fallback to the string value. This lets a bucket stored as text, for example "5", still
        // be sent.
        String inquiryBucket = String.valueOf(this.mParam.getInt("inquiryBucket"));
        if(android.text.TextUtils.isEmpty(inquiryBucket) || "0".equals(inquiryBucket)) {
            inquiryBucket = this.mParam.getString("inquiryBucket");
        }

        if(!TextUtils.isEmpty(inquiryBucket)) {
            params = b_2.c(params, "&bucketId=", inquiryBucket);
        }

        return params;
    }

    private void hideOfferCard() {
        if (cardView != null) {
            chat.removeInputHeader(cardView, false);
        }
    }

    /**
     * Shows nothing unless the entity type is "U", the biz type is in the BC range, and an item id
     * is present.
     */
    private void showOfferCard() {
        if (!"U".equals(this.mEntityType)) {
            return;
        }
        String bizTypeStr = String.valueOf(this.mBizType);
        if (isBcBizType(this.mBizType)) {
            final String itemId = parseItemId();
            if (TextUtils.isEmpty(itemId)) {
                return;
            }

            cardView = new OfferCardView(mContext);
            String scale = this.mParam.getString("offerPrice");


            // Formats prices above 10000 with one decimal and others with two. For example,
            // "12345.678" becomes "12345.7" and "9.5" becomes "9.50". A null or unparsable price
            // throws inside the try and stays unchanged.
            try {
                Double e = Double.valueOf(scale);
                if (e.doubleValue() > 10000.0D) {
                    scale = String.format("%.1f", new Object[]{e});
                } else {
                    scale = String.format("%.2f", new Object[]{e});
                }
            } catch (Exception e) {
            }
            cardView.bindData(mParam.getString("offerTitle"), mParam.getString("offerPicUrl"), scale);
            cardView.setSendAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the old-style offer URL as text on this conversation. The identity
                    // comes from parsing the formatted ACTION_URL, so it arrives decoded from the
                    // query string.
                    String oldOfferUrl = AliOfferService.getOldOfferUrl(itemId);
                    String ccode = mConversationCode;
                    IMMessageHelp.sendMessageByCCode(ccode,
                            Uri.parse(String.format(ACTION_URL, oldOfferUrl, mIdentity, ccode)).getQueryParameter("identity"), oldOfferUrl);
                    HashMap<String, String> args = getUTArgs();
                    args.put("click_type", "offer");
                    UTLog.pageButtonClickExt("im_fastinquiry_guide_click", args);

                    // After sending, the card is removed and a "sendOffer" event is sent to all
                    // layers; its price is the raw offerPrice, not the formatted text shown on the
                    // card.
                    chat.removeInputHeader(cardView, false);
                    NotifyEvent sendOfferEvent = new NotifyEvent("sendOffer");
                    sendOfferEvent.data = new HashMap<>();
                    sendOfferEvent.data.put("offerId", itemId);
                    sendOfferEvent.data.put("title", mParam.getString("offerTitle"));
                    sendOfferEvent.data.put("picUrl", mParam.getString("offerPicUrl"));
                    sendOfferEvent.data.put("price", mParam.getString("offerPrice"));
                    chat.getRuntimeContext().getLayerManager().notifyLayers(sendOfferEvent);
                }
            });
            String cardType = mParam.getString("offerCardType");
            // The query button is made visible only for the "inquiry" card type, though its click
            // action is attached in every case.
            if (!TextUtils.isEmpty(cardType) && cardType.equals("inquiry")) {
                cardView.showQueryButton();
            }
            cardView.setQueryAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The SKU page is the Weex one when the config reports the new SKU flow,
                    // otherwise the Flutter one, each with the same extra parameters.
                    if (CustomChatConfigManager.getInstance().isNewSku()) {
                        Navn.from(mContext).to(Uri.parse(WEEX_URL + getExtParams()));
                    } else {
                        Navn.from(mContext).to(Uri.parse(FLUTTER_URL + getExtParams()));
                    }
                }
            });
            cardView.setCloseAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chat.removeInputHeader(cardView, false);
                }
            });
            chat.addInputHeader(cardView, false);
            // With autoShow set, the SKU page opens right after the card is added, without a tap.
            if (mParam.getBoolean("autoShow")) {
                if (CustomChatConfigManager.getInstance().isNewSku()) {
                    Navn.from(mContext).to(Uri.parse(WEEX_URL + getExtParams()));
                } else {
                    Navn.from(mContext).to(Uri.parse(FLUTTER_URL + getExtParams()));
                }
            }
        }else{
            MessageLog.e(TAG, "showGoodsMessage bizType " + bizTypeStr);
        }
    }

    /**
     * Prefers the "itemid" parameter and falls back to "itemId" only when the first is empty.
     */
    private String parseItemId() {
        String itemid = mParam.getString("itemid");
        if (TextUtils.isEmpty(itemid)) {
            itemid = mParam.getString("itemId");
        }
        return itemid;
    }


    // BC biz types occupy the range 11000..11999
    private boolean isBcBizType(int type) {
        return type >= 11000 && type < 12000;
    }


}
