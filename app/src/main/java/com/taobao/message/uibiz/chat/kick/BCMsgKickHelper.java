/*
 * Static helpers for the downvote flow. They issue the remote operation request, turn its action
 * code into a local system message, and rewrite or delete messages through the message service
 * found in `GlobalContainer`. `reqRosefinchRobotMsgOp` reports `actionCode` through a
 * `DataCallback`. `sendSystemMessage` looks up the texts for that code in a config JSON that is
 * parsed once into a static map, then hands them to `sendLocalMessages`. `sendLocalMessages`
 * builds a system message with an optional highlighted link span and tags its local ext so the
 * chat feature can recognise the bubble later. `updateMessage` writes the kicked state into a
 * message's local ext, and `deleteSystemMessage` removes a given message.
 */
package com.taobao.message.uibiz.chat.kick;

import android.graphics.Color;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chat.kick.mtop.MtopTaobaoWirelessRosefinchRobotMsgOpRequest;
import com.taobao.message.uibiz.chat.kick.mtop.RosefinchRobotMsgData;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点踩功能的服务端请求和用户端交互相关
 */
public class BCMsgKickHelper {

    private final static String TAG = "MessageKickHelper";

    /**
     * msg_kick_type:
     * 1:不显示
     * 2:显示默认图标
     * 3：显示被点踩图标
     */
    public static final int MSG_KICK_TYPE_NO_SHOW = 1;
    /**
     * Only this state lets the feature send a downvote request. The converter draws an icon for
     * this state and for `MSG_KICK_TYPE_SHOW`.
     */
    public static final int MSG_KICK_TYPE_SHOW_DEF = 2;
    public static final int MSG_KICK_TYPE_SHOW = 3;
    /**
     * Key looked up both in a message's server ext and in its local ext. The local ext value takes
     * precedence wherever it is read.
     */
    public static final String MSG_KICK_TYPE = "msg_kick_type";

    /**
     * actionCode:
     * 1:无人工接待
     * 2:转人工
     * 3:生成工单
     * 4:转人工 + 生成工单
     */
    public static final int ACTION_CODE_NO_MANUAL_ANSWERING = 1;
    /**
     * Server result codes. `sendSystemMessage` selects config entries by the code's decimal
     * string, so code 2 reads entry "2".
     */
    public static final int ACTION_CODE_MANUAL_ANSWERING = 2;
    public static final int ACTION_CODE_FEEDBACK = 3;
    public static final int ACTION_CODE_FEEDBACK_AND_MANUAL_ANSWERING = 4;

    /***查询信息类型***/
    public static final int ROSEFINCH_ROBOT_MSG_OP_TYPE_KICK = 1;

