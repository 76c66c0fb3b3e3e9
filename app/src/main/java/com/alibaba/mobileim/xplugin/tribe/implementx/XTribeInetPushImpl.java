/*
 * Routes pushed tribe (group) operations from the channel to the registered IChannelListener and
 * sends acknowledgements back to the server. notifyTribeMsg turns the operation name into a
 * WXTribeOperation and branches on it. Invites and tribe messages are unpacked by packer classes,
 * delivered, and acked only when the listener accepts them. PC status notifications become a
 * LogonSessionInfo, and any other operation is acked if it carries an ackId and then forwarded
 * raw. For tribe messages, unpackTribeMessages walks the JSON msgArray and picks a packer per
 * msgType to fill caller-owned lists of chat and system items. The only instance state,
 * lastTribeMsgItem, carries the last delivered chat item into the next unpack call.
 */
package com.alibaba.mobileim.xplugin.tribe.implementx;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.LogonSessionInfo;
import com.alibaba.mobileim.channel.itf.tribe.PushInviteTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribe0xd7MsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeAtMsgAckPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeAtReadSyncMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeAudioMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeCustomMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeImageMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeNormalMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeSecurityMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeShareMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeSysMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeTemplateMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.PushTribeWithdrawMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeAckPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IChannelListener;
import com.alibaba.mobileim.channel.service.InetIO;
import com.alibaba.mobileim.channel.service.InetPush;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush;
import com.alibaba.util.MsgArriveRateStatisticsManager;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XTribeInetPushImpl implements IXTribeInetPush {
    private static final String TAG = "XTribeInetPushImpl";
    /**
     * Set after each tribeMsg push that yields at least one chat item, and passed as lastItem to
     * the next unpackTribeMessages call. A push that yields no chat items leaves the previous
     * value in place.
     */
    private MessageItem lastTribeMsgItem;

    /**
     * Called by the branches that build chat items, after unpackClientData has run, with that
     * array entry's extData and its items.
     */
    private void tryDegradeMsg(String extData, List<MessageItem> items) {
    }

    static {
        // Runs once when the class is loaded and registers it with ReportUtil.
        ReportUtil.addClassCallTime(1471916113);
        ReportUtil.addClassCallTime(1517435274);
    }

    /**
     * Rewrites the first entry of a tribe message JSON into an Oxd7 message, based on a marker
     * read from messages[0].msgContent[0][1]. Marker "1" gives an add-type body plus an exData
     * holding biz_account. A marker starting with "2" gives an update-type body whose originMsgId
     * is the rest of the marker.
     */
    private String mockVariableMsg(String json) {
        JSONObject root = null;
        try {
            root = new JSONObject(json);
            JSONArray messages = root.getJSONArray("messages");
            JSONObject firstMessage = messages.getJSONObject(0);
            String marker = firstMessage.getJSONArray("msgContent").getJSONArray(0).getString(1);
            if ("1".equals(marker)) {
                firstMessage.put("msgContent", new JSONObject("{\"bizType\":\"mocktype\", \"bizUuid\":\"mockid\",\"opType\":\"add\",\"title\":\"mockadd\"}"));
                firstMessage.put("msgType", WXType.WXTribeMsgType.Oxd7.getValue());
                firstMessage.put("exData", new JSONObject().put("biz_account", "1111111111111"));
            } else if (TextUtils.isEmpty(json) || !marker.startsWith("2")) {
                return json;
            } else {
                // Drops the leading "2", so marker "2456" gives originMsgId 456. The remainder is
                // spliced into the JSON text unquoted, so a non-numeric remainder makes the
                // JSONObject constructor throw, and control passes to the catch.
                String originMsgId = marker.substring(1);
                firstMessage.put("msgContent", new JSONObject("{\"bizType\":\"mocktype\",\"bizUuid\":\"mockid\",\"opType\":\"update\",\"title\":\"mockupdate\",\"originMsgId\":" + originMsgId + "}"));
                firstMessage.put("msgType", WXType.WXTribeMsgType.Oxd7.getValue());
            }
            // Stores the modified entry back at index 0 and re-puts the array under "messages"
            // before serializing the whole root.
            messages.put(0, firstMessage);
            root.put("messages", messages);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return root.toString();
        }
    }

    @Override // com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush
    public boolean notifyTribeMsg(WXContextDefault context, String operationName, String data, int ackArg1, int ackArg2, String extra, boolean flag, long offlineMsgFlag) {
        IChannelListener channelListener = context.mChannelListener;
        if (channelListener == null) {
            WxLog.w("XTribeInetPushImpl", "notifyTribeMsg, but channel listener is null.");
            return false;
        }
        WXType.WXTribeOperation operation;
        try {
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for a null name. Both return false without sending an ack.
            operation = Enum.valueOf(WXType.WXTribeOperation.class, operationName);
        } catch (IllegalArgumentException unused) {
            return false;
        } catch (NullPointerException unused2) {
            return false;
        }
        if (IMChannel.DEBUG) {
            WxLog.d("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "notifyTribeMsg:" + data + " operation=" + operationName);
            // The raw payload is logged a second time under the "@tribe" tag only when it contains
            // an atflag of 0, 1 or 2. This lets @-mention traffic be filtered in the log.
            if (data.contains("\"atflag\":0") || data.contains("\"atflag\":1") || data.contains("\"atflag\":2")) {
                WxLog.d("@tribe", "notifyTribeMsg:" + data + " operation=" + operationName);
            }
        }
        if (WXType.WXTribeOperation.inviteTribe.equals(operation)) {
            PushInviteTribePacker invitePacker = new PushInviteTribePacker();
            invitePacker.unpackData(data);
            // The manager and recommender fields are converted with
            // Base64Util.fetchDecodeLongUserId before the callback. The listener's boolean result
            // decides whether the server is acked.
            boolean onTribeInvite = channelListener.onTribeInvite(invitePacker.getTid(), invitePacker.getName(), invitePacker.getTribeType(), Base64Util.fetchDecodeLongUserId(invitePacker.getManager()), Base64Util.fetchDecodeLongUserId(invitePacker.getRecommender()), invitePacker.getValidatecode(), extra, flag);
            // The ack uses the packer's own ackId. When the listener returns false, no ack is
            // sent.
            if (onTribeInvite) {
                ackTribeMessage(context, WXType.WXTribeOperation.inviteTribe, invitePacker.getAckId(), ackArg1, ackArg2);
                return true;
            }
            WxLog.w("XTribeInetPushImpl", "listener is null");
            return false;
        } else if (WXType.WXTribeOperation.tribeMsg.equals(operation)) {
            // The packet is parsed here only for its tid, ackId and offline flag.
            // unpackTribeMessages parses the same data again to build the items.
            PushTribeMsgPacker tribeMsgPacker = new PushTribeMsgPacker();
            tribeMsgPacker.unpackData(data);
            long tid = tribeMsgPacker.getTid();
            String ackId = tribeMsgPacker.getAckId();
            List<MessageItem> messages = new ArrayList<>();
            List<MessageItem> sysMessages = new ArrayList<>();
            unpackTribeMessages(context, operation, data, messages, sysMessages, ackArg1, this.lastTribeMsgItem);
            // Every chat item gets both offlineMsgFlag and the packet-level offline flag. Items in
            // sysMessages do not get offlineMsgFlag.
            for (int index = 0; index < messages.size(); index++) {
                messages.get(index).setOfflineMsgFlag(offlineMsgFlag);
                messages.get(index).setIsOffline(tribeMsgPacker.getIsOfflineMsg());
            }
            // Arrive-rate monitoring sees only the chat list, after the offline flags are set.
            MsgArriveRateStatisticsManager.getInstance().monitorMsgArriveToApp(messages, context, 1);
            if (messages.size() > 0) {
                this.lastTribeMsgItem = messages.get(messages.size() - 1);
            }
            // Both callbacks are always called, even with empty lists, because each result is
            // stored before the test. One ack covers the whole packet if either callback returns
            // true.
            boolean onTribeMessage = channelListener.onTribeMessage(tid, messages, extra, flag);
            boolean onTribeSysMessage = channelListener.onTribeSysMessage(tid, sysMessages, extra, flag);
            if (onTribeMessage || onTribeSysMessage) {
                ackTribeMessage(context, WXType.WXTribeOperation.tribeMsg, ackId, ackArg1, ackArg2);
                return true;
            }
            return false;
        } else if (WXType.WXTribeOperation.PCOnlineStatusNotify.equals(operation) || WXType.WXTribeOperation.PCStatusNotify.equals(operation)) {
            LogonSessionInfo logonSessionInfo = new LogonSessionInfo();
            if (WXType.WXTribeOperation.PCStatusNotify.equals(operation)) {
                try {
                    JSONObject statusObject = new JSONObject(data);
                    // basicStatus 1 maps to online. Any other value, including a missing field
                    // (optInt gives 0), maps to offline. The device type and app id are fixed
                    // values, and version defaults to "" when absent.
                    if (statusObject.optInt("basicStatus") == 1) {
                        logonSessionInfo.setStatus(WXType.WXOnlineState.online.getValue());
                    } else {
                        logonSessionInfo.setStatus(WXType.WXOnlineState.offline.getValue());
                    }
                    logonSessionInfo.setDevtype((byte) 0);
                    logonSessionInfo.setAppId((byte) 6);
                    logonSessionInfo.setVersion(statusObject.optString("version"));
                } catch (Exception unused) {
                    return false;
                }
                InetPush.getInstance().handleLogonSessionInfo(channelListener, logonSessionInfo);
            }
            return true;
        } else {
            // For every other operation, the ack is sent before the listener sees the message and
            // does not depend on its result. A parse failure is only logged, and the raw data is
            // still forwarded.
            try {
                JSONObject dataObject = new JSONObject(data);
                if (dataObject.has("ackId")) {
                    ackTribeMessage(context, operation, dataObject.getString("ackId"), ackArg1, ackArg2);
                }
            } catch (Exception e) {
                WxLog.e("XTribeInetPushImpl", "notifyTribeMsg: ", e);
            }
            if (channelListener != null) {
                channelListener.onOtherTribeMsg(operationName, data, ackArg1, ackArg2, extra, flag);
                return true;
            }
            return false;
        }
    }

    /**
     * Wraps an ack (the acked operation's name plus its ackId) in an ImReqTribe with operation
     * tribeAck. It is sent with InetIO.asyncCall and a null callback, so no reply is processed.
     */
    private void ackTribeMessage(WXContextDefault context, WXType.WXTribeOperation operation, String ackId, int ackArg1, int ackArg2) {
        TribeAckPacker tribeAckPacker = new TribeAckPacker();
        tribeAckPacker.setAck2operation(operation.name());
        tribeAckPacker.setAckId(ackId);
        ImReqTribe imReqTribe = new ImReqTribe();
        imReqTribe.setOperation(WXType.WXTribeOperation.tribeAck.name());
        imReqTribe.setReqData(tribeAckPacker.packData().getBytes());
        try {
            InetIO.getInstance().asyncCall(context.getAccount(), 16777473, imReqTribe.packData(), 10, ackArg1, ackArg2, 1, null);
        } catch (Exception e) {
            if (e instanceof WXRuntimeException) {
                WxLog.e("XTribeInetPushImpl", e.getMessage() + "\n" + Log.getStackTraceString(new Throwable()));
            }
        }
        WxLog.i("XTribeInetPushImpl", "reqAckTribeMsg");
    }

    @Override // com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush
    public void unpackTribeMessages(WXContextDefault context, WXType.WXTribeOperation operation, String data, List<MessageItem> messages, List<MessageItem> sysMessages, int ackArg, MessageItem lastItem) {
        if (TextUtils.isEmpty(data) || operation == null) {
            return;
        }
        if (!WXType.WXTribeOperation.tribeMsg.equals(operation)) {
            WxLog.e("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "unpackTribeMessages illegal operations");
            return;
        }
        PushTribeMsgPacker tribeMsgPacker = new PushTribeMsgPacker();
        tribeMsgPacker.unpackData(data);
        long tid = tribeMsgPacker.getTid();
        JSONArray msgArray = tribeMsgPacker.getMsgArray();
        // msgArray is logged before the null check below; string concatenation prints a null
        // array as "null".
        WxLog.d("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "unpackTribeMessages->array:" + msgArray);
        if (msgArray != null) {
            int length = msgArray.length();
            // Each array entry is parsed on its own. A JSONException in one entry, such as a
            // missing msgType, is logged and the loop moves on. Items added from earlier entries
            // stay in the lists.
            for (int index = 0; index < length; index++) {
                try {
                    JSONObject msgObject = msgArray.getJSONObject(index);
                    int msgType = msgObject.getInt("msgType");
                    // optString gives "" when extData is absent, so unpackClientData and
                    // tryDegradeMsg never receive null here.
                    String extData = msgObject.optString("extData");
                    if (msgType == WXType.WXTribeMsgType.image.getValue()) {
                        // The image packer is built with the current account id (encoded with
                        // Base64Util.fetchEcodeLongUserId) and the tribe id. It yields a single
                        // item, which is wrapped in a one-element list for tryDegradeMsg.
                        PushTribeImageMsgPacker imagePacker = new PushTribeImageMsgPacker(null, Base64Util.fetchEcodeLongUserId(InetPush.getInstance().getWxContext().getId()), tid);
                        imagePacker.unpackData(msgObject.toString());
                        MessageItem msgItem = imagePacker.getMsgItem();
                        msgItem.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                        InetPush.getInstance().unpackClientData(msgItem, extData);
                        List<MessageItem> degradeItems = new ArrayList<>();
                        degradeItems.add(msgItem);
                        tryDegradeMsg(extData, degradeItems);
                        if (messages != null) {
                            messages.add(msgItem);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.sysAdd2Tribe.getValue() || msgType == WXType.WXTribeMsgType.sysCloseTribe.getValue() || msgType == WXType.WXTribeMsgType.sysDelMember.getValue() || msgType == WXType.WXTribeMsgType.sysQuitTribe.getValue() || msgType == WXType.WXTribeMsgType.sysManagerChanged.getValue() || msgType == WXType.WXTribeMsgType.sysDelManager.getValue() || msgType == WXType.WXTribeMsgType.sysTribeInfoChanged.getValue() || msgType == WXType.WXTribeMsgType.updateMemberNick.getValue() || msgType == WXType.WXTribeMsgType.sysAskJoinTribe.getValue() || msgType == WXType.WXTribeMsgType.sysRefuseJoin.getValue() || msgType == WXType.WXTribeMsgType.sysRefuseJoinSpam.getValue() || msgType == WXType.WXTribeMsgType.sysRefuseAsk.getValue() || msgType == WXType.WXTribeMsgType.joinTribeMulti.getValue()) {
                        // The full entry is logged at error level, and only in debug builds.
                        if (SysUtil.isDebug()) {
                            WxLog.e("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "tribe SysMsg :" + msgObject.toString());
                        }
                        PushTribeSysMsgPacker sysMsgPacker = new PushTribeSysMsgPacker(msgType);
                        sysMsgPacker.unpackData(msgObject.toString());
                        MessageItem sysItem = sysMsgPacker.getMsgItem();
                        sysItem.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                        if (sysMessages != null) {
                            sysMessages.add(sysItem);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.shareTransparent.getValue()) {
                        WxLog.d("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "tribe shareTransparent");
                        PushTribeShareMsgPacker sharePacker = new PushTribeShareMsgPacker();
                        sharePacker.unpackData(msgObject.toString());
                        List<MessageItem> shareItems = sharePacker.getMsgItems();
                        // Each share item gets the packet's offline flag and this entry's extData
                        // before the batch is passed on.
                        for (MessageItem shareItem : shareItems) {
                            shareItem.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                            InetPush.getInstance().unpackClientData(shareItem, extData);
                        }
                        tryDegradeMsg(extData, shareItems);
                        if (messages != null) {
                            messages.addAll(shareItems);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.audio.getValue()) {
                        WxLog.d("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "tribe audio msg");
                        PushTribeAudioMsgPacker audioPacker = new PushTribeAudioMsgPacker();
                        audioPacker.unpackData(msgObject.toString());
                        List<MessageItem> audioItems = audioPacker.getMsgItems();
                        for (MessageItem audioItem : audioItems) {
                            audioItem.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                            InetPush.getInstance().unpackClientData(audioItem, extData);
                        }
                        tryDegradeMsg(extData, audioItems);
                        if (messages != null) {
                            messages.addAll(audioItems);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.custom.getValue()) {
                        WxLog.d("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "tribe custom msg");
                        PushTribeCustomMsgPacker customPacker = new PushTribeCustomMsgPacker();
                        customPacker.unpackData(msgObject.toString());
                        List<MessageItem> customItems = customPacker.getMsgItems();
                        for (MessageItem customItem : customItems) {
                            customItem.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                            InetPush.getInstance().unpackClientData(customItem, extData);
                        }
                        tryDegradeMsg(extData, customItems);
                        if (messages != null) {
                            messages.addAll(customItems);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.Oxd7.getValue()) {
                        WxLog.d("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "tribe Oxd7 msg");
                        PushTribe0xd7MsgPacker oxd7Packer = new PushTribe0xd7MsgPacker();
                        // Unlike the other packers, this one receives the messages list collected
                        // so far and the msgObject itself rather than its string form.
                        oxd7Packer.unpackData(messages, msgObject, extData);
                        List<MessageItem> oxd7Items = oxd7Packer.getMsgItems();
                        for (MessageItem oxd7Item : oxd7Items) {
                            oxd7Item.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                            InetPush.getInstance().unpackClientData(oxd7Item, extData);
                        }
                        // The degrade list here is raw-typed and holds the oxd7 item list as its
                        // single element.
                        List degradeItems = new ArrayList();
                        degradeItems.add(oxd7Items);
                        tryDegradeMsg(extData, degradeItems);
                        if (messages != null) {
                            messages.addAll(oxd7Items);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.normal.getValue()) {
                        PushTribeNormalMsgPacker normalPacker = new PushTribeNormalMsgPacker();
                        normalPacker.unpackData(msgObject.toString());
                        List<MessageItem> normalItems = normalPacker.getMsgItems();
                        List<MessageItem> tipItems = new ArrayList<>();
                        for (MessageItem normalItem : normalItems) {
                            normalItem.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                            // unpackAtFlag must run first, because unpackAtMembers reads the
                            // atFlag it sets.
                            unpackAtFlag(normalItem, msgObject);
                            unpackAtMembers(normalItem, msgObject);
                            InetPush.getInstance().unpackClientData(normalItem, extData);
                            String authorId = normalItem.getAuthorId();
                            // Incoming plain messages with security tips get one extra tip item per tip
                            if (!authorId.equals(context.getId()) && normalItem.getSubType() == 0 && normalItem.getSecurityTips() != null && normalItem.getSecurityTips().size() > 0) {
                                // Incoming messages that carry tips are marked as received
                                // (direction 1), whatever the "fromId" handling in unpackAtFlag
                                // decided.
                                normalItem.setDirection(1);
                                List<String> securityTips = normalItem.getSecurityTips();
                                for (int tipIndex = 0; tipIndex < securityTips.size(); tipIndex++) {
                                    // Each tip's id is the source id plus tipIndex + 1. For msgId
                                    // 500 and two tips, the ids are 501 and 502. Tips copy the
                                    // source's time and author and use subType -3.
                                    MessageItem tipItem = new MessageItem(normalItem.getMsgId() + tipIndex + 1L);
                                    tipItem.setTime(normalItem.getTime());
                                    tipItem.setAuthorId(normalItem.getAuthorId());
                                    tipItem.setAuthorName(normalItem.getAuthorName());
                                    tipItem.setSubType(-3);
                                    tipItem.setContent(securityTips.get(tipIndex));
                                    tipItems.add(tipItem);
                                }
                            }
                        }
                        // All tip items of an entry are appended after all of its normal items,
                        // not placed next to their source message.
                        if (tipItems.size() > 0) {
                            normalItems.addAll(tipItems);
                        }
                        tryDegradeMsg(extData, normalItems);
                        if (messages != null) {
                            messages.addAll(normalItems);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.atMsgAck.getValue()) {
                        // @-ack items are added as the packer returns them, with no offline flag,
                        // client data or degrade step.
                        PushTribeAtMsgAckPacker atMsgAckPacker = new PushTribeAtMsgAckPacker();
                        atMsgAckPacker.unpackData(msgObject.toString());
                        List<MessageItem> atAckItems = atMsgAckPacker.getMsgItems();
                        if (messages != null && atAckItems.size() > 0) {
                            messages.addAll(atAckItems);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.syncAtMsgReadAck.getValue()) {
                        // Read-sync items for @-messages are handled the same way as @-acks: added
                        // unchanged when the list is non-empty.
                        PushTribeAtReadSyncMsgPacker atReadSyncPacker = new PushTribeAtReadSyncMsgPacker();
                        atReadSyncPacker.unpackData(msgObject.toString());
                        List<MessageItem> atReadItems = atReadSyncPacker.getMsgItems();
                        if (messages != null && atReadItems.size() > 0) {
                            messages.addAll(atReadItems);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.tribeTemplateMsg.getValue()) {
                        PushTribeTemplateMsgPacker templatePacker = new PushTribeTemplateMsgPacker(msgType);
                        // The item is kept only when unpackData returns 0. Any other return drops
                        // the entry without a log.
                        if (templatePacker.unpackData(msgObject.toString()) == 0) {
                            List<MessageItem> degradeItems = new ArrayList<>();
                            degradeItems.add(templatePacker.getMsgItem());
                            tryDegradeMsg(extData, degradeItems);
                            messages.add(templatePacker.getMsgItem());
                        }
                    } else if (msgType == WXType.WXTribeMsgType.withdraw.getValue()) {
                        // Withdraw items follow the same per-item path as audio and custom:
                        // offline flag and client data, then the degrade step.
                        PushTribeWithdrawMsgPacker withdrawPacker = new PushTribeWithdrawMsgPacker();
                        withdrawPacker.unpackData(msgObject.toString());
                        List<MessageItem> withdrawItems = withdrawPacker.getMsgItems();
                        for (MessageItem withdrawItem : withdrawItems) {
                            withdrawItem.setIsOffline(tribeMsgPacker.getIsOfflineMsg());
                            InetPush.getInstance().unpackClientData(withdrawItem, extData);
                        }
                        tryDegradeMsg(extData, withdrawItems);
                        if (messages != null) {
                            messages.addAll(withdrawItems);
                        }
                    } else if (msgType == WXType.WXTribeMsgType.securityNotify.getValue()) {
                        // Security notices are added only when the packer returns a non-null list.
                        // They get no offline flag or client data.
                        PushTribeSecurityMsgPacker securityPacker = new PushTribeSecurityMsgPacker();
                        securityPacker.unpackData(msgObject.toString());
                        List<MessageItem> securityItems = securityPacker.getMsgItems();
                        if (securityItems != null) {
                            messages.addAll(securityItems);
                        }
                    } else {
                        // An unknown msgType is logged and skipped, and later entries are still
                        // processed.
                        WxLog.e("XTribeInetPushImpl", "@MESSAGE@RECEIVE", "unpackTribeMessages unknow msgType=" + msgType);
                    }
                } catch (JSONException e) {
                    WxLog.e("XTribeInetPushImpl", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Acts only on subType 0 items. Sets atFlag from "atflag", then sets direction 0 when "fromId"
     * equals the current account id and 1 otherwise. A missing key leaves the existing value. If
     * "atflag" is not an int, the exception skips the direction step.
     */
    private void unpackAtFlag(MessageItem messageItem, JSONObject msgObject) {
        try {
            if (messageItem.getSubType() != 0) {
                return;
            }
            if (msgObject.has("atflag")) {
                messageItem.setAtFlag(msgObject.getInt("atflag"));
            }
            if (msgObject.has("fromId")) {
                String fromId = msgObject.getString("fromId");
                if (InetPush.getInstance().getWxContext().getId().equals(fromId)) {
                    messageItem.setDirection(0);
                } else {
                    messageItem.setDirection(1);
                }
            }
        } catch (JSONException e) {
            WxLog.e("XTribeInetPushImpl", "error in unpackAtFlag:" + e.getMessage());
        }
    }

    /**
     * Runs only for subType 0 items with atFlag above 0. Builds one map per "atmembers" entry with
     * "uid" and "displayName". The display name falls back to AccountUtils.getShortUserID(uid)
     * when it is missing.
     */
    private void unpackAtMembers(MessageItem messageItem, JSONObject msgObject) {
        if (messageItem.getAtFlag() <= 0 || messageItem.getSubType() != 0) {
            return;
        }
        if (msgObject.has("atmembers")) {
            try {
                JSONArray atMembers = msgObject.getJSONArray("atmembers");
                List<HashMap<String, String>> memberList = new ArrayList<>(atMembers.length());
                for (int i = 0; i < atMembers.length(); i++) {
                    HashMap<String, String> member = new HashMap<>();
                    JSONObject memberObject = atMembers.getJSONObject(i);
                    if (memberObject.has("uid")) {
                        member.put("uid", memberObject.getString("uid"));
                    }
                    if (memberObject.has("displayName")) {
                        member.put("displayName", memberObject.getString("displayName"));
                    } else if (member.containsKey("uid")) {
                        member.put("displayName", AccountUtils.getShortUserID(member.get("uid")));
                    }
                    // An entry with neither key is still added as an empty map, so the list length
                    // matches the JSON array.
                    memberList.add(member);
                }
                // The list is set only after every entry has parsed. A JSONException part-way
                // through leaves the item's at-member list unchanged.
                messageItem.setAtMemberList(memberList);
            } catch (JSONException e) {
                WxLog.e("CloudChatSyncUtil", "parseAtMembers:" + e.getMessage());
            }
        }
    }
}
