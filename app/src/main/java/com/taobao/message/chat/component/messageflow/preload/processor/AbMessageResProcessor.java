/*
 * Base for message-resource processors that prefetch images for a batch of messages and report
 * when the batch is done. One counter, sized to the number of fetches, is shared by a success
 * listener and a failure listener. Every load event decrements it whatever its outcome, and the
 * event that brings it to zero hands the batch's context, conversation and messages to the
 * callback.
 */
package com.taobao.message.chat.component.messageflow.preload.processor;

import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.phenix.intf.event.IPhenixListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public abstract class AbMessageResProcessor {
    public static final String TAG = "AbMessageResProcessor";

    /**
     * Holds the shared counter and everything the callback needs, so both listener kinds built
     * from the same arguments report a single batch together.
     */
    public static abstract class CountDownListener {
        private AtomicInteger atomicInteger;
        private IMessageResCallBack callBack;
        private Map<String, Object> contextMap;
        private Conversation conversation;
        private List<Message> messageList;

        public CountDownListener(AtomicInteger atomicInteger,
                                 IMessageResCallBack callBack,
                                 Map<String, Object> contextMap,
                                 Conversation conversation,
                                 List<Message> messageList) {
            this.atomicInteger = atomicInteger;
            this.callBack = callBack;
            this.contextMap = contextMap;
            this.conversation = conversation;
            this.messageList = messageList;
        }

        public void countDown() {
            // Fires only on the exact step to zero: with 3 URLs, two successes and one failure
            // make the third event call back once, and any extra event drives the counter negative
            // without calling back again.
            if (atomicInteger.decrementAndGet() == 0) {
                if (callBack != null) {
                    callBack.onMessageResResult(contextMap, conversation, messageList);
                }
            }
        }
    }

    public static class SuccessPhenixListener extends CountDownListener implements IPhenixListener<SuccPhenixEvent> {

        public SuccessPhenixListener(AtomicInteger atomicInteger, IMessageResCallBack callBack, Map<String, Object> contextMap, Conversation conversation, List<Message> messageList) {
            super(atomicInteger, callBack, contextMap, conversation, messageList);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent bitmapLoadEvent) {
            // Counts down before the debug log, so the batch still completes even if building the
            // log message throws.
            countDown();
            if (Env.isDebug()) {
                MessageLog.e(TAG, "消息上屏图片预加载成功！url=" + bitmapLoadEvent.getUrl()
                        + ", 是否从内存缓存加载=" + bitmapLoadEvent.isImmediate()
                        + ", 宽=" + bitmapLoadEvent.getDrawable().getBitmap().getWidth()
                        + ", 高=" + bitmapLoadEvent.getDrawable().getBitmap().getHeight());
            }
            return false;
        }
    }

    public static class FailPhenixListener extends CountDownListener implements IPhenixListener<FailPhenixEvent> {

        public FailPhenixListener(AtomicInteger atomicInteger, IMessageResCallBack callBack, Map<String, Object> contextMap, Conversation conversation, List<Message> messageList) {
            super(atomicInteger, callBack, contextMap, conversation, messageList);
        }

        @Override
        public boolean onHappen(FailPhenixEvent localLoadFailEvent) {
            countDown();
            if (Env.isDebug()) {
                MessageLog.e(TAG, "预加载失败！url=" + localLoadFailEvent.getUrl()
                        + ",reason=" + localLoadFailEvent.getResultCode());
            }
            return false;
        }
    }
}
