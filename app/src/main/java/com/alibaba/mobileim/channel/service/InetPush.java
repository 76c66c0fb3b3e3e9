/*
 * Routes server push packets for one IM account to the application. doAction reads the command id,
 * decodes the raw bytes with the matching protocol class and passes the result to the context's
 * IChannelListener. Instant-message pushes are split again by message type in handleNtfMessage,
 * and most delivered types then send an acknowledgement back through InetIO, with ack result 0
 * when the listener accepted the message and 1 when it did not. The constructor gets the tribe and
 * device-message helpers and copies them into static fields of OfflineMsgMgr, so offline batches
 * use the same helpers as live pushes.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.constant.WXType.WXPluginMsgType;
import com.alibaba.mobileim.channel.constant.WXType.WXTribeOperation;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendList;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfCommon;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfConfig;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfConfigChange;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfEsSysMsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfForcedisconnect;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfImmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfMessageRead;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfOperationtip;
import com.alibaba.mobileim.channel.itf.mimsc.ImNtfTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpChgSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspEhelpGetSrvMode;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspReadTimes;
import com.alibaba.mobileim.channel.itf.mimsc.Inputstatus;
import com.alibaba.mobileim.channel.itf.mimsc.LogonSessionInfo;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.MsgAck;
import com.alibaba.mobileim.channel.itf.mimsc.MsgItem;
import com.alibaba.mobileim.channel.itf.mimsc.MsgStatus;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyContactOperate;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyGroupOperate;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyMessage;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPluginAck;
import com.alibaba.mobileim.channel.itf.mimsc.ReadTimes;
import com.alibaba.mobileim.channel.itf.subscribemsg.NotifyMsg;
import com.alibaba.mobileim.channel.itf.subscribemsg.SubscribeMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigCenter;
import com.alibaba.mobileim.config.ConfigEvent;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.xplugin.support.CreatorUtil;
import com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser;
import com.alibaba.mobileim.xplugin.tribe.ITribePluginWxSdkFactory;
import com.alibaba.mobileim.xplugin.tribe.TribePluginWxSdkFactoryMgr;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush;
import com.alibaba.util.BizUtils;
import com.alibaba.util.MsgArriveRateStatisticsManager;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.track.SocketTrafficStatsUtil;
import com.alibaba.wxlib.util.Base64Util;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is created when the class loads. The handlers take the context as a parameter;
 * only onPushTemplateCardMessage reads the stored wxContext field.
 */
public class InetPush {

    private static final String TAG = "InetPush";

    /**
     * Set through setWXConetxt. When it is still null, onPushTemplateCardMessage looks up a
     * context by the account it is given.
     */
    private WXContextDefault wxContext;

    public WXContextDefault getWxContext() {
        return wxContext;
    }


    /**
     * Assigned once in the static initializer and returned by getInstance, so every caller shares
     * the same tribe and device helpers.
     */
    private static final InetPush mPusher;

    static {
        // Runs once, when the class is loaded, just before the shared instance is built.
        ReportUtil.addClassCallTime(662658876);
        mPusher = new InetPush();
    }

    public void setWXConetxt(WXContextDefault wxcontext) {
        wxContext = wxcontext;
    }

    public static InetPush getInstance() {
        return mPusher;
    }

    /**
     * Contact ids that start with this prefix are tribe ids. Once the prefix is removed, the rest
     * is the tribe number; handleMessageRead parses it as a long only when it is all digits.
     */
    private static final String TRIBE_ID_PREFIX = "chntribe";
    /**
     * Null when no tribe factory is registered. Every tribe path checks for null and then does
     * nothing, so tribe pushes are dropped and tribe read times carry no last message.
     */
    private IXTribeInetPush ixTribeInetPush;
    /**
     * Checked for null in the device-message branch of handleNtfMessage, where a missing processor
     * drops the message without an ack.
     */
    private IXDeviceMsgBProcesser ixDeviceMsgBProcesser;

    private InetPush() {

        ITribePluginWxSdkFactory factory = TribePluginWxSdkFactoryMgr
                .getInstance().getTribePluginWxSdkFactory();
        if (factory != null) {
            this.ixTribeInetPush = factory.createIXTribeInetPush();
        }
        ixDeviceMsgBProcesser = CreatorUtil
                .createDeviceMsgDeviceProcessor();
        // Both references are copied, including nulls, so OfflineMsgMgr follows the same
        // availability rules as this class.
        OfflineMsgMgr.ixTribeInetPush = this.ixTribeInetPush;
        OfflineMsgMgr.ixDeviceMsgBProcesser = this.ixDeviceMsgBProcesser;

    }

    // 通信层收到被踢消息需要回调应用层
    void forceDisconnect(WXContextDefault wxContext, byte[] reqdata) {
        // Tells the listener that this login was kicked off, passing the type, IP and remark from
        // the decoded packet.
        WxLog.d(TAG, "force disconnect");
        ImNtfForcedisconnect forcedisconnect = new ImNtfForcedisconnect();
        int resUnpack = forcedisconnect.unpackData(reqdata);
        // A non-zero unpack result means the payload could not be decoded, so the listener is not
        // told about a kick-off it cannot describe.
        if (resUnpack != 0) {
            WxLog.w(TAG, "unpack offline fail", new RuntimeException());
            return;
        }

        try {
            // An exception thrown by the listener is logged and swallowed, so the network layer
            // that called this method is not interrupted.
            if (wxContext.mChannelListener != null) {
                wxContext.mChannelListener.logonKickedOff(
                        forcedisconnect.getType(), forcedisconnect.getIp(),
                        forcedisconnect.getRemark());
            }
        } catch (Exception e2) {
            WxLog.w(TAG, " is not notifyed forceDisconnect.", e2);
        }
    }

