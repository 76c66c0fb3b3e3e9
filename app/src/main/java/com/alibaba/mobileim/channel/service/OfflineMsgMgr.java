/*
 * Turns the server's offline-message response into listener callbacks and then acknowledges it.
 * The public handleOfflineMsg passes the raw bytes to the private overload, which unpacks the
 * ImRspOfflinemsg envelope, reads lastTime from its JSON and calls unpackOfflineMsg.
 * unpackOfflineMsg decodes each Base64 entry by msgType into per-sender chat lists, plugin lists,
 * contact operations and contact-sync items. It hands these to context.mChannelListener and calls
 * ackOfflineMsg only when some callback reported handling. The two static hooks at the end are
 * read for msgType 32 and 6 entries, which are skipped while a hook is null.
 */
package com.alibaba.mobileim.channel.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendList;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyContactOperate;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.subscribemsg.NotifyMsg;
import com.alibaba.mobileim.channel.itf.subscribemsg.SubscribeMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush;
import com.alibaba.util.BizUtils;
import com.alibaba.util.MsgArriveRateStatisticsManager;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线消息的处理
 */
public class OfflineMsgMgr {
    private static final String TAG = "OfflineMsgMgr";

    static {
        // Runs once at class load and reports this class to ReportUtil under a fixed numeric id.
        ReportUtil.addClassCallTime(371589612);
    }

    /**
     * Only starts the fetch through SocketChannel with a null second argument; no response is
     * processed in this method.
     */
    public static void reqOfflineMsg(EgoAccount account) {
        WxLog.d(TAG, "reqOfflineMsg");
        SocketChannel.getInstance().getOfflineMessages(account, null);
    }

    /**
     * Delegates parsing and dispatch to the private overload, with context.mAppId as the account
     * app id. When that returns false and listener is not null, the listener still gets
     * onPushMessages and onPushPublicMessages with new empty maps. Before that, onlyP2P may be
     * forced to true from a NotifyPlugin reading of the same bytes.
     */
    public static void handleOfflineMsg(WXContextDefault context, IChannelListener listener, byte[] rspData,
                                        int appId, String userId, boolean isOnlyP2p) {
        // The inner call ignores the listener parameter and uses context.mChannelListener, so the
        // two listeners can differ.
        boolean ret = handleOfflineMsg(context, rspData, context.mAppId, appId, userId, isOnlyP2p);
        if(!ret){
            if (listener != null) {
                boolean onlyP2P = isOnlyP2p;
                // The same bytes are reparsed as a NotifyPlugin; any Throwable from that is logged
                // and onlyP2P keeps the caller's isOnlyP2p.
                try {
                    NotifyPlugin plugin = new NotifyPlugin();
                    plugin.unpackData(rspData);
                    int flag = plugin.getExtraFlag();
                    WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg flag:" + flag + ", dingdong:" + onlyP2P);
                    // Example: extra flag 2 with plugin id 1 gives onlyP2P true; flag 2 with
                    // plugin id 3, or any other flag, leaves the passed value.
                    if (flag == 2) {
                        if (plugin.getPluginid() == 1) {
                            onlyP2P = true;
                        }
                    }
                } catch (Throwable e) {
                    WxLog.i(TAG, "@MESSAGE@RECEIVE", "NotifyPlugin unpackData err=" + e.getMessage() + ", 确认so有这个协议？？");
                }
                listener.onPushMessages(new HashMap<>(), appId, userId, onlyP2P);
                listener.onPushPublicMessages(new HashMap<>(), userId, onlyP2P);
            }else{
                WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg coming listener is null");
            }
        }else{
            WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg handleOfflineMsg ret false");
        }
    }

