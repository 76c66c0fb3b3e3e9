/*
 * Turns an error in the chain into a fallback Observable produced by an IErrorResumeNextNode. On
 * subscription it passes the throwable, together with the call context from the executor's
 * per-call holder, to the node. Each value the node emits is wrapped in a new FlatMapParam with
 * that context, and completion or a new error is forwarded downstream. An error from the node
 * continues down the chain and can reach the executor's error handling.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.MessageLog;

public class OnErrorResumeNextFunc<OUT_PARAM> implements Func1<Throwable, Observable<NodeFlatMap.FlatMapParam<OUT_PARAM>>> {

    private IdentifierSupport identifierSupport;
    private IErrorResumeNextNode<OUT_PARAM> errorReturnNode;
    /**
     * The executor's per-call holder; only its callContext is read, and its content is ignored.
     */
    private NodeFlatMap.FlatMapParam flatMapParam;
    public OnErrorResumeNextFunc(IdentifierSupport identifierSupport, IErrorResumeNextNode<OUT_PARAM> errorReturnNode,
                                 NodeFlatMap.FlatMapParam flatMapParam) {
        this.identifierSupport = identifierSupport;
        this.errorReturnNode = errorReturnNode;
        this.flatMapParam = flatMapParam;
    }

    @Override
    public Observable<NodeFlatMap.FlatMapParam<OUT_PARAM>> call(final Throwable throwable) {

        // Deferred like NodeFlatMap: the fallback node runs only when this Observable is
        // subscribed.
        return Observable.create(new OnSubscribe<NodeFlatMap.FlatMapParam<OUT_PARAM>>() {
            @Override
            public void call(final Subscriber<? super NodeFlatMap.FlatMapParam<OUT_PARAM>> subscriber) {
                errorReturnNode.handle(throwable, flatMapParam.callContext, new Subscriber<OUT_PARAM>() {
                    @Override
                    public void onCompleted() {
                        MessageLog.i("Observable" + identifierSupport.getType(), errorReturnNode.getClass().getSimpleName() + ".onComplete");
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MessageLog.e("Observable" + identifierSupport.getType(), errorReturnNode.getClass().getSimpleName() + ".onError(" + throwable.toString() + ")");
                        subscriber.onError(throwable);
                    }

                    @Override
                    public void onNext(OUT_PARAM out_param) {
                        // Logs each fallback value at info level, using its string form.
                        MessageLog.i("Observable" + identifierSupport.getType(), errorReturnNode.getClass().getSimpleName() + ".onNext(" + out_param + ")");
                        NodeFlatMap.FlatMapParam<OUT_PARAM> flatMapParam = new NodeFlatMap.FlatMapParam<>();
                        flatMapParam.content = out_param;
                        // Qualified with the outer class because the local variable of the same
                        // name hides the field.
                        flatMapParam.callContext = OnErrorResumeNextFunc.this.flatMapParam.callContext;
                        subscriber.onNext(flatMapParam);
                    }
                });
            }
        });
    }
}
