/*
 * Adapts one INode into a flatMap step. For each incoming holder it creates an Observable that, on
 * subscription, hands the content and call context to the node and relays the node's results. Each
 * output value is wrapped in a new FlatMapParam that carries the same call-context map, so the
 * context passes unchanged between nodes while the content changes type. Completion and errors
 * pass straight to the downstream subscriber, with logging and, in debug builds, the node's
 * elapsed time.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;

public class NodeFlatMap<IN_PARAM, OUT_PARAM> implements Func1<NodeFlatMap.FlatMapParam<IN_PARAM>, Observable<NodeFlatMap.FlatMapParam<OUT_PARAM>>> {

    private INode<IN_PARAM, OUT_PARAM> nodeHandler;
    private int chainType;
    private IdentifierSupport identifierSupport;
    public static final String TAG = "NodeFlatMap";
    public static final String TAG_PERFORMANCE = "NodeFlatMapPerf";

    public NodeFlatMap(INode<IN_PARAM, OUT_PARAM> node, int type, IdentifierSupport identifierSupport) {
        this.nodeHandler = node;
        this.identifierSupport = identifierSupport;
        this.chainType = type;
    }


    @Override
    public Observable<FlatMapParam<OUT_PARAM>> call(final FlatMapParam<IN_PARAM> inParam) {
        // Nothing runs until subscription; the node's work starts then, on whichever thread
        // subscribes.
        Observable<FlatMapParam<OUT_PARAM>> observable
                = Observable.create(new OnSubscribe<FlatMapParam<OUT_PARAM>>() {
            @Override
            public void call(final Subscriber<? super FlatMapParam<OUT_PARAM>> sub) {
                // Timing starts at subscription, so the logged duration covers the node's whole
                // run up to its completion or error.
                long beginHandleTime = System.currentTimeMillis();
                nodeHandler.handle(inParam.content, inParam.callContext, new Subscriber<OUT_PARAM>() {
                    @Override
                    public void onCompleted() {
                        if (MessageLog.isDebug()) {
                            MessageLog.d("Observable" + identifierSupport.getType(), nodeHandler.getClass().getSimpleName() + ".onComplete");
                        }
                        if (Env.isDebug()) {
                            MessageLog.e(TAG_PERFORMANCE, nodeHandler.getClass().getSimpleName() + " duration = " + (System.currentTimeMillis() - beginHandleTime));
                        }
                        sub.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageLog.e("Observable" + identifierSupport.getType(), nodeHandler.getClass().getSimpleName() + ".onError(" + e.toString() + ")");
                        if (Env.isDebug()) {
                            MessageLog.e(TAG_PERFORMANCE, nodeHandler.getClass().getSimpleName() + " duration = " + (System.currentTimeMillis() - beginHandleTime));
                        }
                        // Forwarding the error lets a later error-resume step or the executor's
                        // error hooks handle it.
                        sub.onError(e);
                    }

                    @Override
                    public void onNext(OUT_PARAM out_param) {
                        // A fresh holder per value leaves inParam untouched, since for the first
                        // node that is the executor's shared holder.
                        FlatMapParam<OUT_PARAM> flatMapParam = new FlatMapParam<>();
                        flatMapParam.content = out_param;
                        flatMapParam.callContext = inParam.callContext;
                        sub.onNext(flatMapParam);
                    }
                });
            }
        });
        return observable;

    }

    /**
     * Carrier passed between nodes: content is the current value, and callContext is the map
     * shared across the whole call.
     */
    public static class FlatMapParam<T> {
        public T content;
        public Map<String, Object> callContext;
    }
}