    /**
     * 离线消息收到后，解析并分发，再发起Ack请求
     * 
     * @param context
     * @param rspData
     * @param appId
     */
    private static boolean handleOfflineMsg(WXContextDefault context, byte[] rspData, int accountAppId, int appId, String userId, boolean isOnlyP2p) {
        WxLog.i(TAG, "@MESSAGE@RECEIVE", "enter handleOfflineMsg");
        // The listener comes from the context, not from the public method's parameter; a null
        // listener or null data returns false, which sends the public caller to its empty-map
        // fallback.
        IChannelListener channelListener = context.mChannelListener;
        if ((rspData == null) || (channelListener == null)) {
            WxLog.w(TAG, "@MESSAGE@RECEIVE", "handleOfflineMsg, but data == null or channel listener == null.");
            return false;
        } else {
            ImRspOfflinemsg imRspOfflinmsg = new ImRspOfflinemsg();
            // Any non-zero unpack result is a failure and stops processing with false.
            int result = imRspOfflinmsg.unpackData(rspData);
            if (result != 0) {
                WxLog.w(TAG, "@MESSAGE@RECEIVE", "ImRspOfflinemsg unpack fail", new RuntimeException());
                return false;
            }

            // retCode为0，代表成功
            if (imRspOfflinmsg.getRetcode() == 0 && !TextUtils.isEmpty(imRspOfflinmsg.getOperations())) {
                // Only the "get" and "get2" operations carry a payload handled here; any other
                // operation, or an empty rspData string, falls through to the warning and returns
                // false.
                if ("get".equals(imRspOfflinmsg.getOperations()) || "get2".equals(imRspOfflinmsg.getOperations())) {
                    String rspDataStr = imRspOfflinmsg.getRspData();
                    if (!TextUtils.isEmpty(rspDataStr)) {
                        try {
                            JSONObject rspData1 = new JSONObject(rspDataStr);
                            // leftCount 代表剩余的离线消息数量，缺失时按解析失败处理
                            rspData1.getInt("leftCount");
                            // lastTime 代表离线消息的最后时间
                            long lastTime = rspData1.getLong("lastTime");
                            // lastTime is carried through so that the acknowledgement later
                            // reports it as lastMsgTime; the dispatch result becomes this method's
                            // result.
                            return unpackOfflineMsg(context, rspData1, lastTime, accountAppId, appId, userId, isOnlyP2p);
                        } catch (JSONException e) {
                            WxLog.e(TAG, e.getMessage(), e);
                            return false;
                        } catch (Throwable e) {
                            WxLog.e(TAG, e.getMessage(), e);
                            return false;
                        }
                    }
                }
                WxLog.w(TAG, "@MESSAGE@RECEIVE", "unpackOfflineMsg not called");
            } else {
                WxLog.w(TAG, "@MESSAGE@RECEIVE", "imRspOfflinmsg retcode = " + imRspOfflinmsg.getRetcode() + "，opreation = "
                        + imRspOfflinmsg.getOperations(), new RuntimeException());
            }
            return false;
        }
    }

