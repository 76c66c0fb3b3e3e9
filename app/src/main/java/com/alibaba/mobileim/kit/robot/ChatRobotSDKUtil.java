/*
 * Asks a cloud auto-reply robot to answer a chat message by building a wangx action URL and
 * dispatching it through ActionUtils. requestRobotServer first loads the latest message of the
 * conversation from the local database. If that message carries a non-empty chat context, the
 * context is passed along in the URL; otherwise the chat_context parameter is removed. A load
 * error still sends the request, without context.
 */
package com.alibaba.mobileim.kit.robot;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ChatRobotSDKUtil {

    /**
     * The placeholders are replaced literally with String.replace, so their exact text, including
     * the Chinese names, must match the strings in requestRobotServer.
     */
    public static final String SEND_MSG_ACTION = "wangx://p2sconversation/package?serviceType=cloud_auto_reply&bizType=3" +
            "&fromId=$!{receiverWwNick}" +
            "&toId=$!{机器人nick}"+
            "&chat_msg=$!{聊天文本内容}"+
            "&chat_context=$!{透传的上下文}";

    static {
        ReportUtil.addClassCallTime(-1187776720);
    }

    /**
     * The conversation must be a Conversation, or the cast throws ClassCastException; the URL is
     * built and sent only inside the callback.
     */
    public static void requestRobotServer(YWConversation conversation, final String chatMessageText,
                                          final EgoAccount egoAccount) {
        ((Conversation) conversation).loadLatestMessagesFromDBWithSendId(1,
                System.currentTimeMillis(), conversation.getConversationId(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        String chatContext = null;
                        String url;
                        // Accepts only a non-empty List whose first item is a Message with a
                        // non-empty chat context; anything else falls to the no-context branch.
                        if (result != null && result[0] != null && (result[0] instanceof List) && !((List) result[0]).isEmpty()
                                && ((List) result[0]).get(0) instanceof Message && !TextUtils.isEmpty(((Message)((List) result[0]).get(0)).getChatContext())){
                            chatContext = ((Message)((List) result[0]).get(0)).getChatContext();
                            // Only the message text is URI-encoded; the account ID, conversation
                            // ID and chat context go into the URL unchanged.
                            url=SEND_MSG_ACTION.replace("$!{receiverWwNick}", egoAccount.getID())
                                    .replace("$!{机器人nick}", conversation.getConversationId())
                                    .replace("$!{聊天文本内容}", Uri.encode(chatMessageText))
                                    .replace("$!{透传的上下文}", chatContext);

                        }else{
                            // The whole "&chat_context=..." segment is removed, not just the
                            // placeholder, so no empty parameter remains: for the text "hi" the
                            // URL ends in "&chat_msg=hi".
                            url=SEND_MSG_ACTION.replace("$!{receiverWwNick}", egoAccount.getID())
                                    .replace("$!{机器人nick}", conversation.getConversationId())
                                    .replace("$!{聊天文本内容}", Uri.encode(chatMessageText))
                                    .replace("&chat_context=$!{透传的上下文}", "");
                        }
                        ActionUtils.callSingleAction(IMChannel.getApplication(), url, egoAccount);

                    }

                    @Override
                    public void onError(int code, String info) {
                        // Builds the same no-context URL as the fallback branch, so a failed load
                        // still reaches the robot.
                        String url=SEND_MSG_ACTION.replace("$!{receiverWwNick}", egoAccount.getID())
                                .replace("$!{机器人nick}", conversation.getConversationId())
                                .replace("$!{聊天文本内容}", Uri.encode(chatMessageText))
                                .replace("&chat_context=$!{透传的上下文}", "");
                        ActionUtils.callSingleAction(IMChannel.getApplication(), url, egoAccount);
                    }

                    // Progress is ignored.
                    @Override
                    public void onProgress(int progress) {
                    }
                });
    }
}