    /**
     * Entry point for each pushed packet. cmdid selects the decoder and handler, appId is passed
     * on as the bizId used in acks and listener calls, and dingdong is passed through unchanged
     * except where a handler forces it to true.
     */
    void doAction(WXContextDefault context, int appId, int cmdid, byte[] reqdata, long uuid, boolean dingdong) {
        // The tag passed to the handlers as their uuid argument is the decimal command id written
        // in front of the decimal uuid. For example, cmdid 5 and uuid 42 give "542".
        String ext = uuid + "";
        ext = cmdid + ext;
        if (IMChannel.DEBUG) {
            WxLog.d(TAG, "@MESSAGE@RECEIVE", "InetPush:doAction, cmdid = " + cmdid + "(0x" +
                    SysUtil.long2HexCatchException(cmdid) + "), bizId = " + appId + ", dingdong = " +
                    dingdong + ", uuid = " + ext);
        }

        IChannelListener mChannelListener = context.mChannelListener;
        // With no listener, nothing could be delivered or acked, so the packet is dropped before
        // any traffic size is recorded.
        if (context.mChannelListener == null) {
            WxLog.w(TAG, "doAction, but ChannelListenre is null, account:" + context.getAccount());
            return;
        }

        // Response traffic is counted per command, and only when there is a payload.
        if (reqdata != null)
            SocketTrafficStatsUtil.addResponseSize(cmdid, reqdata.length);
        // Each case wraps its work in its own try/catch, so a decoding failure or listener
        // exception is logged and never reaches the caller. A return inside a case has the same
        // effect as break, because nothing follows the switch.
        switch (cmdid) {
            // Tribe notifications go to the tribe helper with the decoded operation and data, the
            // context's own app id and the packet's bizId.
            case 16908545:
                try {
                    WxLog.i(TAG, "@MESSAGE@RECEIVE", "ImNtfTribe coming!");
                    ImNtfTribe imreq = new ImNtfTribe();
                    int resUnpack = imreq.unpackData(reqdata);
                    if (resUnpack != 0) {
                        WxLog.w(TAG, "@MESSAGE@RECEIVE", "ImNtfTribe unpack fail", new RuntimeException());
                        return;
                    }

                    if (ixTribeInetPush != null) {
                        ixTribeInetPush.notifyTribeMsg(context, imreq.getOperation(), imreq.getData(),
                                context.mAppId, appId, ext, dingdong, 0L);
                    }

                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case android.R.id.textAssist:
                try {
                    WxLog.i(TAG, "ImNtfCommon coming!");
                    if (reqdata == null)
                        return;
                    try {
                        // handleCommons declares checked exceptions, including JSON parse errors.
                        // They are logged at error level here, and the outer catch only sees
                        // failures from outside that call.
                        handleCommons(context, mChannelListener, reqdata);
                    } catch (Exception e) {
                        WxLog.e(TAG, "doAction",e);
                    }
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case android.R.id.custom:
                try {
                    WxLog.i(TAG, "ImNtfOperationtip msg coming!");
                    if (reqdata == null) {
                        WxLog.w(TAG, "ImNtfOperationtip reqdata null");
                        break;
                    }
                    // The tag and dingdong flag go along so that contact, recommendation and
                    // plugin callbacks can be matched to this packet.
                    handleNtfOperationTip(mChannelListener, reqdata, ext, dingdong);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case android.R.id.summary:
                try {
                    WxLog.i(TAG, "@MESSAGE@RECEIVE", "ImNtfImmessage coming!");
                    if (reqdata == null) {
                        WxLog.w(TAG, "@MESSAGE@RECEIVE", "ImNtfImmessage reqdata null");
                        break;
                    }
                    // Instant messages carry most traffic. The packet's appId becomes the bizId
                    // that handleNtfMessage puts on its acks.
                    handleNtfMessage(context, mChannelListener, reqdata, appId, ext, dingdong);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case 16777745:
                try {
                    WxLog.i(TAG, "ImReqReadTimes coming!");
                    if (reqdata == null)
                        break;
                    // Read-time responses are split by contact kind in handleReadTimes, which
                    // calls four listener methods.
                    handleReadTimes(context, mChannelListener, reqdata);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case 16908818:
                try {
                    WxLog.i(TAG, "ImNtfMessageRead coming!");
                    if (reqdata == null)
                        break;
                    handleMessageRead(context, mChannelListener, reqdata);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case 16777245:
                try {
                    WxLog.i(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg coming");
                    if (reqdata == null) {
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg coming reqdata is null");
                        break;
                    }
                    // Offline batches use OfflineMsgMgr, which relies on the helpers the
                    // constructor stored in it.
                    OfflineMsgMgr.handleOfflineMsg(context, mChannelListener, reqdata,
                            appId, ext, dingdong);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case android.R.id.autofill:
                try {
                    // Pushed system messages: the decoded string map is copied entry by entry into
                    // a Bundle. A failed unpack, or a map that is null or empty, drops the packet
                    // without calling the listener.
                    ImNtfEsSysMsg imNtfEsSysMsg = new ImNtfEsSysMsg();
                    int iRet = imNtfEsSysMsg.unpackData(reqdata);
                    if (iRet != 0) {
                        WxLog.e(TAG, "ImNtfEsSysMsg unpackData err");
                        return;
                    }
                    Map<String, String> msaData = imNtfEsSysMsg.getInfo();
                    if (null == msaData || msaData.isEmpty()) {
                        WxLog.e(TAG, "ImNtfEsSysMsg getInfo is err");
                        return;
                    }
                    Set set = msaData.entrySet();
                    Iterator iterator = set.iterator();
                    Bundle bundle = new Bundle();
                    Map.Entry mapentry;
                    while (iterator.hasNext()) {
                        mapentry = (Map.Entry) iterator.next();
                        bundle.putString((String) mapentry.getKey(), (String) mapentry.getValue());
                    }
                    // The listener gets the pushed message type together with one string extra per
                    // map entry, under the same keys.
                    mChannelListener.onNtfEsSysMsg(imNtfEsSysMsg.getType(), bundle);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            // Both service-mode responses end in the same listener call, type 0 with "timestamp"
            // and "onService" strings, so the application handles them alike.
            case 16777332:
            case 16777345:
                try {
                    long ltimestamp = 0L;
                    byte otonServer;
                    long version = 0;
                    // For the get response, a failed unpack or non-zero retcode drops the packet
                    // and the listener hears nothing. For the change response, only a failed
                    // unpack drops it.
                    if (cmdid == 16777345) {
                        ImRspEhelpGetSrvMode getSrvMode = new ImRspEhelpGetSrvMode();
                        int iRet = getSrvMode.unpackData(reqdata);
                        if (iRet != 0) {
                            WxLog.e(TAG, "ImRspEhelpGetSrvMode unpackData err");
                            return;
                        }

                        if (getSrvMode.getRetcode() != 0) {
                            WxLog.e(TAG, "ImRspEhelpGetSrvMode retcode err=" + getSrvMode.getRetcode());
                            return;
                        }
                        ltimestamp = getSrvMode.getTimestamp();
                        otonServer = getSrvMode.getOnServer();
                        // The byte status is widened to long before it goes into the bundle as a
                        // decimal string. For example, an onServer byte of 1 becomes "1", and
                        // because bytes are signed, a negative byte stays negative.
                        version = otonServer;
                    } else if (cmdid == 16777332) {
                        ImRspEhelpChgSrvMode chgSrvMode = new ImRspEhelpChgSrvMode();
                        int iRet = chgSrvMode.unpackData(reqdata);
                        if (iRet != 0) {
                            WxLog.e(TAG, "ImRspEhelpChgSrvMode unpackData err");
                            return;
                        }
                        // A rejected mode change is still reported, with timestamp "0" and the
                        // E_SERVICE_STATUS_ERR status. ResponseFail sends the same pair when the
                        // request itself fails.
                        if (chgSrvMode.getRetcode() != 0) {
                            otonServer = WXConstant.E_SERVICE_STATUS.E_SERVICE_STATUS_ERR;
                            WxLog.e(TAG, "ImRspEhelpChgSrvMode retcode err=" + chgSrvMode.getRetcode());
                        } else {
                            ltimestamp = chgSrvMode.getTimestamp();
                            otonServer = chgSrvMode.getOnServer();
                        }
                        version = otonServer;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("timestamp", "" + ltimestamp);
                    bundle.putString("onService", "" + version);
                    mChannelListener.onNtfEsSysMsg(0, bundle);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case 16908384:
                try {
                    if (reqdata != null) {
                        // Full config push: only a successfully unpacked, non-empty data string
                        // reaches handleConfigs, and a null payload is ignored silently.
                        ImNtfConfig inNtfConfig = new ImNtfConfig();
                        int iRet = inNtfConfig.unpackData(reqdata);
                        if (iRet == 0) {
                            String configData = inNtfConfig.getData();
                            WxLog.d(TAG, "configData:" + configData);
                            if (!TextUtils.isEmpty(configData)) {
                                handleConfigs(context, configData);
                            }
                        } else {
                            WxLog.d(TAG, "configData unpackFailed:" + iRet);
                        }
                    }
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case 16908385:
                try {
                    if (reqdata != null) {
                        // Config change push: the decoded string is turned into a list of changed
                        // module names for the listener.
                        ImNtfConfigChange inNtfConfig = new ImNtfConfigChange();
                        int iRet = inNtfConfig.unpackData(reqdata);
                        if (iRet == 0) {
                            String configChangeData = inNtfConfig.getData();
                            WxLog.d(TAG, "configChangeData:" + configChangeData);
                            if (!TextUtils.isEmpty(configChangeData)) {
                                handleConfigChanges(mChannelListener, configChangeData);
                            }
                        } else {
                            WxLog.d(TAG, "configChange unpackFailed:" + iRet);
                        }
                    }
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            case 67108865:
                try {
                    WxLog.i(TAG, "ImReqGetLogonInfo coming!");
                    if (reqdata == null) {
                        return;
                    }
                    // Each session in the login-info response is passed to handleLogonSessionInfo,
                    // which may change its status before the listener sees it.
                    handleLogOnInfo(mChannelListener, reqdata);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
            default:
                try {
                    // Commands without a case are only logged; no ack or listener call follows.
                    WxLog.w(TAG, "doAction cmd unknown" + cmdid);
                } catch (Exception e) {
                    WxLog.w(TAG, "doAction", e);
                }
                break;
        }
    }

    private List<String> parseSecurityTips(JSONObject jsonObject) {
        // Delegates to MsgConverter; handleCommons uses the size of the result to choose between
        // the filter and security callbacks.
        return MsgConverter.parseSecurityTips(jsonObject);

    }

    /**
     * 消息推送者响应消息
     */
    private void handleNtfMessage(WXContextDefault context, IChannelListener mChannelListener, byte[] reqdata,
                                  int bizId, String uuid, boolean dingdong) {
        // Decodes the message envelope and then switches on its message type. Each branch decides
        // for itself whether to call the listener and whether to send an ack, and some branches
        // return early with no ack at all.
        ImNtfImmessage imreq = new ImNtfImmessage();
        int res = imreq.unpackData(reqdata);
        if (res != 0) {
            WxLog.w(TAG, "@MESSAGE@RECEIVE", "unpack msg fail", new RuntimeException());
            return;
        }

        WxLog.i(TAG, "@MESSAGE@RECEIVE", "handleNtfMessage, msg type" + imreq.getMsgType());
        // authorId keeps the sender id exactly as received. Every ack below is addressed to it,
        // even after the envelope's sender id has been converted, and an empty sender drops the
        // message.
        String authorId = imreq.getSendId();
        if (TextUtils.isEmpty(authorId))
            return;

        // Type 21 keeps the unconverted sender, which its branch passes to
        // AccountUtils.getSubMsgID. Every other type has its sender converted with tbIdToHupanId
        // before anything reads it.
        if (imreq.getMsgType() != 21)
            imreq.setSendId(AccountUtils.tbIdToHupanId(authorId));

        switch (imreq.getMsgType()) {
            case 0:
            case 16:
            case 80:
                // Chat-style types share one path. unpackMessage builds a single item for type 80,
                // makes this account the author for type 16, and otherwise takes the author from
                // the sender.
                List<MessageItem> messageItemList = unpackMessage(context, imreq);
                // Arrival statistics get the list before the null and empty checks, so they also
                // see messages that produced no items.
                MsgArriveRateStatisticsManager.getInstance().monitorMsgArriveToApp(messageItemList, context, 0);
                if(messageItemList != null && messageItemList.size() > 0){

                    // Every unpacked item gets the envelope's extra info, so listeners can read it
                    // per item.
                    for (MessageItem messageItem : messageItemList) {
                        messageItem.setMsgExInfo(imreq.getExtInfo());
                    }
                    boolean nReturnVal = false;
                    if (mChannelListener != null) {
                        String uid = imreq.getSendId();
                        // A message whose sender is this account is filed under the recipient id,
                        // when one is present, so it lands in the conversation with the other
                        // party rather than with itself.
                        if(context.getId().equals(uid) && !TextUtils.isEmpty(imreq.getMsgToId())){
                            uid = imreq.getMsgToId();
                        }
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "conversationId = " + uid + ", msgId = " + imreq.getMsgId() + ", msgTime:" + imreq.getSendTimeMillis()+", serverTime:"+context.getServerTime());

                        // Returning here skips the ack, so robot messages hidden by
                        // BizUtils.isShowXWRobot are never acknowledged.
                        if(BizUtils.isXWRobot(uid) && !BizUtils.isShowXWRobot()){
                            return;
                        }
                        nReturnVal = mChannelListener.onPushMessage(uid,
                                messageItemList, bizId, uuid, dingdong);
                    }
                    // The ack result is 0 only when the listener accepted the list, and 1
                    // otherwise, including when there is no listener. One ack covers the whole
                    // list and uses the first item's id; a body that unpacks into three items
                    // still sends a single ack.
                    int ackResult = 1;
                    if (nReturnVal) {
                        ackResult = 0;
                    }
                    ackP2PMessage(context, messageItemList.get(0).getMsgId(), authorId, bizId,
                            (byte) ackResult);
                }
                break;
            case 1:
                // Input-status updates go straight to the listener with the converted sender and
                // are never acked.
                byte[] data = imreq.getMessage();
                Inputstatus instatus = new Inputstatus();
                instatus.unpackData(data);
                WxLog.d(TAG, "@MESSAGE@RECEIVE", "doaction inputStatus" + instatus.getInputStatus());
                mChannelListener.onInputStatus(instatus.getInputStatus(), imreq.getSendId());
                break;
            // Type 3 is accepted and ignored, with no listener call and no ack.
            case 3:
                break;
            case 4:
                // Plugin messages are acked as plugin_msg with the plugin's own id and item id,
                // using result 0 when the listener accepted the message.
                int ackResult = 1;
                data = imreq.getMessage();
                NotifyPlugin plugin = new NotifyPlugin();
                plugin.unpackData(data);
                int eFlag = plugin.getExtraFlag();
                WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImNtfImmessage flag:" + eFlag + ",dingdong:" + dingdong + " eFlag=" + eFlag);
                // When the extra flag is 2 and the plugin id is 1, the message is delivered with
                // dingdong true whatever the packet said. The same rule is applied to subscription
                // messages and operation-tip plugins.
                if (eFlag == 2 && plugin.getPluginid() == 1) {
                    dingdong = true;
                }
                boolean succ = mChannelListener.onPushPlugin(plugin,
                        WXPluginMsgType.plugin_msg.getValue(), uuid, dingdong);
                if (!succ) {
                    ackResult = 1;
                } else {
                    ackResult = 0;
                }
                ackPluginMessage(context, WXPluginMsgType.plugin_msg, imreq.getMsgId(),
                        plugin.getPluginid(), plugin.getItemid(), authorId, context.getId(), bizId,
                        (byte) ackResult);
                break;
            // Types 5 and 8 are handled the same way: delivered and acked as operation_msg instead
            // of plugin_msg.
            case 5:
                ackResult = 1;
                data = imreq.getMessage();
                plugin = new NotifyPlugin();
                plugin.unpackData(data);
                succ = mChannelListener.onPushPlugin(plugin,
                        WXPluginMsgType.operation_msg.getValue(), uuid, dingdong);
                if (!succ) {
                    ackResult = 1;
                } else {
                    ackResult = 0;
                }
                ackPluginMessage(context, WXPluginMsgType.operation_msg, imreq.getMsgId(),
                        plugin.getPluginid(), plugin.getItemid(), authorId, context.getId(), bizId,
                        (byte) ackResult);
                break;
            case 8:
                ackResult = 1;
                data = imreq.getMessage();
                plugin = new NotifyPlugin();
                plugin.unpackData(data);
                succ = mChannelListener.onPushPlugin(plugin,
                        WXPluginMsgType.operation_msg.getValue(), uuid, dingdong);
                if (!succ) {
                    ackResult = 1;
                } else {
                    ackResult = 0;
                }
                ackPluginMessage(context, WXPluginMsgType.operation_msg, imreq.getMsgId(),
                        plugin.getPluginid(), plugin.getItemid(), authorId, context.getId(), bizId,
                        (byte) ackResult);
                break;
            // Notify messages are never acked. Only the type marked as order messages is parsed,
            // and a missing JSON field ends the branch through the logged JSONException.
            case 6:
                data = imreq.getMessage();
                NotifyMessage notifyMessage = new NotifyMessage();
                if (notifyMessage.unpackData(data) == 0) {
                    String strMsg = notifyMessage.getMessage();
                    if (notifyMessage.getType() == 1) {// 订单消息
                        try {
                            JSONObject jsonObj = new JSONObject(strMsg);
                            JSONObject contentObj = jsonObj.getJSONObject("message_content");
                            long orderId = contentObj.getLong("order_id");
                            String strNickName = contentObj.getString("seller_nick");
                            // The seller nick gets its prefix added through AccountUtils before
                            // the listener sees it, so it matches ids used elsewhere in the
                            // listener.
                            strNickName = AccountUtils.addCnhHupanPrefix(strNickName);
                            int orderStatus = contentObj.getInt("order_status");
                            mChannelListener.onOrderStatusChange(orderId, strNickName,
                                    orderStatus);
                        } catch (JSONException e) {
                            WxLog.e(TAG, "@MESSAGE@RECEIVE", e.getMessage(), e);
                        }
                    }
                }
                break;
            // Sync-contact notices pass only the message id and send time, with the flag false,
            // and send no ack.
            case 17:
                String fromWho = imreq.getSendId();
                if (fromWho != null) {
                    MessageItem item = new MessageItem(imreq.getMsgId());
                    item.setTime(imreq.getSendTime());
                    mChannelListener.onPushSyncContactMsg(fromWho, item, false);
                }
                break;
            // System notifications are JSON text converted by NotifyMsg. A failed conversion
            // returns with no ack, and only a sender whose derived plugin message id equals the
            // fixed string is delivered and acked, with plugin id -1 and item id "0".
            case 24:

                data = imreq.getMessage();
                String contentStr1 = new String(data);
                WxLog.d(TAG, contentStr1);
                NotifyPlugin sysPlugin = NotifyMsg.toSystemNotifyPlugin(contentStr1);
                if (sysPlugin == null) {
                    return;
                }
                String msgId = AccountUtils.getPluginMsgID(imreq.getSendId());
                if (msgId.equals("wxdese")) {
                    ackResult = 1;
                    boolean succ2 = mChannelListener.onPushPlugin(sysPlugin,
                            WXPluginMsgType.system_msg.getValue(), uuid, dingdong);
                    if (!succ2) {
                        ackResult = 1;
                    } else {
                        ackResult = 0;
                    }
                    ackPluginMessage(context, WXPluginMsgType.system_msg, imreq.getMsgId(),
                            -1, "0", authorId, context.getId(), bizId, (byte) ackResult);
                }
                break;
            // Template messages pass several filters, each of which clears bNeedNotify: a
            // msgSubType field other than 65, a conversion that yields null, or a plugin type
            // other than 3, 4 or 6. If the JSON cannot be parsed, the msgSubType filter is
            // skipped, not failed.
            case 25:
                ackResult = 1;
                boolean bNeedNotify = true;
                data = imreq.getMessage();

                NotifyPlugin tplugin = null;
                succ = false;
                String contentStrtemplate = new String(data);
                JSONObject jsonobj;
                try {
                    jsonobj = new JSONObject(contentStrtemplate);
                    if (jsonobj.has("msgSubType") && jsonobj.getInt("msgSubType") != 0x41) {
                        WxLog.e(TAG, "msgSubType!=65的消息已被丢掉");
                        bNeedNotify = false;
                    }
                } catch (JSONException e) {
                    WxLog.e(TAG, "@MESSAGE@RECEIVE", e.getMessage(), e);
                }
                tplugin = TemplateMsgPacker.toNotifyPlugin(
                        contentStrtemplate, imreq.getMsgId());
                if (tplugin == null) {
                    bNeedNotify = false;
                }
                int biztype = 0;
                if (tplugin != null) biztype = tplugin.getPluginType();

                if (bNeedNotify && biztype != 3 && biztype != 4
                        && biztype != 6) {
                    WxLog.e(TAG, "@MESSAGE@RECEIVE", "biztype=" + biztype + "的消息已被丢掉");
                    bNeedNotify = false;
                }

                if (bNeedNotify) {
                    String mid = imreq.getSendId();

                    // The template id derived from the sender must parse as an int. If it does
                    // not, the method returns before the ack, so a malformed template message is
                    // not acknowledged.
                    String templateMsgID = AccountUtils.getTemplateMsgID(mid);
                    if (biztype == 6) {
                        tplugin.setSendId(mid);
                    }
                    int msgid = 0;
                    try {
                        msgid = Integer.parseInt(templateMsgID);
                    } catch (NumberFormatException e) {
                        WxLog.e(TAG, "@MESSAGE@RECEIVE", "received a bad format submsg.");
                        return;
                    }

                    tplugin.setPluginid(msgid);

                    int msgType = WXPluginMsgType.plugin_msg.getValue();
                    // Plugin type 4 is delivered as plugin_msg with its id mapped through
                    // SubscribeMsg.getLocalSubmsgId. Type 3 is delivered as operation_msg and type
                    // 6 as operation_special_msg, both with the parsed id. Type 6 also had the raw
                    // sender stored on the plugin above.
                    if (biztype == 4) {
                        tplugin.setPluginid(SubscribeMsg.getLocalSubmsgId(msgid));
                    } else if (biztype == 3) {
                        msgType = WXPluginMsgType.operation_msg.getValue();
                        tplugin.setPluginid(msgid);
                    } else if (biztype == 6) {
                        msgType = WXPluginMsgType.operation_special_msg.getValue();
                        tplugin.setPluginid(msgid);
                    }
                    tplugin.setNotifyTime(imreq.getSendTime());
                    succ = mChannelListener.onPushPlugin(tplugin, msgType,
                            uuid, dingdong);
                }

                if (!succ) {
                    ackResult = 1;
                } else {
                    ackResult = 0;
                }
                // This ack runs even when bNeedNotify is false, so both plugin id and item id come
                // from tplugin as it stands at this point; the plugin id is whatever the biztype
                // branch above set, or what TemplateMsgPacker produced if nothing was delivered. A
                // null tplugin is acked with plugin id -1 and item id "0".
                ackPluginMessage(context, WXPluginMsgType.plugin_msg, imreq.getMsgId(),
                        tplugin != null ? tplugin.getPluginid() : -1,
                        tplugin != null ? tplugin.getItemid() : "0", authorId, context.getId(), bizId,
                        (byte) ackResult);

                break;
            // Subscription messages: the numeric id comes from the unconverted sender. Id 0 is
            // delivered as an operation_msg with plugin id 0, and any other id is mapped to a
            // local id through SubscribeMsg.getLocalSubmsgId.
            case 21:
                ackResult = 1;
                data = imreq.getMessage();
                NotifyPlugin subscribeMsg = SubscribeMsg.toNotifyPlugin(new String(data));
                String sMsgId = AccountUtils.getSubMsgID(imreq.getSendId());
                int msgid = 0;
                try {
                    msgid = Integer.parseInt(sMsgId);
                } catch (NumberFormatException e) {
                    WxLog.e(TAG, "@MESSAGE@RECEIVE", "received a bad format submsg.");
                    return;
                }
                int msgType = WXPluginMsgType.plugin_msg.getValue();
                if (msgid == 0) {
                    msgType = WXPluginMsgType.operation_msg.getValue();
                    subscribeMsg.setPluginid(msgid);
                } else {
                    subscribeMsg.setPluginid(SubscribeMsg.getLocalSubmsgId(msgid));
                }
                subscribeMsg.setNotifyTime(imreq.getSendTime());
                eFlag = subscribeMsg.getExtraFlag();
                WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImNtfImmessage flag:" + eFlag + ",dingdong:" + dingdong + " eFlag=" + eFlag);
                if (eFlag == 2 && subscribeMsg.getPluginid() == 1) {
                    dingdong = true;
                }
                // This branch checks for a missing listener, which counts as a refusal and gives
                // ack result 1.
                succ = mChannelListener != null ? mChannelListener.onPushPlugin(subscribeMsg,
                        msgType, uuid, dingdong) : false;
                if (!succ) {
                    ackResult = 1;
                } else {
                    ackResult = 0;
                }
                ackPluginMessage(context, WXPluginMsgType.plugin_msg, imreq.getMsgId(),
                        subscribeMsg.getPluginid(), subscribeMsg.getItemid(), authorId,
                        context.getId(), bizId, (byte) ackResult);
                break;
            // The raw payload goes to the listener with a null second argument. The ack is always
            // result 0, even when the payload is null and nothing was delivered.
            case 81:
                if (imreq.getMessage() != null) {
                    mChannelListener.onAmpMessage(imreq.getMessage(), null);
                }
                ackP2PMessage(context, imreq.getMsgId(), authorId, bizId, (byte) 0);
                break;
            // Device messages need the device processor. When it is missing or returns null, the
            // method returns without an ack. A decoded message is delivered as a one-item list
            // with dingdong forced to false.
            case 32:
                if (this.ixDeviceMsgBProcesser == null)
                    return;
                MessageItem message = ixDeviceMsgBProcesser.unpackDeviceMessage(imreq.getMessage(), imreq.getMsgId(), imreq.getSendId(), imreq.getNickName(), imreq.getSendTime());
                if (message == null) {
                    return;
                }
                List<MessageItem> messageItems = new ArrayList<MessageItem>();
                messageItems.add(message);
                boolean isRecvOk = mChannelListener.onPushMessage(imreq.getSendId(),
                        messageItems, bizId, uuid, false);
                ackResult = 1;
                if (isRecvOk) {
                    ackResult = 0;
                }
                ackP2PMessage(context, imreq.getMsgId(), authorId, bizId, (byte) ackResult);
                break;
            // Read receipts arrive as JSON with a "msgs" array of objects holding "uuid" and
            // "time", plus a "toid". Each uuid is used as both the message id and the real message
            // id, and no ack is sent.
            case 33:
                String content = new String(imreq.getMessage());
                WxLog.i(TAG, "@MESSAGE@RECEIVE", "imNtfImmessage msgReallyReaded ServerMsgReadedFlag content = " + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray msgs = jsonObject.getJSONArray("msgs");
                    List<IMsg> msgUuids = new ArrayList<IMsg>();
                    // A single malformed entry throws JSONException, which drops the whole
                    // receipt, including the entries already read.
                    for (int i = 0; i < msgs.length(); i++) {
                        MessageItem messageItem = new MessageItem();
                        messageItem.setMsgId(msgs.getJSONObject(i).getLong("uuid"));
                        messageItem.setRealMsgId(msgs.getJSONObject(i).getLong("uuid"));
                        messageItem.setTime(msgs.getJSONObject(i).getInt("time"));
                        msgUuids.add(messageItem);
                    }
                    mChannelListener.onMsgReallyRead(msgUuids, jsonObject.getString("toid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown types are logged with a stack trace, and no ack is sent.
                WxLog.w(TAG, "@MESSAGE@RECEIVE", "ImNtfImmessage type unknown" + imreq.getMsgType(), new RuntimeException());
                break;
        }
    }

    /**
     * 消息通知
     */
    private void handleNtfOperationTip(IChannelListener mChannelListener, byte[] reqdata, String uuid, boolean dingdong) {
        // Dispatches operation tips by type: contact operations, friend recommendations, group
        // operations and plugin notices each go to their own listener method. Type 0 is ignored,
        // and no branch sends an ack.
        ImNtfOperationtip imreq = new ImNtfOperationtip();
        int resUnpack = imreq.unpackData(reqdata);

        if (resUnpack != 0) {
            WxLog.w(TAG, "ImNtfOperationtip unpack fail", new RuntimeException());
        }
        final byte type = imreq.getMsgType();
        byte[] data = imreq.getMessage();
        WxLog.i(TAG, "ImNtfOperationtip msg type" + type);
        switch (type) {
            case 1:
                // Contact operations pass the operation type, peer id, peer name and message,
                // together with the packet tag and dingdong flag.
                NotifyContactOperate cOperate = new NotifyContactOperate();
                resUnpack = cOperate.unpackData(data);
                mChannelListener.onContactNotify(cOperate.getOptype(),
                        cOperate.getPeerId(), cOperate.getPeerName(),
                        cOperate.getMessage(), uuid, dingdong);
                break;
            case 3:
                FriendRecommendList frl = new FriendRecommendList();
                frl.unpackData(data);
                mChannelListener.onRecommendFriend(frl.getItems(), uuid,
                        dingdong);
                break;
            case 0:
                break;

            case 4:
                NotifyGroupOperate groupOperate = new NotifyGroupOperate();
                // Group operations are decoded through a PackData buffer that throws
                // PackException, unlike the other payloads, which report failure with a return
                // code. A decoding failure is logged and the listener is not called.
                PackData packData = new PackData();
                packData.resetInBuff(data);
                try {
                    groupOperate.unpackData(packData);
                    if (mChannelListener != null) {
                        mChannelListener.onNtfGroupOperate(
                                groupOperate.getOptype(),
                                groupOperate.getGroupInfo(),
                                groupOperate.getTimestamp());
                    }
                } catch (PackException e) {
                    WxLog.e(TAG, "", e);
                }
                break;

            case 2:
                NotifyPlugin plugin = new NotifyPlugin();
                plugin.unpackData(data);
                // The same dingdong rule as in handleNtfMessage: extra flag 2 on plugin id 1
                // forces dingdong true before delivery.
                int eFlag = plugin.getExtraFlag();
                WxLog.d(TAG, "ImNtfOperationtip flag:" + eFlag + ",dingdong:" + dingdong + " eFlag=" + eFlag);
                if (eFlag == 2 && plugin.getPluginid() == 1) {
                    dingdong = true;
                }
                mChannelListener.onPushPlugin(plugin,
                        WXPluginMsgType.plugin_msg.getValue(), uuid, dingdong);
                break;
            default:
                WxLog.w(TAG, "ImNtfOperationtip type unknown" + type, new RuntimeException());
                break;
        }

    }

    /**
     * 处理消息阅读时间戳，按群、公众号和联系人分别回调
     */
    private void handleReadTimes(WXContextDefault context, IChannelListener mChannelListener, byte[] reqdata) {
        // Nothing is reported when unpacking fails or the list is missing. Otherwise the listener
        // gets the full list first, then contacts, tribes and public accounts, each with a success
        // flag that is true only when the retcode is 0.
        ImRspReadTimes rspReadTimes = new ImRspReadTimes();
        int res = rspReadTimes.unpackData(reqdata);
        if (res == 0) {
            List<ReadTimes> readTimesList = rspReadTimes.getReadTimesList();
            if (readTimesList != null) {
                List<ReadTimeItem> contactList = new ArrayList<ReadTimeItem>();
                List<ReadTimeItem> tribeList = new ArrayList<ReadTimeItem>();
                List<ReadTimeItem> publicList = new ArrayList<ReadTimeItem>();
                for (ReadTimes readtime : readTimesList) {
                    // Null entries are skipped here. getReadTimeItemList also skips them, because
                    // getReadTimeItem returns null for them.
                    if (readtime == null)
                        continue;
                    String contact = readtime.getContact();
                    // tribe readtime
                    if (contact.startsWith(TRIBE_ID_PREFIX)) {
                        ReadTimeItem item = getReadTimeItem(context, readtime, context.mAppId);
                        if (item != null) {
                            tribeList.add(item);
                            if (item.getLastMsgItem() != null) {
                                // The message id of the decoded last message is written back into
                                // the ReadTimes entry. The getReadTimeItemList call below builds
                                // fresh items from these same entries, so every entry is unpacked
                                // a second time, and tribe entries then carry this id.
                                readtime.setMsgId(item.getLastMsgItem().getMsgId());
                            }
                        }
                    } else if (AccountUtils.isCnPublicUserId(contact)) {
                        // public read Time
                        ReadTimeItem publicItem = getReadTimeItem(context, readtime,
                                context.mAppId);
                        if (publicItem != null)
                            publicList.add(publicItem);
                    } else {
                        // contact read time
                        ReadTimeItem item = getReadTimeItem(context, readtime, context.mAppId);
                        if (item != null)
                            contactList.add(item);
                    }
                }

                // This aggregate callback gets the raw retcode, while the three per-kind callbacks
                // below get only whether it was 0.
                mChannelListener.onMessageReadTimeRsp(
                        getReadTimeItemList(context, rspReadTimes.getReadTimesList(),
                                context.mAppId), rspReadTimes.getRetcode());
                mChannelListener.onMessageReadTimes(contactList, rspReadTimes.getRetcode() == 0);
                mChannelListener.onTribeMessageReadTimes(tribeList, rspReadTimes.getRetcode() == 0);
                mChannelListener.onPubMessageReadTimes(publicList, rspReadTimes.getRetcode() == 0);
            }
        }
    }

    /**
     * 处理单条消息已读通知
     */
    private void handleMessageRead(WXContextDefault context, IChannelListener mChannelListener, byte[] reqdata) {
        // Notifies twice for one read event: first with a full ReadTimeItem, which includes the
        // decoded last message, then with a per-kind callback that gets only the contact and
        // timestamp.
        ImNtfMessageRead imreq = new ImNtfMessageRead();
        int res = imreq.unpackData(reqdata);
        String from = null;
        if (res == 0) {
            ReadTimeItem item = getReadTimeItem(context, imreq.getReadTimes(), context.mAppId);
            if (item != null) {
                mChannelListener.onMessageReadTimeNotify(item);
            }
            ReadTimes readTimes = imreq.getReadTimes();
            if (readTimes != null) {
                from = readTimes.getContact();
                int stamp = readTimes.getTimestamp();
                if (!TextUtils.isEmpty(from)) {
                    // A tribe contact has its prefix removed. For example, "chntribe12345" becomes
                    // "12345" and reaches onTribeMessageReadTime as 12345L, while a remainder that
                    // is not all digits gets no per-kind callback.
                    if (from.startsWith(TRIBE_ID_PREFIX)) {
                        from = from.replaceFirst(TRIBE_ID_PREFIX, "");
                        if (TextUtils.isDigitsOnly(from)) {
                            mChannelListener.onTribeMessageReadTime(Long.valueOf(from), stamp);
                        }
                    } else {
                        if (AccountUtils.isCnPublicUserId(from)) {
                            mChannelListener.onPubMessageReadTime(from, stamp);
                        } else {
                            // Contacts that match the id check are converted with tbIdToHupanId,
                            // so the per-contact callback uses the same id form as pushed
                            // messages.
                            if (AccountUtils.isCnTaobaoUserId(from)) {
                                from = AccountUtils.tbIdToHupanId(from);
                            }
                            mChannelListener.onMessageReadTime(from, stamp);
                        }
                    }
                } else {
                    // An empty or missing contact still produces a contact read-time callback,
                    // with that empty or null id and the timestamp.
                    mChannelListener.onMessageReadTime(from, stamp);
                }
            }
        }
    }

    /**
     * 获取登录信息
     */
    private void handleLogOnInfo(IChannelListener mChannelListener, byte[] reqdata) {
        // Every session in a successfully unpacked response is passed on one by one. A failed
        // unpack is only logged.
        ImRspGetLogonInfo imreq = new ImRspGetLogonInfo();
        int res = imreq.unpackData(reqdata);
        if (res == 0) {
            List<LogonSessionInfo> infoList = imreq.getSessionList();
            if (infoList == null || infoList.size() <= 0) {
                WxLog.w(TAG, "ImReqGetLogonInfo infoList error infoList=" + infoList);
            }
            for (LogonSessionInfo info : infoList) {
                handleLogonSessionInfo(mChannelListener, info);
            }
        } else {
            WxLog.e(TAG, "unpackData ImRspGetLogonInfo error");
        }

    }

    /**
     * 处理通用通知：消息安全过滤与鉴权校验
     */
    private void handleCommons(WXContextDefault contenxt, IChannelListener mChannelListener, byte[] reqdata)
            throws Exception {
        // The operation string selects the handling. message_filter and message_security need a
        // "msgid" in the JSON data, while need_auth_check needs "sessionid", "msgid" and "toid".
        ImNtfCommon imNtfCommon = new ImNtfCommon();
        int res = imNtfCommon.unpackData(reqdata);

        // 淘宝消息安全 || 阿里消息安全
        if (res == 0 && (imNtfCommon.getOperation().equalsIgnoreCase(
                "message_filter")
                || imNtfCommon.getOperation().equalsIgnoreCase(
                "message_security"))) {
            JSONObject obj = new JSONObject(imNtfCommon.getData());
            if (obj.has("msgid")) {
                long msgId = obj.optLong("msgid");
                List<String> securityTips = parseSecurityTips(obj);

                if (imNtfCommon.getOperation().equalsIgnoreCase(
                        "message_filter")) {
                    // A filter notice that carries security tips is reported as a security event
                    // at level 1. Without tips it is a plain filter, and a message_security notice
                    // is always reported at level 2.
                    if (securityTips.size() > 0) {
                        mChannelListener.onMsgSecurity(msgId, contenxt.getId(), securityTips,
                                1);
                    } else {
                        mChannelListener.onMsgFilter(msgId, contenxt.getId());
                    }
                } else if (imNtfCommon.getOperation().equalsIgnoreCase(
                        "message_security")) {
                    mChannelListener.onMsgSecurity(msgId, contenxt.getId(), securityTips, 2);
                }
            }
        }
        // This else pairs only with need_auth_check, so it logs for every other operation,
        // including the filter and security notices handled above.
        if (imNtfCommon.getOperation().equalsIgnoreCase(
                "need_auth_check")) {
            JSONObject obj = new JSONObject(imNtfCommon.getData());
            if (obj.has("sessionid") && obj.has("msgid") && obj.has("toid")) {
                String taskid = obj.optString("sessionid");
                long msgId = obj.optLong("msgid");
                // The target id is converted with tbIdToHupanId before the callback, and the
                // session id is passed as the task id.
                String toid = AccountUtils.tbIdToHupanId(obj.optString("toid"));
                if (toid != null && taskid != null) {
                    mChannelListener.onNeedAuthCheck(msgId, toid, taskid);
                }
            }

        } else {
            WxLog.e(TAG, "unpackData ImNtfCommon error");
        }
    }

    /**
     * Handles one full config push: each top-level key is a module, with an optional "sign" and a
     * "data" field that holds a JSON object encoded as a string. Each module is posted to
     * ConfigCenter and saved for the account, and the signs of all modules are then uploaded
     * together as one "config_sign" attribute.
     */
    private void handleConfigs(WXContextDefault contenxt, String configData) {
        try {
            JSONObject configObj = new JSONObject(configData);
            JSONObject configSignObj= new JSONObject();//用来存放该次云端拉取的所有的config Module的sign值
            HashMap<String,String> configAttrs = new HashMap<String, String>();//存放config_sign值
            Iterator<String> configIter = configObj.keys();
            while(configIter.hasNext()) {
                String eachKey = configIter.next();
                JSONObject eachObj = configObj.getJSONObject(eachKey);
                // A module without "sign" is posted with an empty sign and left out of the
                // uploaded sign object.
                String tempSign = "";
                Map<String,String> configMap = new HashMap<String,String>();
                if(eachObj.has("sign")) {
                    tempSign = eachObj.getString("sign");
                    configSignObj.put(eachKey,tempSign);
                }//此处为防止某个key没有sign值

                if(eachObj.has("data")) {
                    // "data" is read as a string and parsed a second time, then flattened into a
                    // string map. For example, {"a":{"sign":"s1","data":"{\"k\":\"v\"}"}} posts an
                    // event for module "a" with sign "s1" and map {k=v}, and uploads config_sign
                    // {"a":"s1"}.
                    JSONObject dataObj = new JSONObject(eachObj.getString("data"));
                    Iterator<String> dataIter = dataObj.keys();
                    while(dataIter.hasNext()) {
                        String key = dataIter.next();
                        String value = dataObj.getString(key);
                        configMap.put(key,value);
                    }
                }
                ConfigEvent eachEvent = new ConfigEvent(eachKey,tempSign,configMap);
                ConfigCenter.getInstance().post(eachEvent);
                // The module's whole JSON object is saved, including sign and data, not just the
                // flattened map.
                ConfigManager.saveConfig(contenxt.getAccount(),eachKey,eachObj);
            }
            configAttrs.put("config_sign",configSignObj.toString());
            InetIO.getInstance().updateConfigAttrsWrapper(contenxt.getAccount(), configAttrs);
        } catch (JSONException e) {
            WxLog.e(TAG,"handleConfigs failed:"+configData);
        }
    }

    /**
     * Collects the values of the change object, not its keys. For example,
     * {"1":"moduleA","2":"moduleB"} reports ["moduleA","moduleB"], and an empty object produces no
     * callback.
     */
    private void handleConfigChanges(IChannelListener mChannelListener, String configData) {
        try {
            JSONObject configChangeObj = new JSONObject(configData);
            Iterator<String> config = configChangeObj.keys();
            if(config.hasNext()) {
                List<String> configKeys = new ArrayList<String>(6);
                while(config.hasNext()) {
                    // getString throws JSONException for a value that is not a string. In that
                    // case the listener is not called, even for the keys already collected.
                    String eachKey = configChangeObj.getString(config.next());
                    configKeys.add(eachKey);
                }
                mChannelListener.onConfigChanged(configKeys);
            }

        } catch (JSONException e) {
            WxLog.e(TAG,"handleConfigChanges failed:"+configData);
        }
    }

    /**
     * The LogonSessionInfo passed in is changed in place before the listener is called. For
     * example, with SysUtil.sAPPID 1 and status 1, version "5.0" becomes status 0, while "5.0T" or
     * an empty version keeps status 1.
     */
    public void handleLogonSessionInfo(IChannelListener mChannelListener, LogonSessionInfo info) {
        if (info != null) {
            try {
                if (mChannelListener != null) {
                    // 版本号不以T结尾时，在线状态按离线处理
                    if (SysUtil.sAPPID == 1 && info.getStatus() == 1 && !TextUtils.isEmpty(info.getVersion()) && !info.getVersion().endsWith("T")) {
                        info.setStatus((byte) 0);
                    }
                    mChannelListener.onOtherPlatformLoginStateChange(info.getAppId(), info.getDevtype(), info.getStatus());
                } else {
                    WxLog.e(TAG, "handleLogonSessionInfo service is null");
                }
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
        }
    }

    /**
     * mock msg for test.
     */
    private void mockVariableMsg(MsgItem msg) {
        // Rewrites a message whose data is "1" into subtype 112 carrying an "add" payload. Data
        // that starts with "2" gets an "update" payload whose originMsgId is the rest of the
        // string, so "2789" gives originMsgId 789.
        String mockId = new String(msg.getData());
        if ("1".equals(mockId)) {
            msg.setSubType((byte) 112);
            String mockData = "{\"bizType\":\"mocktype\", \"bizUuid\":\"mockid\"," +
                    "\"opType\":\"add\", \"title\":\"mockadd\"}";
            msg.setData(mockData.getBytes());
        } else if (!TextUtils.isEmpty(mockId) && mockId.startsWith("2")) {
            msg.setSubType((byte) 112);
            // The rest of the id is inserted without quotes, so the JSON is only valid when that
            // rest is numeric.
            String mockData = "{\"bizType\":\"mocktype\", \"bizUuid\":\"mockid\"," +
                    "\"opType\":\"update\", \"title\":\"mockupdate\",\"originMsgId\":" + mockId.substring(1) + "}";
            msg.setData(mockData.getBytes());
        }
    }

    private List<MessageItem> getMessageFromMsgItemList(
            WXContextDefault wxContext, long msgId, long msgTime,
            String authorId, String authorName, List<MsgItem> msgItems,
            boolean isSyncMsg, ImNtfImmessage imreq) {
        // Delegates to MsgConverter, passing along the envelope and the author already chosen by
        // unpackMessage.
        return MsgConverter.getMessageFromMsgItemList(wxContext, msgId, msgTime, authorId,
                authorName, msgItems, isSyncMsg, imreq);
    }

    private List<MessageItem> unpackMessage(
            final WXContextDefault wxContext, ImNtfImmessage imreq) {
        // Returns null for an empty payload. handleNtfMessage then skips delivery and the ack, and
        // unpackReadTimeMessage returns null.
        byte[] data = imreq.getMessage();
        if (data == null) {
            return null;
        }

        // Type 80 is not parsed. The raw bytes become the content of one item with subtype 65360,
        // using the platform default charset.
        if (imreq.getMsgType() == 80) {
            String extInfo = new String(data);
            MessageItem item = new MessageItem();
            item.setAuthorId(imreq.getSendId());
            item.setSubType(65360);
            item.setAuthorName(imreq.getNickName());
            item.setTime(imreq.getSendTime());
            item.setMsgExInfo(imreq.getExtInfo());
            item.setMsgId(imreq.getMsgId());
            item.setContent(extInfo);
            List<MessageItem> list = new ArrayList<MessageItem>();
            list.add(item);
            return list;
        }
        MessageBody messageBody = new MessageBody();
        messageBody.unpackData(data);
        List<MessageItem> messages = null;
        // For type 16, the author is this account, taken from the decoded context id and converted
        // with tbIdToHupanId, rather than the sender.
        if (imreq.getMsgType() == 16) {
            messages = getMessageFromMsgItemList(
                    wxContext, imreq.getMsgId(), imreq.getSendTime(),
                    AccountUtils.tbIdToHupanId(Base64Util.fetchDecodeLongUserId(wxContext.getId())),
                    imreq.getNickName(), messageBody.getMessageList(), false, imreq);
        } else {
            messages = getMessageFromMsgItemList(
                    wxContext, imreq.getMsgId(), imreq.getSendTime(), imreq.getSendId(),
                    imreq.getNickName(), messageBody.getMessageList(), false, imreq);
        }
        return messages;
    }

    private void ackP2PMessage(WXContextDefault context, long uuid, String receiver, int bizId, byte ackResult) {
        // Builds a "received" status, wraps it in an ack of type 0 with the given result, and puts
        // it in a send-message envelope with message type 18. The envelope is addressed to the
        // original sender and reuses the original message id, so the server can match the ack.
        MsgStatus msgStatus = new MsgStatus();
        msgStatus.setStatus(WXType.WXMsgState.received.getValue());
        byte[] info = msgStatus.packData();
        MsgAck msgAck = new MsgAck();
        msgAck.setType((byte) 0);
        msgAck.setMessage(info);
        msgAck.setAckResult(ackResult);
        byte[] msgSend = packAckMsg(msgAck);

        ImReqSendimmessage imreq = new ImReqSendimmessage(context.mAppId);
        imreq.setMsgId(uuid);
        imreq.setTargetId(receiver);
        imreq.setType((byte) 0);
        imreq.setMsgType((byte) 18);
        imreq.setMessage(msgSend);
        try {
            // The ack is sent asynchronously, with no callback. Only WXRuntimeException is logged,
            // and any other failure is swallowed.
            InetIO.getInstance().asyncCall(context.getAccount(),
                    16777249, imreq.packData(),
                    10, context.mAppId, bizId, 1, null);
        } catch (Exception e) {
            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, e.getMessage() + "\n" + Log.getStackTraceString(new Throwable()));
            }
        }
        // Logged whether or not sending succeeded.
        WxLog.i(TAG, "reqConfirmMessage invalid");
    }

    private byte[] packAckMsg(MsgAck msgAck) {
        return msgAck.packData();
    }

    private void ackPluginMessage(WXContextDefault context, WXPluginMsgType msgType, long uuid,
                                  long pluginid, String itemid, String receiver, String uid,
                                  int bizId, byte ackResult) {
        // The plugin ack carries the item id, the plugin id and this account's id. The outer ack's
        // type is the plugin message type, so an operation message is acked as operation_msg.
        NotifyPluginAck info = new NotifyPluginAck();
        info.setItemid(itemid);
        // The long plugin id is narrowed to int, so values outside the int range wrap around.
        info.setPluginid((int) pluginid);
        info.setUid(uid);
        byte[] data = info.packData();

        MsgAck msgAck = new MsgAck();
        msgAck.setType((byte) msgType.getValue());
        msgAck.setMessage(data);
        msgAck.setAckResult(ackResult);
        byte[] msgSend = packAckMsg(msgAck);

        ImReqSendimmessage imreq = new ImReqSendimmessage(context.mAppId);
        imreq.setMsgId(uuid);
        imreq.setTargetId(receiver);
        imreq.setType((byte) 0);
        imreq.setMsgType((byte) 18);
        imreq.setMessage(msgSend);
        try {
            InetIO.getInstance().asyncCall(context.getAccount(),
                    16777249, imreq.packData(),
                    10, context.mAppId, bizId, 1, null);
        } catch (Exception e) {
            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, e.getMessage() + "\n" + Log.getStackTraceString(new Throwable()));
            }
        }
        WxLog.i(TAG, "ackPluginMessage invalid");
    }


    /**
     * Returns null only for a null entry; every other entry produces an item. An empty contact
     * leaves the item's contact unset.
     */
    private ReadTimeItem getReadTimeItem(WXContextDefault context, ReadTimes readtime, int appId) {
        if (readtime == null)
            return null;
        ReadTimeItem item = new ReadTimeItem();
        String contact = readtime.getContact();
        if (!TextUtils.isEmpty(contact)) {
            // Tribe contacts are stored without the prefix and marked as tribes. Contacts that
            // match the id check are converted with tbIdToHupanId, and any other id is kept as it
            // is.
            if (contact.startsWith(TRIBE_ID_PREFIX)) {
                contact = contact.replaceFirst(TRIBE_ID_PREFIX, "");
                item.setContact(contact);
                item.setIsTribe(true);
            } else if (AccountUtils.isCnTaobaoUserId(contact)) {
                item.setContact(AccountUtils.tbIdToHupanId(contact));
            } else {
                item.setContact(contact);
            }
        }
        item.setLastMsgTime(readtime.getLastmsgTime());
        item.setMsgCount(readtime.getMsgCount());
        item.setTimeStamp(readtime.getTimestamp());
        // The last message is decoded by the tribe helper for tribes, and through
        // unpackReadTimeMessage for P2P-capable or public accounts. A tribe entry with no last
        // message falls through to the second check, which tests the stripped tribe number.
        if (item.isTribe() && readtime.getLastMessage() != null) {
            MessageItem message = unpackTribeReadTimeMessage(context, readtime, appId);
            item.setLastMsgItem(message);
        } else if (AccountUtils.isSupportP2PImAccount(item.getContact()) || AccountUtils.isCnPublicUserId(item.getContact())) {
            MessageItem message = unpackReadTimeMessage(context, readtime, appId);
            item.setLastMsgItem(message);
        }
        return item;
    }

    private MessageItem unpackReadTimeMessage(WXContextDefault context, ReadTimes readtime, int appId) {
        // Builds an envelope from the read-time fields, so that unpackMessage can decode the last
        // message as if it had just arrived. The message type is not set, so the branch
        // unpackMessage takes depends on the envelope's initial value.
        ImNtfImmessage imreq = new ImNtfImmessage();
        String contact = readtime.getContact();
        if (!TextUtils.isEmpty(contact)) {
            if (contact.startsWith(TRIBE_ID_PREFIX)) {
                contact = contact.replaceFirst(TRIBE_ID_PREFIX, "");
            } else if (AccountUtils.isCnTaobaoUserId(contact)) {
                contact = AccountUtils.tbIdToHupanId(contact);
            }
        }
        imreq.setMessage(readtime.getLastMessage());
        // The last message time is narrowed to int to fit the envelope's send-time field.
        imreq.setSendTime((int) readtime.getLastmsgTime());
        imreq.setSendId(contact);
        imreq.setMsgId(readtime.getMsgId());
        List<MessageItem> messages = unpackMessage(context, imreq);
        if (messages != null) {
            if (messages.size() > 0) {
                // Only the first decoded item is kept as the conversation's last message; any
                // further items are dropped.
                return messages.get(0);
            }
        }
        return null;
    }

    private List<ReadTimeItem> getReadTimeItemList(WXContextDefault context,
                                                   List<ReadTimes> infos, int appId) {
        List<ReadTimeItem> list = new ArrayList<ReadTimeItem>();
        // A null list gives an empty list, so the listener never gets null from this path.
        if (infos == null)
            return list;
        for (ReadTimes info : infos) {
            ReadTimeItem item = getReadTimeItem(context, info, appId);
            if (item != null)
                list.add(item);
        }
        return list;
    }

    private MessageItem unpackTribeReadTimeMessage(WXContextDefault context,
                                                   ReadTimes readtime, int appId) {
        List<MessageItem> messages = new ArrayList<MessageItem>();
        if (ixTribeInetPush != null) {
            // The tribe helper decodes the stored bytes as text into the local list. Without a
            // tribe helper the list stays empty and the result is null.
            ixTribeInetPush.unpackTribeMessages(context, WXTribeOperation.tribeMsg,
                    new String(readtime.getLastMessage()), messages, null, appId, null);
        }
        if (messages.size() > 0) {
            return messages.get(0);
        }
        return null;
    }

    public void ResponseFail(IChannelListener mChannelListener, int cmd, int bizId, byte[] reqdata) {
        // Only a failed request for the command that doAction decodes with ImRspEhelpChgSrvMode is
        // reported. The listener gets the same bundle shape as a success, with timestamp "0" and
        // the error status, while failures of other commands are ignored.
        if (cmd == 16777332) {
            Bundle bundle = new Bundle();
            bundle.putString("timestamp", "0");
            bundle.putString("onService", WXConstant.E_SERVICE_STATUS.E_SERVICE_STATUS_ERR + "");
            try {
                mChannelListener.onNtfEsSysMsg(0, bundle);
            } catch (Exception e2) {
                WxLog.w(TAG, "ResponseFail: " + e2);
            }
        }
    }

    /**
     * 自定义透传内容
     */
    public boolean unpackClientData(MessageItem message, String jsonStr) {
        // Delegates to MsgConverter and returns its result unchanged.
        return MsgConverter.unpackClientData(message, jsonStr);
    }

    public void onPushTemplateCardMessage(String account, String sender, List<MessageItem> messageItemList, String uuid, boolean dingdong) {
        // Uses the stored context when one was set, and otherwise looks one up by the decoded
        // account id.
        WXContextDefault context = wxContext;
        if (wxContext == null)
            context = WXContextManager.getInstance().getWXContext(Base64Util.fetchDecodeLongUserId(account));

        String uid = AccountUtils.tbIdToHupanId(sender);

        // The items are changed in place: each author id is converted, like the sender, before
        // delivery.
        for (MessageItem messageItem : messageItemList) {
            messageItem.setAuthorId(AccountUtils.tbIdToHupanId(messageItem.getAuthorId()));
        }

        // Delivered with bizId 0 and no ack, and dropped silently when the context has no
        // listener.
        IChannelListener mChannelListener = context.mChannelListener;
        if (mChannelListener != null)
            mChannelListener.onPushMessage(uid, messageItemList, 0, uuid, dingdong);


    }

}
