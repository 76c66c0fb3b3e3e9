/*
 * Wraps a DataCallback so that conversation results can go through an optional compose step before
 * they reach the caller. onData converts T to a conversation list with conversationFunc. When the
 * call context asks for it, the list goes to BaseDataComposeImpl.handleConv, and each composed
 * list is converted back to T. Two counters hold back the caller's onComplete until the
 * completions received equal the completions expected: one for the upstream call and one per
 * compose step. Compose errors throw in debug builds and are logged and forwarded otherwise.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.dataCompose.BaseDataComposeImpl;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversationDataCallbackHandle<T> implements DataCallback<T> {
    public String TAG;
    private String identifier;
    private String channelType;

    private DataCallback<T> callback;
    private Map<String, Object> callContext;
    private BaseDataComposeImpl dataCompose;
    /**
     * map turns T into a conversation list, and reverseMap turns a composed list back into T.
     */
    private Func<T, List<Conversation>> conversationFunc;

    /**
     * Starts at 1 for the upstream onComplete. Each onData that enters compose adds one more, for
     * its compose onComplete.
     */
    private AtomicInteger needOnCompleteCount = new AtomicInteger(1);
    private AtomicInteger realOnCompleteCount = new AtomicInteger(0);

    public ConversationDataCallbackHandle(String identifier,
                                          String channelType,
                                          Map<String, Object> callContext,
                                          DataCallback<T> callback,
                                          Func<T, List<Conversation>> conversationFunc){
        this.identifier = identifier;
        this.channelType = channelType;
        this.callContext = callContext;
        this.callback = callback;
        this.conversationFunc = conversationFunc;
        this.TAG = new StringBuilder().append("ConversationDataCallbackHandle_").append(identifier).append("_").append(channelType).toString();
        this.dataCompose = new BaseDataComposeImpl(identifier, channelType);
    }

    @Override
    public void onData(T data) {
        // Without a caller callback the data is dropped and no compose work starts.
        if (callback == null) {
            return;
        }

        // Null data reaches the caller unchanged and adds no expected completion.
        if(data == null){
            callback.onData(null);
            return;
        }
        // Compose runs only when callContext holds needComposeData set to true. If the key is
        // missing, data passes straight through.
        boolean enableRConvdataCompose = ValueUtil.getBoolean(callContext, "needComposeData", false);
        if (!enableRConvdataCompose) {
            callback.onData(data);
            return;
        }

        boolean needCallbackFirst = ValueUtil.getBoolean(callContext, "needCallbackFirst", true);
        // Raised before handleConv, so a compose step that completes immediately is already
        // counted.
        needOnCompleteCount.incrementAndGet();
        dataCompose.handleConv(conversationFunc.map(data), callContext, needCallbackFirst, new DataCallback<List<Conversation>>() {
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
            public void onData(List<Conversation> conversations) {
                // A null composed list is not delivered, but completion still arrives through
                // onComplete.
                if (conversations == null) {
                    return;
                }

                callback.onData(conversationFunc.reverseMap(conversations));
            }

            @Override
            public void onComplete() {
                onCompleteImpl();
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
        // Example: one composed onData makes need 2. The upstream onComplete brings real to 1, and
        // the compose onComplete brings it to 2, which fires the caller's onComplete.
        if (realOnCompleteCount.addAndGet(1) == needOnCompleteCount.get()) {
            callback.onComplete();
        }
    }
}
