/*
 * Handles downvote ("kick") clicks on chat bubbles and clicks on the system message that follows a
 * downvote, all behind a config switch read once at mount. A side-click is throttled, and then it
 * goes on only if the message's effective kick type is the default-icon state. It then builds a
 * request for `BCMsgKickHelper.reqRosefinchRobotMsgOp`; the action code that comes back picks a
 * local system message and, when positive, marks the message as kicked. A span-action on a system
 * message tagged with this feature's key deletes that message on success and records a click.
 * Events that are not consumed, including ones that throw, fall through to the parent handler.
 */
package com.taobao.message.uibiz.chat.kick;

import android.os.SystemClock;
import android.widget.Toast;

import com.taobao.message.account.AccountUtils;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.kick.mtop.RosefinchRobotMsgData;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :点踩 功能扩展
 */
public class BCMsgKickFeautre extends ChatBizFeature {
    /**
     * Identifier returned from `getName`.
     */
    public static final String NAME = "extension.message.chat.BCMessageKick";
    public static final String TAG = "BCMessageKickFeautre";
    /**
     * Minimum gap in milliseconds between two accepted clicks of the same kind. The two event
     * kinds keep separate timestamps, so a kick click never throttles a span click or the other
     * way round.
     */
    public static final long CLICK_INTERVAL_TIME = 1000;
    /**
     * `SystemClock.uptimeMillis()` values of the last accepted span-action and kick click. Both
     * start at 0.
     */
    private long actionTime, kickTime;
    /**
     * False until `componentWillMount` runs, so `handleEvent` only delegates to the parent before
     * mount.
     */
    private boolean isOpenMessageKick;
    /**
     * Value written into a system message's local ext by `sendLocalMessages` and matched in the
     * span-action branch to recognise bubbles this feature created.
     */
    private static final String EVENT_BUBBLE_SPAN_WX_ACTION_KEY_KICK = "wx_action_key_kick";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillMount(AbsComponentGroup parent) {
        super.componentWillMount(parent);
        // The default "1" leaves the feature on unless the config holds another value. The
        // comparison ignores case.
        isOpenMessageKick = ConfigCenterManager.getConfig("message_box_switch", "downvoteMsgEnable", "1").equalsIgnoreCase("1");
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (!isOpenMessageKick) {
            return super.handleEvent(bubbleEvent);
        }
        if (equalsEvent(bubbleEvent, "event.message.msgflow.ExtPlaceSideClick")) {
            try {
                //判断间隔时间是否满足
                if ((SystemClock.uptimeMillis() - kickTime) < CLICK_INTERVAL_TIME) {
                    return true;
                }
                // The timestamp is stored before the payload and kick-type checks. A click on a
                // message that cannot be downvoted still opens a new 1000 ms window; for example,
                // a click at 5400 after one at 5000 is dropped because 400 < 1000.
                kickTime = SystemClock.uptimeMillis();

                // With no message payload the event is consumed with no effect.
                if (bubbleEvent.data == null || !bubbleEvent.data.containsKey("message")) {
                    return true;
                }
                MessageVO messageVO = (MessageVO) bubbleEvent.data.get("message");
                Message message = (Message) messageVO.originMessage;
                // The server-set kick type is read from ext as a `Long`. If the key is missing,
                // the unboxing throws and the catch block below handles it.
                int MSG_KICK_TYPE = ((Long) message.getExt().get(BCMsgKickHelper.MSG_KICK_TYPE)).intValue();
                //判断此消息能否点踩
                if (BCMsgKickHelper.MSG_KICK_TYPE_SHOW_DEF != (message.getLocalExt().containsKey(BCMsgKickHelper.MSG_KICK_TYPE) ? ((Long) message.getLocalExt().get(BCMsgKickHelper.MSG_KICK_TYPE)).intValue() : MSG_KICK_TYPE)) {
                    return true;
                }
                RosefinchRobotMsgData data = new RosefinchRobotMsgData();
                // 1 matches `ROSEFINCH_ROBOT_MSG_OP_TYPE_KICK` in the helper.
                data.actionType = 1;
                data.senderNick = (String) message.getExt().get("sender_nick");
                data.msgId = message.getCode().getMessageId();
                data.msgTime = messageVO.sendTime;
                data.cvsId = mConversation.getConversationCode();
                data.setSenderUid(message.getSender().getTargetId());
                data.setMainAccountUid(mTarget.getTargetId());
                data.setMainAccountNick(mTargetNick);
                data.setReceiverNick(message.getExt().get("receiver_nick"));
                // The shop id comes from the conversation's `profileExt` view map. The same lookup
                // feeds both tracking methods.
                data.setShopId(((Map) mConversation.getViewMap().get("profileExt")).get("shopId"));
                // The helper invokes `onData` from a task run through
                // `ThreadPoolManager.doAsyncRun`, not from the click handler.
                BCMsgKickHelper.reqRosefinchRobotMsgOp(data, new DataCallback<Integer>() {
                    @Override
                    public void onData(Integer data) {
                        // The code is 0 when the response lacks `actionCode`. `sendSystemMessage`
                        // posts only if the config has text for that code, and only codes above 0
                        // flip the stored kick type to 3.
                        if (data != null) {
                            String receiverNick = String.valueOf(message.getExt().get("receiver_nick"));
                            String systemTo = String.valueOf(message.getExt().get("sender_nick"));
                            BCMsgKickHelper.sendSystemMessage(data, receiverNick, systemTo, mConversation.getConversationCode(), mIdentity, mDataSource, EVENT_BUBBLE_SPAN_WX_ACTION_KEY_KICK);
                            if (data > 0) {
                                BCMsgKickHelper.updateMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Integer data) {
                        // The error path only shows a short toast. The message keeps type 2, so
                        // the user can click again after the interval.
                        Toast.makeText(Env.getApplication(), "请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                //埋点
                recordKickClick(message);
                return true;
            } catch (Exception e) {
                // Cast failures and missing ext entries end up here. After logging, control
                // reaches the parent handler at the end of the method.
                if (Env.isDebug()) {
                    e.printStackTrace();
                }
                MessageLog.e(TAG, ">>>>>>> EVENT_MSG_ACTION_KICK  error :" + e.getMessage());
            }
        } else if (equalsEvent(bubbleEvent, "MPMMIEventBubbleSpanWxAction")) {
            //判断间隔时间是否满足
            if ((SystemClock.uptimeMillis() - actionTime) < CLICK_INTERVAL_TIME) {
                return true;
            }
            // As in the kick branch, the timestamp is updated before checking whether the message
            // is one of this feature's system messages.
            actionTime = SystemClock.uptimeMillis();
            if (bubbleEvent.data != null && bubbleEvent.data.containsKey("message")) {
                try {
                    MessageVO messageVO = (MessageVO) bubbleEvent.data.get("message");
                    Message message = (Message) messageVO.originMessage;
                    // Only bubbles created by `sendLocalMessages` with this feature's key match.
                    // Other span actions fall through to the parent.
                    if (message.getLocalExt().containsKey("MPMMIEventBubbleSpanWxActionKey")
                            && EVENT_BUBBLE_SPAN_WX_ACTION_KEY_KICK.equalsIgnoreCase(String.valueOf(message.getLocalExt().get("MPMMIEventBubbleSpanWxActionKey")))) {
                        // A missing "success" entry makes the unboxing throw, which is caught
                        // below.
                        boolean boolSuccess = (Boolean) bubbleEvent.data.get("success");
                        if (boolSuccess) {
                            // On success the tapped system message itself is removed from the
                            // conversation.
                            BCMsgKickHelper.deleteSystemMessage(mIdentity, mDataSource, message);
                        }
                        //点踩道歉语用户点击埋点
                        recordKickSystemMsgClick(message);
                        return true;
                    }
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        e.printStackTrace();
                    }
                    MessageLog.e(TAG, ">>>>>>> EVENT_BUBBLE_SPAN_WX_ACTION  error :" + e.getMessage());
                }
            }
        }
        return super.handleEvent(bubbleEvent);
    }

    /**
     * Reports a downvote click with the message id, conversation, send time, shop id and the
     * current account's user id, under the conversation's biz type.
     */
    private void recordKickClick(Message message) {
        Map<String, String> args = new HashMap<>();
        args.put("messageId", message.getCode().getMessageId());
        args.put("conversationId", mConversation.getConversationCode());
        args.put("sendTime", String.valueOf(message.getSendTime()));
        args.put("shopId", String.valueOf(((Map) mConversation.getViewMap().get("profileExt")).get("shopId")));
        args.put("buyerId", AccountUtils.getUserId(mIdentity));

        UTWrapper.recordClick("Page_Chat", CT.Button, "Page_Chat_Button-Downvote-Click",
                mConversation.getConversationIdentifier().getBizType(), args);

    }

    /**
     * Reports a click on the system message. "type" is the action code that `sendLocalMessages`
     * stored in its local ext.
     */
    private void recordKickSystemMsgClick(Message message) {
        Map<String, String> args = new HashMap<>();
        args.put("conversationId", mConversation.getConversationCode());
        args.put("sendTime", String.valueOf(message.getSendTime()));
        args.put("shopId", String.valueOf(((Map) mConversation.getViewMap().get("profileExt")).get("shopId")));
        args.put("buyerId", AccountUtils.getUserId(mIdentity));
        args.put("type", String.valueOf(message.getLocalExt().get("kick_send_system_msg_type")));

        UTWrapper.recordClick("Page_Chat", CT.Button, "Page_Chat_Button-DownvoteSystemMsg-Click",
                mConversation.getConversationIdentifier().getBizType(), args);

    }

}
