/*
 * Adapts the view-map node to the chain interface: handle records a start time, calls execute with
 * the needCallbackFirst flag fixed at construction, and forwards each DataCallback event to the
 * subscriber. Before each list is forwarded, the elapsed time is counted under the context's
 * linkTraceId and that id is written into every message's view map.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import android.os.SystemClock;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

import message.monitor.PelviRen;

/**
 * 应用点消息处理类，用于处理所有的viewMap,入参是一条消息列表
 */
public class MessageViewMapConfigNode extends AbstractMessageViewMapConfigNode<List<Message>, List<Message>>{
    private boolean needCallbackFirst;
    public MessageViewMapConfigNode(IdentifierSupport identifierSupport, boolean needCallbackFirst) {
        super(identifierSupport);
        this.needCallbackFirst = needCallbackFirst;
    }

    private void monitorMessageViewMap(long total, Map<String, Object> contextMap, List<Message> messages) {
        // Monitoring happens only when the call context carries a non-empty String under
        // linkTraceId.
        if (contextMap == null || !contextMap.containsKey("linkTraceId")) {
            return;
        }

        String linkTraceId = (String) contextMap.get("linkTraceId");
        if (TextUtils.isEmpty(linkTraceId)) {
            return;
        }

        // Time is measured from the start of handle, so with needCallbackFirst the first count
        // covers only scheduling, not any provider.
        long totalTime = SystemClock.uptimeMillis() - total;
        // 加入总 count
        PelviRen.getInstance(identifierSupport.getIdentifier()).addCount(totalTime, linkTraceId, "messageViewMap");

        if (messages != null && messages.size() > 0) {
            for (int i = 0 ; i < messages.size() ; i++) {
                if (messages.get(i) != null) {
                    // The id is written into the view map of each message in place, so it also
                    // appears on any other holder of the same Message objects.
                    messages.get(i).getViewMap().put("linkTraceId", linkTraceId);
                }
            }
        }

    }


    @Override
    public void handle(final List<Message> inParam, final Map<String, Object> callContext, final Subscriber<? super List<Message>> subscriber) {
        final long total = SystemClock.uptimeMillis();
        execute(inParam, callContext, needCallbackFirst, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                // This runs for every emitted list, so one run with several emissions adds several
                // counts.
                monitorMessageViewMap(total, callContext, data);
                subscriber.onNext(data);
            }

            @Override
            public void onComplete() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                // The error code, message and data are wrapped into a DataSDKRuntimeException,
                // because the subscriber takes only a Throwable.
                subscriber.onError(new DataSDKRuntimeException(errorCode, errorMsg, data));
            }
        });
    }
}
