/*
 * Sends chat messages of several kinds through the messaging data SDK, and sends card messages
 * through network API calls. Every SDK send ends in the private sendMessage(String,
 * SendMessageModel), which gets the data service for its first argument and hands over a
 * one-element list. Its callbacks only log, so callers never learn the outcome. Public methods
 * either take a conversation code directly, or take a peer nick, look up the matching conversation
 * asynchronously and send from inside the lookup callback. Card sending gets its JSON from
 * IMTemplateMsgFactory and posts it with NetService, showing a toast on failure.
 */
package com.alibaba.wireless.im.service.message;

import android.taobao.zenlarex.extra.uc.e;
import android.text.TextUtils;


import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.ui.chat.offer.AliOfferService;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.uikit.model.card.ICardModel;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.SystemMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonParams;

import service.ServiceLocator;

public class IMMessageHelp {
    /**
     * Shared sink for all SDK sends. The first argument only selects the data service; callers
     * pass an identifier, a nick or an account id. The target conversation travels inside the
     * model.
     */
    private static  void sendMessage(String conversationCode, SendMessageModel sendMessageModel) {
        IDataSDKServiceFacade mDataSDKService = MsgSdkAPI.getInstance()
                .getDataService(conversationCode, "im_bc");

        // sendMessages takes a list, so the single model is wrapped and one call sends one
        // message.
        List<SendMessageModel> messageModels = new ArrayList<>();
        messageModels.add(sendMessageModel);
        // send sending message
        mDataSDKService.getMessageService().sendMessages(messageModels, null,
                new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> messages) {
                        MsgLog.i("im_chain_message", "IMMessageHelp#sendMessage, onData"+messages.toString());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object extra) {
                        MsgLog.e("im_chain_message", "IMMessageHelp#sendMessage, onError, message is:" + errorMessage);
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    /**
     * 查找与对方的会话后发送文本消息
     */
    public static void sendMessage(String nick, String userId, String messageContent) {
        // The data service is keyed by the identifier derived from userId, not by userId itself.
        // The same identifier is reused for the final send inside the callback.
        String identifier = TaoIdentifierProvider.getIdentifier(userId);
        IDataSDKServiceFacade mDataSDKService = MsgSdkAPI.getInstance()
                .getDataService(identifier, "im_bc");
        // Without a data service for this account, nothing is sent and nothing is logged.
        if (mDataSDKService == null) {
            return;
        }
        IConversationServiceFacade mConversationService = mDataSDKService.getConversationService();

        // The peer is described by its nick plus fixed target, account-type and biz-type values.
        // sendImage and sendFileMessageByNick build the same triple, so a change here belongs
        // there too.
        ConversationIdentifier otherIdentifier = new ConversationIdentifier(Target.obtain("8", nick), "11152", "U");
        List<ConversationIdentifier> conversationIdentifierList = new ArrayList<>();
        conversationIdentifierList.add(otherIdentifier);
        mConversationService.listConversationByIdentifiers(conversationIdentifierList, null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                // A null or empty result drops the message silently. When several conversations
                // match, only the first is used.
                if (null != conversations && conversations.size() >= 1) {
                    String cCode = conversations.get(0).getConversationCode();
                    Map<String, Object> content = new HashMap<String, Object>();
                    content.put("text", messageContent);
                    // Builds a type-101 model whose content is {"text": messageContent}, with the
                    // same text as the summary. For example, "hi" gives content {text=hi} and
                    // summary "hi".
                    SendMessageModel model = new SendMessageModel(cCode, 101, content, messageContent,
                            new HashMap(), new HashMap(), null);
                    // This runs in the SDK callback, after the public method has already returned.
                    sendMessage(identifier, model);
                }
            }

            // Lookup failures are logged, as in sendImage.
            @Override
            public void onError(String errorCode, String errorMessage, Object extra) {
                MsgLog.e("im_chain_message", "IMMessageHelp#sendMessage, onError: listConversationByIdentifiers error, message is:"
                        + errorMessage);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends into a known conversation and skips the nick lookup. It builds the same type-101 shape
     * as the nick-based overload, with the text as both content and summary.
     */
    public static void sendMessageByCCode(String cCode, String identifier, String text) {
        HashMap content = e.a("text", text);
        sendMessage(identifier, new SendMessageModel(cCode, 101, content, text, new HashMap(), new HashMap(), null));
    }

    public static void sendSystemMessageByCCode(String cCode, String identifier, String content) {
        // Builds a type-106 model from the SystemMsgBody's origin data. The summary is a fixed
        // bracketed label rather than the content itself.
        SystemMsgBody systemMsgBody = new SystemMsgBody(new HashMap<>());
        systemMsgBody.setContent(content);
        sendMessage(identifier, new SendMessageModel(cCode, 106, systemMsgBody.getOriginData(), "[系统消息]",
                new HashMap(), new HashMap(), null));
    }

    /**
     * 扩展参数 设置，body 内容
     */
    private static SendMessageModel createShareGoodsMessage(Goods contactCard, String conversationCode) {
        // Copies the Goods id, title, picture and price into a share-goods body. The action URL
        // comes from AliOfferService.getOldOfferUrl for the same id.
        ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(new HashMap());
        shareGoodsMsgBody.setItemId(contactCard.id);
        shareGoodsMsgBody.setTitle(contactCard.title);
        shareGoodsMsgBody.setPicUrl(contactCard.pic_url);
        shareGoodsMsgBody.setPrice(contactCard.price);
        // The sub-description is set only when a sell count is present. For example, sellCount
        // "35" gives "35人付款", while a null or empty count leaves it unset.
        if(!TextUtils.isEmpty(contactCard.sellCount)) {
            shareGoodsMsgBody.setSubDesc(contactCard.sellCount + "人付款");
        }
        shareGoodsMsgBody.setFooterText("商品");

        String url = AliOfferService.getOldOfferUrl(contactCard.id);

        shareGoodsMsgBody.setActionUrl(url);

        Map map = new HashMap();
        map.put("msg_uncount", "1");
        shareGoodsMsgBody.setExt(map);

        // Builds a type-111 model carrying the body's origin data and a fixed bracketed summary.
        return new SendMessageModel(conversationCode, 111, shareGoodsMsgBody.getOriginData(),
                "[商品]", new HashMap(), new HashMap(), null);
    }

    public static void sendOffer(String conversationCode, String accountId, Goods contactCard) {
        // Sends the offer as a plain text message holding its URL, not as a goods card. The text
        // model comes from SendMessageBuilder, and accountId selects the data service.
        String url = AliOfferService.getOldOfferUrl(contactCard.id);

        sendMessage(accountId, SendMessageBuilder.createSendTextMessage(new TextParam(url), conversationCode));
    }

    public static void sendOffer(String nick, String userId, String offerId) {
        // Same idea, keyed by nick: the offer URL text goes through the conversation lookup in
        // sendMessage(nick, userId, text).
        sendMessage(nick, userId, AliOfferService.getOldOfferUrl(offerId));
    }

    public static void sendImage(String conversationCode, String senderNick, int width, int height, String url, String mimeType) {

        // Keeps the caller's width, height and MIME type. senderNick is passed on as the
        // data-service key.
        ImageParam imageParam = new ImageParam(url, width, height, mimeType, null);

        // Both flags are true, so the image is marked original and its bubble is hidden (see
        // createImageMessage).
        SendMessageModel newmsgBody = createImageMessage(imageParam, true, true, conversationCode);

        sendMessage(senderNick, newmsgBody);
    }

    /**
     * 查找与对方的会话后发送图片消息
     */
    public static void sendImage(String nick, String userId, String url) {
        String identifier = TaoIdentifierProvider.getIdentifier(userId);
        // As in the text overload, nothing is sent when there is no data service.
        IDataSDKServiceFacade mDataSDKService = MsgSdkAPI.getInstance()
                .getDataService(identifier, "im_bc");
        if (mDataSDKService == null) {
            return;
        }
        IConversationServiceFacade mConversationService = mDataSDKService.getConversationService();

        ConversationIdentifier otherIdentifier = new ConversationIdentifier(Target.obtain("8", nick), "11152", "U");
        List<ConversationIdentifier> conversationIdentifierList = new ArrayList<>();
        conversationIdentifierList.add(otherIdentifier);
        mConversationService.listConversationByIdentifiers(conversationIdentifierList, null, new DataCallback<List<Conversation>>() {
            @Override
            public void onError(String errorCode, String errorMessage, Object extra) {
                MsgLog.e("im_chain_message", "IMMessageHelp#sendImage, onError: listConversationByIdentifiers error, message is:"
                        + errorMessage);
            }

            @Override
            public void onData(List<Conversation> conversations) {
                // Result handling matches the text overload. Size and MIME type are unknown here,
                // so the image goes out with width 0, height 0 and a null suffix.
                if (null != conversations && conversations.size() >= 1) {
                    String cCode = conversations.get(0).getConversationCode();
                    SendMessageModel model = createImageMessage(new ImageParam(url, 0, 0, null, null),
                            true, true, cCode);
                    sendMessage(identifier, model);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Works on the logged-in member's store rather than on a given account, because the data
     * service comes from the current user id's identifier. The arguments go to the SDK as they
     * are, so the caller learns the outcome only through dataCallback.
     */
    public static void updateMessage(List<MessageUpdateData> updateData, Map<String, Object> msg,
            DataCallback<List<MessageUpdateData>> dataCallback) {
        // get my container id
        String mMyCCode = TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId());
        // invoke sdk to update
        MsgSdkAPI.getInstance().getDataService(mMyCCode, "im_bc").getMessageService()
                .updateMessage(updateData, msg, dataCallback);
    }
    
    /**
     * 扩展参数 设置，body 内容
     */
    private static SendMessageModel createImageMessage(final ImageParam param, boolean fullSize, boolean fullImage, String mTarget) {

        // The fullSize flag sets the original marker, and fullImage hides the message bubble.
        // Width, height, suffix and URL come straight from param.
        NewImageMsgBody msgBody = new NewImageMsgBody(new HashMap(), new HashMap());
        msgBody.setWidth(param.getWidth());//image width
        msgBody.setHeight(param.getHeight());//image height
        msgBody.setSuffix(param.getMimeType());//image mimeType
        msgBody.setHideMessageBubble(fullImage);
        msgBody.setUrl(param.getPath());
        msgBody.setOriginal(fullSize);

        // Type 102. Unlike the other senders, which pass empty maps, this one passes the body's
        // local data into the model's local-data slot.
        return new SendMessageModel(mTarget, 102,
                msgBody.getOriginData(),
                "[图片]",
                new HashMap<String, Object>(),
                msgBody.getLocalData(),
                null);
    }
    
    /**
     * 发卡片
     */
    public static void sendCard(String receiverLongNick, String accountId, ICardModel model) {
        // The sender account's long nick is used twice: inside the card JSON, and as the sender
        // when the card is sent.
        IAccount account = AccountContainer.getInstance().getAccount(accountId);
        JSONObject cardParams = IMTemplateMsgFactory.buildNativeOrderCard(receiverLongNick, account.getLongNick(),
                model);
        // The card is posted through the component-execution API in sendCardInner2.
        sendCardInner2(receiverLongNick, account.getLongNick(), cardParams);

    }

    /**
     * Posts the card JSON as the "data" field of a card-send request, with fixed version and
     * domain parameters. Only a failure produces a visible effect, a generic toast.
     */
    private static void sendCardInner(String receiverLongNick, String senderLongNick, JSONObject orderCardParams) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.dgw.card.send";
        api.VERSION = "1.0";
        api.put("sender", senderLongNick);
        api.put("receiver", receiverLongNick);
        api.put("version", "9.6.0_ANDROID_MYT");
        api.put("data", orderCardParams);
        api.put("domain", "cnalichn");


        NetService service = ServiceLocator.get(NetService.class);
        service.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String message, int current, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result, an unsuccessful status or missing data all count as failure.
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    MtopResponseData response = (MtopResponseData) netResult.getData();
                } else {
                    ToastUtils.showToastSafe(0, "发送失败", false);
                }
            }
        });
    }
    
    /**
     * Sends the card through a generic component-execution API. The request names a component id
     * and the method "execute", and nests the real arguments under params.fnComponentParam. Each
     * long nick is split in two: IMNameUtil gives the short login id, and AccountUtils gives the
     * domain prefix.
     */
    private static void sendCardInner2(String receiverLongNick, String senderLongNick, JSONObject orderCardParams) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid", "mboxFnService:mboxFnService");
        api.put("methodName", "execute");
        JSONObject params = new JSONObject();
        params.put("fnComponentId", "sendCard");
        params.put("isIMPaaS", "true");
        JSONObject p = new JSONObject();
        p.put("bizName", "sendCard");
        p.put("receiverLoginId", IMNameUtil.getShortName(receiverLongNick));
        p.put("receiverDomain", AccountUtils.getPrefixFromUserLongNick(receiverLongNick));
        p.put("senderLoginId", IMNameUtil.getShortName(senderLongNick));
        p.put("senderDomain", AccountUtils.getPrefixFromUserLongNick(senderLongNick));
        // cardCode and cardParams come from the JSON built by
        // IMTemplateMsgFactory.buildNativeOrderCard, and become the template id and template data
        // here.
        p.put("templateId", orderCardParams.get("cardCode"));
        p.put("templateData", orderCardParams.get("cardParams"));
        params.put("fnComponentParam", p);
        api.put("params", params);


        NetService service = ServiceLocator.get(NetService.class);
        service.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String message, int current, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // There are two failure levels, and both are logged. A transport failure shows the
                // generic toast. A delivered response that reports success "false" shows the
                // card-specific toast.
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    MtopResponseData response = (MtopResponseData) netResult.getData();
                    HashMap map = response.getData();
                    // success is compared through toString, so a boolean false and the string
                    // "false" both count as failure. A missing key counts as success.
                    if (map.containsKey("success") && map.get("success").toString().equals("false")) {
                        ToastUtils.showToastSafe(0, "发送卡片失败", false);
                        MsgLog.e("im_chain_message", "IMMessageHelp#sendCardInner2, onError: responseData false");
                    }
                } else {
                    ToastUtils.showToastSafe(0, "发送失败", false);
                    MsgLog.e("im_chain_message", "IMMessageHelp#sendCardInner2, onError: response false");
                }
            }
        });
    }
    /*
     * 文件消息文件
     * nodeName为文件名
     * nodeSize文件大小
     * md5 file md5
     */
    public static void sendFileMessage(String nodeName, String md5, long nodeSize, String cCode, String ownerId) {
        // Wraps the file details under the key fileMeta. For example, nodeName "a.pdf" with
        // nodeSize 2048 gives {fileMeta={nodeType=file, nodeName=a.pdf, md5=..., nodeSize=2048}}.
        JSONObject fileMeta = JsonParams.of("nodeType", "file", "nodeName", nodeName);
        fileMeta.put("md5", md5);
        fileMeta.put("nodeSize", nodeSize);

        Map<String, Object> meta = new HashMap<String, Object>();
        meta.put("fileMeta", fileMeta);

        sendFileMessage(meta, cCode, ownerId);
    }

    public static void sendFileMessage(Map<String, Object> meta, String cCode, String ownerId) {
        // Builds a type-107 model with the caller's meta map as content and a fixed summary.
        // ownerId selects the data service.
        sendMessage(ownerId, new SendMessageModel(cCode, 107, meta, "文件", new HashMap(), new HashMap(), null));
    }

    public static void sendFileMessageByNick(String nodeName, final String md5, final long nodeSize, String nick, final String ownerId) {
        // Same fileMeta layout as sendFileMessage, but the conversation is found from the peer's
        // nick.
        JSONObject fileMeta = JsonParams.of("nodeType", "file", "nodeName", nodeName);
        fileMeta.put("md5", md5);
        fileMeta.put("nodeSize", nodeSize);

        Map<String, Object> meta = new HashMap<String, Object>();
        meta.put("fileMeta", fileMeta);

        sendFileMessageByNick(meta, nick, ownerId);
    }

    public static void sendFileMessageByNick(final Map<String, Object> meta, String nick, final String ownerId) {
        // Unlike the text and image nick overloads, ownerId is used directly as the data-service
        // key, without going through TaoIdentifierProvider.
        IDataSDKServiceFacade mDataSDKService = MsgSdkAPI.getInstance()
                .getDataService(ownerId, "im_bc");
        if (mDataSDKService == null) {
            return;
        }
        IConversationServiceFacade mConversationService = mDataSDKService.getConversationService();

        Target target = Target.obtain("8", nick);
        String accountType = "11152";
        String bizType = "U";
        ConversationIdentifier otherIdentifier = new ConversationIdentifier(target, accountType, bizType);
        List<ConversationIdentifier> conversationIdentifierList = new ArrayList<>();
        conversationIdentifierList.add(otherIdentifier);
        mConversationService.listConversationByIdentifiers(conversationIdentifierList, null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                // As in the other lookups, only the first match is used, and an empty result sends
                // nothing.
                if (null != conversations && conversations.size() >= 1) {
                    String cCode = conversations.get(0).getConversationCode();
                    sendFileMessage(meta, cCode, ownerId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object extra) {
                MsgLog.e("im_chain_message", "IMMessageHelp#sendFileMessageByNick, onError: listConversationByIdentifiers error, message is:"
                        + errorMessage);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