    /**
     * 离线消息的解包和分发
     */
    @SuppressWarnings("unchecked")
    private static boolean unpackOfflineMsg(WXContextDefault wxContext, JSONObject rspData, long lastTime, int accountAppId, int appId, String userId, boolean isOnlyP2p) {
        // -----------------处理并分发数据-------------------
        // 分发数据的字典<Account, Message>
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "@MESSAGE@RECEIVE", "unpackOfflineMsg" + rspData);
        }
        // Checked again because this method reads the listener from the context by itself.
        IChannelListener listener = wxContext.mChannelListener;
        if (listener == null) {
            WxLog.w(TAG, "@MESSAGE@RECEIVE", "unpackOfflineMSg, but channel listener is null.");
            return false;
        }
        // The collectors stay null until an rsp_data array is found, and then they are all created
        // together before the loop.
        Map<String, List<MessageItem>> message = null;
        Map publicMessageDic = null;
        List<NotifyPlugin> operationPlugins = null;
        List<NotifyPlugin> plugins = null;
        List<NotifyPlugin> systemPlugins = null;
        Set<String> rids = null;
        List friendRecommendList = null;
        Map<String, List<MessageItem>> msgsMap = null;
        Map<String, NotifyContactOperate> notifyContactOperateMap = null;
        byte contactNotifyType;
        String contactId;
        // isTwo is forwarded to the tribe hook; the same accountAppId == 2 test later decides
        // isOnlyP2p when isAllP2p turns false.
        boolean isTwo = (accountAppId == 2);
        boolean tribeHandled = false;
        boolean msgHandled = false;
        // Set once any entry carries a bizId other than Biz_PAMSG_P2P, and never reset within the
        // batch, so one such entry suppresses the acknowledgement for the whole batch.
        boolean ignoreOfflineAck = false;
        // 为false时按accountAppId重新决定isOnlyP2p
        boolean isAllP2p = true;
        // Taken once before the loop, so every item of one batch is stamped with the same offline
        // flag value.
        long currentTime = 0;
        try {
            // This retcode is inside the JSON payload, separate from the envelope retcode checked
            // by the caller; a non-zero value leaves msgHandled false, so no ack is sent and false
            // is returned.
            int ret = rspData.getInt("retcode");
            if (ret == 0) {
                // A payload without rsp_data returns true at once, with no dispatch and no
                // acknowledgement, so the public caller skips its empty-map fallback.
                if (rspData.has("rsp_data")) {

                    // 离线数据分发好以后才能发确认操作
                    JSONArray offlineMsgList = rspData.getJSONArray("rsp_data");
                    if (offlineMsgList == null) {
                        return false;
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "offlineMsgCount = " + offlineMsgList.length());
                    }
                    // Insertion-ordered maps keep senders in the order they are first reached by
                    // the reversed loop below.
                    message = new LinkedHashMap<String, List<MessageItem>>();
                    publicMessageDic = new LinkedHashMap<>();
                    msgsMap = new LinkedHashMap<String, List<MessageItem>>();
                    plugins = new ArrayList<NotifyPlugin>();
                    operationPlugins = new ArrayList<NotifyPlugin>();
                    systemPlugins = new ArrayList<NotifyPlugin>();
                    rids = new HashSet<String>();
                    friendRecommendList = new ArrayList<>();
                    notifyContactOperateMap = new HashMap<String, NotifyContactOperate>();
                    currentTime = System.currentTimeMillis();
                    offlineMsgLoop:
                    for (int i = offlineMsgList.length() - 1; i >= 0; i--) {
                        JSONObject msg = offlineMsgList.optJSONObject(i);
                        if (msg == null) {
                            continue;
                        }
                        // data, loginId, gmtSend, msgType and msgId are required; a missing one
                        // throws JSONException, which abandons the whole batch with false and no
                        // dispatch.
                        String msgData = msg.getString("data");
                        String nickname = null;
                        if (msg.has("nickname")) {
                            nickname = msg.getString("nickname");
                        }
                        if (nickname != null) {
                            // Base64 with flags 0, then bytes to String in the platform default
                            // charset.
                            byte[] nicknameDec = Base64.decode(nickname, 0);
                            nickname = new String(nicknameDec);
                        }
                        if (msg.has("bizId")) {
                            // bizId overwrites the appId parameter, so the value from the last
                            // processed entry that has one is what the listener and the ack's
                            // bizIds receive.
                            appId = msg.getInt("bizId");
                            if (appId != WXType.MsgCollectionType.Biz_PAMSG_P2P.getValue()) {
                                ignoreOfflineAck = true;
                            }
                        }
                        String loginId = msg.getString("loginId");
                        if (loginId != null) {
                            // The Base64-decoded login id is further converted by
                            // Base64Util.fetchDecodeLongUserId before use as a sender key.
                            byte[] loginIdDec = Base64.decode(loginId, 0);
                            loginId = new String(loginIdDec);
                            loginId = Base64Util.fetchDecodeLongUserId(loginId);
                        }
                        // The skip happens after bizId is read, so a skipped robot entry has
                        // already changed appId and may have set ignoreOfflineAck.
                        if (BizUtils.isXWRobot(loginId) && !BizUtils.isShowXWRobot()) {
                            continue;
                        }
                        long gmtSend = msg.getLong("gmtSend");
                        int msgType = msg.getInt("msgType");
                        long msgId = msg.getLong("msgId");
                        JSONObject extJson = msg.optJSONObject("ext");
                        // Keys that are empty and values that optString returns as empty are left
                        // out of the map attached to the messages.
                        Map<String, String> extInfoMap = new HashMap<>();
                        if (null != extJson) {
                            Iterator<String> iterator = extJson.keys();
                            while (iterator.hasNext()) {
                                String extKey = iterator.next();
                                if (!TextUtils.isEmpty(extKey)) {
                                    String value = extJson.optString(extKey);
                                    if (!TextUtils.isEmpty(value)) {
                                        extInfoMap.put(extKey, value);
                                    }
                                }
                            }
                        }
                        // Contact-sync entries are handled before the data field is decoded, so
                        // their payload is never read; only id and send time are kept. Time is
                        // stored in seconds, for example gmtSend 5500 gives 5.
                        // removeContactSyncMsgs later keeps just one of these items.
                        if (msgType == 17) {
                            // 联系人同步消息
                            String uid = AccountUtils.tbIdToHupanId(loginId);
                            List<MessageItem> contactSyncList = msgsMap.get(uid);
                            MessageItem messageItem = new MessageItem(msgId);
                            List<MessageItem> messageList = new ArrayList<>();
                            messageItem.setTime(gmtSend / 1000);
                            messageItem.setMsgSendTimeMillis(gmtSend);
                            messageItem.setOfflineMsgFlag(currentTime);
                            messageList.add(messageItem);
                            if (contactSyncList != null) {
                                contactSyncList.addAll(messageList);
                            } else {
                                msgsMap.put(uid, messageList);
                            }
                            continue;
                        }
                        byte[] afterDecodeData;
                        try {
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "@MESSAGE@RECEIVE", "in rsp_data, data = " + msgData);
                            }
                            // A Base64 decode failure skips only this entry and moves on to the
                            // next one.
                            afterDecodeData = Base64.decode(msgData, 0);
                            if (IMChannel.DEBUG) {
                                WxLog.d(TAG, "@MESSAGE@RECEIVE", "in rsp_data, afterBase64DecodeData = " + afterDecodeData);
                            }
                        } catch (IllegalArgumentException e) {
                            WxLog.e(TAG, e.getMessage(), e);
                            continue;
                        }
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgId = " + msgId + ", msgType" + msgType);
                        switch (msgType) {
                            // Per the original comment these two types are one-to-one chat
                            // messages, converted into MessageItems keyed by the converted sender
                            // id.
                            case 0:
                            case 16:
                                // 单聊消息
                                String uid = AccountUtils.tbIdToHupanId(loginId);
                                MessageBody messageBody = new MessageBody();
                                messageBody.unpackData(afterDecodeData);
                                List<MessageItem> newMessages = MsgConverter.getMessageFromMsgItemList(wxContext, msgId, gmtSend / 1000, uid, nickname, messageBody.getMessageList(), true, null);
                                for (MessageItem messageItem : newMessages) {
                                    messageItem.setMsgSendTimeMillis(gmtSend);
                                    messageItem.setIsOffline(true);
                                    messageItem.setMsgExInfo(extInfoMap);
                                    messageItem.setOfflineMsgFlag(currentTime);
                                    // One item whose subtype ChannelStrategy does not class as WW
                                    // P2P is enough to clear isAllP2p for the whole batch.
                                    if (isAllP2p && !ChannelStrategy.isBiz_WW_P2P(messageItem.getSubType())) {
                                        isAllP2p = false;
                                    }
                                }
                                // 监听app层收到离线消息
                                MsgArriveRateStatisticsManager.getInstance().monitorMsgArriveToApp(newMessages, wxContext, 0);
                                // The per-sender list is shared with msgType 80 entries and is
                                // passed to the msgType 32 hook, so one sender's list can mix
                                // items from several entry types.
                                List<MessageItem> items = message.get(uid);
                                if (items != null) {
                                    items.addAll(newMessages); //这里处理离线消息如果有旺信消息,直接加入items中
                                } else {
                                    message.put(uid, newMessages);
                                }
                                break;
                            case 1:
                                if (IMChannel.DEBUG) {
                                    WxLog.d(TAG, "@MESSAGE@RECEIVE", "OFFMSG_CONTACT");
                                }
                                NotifyContactOperate notifyContactOperate = new NotifyContactOperate();
                                notifyContactOperate.unpackData(afterDecodeData);
                                if (IMChannel.DEBUG)
                                    WxLog.d(TAG, "@MESSAGE@RECEIVE", "in rsp_data, notifyContactOperate = " + notifyContactOperate.toString());
                                // Keyed by loginId, so a later-processed entry replaces an earlier
                                // one; with the reversed loop the entry kept for a login id is the
                                // one that comes first in the array.
                                notifyContactOperateMap.put(loginId, notifyContactOperate);
                                isAllP2p = false;
                                break;
                            case 5:
                                // Recommendation items are gathered into friendRecommendList; this
                                // entry type also clears isAllP2p.
                                FriendRecommendList friendRecommendItemList = new FriendRecommendList();
                                friendRecommendItemList.unpackData(afterDecodeData);
                                friendRecommendList.addAll(friendRecommendItemList.getItems());
                                isAllP2p = false;
                                break;
                            case 21:
                                NotifyPlugin plugin = SubscribeMsg.toNotifyPlugin(new String(afterDecodeData));
                                // A sub-message id that is not an integer stops the labeled loop,
                                // so every remaining entry, i.e. those earlier in the array, is
                                // dropped.
                                String pluginMsgId = AccountUtils.getSubMsgID(loginId);
                                int msgIdInt = 0;
                                try {
                                    msgIdInt = Integer.parseInt(pluginMsgId);
                                } catch (NumberFormatException ex) {
                                    WxLog.e(TAG, "@MESSAGE@RECEIVE", "received a bad format submsg.");
                                    break offlineMsgLoop;
                                }
                                // Send time is stored as int seconds. Id 0 puts the plugin into
                                // operationPlugins with id 0; any other id goes into plugins under
                                // the id returned by SubscribeMsg.getLocalSubmsgId. This type
                                // leaves isAllP2p as it was.
                                plugin.setNotifyTime((int) (gmtSend / 1000));
                                if (msgIdInt == 0) {
                                    plugin.setPluginid(msgIdInt);
                                    operationPlugins.add(plugin);
                                } else {
                                    plugin.setPluginid(SubscribeMsg.getLocalSubmsgId(msgIdInt));
                                    plugins.add(plugin);
                                }
                                break;
                            case 25:
                                // 模板消息
                                boolean ok = true;
                                try {
                                    // The subtype check parses the decoded payload as JSON; a
                                    // parse failure is swallowed, leaving ok true, and a
                                    // msgSubType other than 65 drops the entry.
                                    JSONObject dataJson = new JSONObject(new String(afterDecodeData));
                                    if (dataJson.has("msgSubType")) {
                                        int msgSubType = dataJson.getInt("msgSubType");
                                        if (msgSubType != 65) {
                                            ok = false;
                                            WxLog.e(TAG, "@MESSAGE@RECEIVE", "msgSubType!=65的消息已被丢掉");
                                        }
                                    }
                                } catch (JSONException e2) {
                                    WxLog.e(TAG, e2.getMessage(), e2);
                                }
                                // A null result from TemplateMsgPacker drops the entry, and its
                                // plugin type is then treated as 0.
                                NotifyPlugin notifyPlugin = TemplateMsgPacker.toNotifyPlugin(new String(afterDecodeData), msgId);
                                int bizType = 0;
                                if (notifyPlugin == null) {
                                    ok = false;
                                }
                                if (notifyPlugin != null) {
                                    bizType = notifyPlugin.getPluginType();
                                }
                                // 只处理bizType为3(运营)或4(订阅)的消息
                                if (ok && (bizType < 3 || bizType > 4)) {
                                    ok = false;
                                    WxLog.e(TAG, "@MESSAGE@RECEIVE", "biztype=" + bizType + "的消息已被丢掉");
                                }
                                if (ok) {
                                    // A non-numeric template id stops the whole loop, as in the 21
                                    // case. Example: bizType 4 with id "12" goes to plugins under
                                    // getLocalSubmsgId(12), while bizType 3 with id "12" goes to
                                    // operationPlugins under 12.
                                    String pluginMsgIdStr = AccountUtils.getTemplateMsgID(loginId);
                                    int pluginMsgIdInt = 0;
                                    try {
                                        pluginMsgIdInt = Integer.parseInt(pluginMsgIdStr);
                                    } catch (NumberFormatException ex) {
                                        WxLog.e(TAG, "@MESSAGE@RECEIVE", "received a bad format submsg.");
                                        break offlineMsgLoop;
                                    }
                                    notifyPlugin.setPluginid(pluginMsgIdInt);
                                    notifyPlugin.setNotifyTime((int) (gmtSend / 1000));
                                    if (bizType == 4) {
                                        notifyPlugin.setPluginid(SubscribeMsg.getLocalSubmsgId(pluginMsgIdInt));
                                        plugins.add(notifyPlugin);
                                    } else if (bizType == 3) {
                                        notifyPlugin.setPluginid(pluginMsgIdInt);
                                        operationPlugins.add(notifyPlugin);
                                    }
                                }
                                break;
                            case 4:
                                // The decoded bytes are unpacked directly as a NotifyPlugin into
                                // the plugin list.
                                NotifyPlugin pluginMsg = new NotifyPlugin();
                                pluginMsg.unpackData(afterDecodeData);
                                plugins.add(pluginMsg);
                                isAllP2p = false;
                                break;
                            case 8:
                                // Same unpacking as the 4 case, but collected into the operation
                                // list delivered with operation_off_msg.
                                NotifyPlugin operationPlugin = new NotifyPlugin();
                                operationPlugin.unpackData(afterDecodeData);
                                operationPlugins.add(operationPlugin);   // 离线的操作信息
                                isAllP2p = false;
                                break;
                            case 6:
                                // 群相关通知
                                String json = new String(afterDecodeData);
                                JSONObject object = new JSONObject(json);
                                String subType = object.getString("operation");
                                String jsonStr = object.getString("opData");
                                if (ixTribeInetPush != null) {
                                    // Each tribe entry overwrites tribeHandled, so only the result
                                    // of the last one processed, the earliest in the array, counts
                                    // toward msgHandled.
                                    tribeHandled = ixTribeInetPush.notifyTribeMsg(wxContext, subType, jsonStr, accountAppId, appId, userId, isTwo, currentTime);
                                }
                                isAllP2p = false;
                                break;
                            case 24:
                                // This reuses the plugin and pluginMsgId variables declared in the
                                // 21 case. The plugin is kept only when the id taken from loginId
                                // equals "wxdese"; otherwise it is dropped.
                                plugin = NotifyMsg.toSystemNotifyPlugin(new String(afterDecodeData));
                                plugin.setNotifyTime((int) (gmtSend / 1000));
                                pluginMsgId = AccountUtils.getPluginMsgID(loginId);
                                if (pluginMsgId.equals("wxdese")) {
                                    systemPlugins.add(plugin);
                                }
                                break;
                            case 32:
                                if (null != ixDeviceMsgBProcesser) {
                                    // The hook receives the same message map that is later passed
                                    // to onPushMessages.
                                    ixDeviceMsgBProcesser.handleOfflineQianniuDeviceMsg(
                                            message, nickname, loginId, gmtSend, msgId, afterDecodeData
                                    );
                                }
                                break;
                            case 80:
                                // 内容直接作为文本消息投递
                                String data = new String(afterDecodeData);
                                String author = AccountUtils.tbIdToHupanId(loginId);
                                MessageItem messageItem = new MessageItem();
                                messageItem.setAuthorId(author);
                                messageItem.setSubType(65360);
                                messageItem.setAuthorName(nickname);
                                messageItem.setTime(gmtSend / 1000);
                                messageItem.setMsgSendTimeMillis(gmtSend);
                                messageItem.setMsgExInfo(extInfoMap);
                                messageItem.setMsgId(msgId);
                                messageItem.setContent(data);
                                List<MessageItem> messages = new ArrayList<>();
                                messages.add(messageItem);

                                List<MessageItem> existMessages = message.get(author);
                                if (existMessages != null) {
                                    existMessages.addAll(messages);
                                } else {
                                    message.put(author, messages);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (listener != null) {
                        // Example: with accountAppId 1 and one contact operation in the batch,
                        // isOnlyP2p becomes false, and with accountAppId 2 it becomes true. When
                        // every entry was P2P, the caller's value is kept.
                        if (!isAllP2p) {
                            isOnlyP2p = (accountAppId == 2 ? true : false);
                        }
                        // The listener call is the left operand of each ||, so every callback runs
                        // even after an earlier one returned true; collections are passed even
                        // when empty.
                        msgHandled = listener.onPushMessages(message, appId, userId, isOnlyP2p) || tribeHandled;
                        msgHandled = listener.onPushPublicMessages(publicMessageDic, userId, isOnlyP2p) || msgHandled;
                        msgHandled = listener.onPushPlugins(plugins, WXType.WXPluginMsgType.plugin_msg.getValue(), userId, isOnlyP2p) || msgHandled;
                        msgHandled = listener.onPushPlugins(operationPlugins, WXType.WXPluginMsgType.operation_off_msg.getValue(), userId, isOnlyP2p) || msgHandled;
                        msgHandled = listener.onPushPlugins(systemPlugins, WXType.WXPluginMsgType.system_msg.getValue(), userId, isOnlyP2p) || msgHandled;
                        // Trims msgsMap down to the single newest sync item and returns its
                        // sender, and only that one item is delivered, with true as the last
                        // argument.
                        String contactId1 = removeContactSyncMsgs(msgsMap);
                        if (contactId1 != null) {
                            List<MessageItem> contactSyncMsgs = msgsMap.get(contactId1);
                            if (contactSyncMsgs != null && !contactSyncMsgs.isEmpty()) {
                                msgHandled = listener.onPushSyncContactMsg(contactId1, contactSyncMsgs.get(0), true) || msgHandled;
                            }
                        }
                        // One onContactNotify call per distinct login id, in HashMap order, which
                        // is unspecified.
                        for (Map.Entry<String, NotifyContactOperate> entry : notifyContactOperateMap.entrySet()) {
                            NotifyContactOperate notifyContactOperate = entry.getValue();
                            contactNotifyType = notifyContactOperate.getOptype();
                            contactId = notifyContactOperate.getPeerId();
                            String contactName = notifyContactOperate.getPeerName();
                            String remarkName = notifyContactOperate.getMessage();
                            msgHandled = listener.onContactNotify(contactNotifyType, contactId, contactName, remarkName, userId, isOnlyP2p) || msgHandled;
                        }
                    }
                } else {
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "!rspData.has(\"rsp_data\")");
                    }
                    return true;
                }

            } else {
                WxLog.w(TAG, "@MESSAGE@RECEIVE", "offline json ret=" + ret);
                msgHandled = false;
            }
        } catch (JSONException e) {
            WxLog.e(TAG, e.getMessage(), e);
            return false;
        }

        // lastTime comes from the envelope and appId may have been overwritten by an entry's
        // bizId, so the ack names the last bizId seen.
        if (msgHandled && !ignoreOfflineAck) { // 监听到某一bizId有离线消息则进行确认
            ackOfflineMsg(wxContext, lastTime, accountAppId, appId, "ackGet");
        }

        return msgHandled;
    }

    /**
     * Builds the ack JSON with every value as a string: lastMsgTime, a count of "0", the single
     * bizId and a fixed domain list. If building it throws, reqData stays empty and the request is
     * still sent. The packed ImReqOfflinemsg goes through InetIO.asyncCall with fixed numeric
     * arguments and a null last argument, so no reply is handled here. Every exception is
     * swallowed, and only a WXRuntimeException is logged with the current stack.
     */
    private static void ackOfflineMsg(WXContextDefault wxContext, long lastTime, int accountAppId, int appId, String operation) {
        WxLog.i(TAG, "ackOfflineMsg lastTime:" + lastTime);
        String reqData = "";
        JSONObject ackJSON = new JSONObject();
        try {
            ackJSON.put("lastMsgTime", String.valueOf(lastTime));
            ackJSON.put("count", "0");
            ackJSON.put("bizIds", String.valueOf(appId));
            ackJSON.put("domain", "tb,cn,en");
            reqData = ackJSON.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        ImReqOfflinemsg ackAction = new ImReqOfflinemsg();
        ackAction.setReqData(reqData);
        ackAction.setOperation(operation);

        try {
            byte[] buffer = ackAction.packData();
            InetIO.getInstance().asyncCall(wxContext.getAccount(), 16777245, buffer, 10, accountAppId,
                    appId, 1, null);
        } catch (Exception e) {

            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, e.getMessage()
                        + "\n" + Log.getStackTraceString(new Throwable()));
            }
        }
        WxLog.i(TAG, "reqOfflineMsg");
    }

    /**
     * Finds the item with the largest getTime across all senders and removes every other item from
     * msgsMap. A sender whose list becomes empty is removed, and the newest item's sender is
     * returned. Example: {a:[5, 9], b:[7]} keeps a:[9], removes b and returns "a". Because the
     * comparison is strict, a tie keeps the first item found.
     */
    private static String removeContactSyncMsgs(Map<String, List<MessageItem>> msgsMap) {
        WxLog.d(TAG, "removeContactSyncMsgs() called with: msgsMap = [" + msgsMap + "]");
        if (msgsMap == null || msgsMap.isEmpty()) {
            return null;
        }
        long biggestTime = 0;
        String biggestUidItem = null;
        MessageItem lastItem = null;
        // Removal runs over copies held in this map, so msgsMap's lists can be changed without
        // disturbing the loop that walks them.
        Map<String, List<MessageItem>> messageItemListMap = new HashMap<>();
        for (Map.Entry<String, List<MessageItem>> entry : msgsMap.entrySet()) {
            List<MessageItem> messageItems = entry.getValue();
            List<MessageItem> msgs = new ArrayList<>();
            for (MessageItem messageItem : messageItems) {
                msgs.add(messageItem);
                if (biggestTime < messageItem.getTime()) {
                    biggestTime = messageItem.getTime();
                    biggestUidItem = entry.getKey();
                    lastItem = messageItem;
                }
            }
            if (!msgs.isEmpty()) {
                messageItemListMap.put(entry.getKey(), msgs);
            }
        }
        // Reached only when every list was empty, in which case no item was picked and
        // biggestUidItem is still null.
        if (messageItemListMap.isEmpty()) {
            return biggestUidItem;
        }
        for (Map.Entry<String, List<MessageItem>> entry : messageItemListMap.entrySet()) {
            List<MessageItem> messageItems = entry.getValue();
            String key = entry.getKey();
            for (MessageItem messageItem : messageItems) {
                List<MessageItem> msgs = msgsMap.get(key);
                // Items that equal lastItem under MessageItem.equals stay in the list.
                if (!messageItem.equals(lastItem)) {
                    msgs.remove(messageItem);
                    WxLog.d(TAG, "alex.doe remove " + messageItem.getContent() + " " + messageItem.getAuthorId());
                }
                if (msgs.isEmpty()) {
                    msgsMap.remove(key);
                    break;
                }
            }
        }
        WxLog.d(TAG, " lastMessage" + lastItem.getContent() + " " + lastItem.getAuthorId());
        WxLog.d(TAG, " removeContactSyncMsgs over");
        return biggestUidItem;
    }

    /**
     * Public static hook read by the msgType 32 case; while it is null, those entries are dropped.
     */
    public static IXDeviceMsgBProcesser ixDeviceMsgBProcesser;

    /**
     * Public static hook read by the msgType 6 case; while it is null, tribe entries only clear
     * isAllP2p.
     */
    public static IXTribeInetPush ixTribeInetPush;
}
