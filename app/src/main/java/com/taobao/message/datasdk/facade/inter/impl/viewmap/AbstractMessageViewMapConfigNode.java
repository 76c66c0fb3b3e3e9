/*
 * Runs a list of messages through an ordered chain of view-map providers, each receiving what the
 * previous one emitted, and reports the results to a DataCallback. execute looks up the provider
 * list once through GlobalContainer, returns the input at once when there are no providers or no
 * messages, and otherwise runs realExecute on ViewMapScheduler if the first message's conversation
 * is current, or on a ChainScheduler if not. realExecute seeds an Observable with the input and
 * adds one flatMap stage per provider. The final subscriber forwards every emitted list and the
 * completion to the callback.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import android.util.Log;

import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.datasdk.facade.util.CurrentConversationUtils;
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
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import message.monitor.PelviRen;

/**
 * 应用点消息处理类，用于处理所有的viewMap,入参是一条消息列表
 */
public abstract
class AbstractMessageViewMapConfigNode<IN_PARAM, OUT_PARAM> implements INode<IN_PARAM, OUT_PARAM> {
    private static final String TAG = "im_chat_load_message";
    /**
     * Loaded lazily by execute and then reused; it stays null while no MsgSDKNewOpenPointProvider
     * is registered, so the lookup is repeated on each call until one is found.
     */
    private List<IMessageViewMapOpenPoint> providers;
    private long timeStamp;
    private void realExecute(final List<Message> inParam,
                             final Map<String, Object> contextMap, final boolean needCallbackFirst, final DataCallback<List<Message>> callback){
        // A random prefix per run lets the log lines of one run be told apart from those of runs
        // going on at the same time.
        final String monitorPrefix = UUID.randomUUID().toString() + "_";
        // With needCallbackFirst the caller gets the raw list before any provider runs, so it sees
        // onData at least twice: raw, then mapped.
        if(needCallbackFirst){
            MsgLog.d(TAG, monitorPrefix + "needCallbackFirst");
            callback.onData(inParam);
        }
        timeStamp = System.currentTimeMillis();
        Observable<List<Message>> messageViewStub = Observable.create(new OnSubscribe<List<Message>>() {
            @Override
            public void call(Subscriber<? super List<Message>> subscriber) {
                subscriber.onNext(inParam);
                subscriber.onCompleted();
            }
        });
        // Stages are added in list order, so with providers [A, B], A receives inParam and B
        // receives each list A emits.
        for (final IMessageViewMapOpenPoint provider:
                providers) {
            messageViewStub = messageViewStub.flatMap(new Func1<List<Message>, Observable<List<Message>>>() {
                @Override
                public Observable<List<Message>> call(final List<Message> messages) {
                    return Observable.create(new OnSubscribe<List<Message>>() {
                        @Override
                        public void call(final Subscriber<? super List<Message>> subscriber) {
                            // A false return means the provider declines: the list passes on
                            // unchanged and the stage completes. On a true return the stage
                            // completes only when the provider calls onComplete or onError on this
                            // callback.
                            if(!provider.handle(messages, contextMap, new DataCallback<List<Message>>() {
                                @Override
                                public void onComplete() {
                                    MsgLog.d(TAG, monitorPrefix+ provider.getClass().getSimpleName() + " onComplete");
                                    subscriber.onCompleted();
                                }
                                @Override
                                public void onError(String errorCode, String errorMsg, Object data) {
                                    MsgLog.e(TAG, monitorPrefix + provider.getClass().getSimpleName() + "onError(" + errorCode + "," + errorMsg + "," + data);
                                    MsgLog.e(TAG, errorCode, errorMsg, data);
                                    // The failure is reported through PelviRen under the tag
                                    // imMessageViewMap, naming the provider class and the
                                    // identifier type.
                                    PelviRen.getInstance(identifierSupport.getIdentifier()).reportError(new MonitorErrorInfo(errorMsg, errorCode, data, provider.getClass().getSimpleName(), identifierSupport.getType(), null),
                                            "imMessageViewMap");
                                    // On error the provider's input is passed on unchanged, so
                                    // later providers and the caller still get messages instead of
                                    // the whole chain failing.
                                    subscriber.onNext(messages);
                                    subscriber.onCompleted();
                                }
                                @Override
                                public void onData(List<Message> data) {
                                    MsgLog.i(TAG, monitorPrefix +provider.getClass().getSimpleName()+" onData("+(data == null?"null":data.size()));
                                    timeStamp = System.currentTimeMillis();
                                    // onData does not complete the stage, so a provider may emit
                                    // several lists before it calls onComplete.
                                    subscriber.onNext(data);
                                }
                            })){
                                MsgLog.i(TAG, monitorPrefix + provider.getClass().getSimpleName()+"not handle");
                                subscriber.onNext(messages);
                                subscriber.onCompleted();
                            }

                        }
                    });
                }
            });
        }
        // No provider runs until this subscribe; the stages built above only describe the chain.
        messageViewStub.subscribe(new Subscriber<List<Message>>() {
            @Override
            public void onCompleted() {
                MsgLog.i(TAG, monitorPrefix + "all onCompleted");
                callback.onComplete();

            }

            @Override
            public void onError(Throwable e) {
                // Debug builds rethrow so that the failure is seen. In other builds the caller
                // receives the original input and a completion, as if no provider had run.
                if (Env.isDebug()){
                    throw new RuntimeException(e);
                }
                MsgLog.e(TAG, "messageViewStub.onError("+ Log.getStackTraceString(e));
                callback.onData(inParam);
                callback.onComplete();
            }

            @Override
            public void onNext(List<Message> messages) {
                MsgLog.i(TAG, monitorPrefix + "all onNext("+(messages == null?"null":messages.size()));
                callback.onData(messages);
            }
        });
    }
    protected IdentifierSupport identifierSupport;
    public AbstractMessageViewMapConfigNode(IdentifierSupport identifierSupport) {
        this.identifierSupport = identifierSupport;
    }
    /**
     * Returns at once after scheduling; results arrive later on the scheduler's thread through
     * callback.
     */
    public void execute(final List<Message> inParam, final Map<String, Object> contextMap, final boolean needCallbackFirst, final DataCallback<List<Message>> callback) {
        if(providers == null) {
            MsgSDKNewOpenPointProvider openPointProvider = GlobalContainer.getInstance().get(MsgSDKNewOpenPointProvider.class, identifierSupport.getIdentifier(), identifierSupport.getType());
            if (openPointProvider != null) {
                providers = openPointProvider.getMessageViewMapOpenPointProviders();
            }
        }
        /**
         * provider为 null 或 inparam集合为空
         */
        if(providers == null || CollectionUtil.isEmpty(inParam)){
            callback.onData(inParam);
            callback.onComplete();
            return;
        }
        // Only the first message's conversation code decides the scheduler, so a mixed list
        // follows its first element.
        if(inParam != null && inParam.size() > 0 && CurrentConversationUtils.containsConversation(inParam.get(0).getConversationCode())) {
            MsgLog.d(TAG, " containsConversation " + inParam.get(0).getConversationCode());
            ViewMapScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    MsgLog.d("BaseRunnable", " containsConversation " + inParam.get(0).getConversationCode() + " execute");
                    realExecute(inParam, contextMap, needCallbackFirst, callback);
                }
            });
        }else {
            new AbstractChainExecutor.ChainScheduler().run(new BaseRunnable() {
                @Override
                public void execute() {
                    realExecute(inParam, contextMap, needCallbackFirst, callback);
                }
            });
        }
    }
}
