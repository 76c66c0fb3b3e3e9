/*
 * Sends a chat message from the main account to a single user or a tribe. sendMessage checks that
 * the user is logged in. If not, it starts a login on the main account and registers a one-time
 * listener that sends once login succeeds, and a failed login sends nothing. A mimeType of 1
 * treats content as an image file path, and any other value sends content as text. One-to-one
 * sends are posted to Handler_, while tribe sends run on the calling thread.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class WXHelper {
    static {
        ReportUtil.addClassCallTime(117243144);
    }

    public WXHelper() {
    }

    /**
     * isTribe picks the tribe or one-to-one path, both before and after the deferred login, so the
     * same arguments reach the same sender either way.
     */
    public static void sendMessage(final Context context, final String targetId, final int mimeType, final String content, final boolean isTribe, final UIWXResponseRunnable<String> uiResponseRunnable) {
        if(WXAliContext.isLogin()) {
            if(isTribe) {
                sendTribeMessage(targetId, mimeType, content, uiResponseRunnable);
            } else {
                sendP2PMessage(targetId, mimeType, content, uiResponseRunnable);
            }
        } else {
            MultiAccountServiceManager.getInstance().getMainAccount().login(null);
            MultiAccountServiceManager.getInstance().getMainAccount().addOnlyOnceListener(new WWLoginCallBack() {
                public void onLoginSuccess(String userId, String info) {
                    super.onLoginSuccess(userId, info);
                    // Runs only on login success; the captured arguments are sent unchanged.
                    if(isTribe) {
                        sendTribeMessage(targetId, mimeType, content, uiResponseRunnable);
                    } else {
                        sendP2PMessage(targetId, mimeType, content, uiResponseRunnable);
                    }

                }
            });
        }

    }

    /**
     * The message object is built on the caller's thread, and the conversation lookup and send run
     * later on Handler_. A null conversation drops the message silently.
     */
    private static void sendP2PMessage(final String targetId, int mimeType, final String content, UIWXResponseRunnable<String> uiResponseRunnable) {
        final Message messageModel;
        if(1 == mimeType) {
            // For images the path is passed as both image arguments, the size is declared as 200
            // by 200, and the byte count is the file length cast to int, which is 0 for a missing
            // file.
            messageModel = (Message)YWMessageChannel.createImageMessage(content, content, 200, 200, (int) (new File(content).length()), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            messageModel = (Message)YWMessageChannel.createTextMessage(content);
        }

        Handler_.getInstance().post(new Runnable() {
            public void run() {
                YWConversation conversation = ConversationFactory.createConversation(MultiAccountServiceManager.getInstance().getMainAccount().getUserId(), targetId);
                if(conversation != null) {
                    conversation.getMessageSender().sendMessage(messageModel, 120L, null);
                }

            }
        });
    }

    /**
     * Same message building as the one-to-one path, but the lookup and send happen immediately on
     * the calling thread. A null conversation again drops the message.
     */
    private static void sendTribeMessage(String targetId, int mimeType, String content, UIWXResponseRunnable<String> uiResponseRunnable) {
        Message messageModel;
        if(1 == mimeType) {
            messageModel = (Message)YWMessageChannel.createImageMessage(content, content, 200, 200, (int) (new File(content).length()), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            messageModel = (Message)YWMessageChannel.createTextMessage(content);
        }

        YWConversation conversation = ConversationFactory.createConversation(MultiAccountServiceManager.getInstance().getMainAccount().getUserId(), targetId);
        if(conversation != null) {
            conversation.getMessageSender().sendMessage(messageModel, 120L, null);
        }
    }
}
