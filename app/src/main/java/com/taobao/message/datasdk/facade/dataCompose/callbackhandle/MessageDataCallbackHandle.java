/*
 * Wraps a DataCallback for message loading. Each batch is converted to a message list and split by
 * ImageTextMessageManager. The split list is then either returned directly or passed through
 * BaseDataComposeImpl.handleMsg, and converted back to T either way. Completion counting works as
 * in the conversation handle: the caller's onComplete fires when the completions received equal
 * one for the upstream call plus one per compose step started. Compose errors throw in debug
 * builds and are logged and forwarded otherwise.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.dataCompose.BaseDataComposeImpl;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageDataCallbackHandle<T> implements DataCallback<T> {

    private static final String TAG = "im_chat_load_message";
    private String identifier;
    private String channelType;

    private DataCallback<T> callback;
    private Map<String, Object> callContext;
    private BaseDataComposeImpl dataCompose;
    /**
     * Converts between T and the message list in both directions. The split result and each
     * composed list both go back to T through reverseMap.
     */
    private Func<T, List<Message>> messageFunc;
    private ImageTextMessageManager imageTextMessageManager;

    /**
     * 1 covers the upstream onComplete, and every onData that starts compose adds one.
     */
    private AtomicInteger needOnCompleteCount = new AtomicInteger(1);
    private AtomicInteger realOnCompleteCount = new AtomicInteger(0);

    public MessageDataCallbackHandle(String identifier,
                                     String channelType,
                                     ImageTextMessageManager imageTextMessageManager,
                                     Map<String, Object> callContext,
                                     DataCallback<T> callback,
                                     Func<T, List<Message>> messageFunc) {
        this.identifier = identifier;
        this.channelType = channelType;
        this.imageTextMessageManager = imageTextMessageManager;
        this.callContext = callContext;
        this.callback = callback;
        this.messageFunc = messageFunc;
        this.dataCompose = new BaseDataComposeImpl(identifier, channelType);
    }

    @Override
    public void onData(T data) {
        if (callback == null) {
            return;
        }

        if(data == null){
            callback.onData(null);
            return;
        }

        // Splitting happens before the compose check, so callers get split messages whether or not
        // compose runs.
        List<Message> messageList = imageTextMessageManager.splitImageTextMessages(messageFunc.map(data));
        // needComposeData defaults to false, so compose runs only when the context turns it on.
        boolean enableComposeData = ValueUtil.getBoolean(callContext, "needComposeData", false);
        if (!enableComposeData) {
            callback.onData(messageFunc.reverseMap(messageList));
            return;
        }

        // Read from the "need_report_message_first" key, with a default of true, and passed on to
        // handleMsg.
        boolean needReportMessageFirst = ValueUtil.getBoolean(callContext, "need_report_message_first", true);
        // Incremented before handleMsg starts, so a compose onComplete that arrives during the
        // call is already counted.
        needOnCompleteCount.incrementAndGet();
        dataCompose.handleMsg(messageList, callContext, needReportMessageFirst,
                new DataCallback<List<Message>>() {

                    @Override
                    public void onComplete() {
                        MsgLog.e(TAG, "new dataCompose onComplete");
                        onCompleteImpl();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (Env.isDebug()) {
                            throw new DataSDKRuntimeException(s, s1, o);
                        } else {
                            MsgLog.e(TAG, "new dataCompose error: " + s + ", " + s1);
                            callback.onError(s, s1, o);
                        }
                    }

                    @Override
                    public void onData(List<Message> messages) {
                        // A null composed list is skipped and never reaches the caller.
                        if (messages == null) {
                            return;
                        }
                        MsgLog.e(TAG, "new dataCompose onData: " + messages.size());
                        callback.onData(messageFunc.reverseMap(messages));
                    }
                });
    }

    @Override
    public void onError(String s, String s1, Object o) {
        if (callback != null) {
            callback.onError(s, s1, o);
        }
    }

    @Override
    public void onComplete() {
        onCompleteImpl();
    }

    private void onCompleteImpl(){
        // With two composed batches, need is 3, so the caller's onComplete waits for the upstream
        // completion and both compose completions.
        if (realOnCompleteCount.addAndGet(1) == needOnCompleteCount.get()) {
            callback.onComplete();
        }
    }
}
