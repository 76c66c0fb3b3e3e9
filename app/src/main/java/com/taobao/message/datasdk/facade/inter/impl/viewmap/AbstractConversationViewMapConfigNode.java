/*
 * Runs a list of conversations through a chain of providers registered for this identifier and
 * type, where each provider may replace the list before the next one sees it. execute looks up the
 * providers on its first call and keeps them in a field for later calls. With no providers, or
 * with a null or empty input, the input goes straight to the callback. Otherwise a scheduled
 * runnable builds an Observable that emits the input once and adds one flatMap stage per provider.
 * The final subscriber passes every list that reaches the end to the caller's callback, then
 * signals completion.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import android.util.Log;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.INode;
import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.pelviren.PelviRenManager;

import java.util.List;
import java.util.UUID;

/**
 * Access conversation view stub
 */
public abstract class AbstractConversationViewMapConfigNode<IN_PARAM, OUT_PARAM> implements INode<IN_PARAM, OUT_PARAM> {
    private String TAG;
    protected IdentifierSupport identifierSupport;
    /**
     * Null means the lookup has not succeeded yet; it stays null while the open-point provider is
     * missing, so every call repeats the lookup.
     */
    private List<IConversationViewMapOpenPoint> providers = null;

    protected AbstractConversationViewMapConfigNode(IdentifierSupport identifierSupport) {
        this.identifierSupport = identifierSupport;
        TAG = "NewConversationViewStub_"+identifierSupport.getIdentifier()+"_"+identifierSupport.getType();
    }

    protected void execute(final List<Conversation> inParam, final boolean needCallbackFirst, final DataCallback<List<Conversation>> callback) {
        if(providers == null) {
            //first init
            MsgSDKNewOpenPointProvider newOpenPointProvider = GlobalContainer.getInstance().get(MsgSDKNewOpenPointProvider.class,identifierSupport.getIdentifier(),identifierSupport.getType());
            if(newOpenPointProvider != null) {
                providers = newOpenPointProvider.getConversationViewMapOpenPointProviders();
            }
        }
        // This short path runs synchronously on the caller's thread and ignores needCallbackFirst.
        // A non-null but empty provider list still takes the scheduled path, where the observable
        // simply emits the input unchanged.
        if (providers == null || CollectionUtil.isEmpty(inParam)) {

            callback.onData(inParam);
            callback.onComplete();
            return;
        }
        new AbstractChainExecutor.ChainScheduler().run(new BaseRunnable() {
            @Override
            public void execute() {
                // The random prefix ties together all log lines of one run, because several runs
                // may interleave.
                String monitorPrefix = UUID.randomUUID().toString() + "_";
                MessageLog.i("BaseRunnable",monitorPrefix+" begin ConversationViewStub("+String.valueOf(inParam));
                // With this flag the caller gets the unmapped list first and later the mapped
                // result, so its onData can fire more than once per call.
                if (needCallbackFirst) {
                    MessageLog.i("BaseRunnable",monitorPrefix+"needCallbackFirst");
                    callback.onData(inParam);
                }

                Observable<List<Conversation>> observable = Observable.create(new OnSubscribe<List<Conversation>>() {
                    @Override
                    public void call(Subscriber<? super List<Conversation>> subscriber) {
                        subscriber.onNext(inParam);
                        subscriber.onCompleted();
                    }
                });

                // Each pass wraps the previous observable, so providers run in list order. With
                // providers A and B, the input goes to A.handle, whatever A emits goes to
                // B.handle, and B's output reaches the final subscriber.
                for (final IConversationViewMapOpenPoint provider : providers) {
                    observable = observable.flatMap(new Func1<List<Conversation>,Observable<? extends List<Conversation>>>() {
                        @Override
                        public Observable<? extends List<Conversation>> call(final List<Conversation> conversations) {

                            return Observable.create(new OnSubscribe<List<Conversation>>() {
                                @Override
                                public void call(final Subscriber<? super List<Conversation>> subscriber) {
                                    // A false return means the provider declined, and this code
                                    // forwards the same list to the next stage. On true, the next
                                    // stage receives only what the provider emits through this
                                    // callback.
                                    if (!provider.handle(conversations, new DataCallback<List<Conversation>>() {

                                        @Override
                                        public void onData(List<Conversation> data) {
                                            MessageLog.i("BaseRunnable",monitorPrefix+ provider.getClass().getSimpleName()+" onData("+(data == null ? "null":data.size()));
                                            subscriber.onNext(data);
                                        }

                                        @Override
                                        public void onComplete() {
                                            MessageLog.i("BaseRunnable",monitorPrefix+provider.getClass().getSimpleName()+" onComplete");
                                            subscriber.onCompleted();
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Object errorObj) {
                                            // In debug builds the error travels down the stream
                                            // and is rethrown by the final subscriber. In other
                                            // builds the failing provider is skipped by passing
                                            // its input list on unchanged.
                                            if(Env.isDebug()) {
                                                MessageLog.e("BaseRunnable",errorCode, errorMsg, errorObj);
                                                MessageLog.e("BaseRunnable",monitorPrefix+ provider.getClass().getSimpleName()+" onError("+errorCode+","+errorMsg);
                                                subscriber.onError(new DataSDKRuntimeException(errorCode,errorMsg,errorObj));
                                            }else {
                                                MessageLog.e("BaseRunnable","conv.viewStub" + "onError(" + errorCode + "," + errorMsg + "," + errorObj);
                                                subscriber.onNext(conversations);
                                                subscriber.onCompleted();
                                            }
                                            // The error is reported in both modes, after the
                                            // stream has already been signalled.
                                            PelviRenManager.getInstance(identifierSupport.getIdentifier()).reportError(new MonitorErrorInfo(errorCode,errorMsg,errorObj,provider.getClass().getSimpleName(),identifierSupport.getType(),null),"imConversationViewMap");
                                        }
                                    })) {
                                        MessageLog.i("BaseRunnable",monitorPrefix+provider.getClass().getSimpleName()+" not handle");
                                        subscriber.onNext(conversations);
                                        subscriber.onCompleted();
                                    }
                                }
                            });
                        }
                    });
                }
                observable.subscribe(new Subscriber<List<Conversation>>() {
                    @Override
                    public void onCompleted() {
                        MessageLog.i("BaseRunnable",monitorPrefix+" all onCompeleted");
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In debug builds the error is rethrown as a RuntimeException. Otherwise
                        // the caller falls back to the original input and completion, so with
                        // needCallbackFirst set it receives the raw list twice.
                        if (Env.isDebug()) {
                            throw new RuntimeException(e);

                        } else {
                            MessageLog.e("BaseRunnable","convViewStub.onError(" + Log.getStackTraceString(e));
                            callback.onData(inParam);
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onNext(List<Conversation> conversations) {
                        MessageLog.i("BaseRunnable",monitorPrefix+"all onNext("+(conversations == null ? "null":conversations.size()));
                        // This is called once for every list that reaches the end of the chain, so
                        // a provider that emits several lists causes several callback deliveries.
                        callback.onData(conversations);
                    }
                });
            }
        });
    }
}
