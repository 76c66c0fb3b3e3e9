/*
 * Static helpers that turn a card model into content with H5MessageFactory and send it over
 * SocketChannel. The conversation supplies only its id; the WX context always comes from the main
 * account. sendCardMessage passes the outcome to an optional callback, while sendH5CardMessage
 * only logs it.
 */
package com.alibaba.wireless.wangwang.uikit;

import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.message.H5MessageFactory;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.uikit.model.card.ICardModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliSendMessageHelper {
    static {
        ReportUtil.addClassCallTime(599791893);
    }

    public AliSendMessageHelper() {
    }

    /**
     * callback may be null; otherwise it gets onSuccess, or onFailed with the error text, from the
     * send callback, while the error code is only logged.
     */
    public static void sendCardMessage(YWConversation conversation, ICardModel message, final MessageMonitorManager.Callback callback) {
        String content = H5MessageFactory.buildNativeOrderCard(conversation.getConversationId(), message);
        Log.d("talkbusinesswangwang", "native card content" + content);
        // The main account, its IM kit and its WX account must all exist, since the chain is
        // dereferenced without checks.
        SocketChannel.getInstance().sendCard(MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit().getAccount().getWxAccount().getWXContext(), content, new IWxCallback() {
            public void onSuccess(Object... result) {
                Log.d("talkbusinesswangwang", "native card content success");
                if (callback != null) {
                    callback.onSuccess();
                }

            }

            public void onError(int code, String info) {
                Log.d("talkbusinesswangwang", "native card content failed " + "errorcode = " + code + "; errorMsg = " + info);
                if (callback != null) {
                    callback.onFailed(info);
                }
            }

            public void onProgress(int progress) {
            }
        });
    }

    /**
     * needRegister is passed through to buildH5Card; callers get no result, because success and
     * failure are only logged.
     */
    public static void sendH5CardMessage(YWConversation conversation, H5Model message, boolean needRegister) {
        String content = H5MessageFactory.buildH5Card(conversation.getConversationId(), message, needRegister);
        Log.d("talkbusinesswangwang", "h5 card content" + content);
        SocketChannel.getInstance().sendCard(MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit().getAccount().getWxAccount().getWXContext(), content, new IWxCallback() {
            public void onSuccess(Object... result) {
                Log.d("talkbusinesswangwang", "h5 card content success");
            }

            public void onError(int code, String info) {
                Log.d("talkbusinesswangwang", "h5 card content failed " + "errorcode = " + code + "; errorMsg = " + info);
            }

            public void onProgress(int progress) {
            }
        });
    }
}