    /**
     * Copies `actionType`, `senderNick`, `cvsId`, `msgId`, `msgTime` and `ext` from the data
     * object onto the request. The listener is registered before `startRequest`, so every outcome
     * reaches the callback.
     */
    public static void reqRosefinchRobotMsgOp(final RosefinchRobotMsgData data, final DataCallback<Integer> callback) {
        MtopTaobaoWirelessRosefinchRobotMsgOpRequest reuqest = new MtopTaobaoWirelessRosefinchRobotMsgOpRequest();
        reuqest.setActionType(data.actionType);
        reuqest.setSenderNick(data.senderNick);
        reuqest.setCvsId(data.cvsId);
        reuqest.setMsgId(data.msgId);
        reuqest.setMsgTime(data.msgTime);
        reuqest.setExt(data.ext);
        MtopBusiness mtopBusiness = CMRemoteBusiness.build(Env.getApplication(), reuqest, Env.getTTID());
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (null != callback) {
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                }
            }

            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The response is parsed inside a task run through `ThreadPoolManager.doAsyncRun`,
                // so the callback runs there rather than in the network listener.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if (null != callback) {
                            JSONObject dateJsonObj = mtopResponse.getDataJsonObject();
                            // The code stays 0 if the response has no integer `actionCode`. With
                            // the default config, 0 has no entry, so no system message is sent and
                            // the caller does not mark the message.
                            int actionCode = 0;
                            try {
                                actionCode = dateJsonObj.getInt("actionCode");
                            } catch (JSONException e) {
                                if (Env.isDebug()) {
                                    e.printStackTrace();
                                }
                            }
                            // `onData` always comes before `onComplete` on the success path.
                            callback.onData(actionCode);
                            callback.onComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (null != callback) {
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                }
            }
        });
        mtopBusiness.startRequest();
    }

    /**
     * Parsed from config on the first `sendSystemMessage` call and kept for the life of the
     * process, so later config changes are not picked up.
     */
    private static Map mSystemMsg;

    public static void sendSystemMessage(int actionCode, String fromLongNick, String robotLongNick, String convCode, String identifier, String identifierType, String wxActionKey) {

        if (null == mSystemMsg) {
            // The default JSON has entry "1" with plain text only and entry "2" with plain text
            // plus link text.
            mSystemMsg = com.alibaba.fastjson.JSONObject.parseObject(ConfigCenterManager.getConfig("message_box_switch", "downvoteSystemMsg",
                    "{\"1\":{\"nomalText\":\"抱歉未解决问题，尝试换个问法吧\"},\"2\":{\"nomalText\":\"抱歉未解决您的问题，\",\"linkText\":\"点此联系人工客服\"}}")
                    , Map.class);
        }

        SystemMsg systemMsg = null;
        String key = String.valueOf(actionCode);

        if (mSystemMsg.containsKey(key)) {
            // Nested objects come back from the fastjson parse as its own `JSONObject` type, which
            // this cast relies on.
            com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) mSystemMsg.get(key);
            systemMsg = new SystemMsg();
            systemMsg.nomalText = json.getString("nomalText");
            // Without a "linkText" entry, the field keeps its empty default, so no link span is
            // built.
            if (json.containsKey("linkText")) {
                systemMsg.linkText = json.getString("linkText");
            }
        }
        // Codes with no config entry, such as 3 or 4 under the default config, produce no message.
        if (null != systemMsg) {
            sendLocalMessages(systemMsg, fromLongNick, robotLongNick, convCode, identifier, identifierType, wxActionKey, actionCode);
        }
    }

    private static void sendLocalMessages(SystemMsg msg, String fromLongNick, String robotLongNick, String convCode, String identifier, String identifierType, String wxActionKey, int actionCode) {
        // The message service is resolved for the caller's identifier and identifier type. The
        // other two helpers here resolve it the same way, except `updateMessage`.
        IDataSDKServiceFacade sdkServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType);
        IMessageServiceFacade messageService = sdkServiceFacade.getMessageService();
        if (null != messageService) {
            // The text is the plain text followed by the link text. With an empty link it is just
            // the plain text.
            String txt = (msg.nomalText + msg.linkText);
            ActivePart part = null;

            if (!TextUtils.isEmpty(msg.linkText)) {
                part = new ActivePart();
                // The span covers the link text inside the joined string. For example, plain "abc"
                // plus link "xy" gives "abcxy", index 3 and length 2.
                part.index = txt.lastIndexOf(msg.linkText);
                part.length = msg.linkText.length();
                part.color = Color.parseColor("#ff5000");
                // A deep link that carries `fromLongNick` and `robotLongNick` as its fromId and
                // toId parameters.
                part.url = "wangx://p2sconversation/package?serviceType=cloud_auto_reply&bizType=1&requireIntervention=true&fromId=" + fromLongNick + "&toId=" + robotLongNick + "&clientMock=true";
            }

            SendMessageModel sendMessageModel = SendMessageBuilder.createSystemMessage(txt, null, part != null ? Collections.singletonList(part) : null, convCode);
            // `BCMsgKickFeautre` checks this entry to route span clicks on this bubble back to its
            // span-action branch.
            sendMessageModel.getLocalExt().put("MPMMIEventBubbleSpanWxActionKey", wxActionKey);

            sendMessageModel.getLocalExt().put("message_notify_show_coming_tips", true);
            // The action code is kept so the feature's click tracking can report it as "type".
            sendMessageModel.getLocalExt().put(KICK_SEND_SYSTEM_MSG_TYPE, actionCode);
            sendMessageModel.getLocalExt().put("SystemStyleType", 1);
            // Inserted with no callbacks, so a failure here goes unnoticed by the caller.
            messageService.sendLocalMessages(Collections.singletonList(sendMessageModel), null, null);
        }
    }

    //系统提示文案默认值
    private static final String DEF_SYSTEM_MSG = "{\"1\":{\"nomalText\":\"抱歉未解决问题，尝试换个问法吧\"},\"2\":{\"nomalText\":\"抱歉未解决您的问题，\",\"linkText\":\"点此联系人工客服\"}}";
    public static final String KICK_SEND_SYSTEM_MSG_TYPE = "kick_send_system_msg_type";

    /**
     * Deletes whichever message is passed in. The feature passes the tapped system message.
     */
    public static void deleteSystemMessage(String identifier, String identifierType, Message sourceMessage) {
        IDataSDKServiceFacade sdkServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identifierType);
        IMessageServiceFacade messageService = sdkServiceFacade.getMessageService();
        if (null != messageService) {
            messageService.deleteMessage(Collections.singletonList(sourceMessage), null, null);
        }
    }

    public static void updateMessage(Message message) {
        // Unlike the other helpers, this always uses the default identifier with type "im_bc"
        // instead of a caller-supplied pair.
        IDataSDKServiceFacade msgSDK = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, TaoIdentifierProvider.getIdentifier(), "im_bc");
        IMessageServiceFacade msgService = msgSDK.getMessageService();
        if (null != msgService) {
            Map localExt = new HashMap();
            // Storing state 3 in local ext makes the converter show the kicked icon and makes the
            // feature ignore further kick clicks on this message.
            localExt.put(BCMsgKickHelper.MSG_KICK_TYPE, BCMsgKickHelper.MSG_KICK_TYPE_SHOW);
            MessageUpdateData messageUpdateData = new MessageUpdateData();
            messageUpdateData.setCode(message.getCode());
            messageUpdateData.setConversationCode(message.getConversationCode());
            messageUpdateData.setUpdateValue("localExt", localExt);
            // Only the local ext field is updated, and the result is only logged.
            msgService.updateMessage(Collections.singletonList(messageUpdateData), null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<List<MessageUpdateData>>() {
                @Override
                public void onData(List<MessageUpdateData> data) {
                    MessageLog.d(TAG, ">>>>MSG_KICK_TYPE update >>>>>>");
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {
                    MessageLog.e(TAG, ">>>>MSG_KICK_TYPE update error >>>>>>" + errorCode + errorMsg);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Both texts default to "", so a config entry without "linkText" yields plain text and no
     * span.
     */
    static class SystemMsg {
        public String nomalText = "";
        public String linkText = "";
    }

}
