/*
 * Wires a chat screen into the container's event flow and into the WindVane event service.
 * Mounting builds a MessageSender from the inherited conversation fields and registers this object
 * as a WindVane listener; unmounting removes it, so both hooks must stay paired. Bubble events
 * from the input bar, header and message list are logged as button clicks, and some are consumed
 * here. WindVane event 3005 carries a nested JSON payload that becomes layer notifications or card
 * messages. Activity results arrive as a NotifyEvent and either report an order id or start a file
 * upload whose callback sends a file message.
 */
package com.alibaba.wireless.im.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.OfferNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.SellerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.UrgePayOrderModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.file.FileUploaderHelper;
import com.taobao.message.launcher.TaoIdentifierProvider;

import app.nav2.NavRouter;

import java.util.HashMap;
import java.util.List;

/**
 * Chat extension that logs input clicks, routes header clicks, relays ZenlaRex events into chat
 * messages and handles activity results for address edits and file picks.
 */
@ExportExtension
public class ChatEventHandler extends ChatBizFeature implements WVEventListener {
    /**
     * Identifier returned by getName for this extension.
     */
    public final static String NAME = "extension.message.chat.eventHandler";
    /**
     * Request code that onReceive matches; the order id is reported only when the result code
     * equals RESPOND_CODE_SUCCESS.
     */
    public final static int REQUEST_CODE_MODIFY_ADDRESS = 7000;
    public final static int RESPOND_CODE_SUCCESS = 3001;
    /**
     * Request code for a file pick; onReceive uploads the file only when it arrives with
     * Activity.RESULT_OK.
     */
    public final static int REQUEST_CODE_FILE_SELECT = 50001;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Built in componentWillMount, so it is null before the component is mounted.
     */
    private MessageSender mMessageSender;

