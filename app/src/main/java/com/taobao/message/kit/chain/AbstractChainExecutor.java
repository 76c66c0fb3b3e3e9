/*
 * Runs a registered chain of nodes for an int type on a scheduler and reports the result to a
 * DataCallback. The public execute overloads all lead to the five-argument one, which fills in an
 * empty call context or a new ChainScheduler where one is missing. That method gets the
 * NodeBuilder from the subclass's getNodeBuilder and wraps the input in a one-item Observable. The
 * builder threads that Observable through the nodes, and the result is subscribed on the
 * scheduler. Each emitted value goes to onData and completion goes to onComplete, while an error
 * passes through onErrorHookList before it reaches onError.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractChainExecutor implements ChainExecutor {

    public static final String TAG = "ChainExecutor";

    /**
     * Gets the first look at a chain failure. Returning true stops later hooks and skips the
     * direct error report, so such a hook must invoke the given callback itself if the
     * DataCallback is to hear of the error.
     */
    public interface OnErrorHook {
        boolean hook(Map<String, Object> callContext, OnErrorHookCallback callback);
    }

    public interface OnErrorHookCallback {
        void callback();
    }

    /**
     * Hooks run in list order on each failure; when the list is empty, errors go straight to the
     * DataCallback.
     */
    protected List<OnErrorHook> onErrorHookList = new ArrayList<>();

    public static class ChainScheduler implements Scheduler {

        /**
         * One pool per process, built when the class loads and shared by every ChainScheduler
         * instance, so the new scheduler that each default overload creates adds no threads.
         */
        private static volatile SaturativeExecutor chainPool;
        static {
            chainPool = new SaturativeExecutor(
                    4, 8, "dataSDk");
            Coordinator.setupTimeout(chainPool);
        }

        @Override
        public void run(final BaseRunnable runnable) {

            // run returns at once, and the chain is built and subscribed on a pool thread.
            chainPool.execute(new Runnable() {
                @Override
                public void run() {
                    runnable.execute();
                }
            });
        }
    }

    protected IdentifierSupport identifierSupport;

    protected AbstractChainExecutor(IdentifierSupport identifierSupport) {
        this.identifierSupport = identifierSupport;
    }

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(final int type, final IN_PARAM param, Map<String, Object> callContext, final DataCallback<OUT_PARAM> callback, Scheduler scheduler) {
        // In debug builds a missing scheduler or an unregistered type throws; otherwise the call
        // returns and the callback is never invoked.
        if (scheduler == null) {
            if (Env.isDebug()) {
                throw new IllegalStateException("scheduler should not be null");
            }
            return;
        }
        final NodeBuilder nodeBuilder = getNodeBuilder(type);
        if (nodeBuilder == null) {
            if (Env.isDebug()) {
                throw new IllegalStateException(type + " is not registered");
            }
            return;
        }
        // One holder per call, and the same object carries the call context to every node and to
        // error-resume nodes, so entries a node puts in the map are seen further down the chain.
        final NodeFlatMap.FlatMapParam<IN_PARAM> flatMapParam = new NodeFlatMap.FlatMapParam<>();
        flatMapParam.callContext = callContext == null? new HashMap<String, Object>() : callContext;
        scheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                Observable<NodeFlatMap.FlatMapParam<IN_PARAM>> paramObservable
                        = Observable.create(new OnSubscribe<NodeFlatMap.FlatMapParam<IN_PARAM>>() {
                    @Override
                    public void call(Subscriber<? super NodeFlatMap.FlatMapParam<IN_PARAM>> subscriber) {
                        // Content is set only at subscription, on the scheduler thread, and
                        // completing right after onNext makes this a single-item source.
                        flatMapParam.content = param;
                        subscriber.onNext(flatMapParam);
                        subscriber.onCompleted();
                    }
                });
                // With no nodes registered, the builder returns the input unchanged, so onData
                // receives the original param.
                Observable<NodeFlatMap.FlatMapParam<OUT_PARAM>> observable = nodeBuilder.build(paramObservable, type, identifierSupport, flatMapParam);
                observable.subscribe(new Subscriber<NodeFlatMap.FlatMapParam<OUT_PARAM>>() {
                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    // Final error report, which passes null for the DataCallback's first two
                    // arguments along with the throwable.
                    private void realOnError(Throwable throwable) {
                        if (Env.isDebug()) {
                            MessageLog.e("BaseRunnable", throwable);
                        }
                        if (callback != null) {
                            callback.onError(null, null, throwable);
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        MessageLog.e("Observable" + identifierSupport.getType(), "chain " + type + " .onError()");
                        // Holds the latest hook's verdict; it ends true only when the loop broke
                        // on a hook that claimed the error.
                        boolean[] isStop = {false};
                        if (Env.isDebug()) {
                            MessageLog.e("BaseRunnable", throwable);
                        } else {
                            MessageLog.e("BaseRunnable", throwable);
                        }
                        if (!CollectionUtil.isEmpty(onErrorHookList)) {
                            for (OnErrorHook hook : onErrorHookList){
                                // Each hook gets the shared call context and a callback that
                                // reports this throwable to the DataCallback when invoked.
                                isStop[0] = hook.hook(flatMapParam.callContext, new OnErrorHookCallback() {
                                    @Override
                                    public void callback() {
                                        realOnError(throwable);
                                    }
                                });
                                if (isStop[0]) {
                                    break;
                                }
                            }
                            // No hook claimed the error, so it is reported here. Example: with
                            // hooks returning false and then true, the loop stops at the second
                            // hook and this report is skipped.
                            if (!isStop[0]) {
                                realOnError(throwable);
                            }
                        } else {
                            realOnError(throwable);
                        }

                    }

                    @Override
                    public void onNext(NodeFlatMap.FlatMapParam<OUT_PARAM> outParamFlatMapParam) {
                        if (callback != null) {
                            callback.onData(outParamFlatMapParam.content);

                        }
                    }
                });
            }
        });
    }

    /**
     * Maps a chain type to its builder; returning null marks the type as unregistered.
     */
    protected abstract NodeBuilder getNodeBuilder(int type);

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(final int type, final IN_PARAM param, final DataCallback<OUT_PARAM> callback, Scheduler scheduler) {
        // The null context is replaced by a fresh HashMap in the full overload.
        execute(type, param, (Map) null, callback, scheduler);
    }

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(int type, IN_PARAM param, Map<String, Object> callContext, final DataCallback<OUT_PARAM> callback) {
        // The default scheduler is a new ChainScheduler backed by the shared pool.
        execute(type, param, callContext, callback, new ChainScheduler());
    }

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(int type, final IN_PARAM param, final DataCallback<OUT_PARAM> callback) {
        execute(type, param, callback, new ChainScheduler());
    }
}