    @CallSuper
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // This context is used later for navigation in intercept and for the upload in uploadFile.
        this.mContext = componentGroup.getRuntimeContext().getContext();
        // Uses mBizType, mConversation, mIdentity and mDataSource inherited from ChatBizFeature,
        // read after super.componentWillMount.
        mMessageSender = new MessageSender(mBizType, mConversation.getConversationCode(), mIdentity, mDataSource);
        // Registered here and removed in componentWillUnmount; skipping the removal would leave
        // this handler receiving ZenlaRex events after the chat is gone.
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Unregisters before the handler is discarded.
        WVEventService.getInstance().removeEventListener(this);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Custom click logging applies only to input-bar items whose name lacks the "event" prefix
        // and that IMLogHelper does not count as normal logging; it is also skipped while the
        // conversation code is unknown.
        if ((bubbleEvent.object instanceof ChatInputItemVO) && !bubbleEvent.name.startsWith("event") && !IMLogHelper.isNormalLog(bubbleEvent.name, mConversationCode)) {
            if (mConversationCode != null) {
                IMLogHelper.customClickEvent(bubbleEvent.name, mConversationCode);
            }
        }
        // These checks are independent ifs that only log, so a matching event still falls through
        // to super.handleEvent.
        if (bubbleEvent.name.equals("plus")) {
            UTLog.pageButtonClick("Msg_WWChat_ToolPlus");
        }
        if (bubbleEvent.name.equals("voice")) {
            UTLog.pageButtonClick("Msg_WWChat_InputExchange");
        }
        if (bubbleEvent.name.equals("emotion")) {
            UTLog.pageButtonClick("Msg_WWChat_InputEmotion");
        }
        if (TextUtils.equals("event.header.left.click", bubbleEvent.name)) {
            UTLog.pageButtonClick("Msg_SessionList_NavBack");
        }
        if ("event.message.msgflow.menuitem.click".equals(bubbleEvent.name)) {
            // Menu item 7 is consumed here with a fixed toast and returns true, so super never
            // sees it; other menu items pass through.
            if (7 == bubbleEvent.intArg0) {
                ToastUtils.showToastSafe(0,
                        "转发",
                        false);
                return true;
            }
        }
        return super.handleEvent(bubbleEvent);
    }

    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
        // A head click is always consumed (returns true). The nick is shortened by
        // IMNameUtil.getShortName and compared with the login id. A match opens a fixed page;
        // otherwise, including a null nick, the friend detail page opens for the chat target.
        if ("event.message.msgflow.headClick".equals(bubbleEvent.name)) {
            String targetNick = (String) bubbleEvent.data.get("goalTargetNick");
            if (targetNick != null && IMNameUtil.getShortName(targetNick).equals(MemberServiceHolder.getInstance().getLoginId())) {
                NavRouter.create(mContext).navigate(Uri.parse("https://show.market.example/vip/other/rfwbnp7w.html?spm=a2637k.pagelist.0.0.6c66370a1IhL2K&__pageId__=130435&cms_id=130435&wh_pha=true&__tpl_name__=common-new"));
            } else {
                IMNavHelp.goFriendDetail(mContext, targetNick, mTarget.getTargetId(), mIdentity, mConversationCode);
            }
            return true;
        }
        return super.intercept(bubbleEvent);
    }

    private void handleUploadedFile(final JSONObject fileInfoJsonObject) {
        // Without a "fileMeta" object in the upload result, no message is sent.
        JSONObject meta = (JSONObject) fileInfoJsonObject.get("fileMeta");
        if (meta != null) {
            // The sender identifier is derived from the logged-in user's id through
            // TaoIdentifierProvider.
            String sourceContact = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
            String fileName = meta.getString("nodeName");
            String md5 = meta.getString("md5");
            Long fileLength = meta.getLong("nodeSize");
            // With no conversation code, the message is addressed by the target nick instead;
            // otherwise the conversation code is used.
            if (TextUtils.isEmpty(mConversationCode)) {
                IMMessageHelp.sendFileMessageByNick(fileName, md5, fileLength, mTargetNick, sourceContact);
            } else {
                IMMessageHelp.sendFileMessage(fileName, md5, fileLength, mConversationCode, sourceContact);
            }
        }
    }

    @Override
    public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
        // Only event id 3005 is handled, and only when the first argument is a non-empty String.
        // Every path returns null.
        if (3005 == i) {
            Object object = objects[0];
            if (object instanceof String) {
                String eventParam = (String) object;
                if (!TextUtils.isEmpty(eventParam)) {
                    // Expected shape: {"event":"1688:Message","param":"..."}, where param is
                    // itself a JSON string that is parsed a second time below.
                    JSONObject object1 = JSON.parseObject(eventParam);
                    String event = object1.getString("event");
                    String param = object1.getString("param");
                    if (!TextUtils.isEmpty(event)) {
                        switch (event) {
                            case "1688:Message":
                                JSONObject paramJson = JSON.parseObject(param);
                                if (paramJson == null || paramJson.getString("type") == null) {
                                    break;
                                }
                                String type = paramJson.getString("type");
                                // A missing "type" is skipped above, since switching on a null
                                // string would throw NullPointerException.
                                switch (type) {
                                    case "sendOffers":
                                        // The data field is a JSON array. Each offer is copied
                                        // into a Goods and sent as its own "sendOffer" layer
                                        // notification, so two offers produce two notifications.
                                        // The price is vipPrice when hasVipPrice is set and the
                                        // plain price otherwise.
                                        List<OfferNativeCardModel> offers = JSON.parseArray(paramJson.getString("data"), OfferNativeCardModel.class);
                                        if (!CollectionUtil.isEmpty(offers)) {
                                            for (OfferNativeCardModel offer : offers) {
                                                Goods goods = new Goods();
                                                goods.id = offer.offerId;
                                                goods.pic_url = offer.imgUrl;
                                                if (offer.hasVipPrice) {
                                                    goods.price = offer.vipPrice;
                                                } else {
                                                    goods.price = offer.price;
                                                }
                                                goods.title = offer.offerTtitle;
                                                goods.sellCount = offer.saleCount;
                                                NotifyEvent notifyEvent = new NotifyEvent("sendOffer");
                                                notifyEvent.data = new HashMap<>();
                                                notifyEvent.data.put("offerId", goods.id);
                                                notifyEvent.data.put("title", goods.title);
                                                notifyEvent.data.put("picUrl", goods.pic_url);
                                                notifyEvent.data.put("price", goods.price);
                                                mComponent.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
                                            }
                                        }
                                        break;
                                    case "sendOrder":
                                      // For sendOrder, only the order id goes out, in a
                                      // "sendOrder" notification to the layers; a missing data
                                      // object ends the case silently.
                                      BuyerOrderNativeCardModel buyerOrderNativeCardModel = paramJson.getObject(
                                            "data", BuyerOrderNativeCardModel.class);
                                    if (buyerOrderNativeCardModel == null) {
                                        break;
                                    }
                                    // sumPayment is rewritten through WWAliUtil.fenToYuan before
                                    // the model is used.
                                    buyerOrderNativeCardModel.sumPayment = WWAliUtil.fenToYuan(
                                            buyerOrderNativeCardModel.sumPayment);
                                    NotifyEvent notifyEvent = new NotifyEvent("sendOrder");
                                    notifyEvent.data = new HashMap<>();
                                    notifyEvent.data.put("orderId",buyerOrderNativeCardModel.id);
                                    mComponent.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
                                    break;
                                  case "checkOrder":
                                      // For checkOrder, a card message is sent directly to the
                                      // target nick through IMMessageHelp.sendCard instead of
                                      // notifying layers.
                                      SellerOrderNativeCardModel sellerOrderNativeCardModel = paramJson.getObject(
                                            "data", SellerOrderNativeCardModel.class);
                                    if (sellerOrderNativeCardModel == null) {
                                        break;
                                    }
                                    sellerOrderNativeCardModel.sumPayment = WWAliUtil.fenToYuan(
                                            sellerOrderNativeCardModel.sumPayment);
                                    IMMessageHelp.sendCard(mTargetNick, mIdentity, sellerOrderNativeCardModel);
                                    break;
                                    case "payForOrderASAP":
                                        // payForOrderASAP follows the checkOrder path with an
                                        // UrgePayOrderModel: it rewrites sumPayment, then sends
                                        // the card to the target nick.
                                        UrgePayOrderModel urgeOrderModel = paramJson.getObject("data", UrgePayOrderModel.class);
                                        if (urgeOrderModel == null) {
                                            break;
                                        }
                                        urgeOrderModel.sumPayment = WWAliUtil.fenToYuan(urgeOrderModel.sumPayment);
                                        IMMessageHelp.sendCard(mTargetNick, mIdentity, urgeOrderModel);
                                        break;
                                }
                                // Ends the outer "1688:Message" case after the inner switch; an
                                // unknown type does nothing.
                                break;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        // Base handling runs for every notification before the filter, so non-result events still
        // reach the parent.
        super.onReceive(notifyEvent);
        if (!notifyEvent.name.equals("event.base.container.onActivityResult")) {
            return;
        }
        int requestCode = notifyEvent.intArg0;
        int resultCode = notifyEvent.intArg1;
        Intent data = (Intent) notifyEvent.object;
        // A result without an Intent is ignored for both request codes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_ADDRESS:
                if (RESPOND_CODE_SUCCESS == resultCode) {
                    // FINISH_DATA is a JSON string whose "orderId" field is passed to
                    // WWRequestApi.updateModifyAddressStatus.
                    String finishData = data.getStringExtra("FINISH_DATA");
                    JSONObject object = JSON.parseObject(finishData);
                    String orderId = object.getString("orderId");
                    WWRequestApi.updateModifyAddressStatus(orderId);
                }
                break;
            case REQUEST_CODE_FILE_SELECT:
                if (Activity.RESULT_OK == resultCode) {
                    uploadFile(data);
                }
        }
    }

    private void uploadFile(Intent data) {
        final FileUploaderHelper instance = FileUploaderHelper.getInstance();
        // The picked file's Uri is uploaded with the mounted context, and the completion callback
        // hands the result JSON to handleUploadedFile.
        Uri fileUri = data.getData();
        instance.uploadMessageFile(
                mContext,
                fileUri,
                fileInfoJsonObject -> handleUploadedFile(fileInfoJsonObject));
        instance.resetFileUploaderHelper();
    }
}
