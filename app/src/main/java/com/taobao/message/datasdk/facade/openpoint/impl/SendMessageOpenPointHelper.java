/*
 * Runs every send open point registered for an identifier and channel type around a message send.
 * Before a send, the points run in sequence on a chain scheduler. Each point gets the list
 * produced by the one before it, and the final list goes to the caller's IMsgSendBeforeCallback.
 * After a send, each point is notified in turn, and nothing is reported back.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import android.util.Log;

import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IMsgSendBeforeCallback;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.kit.chain.AbstractChainExecutor;
import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.chain.core.functions.Func1;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;
import java.util.Map;

public class SendMessageOpenPointHelper {

    private static final String TAG = "SendMessageOpenPointHelper";

    /**
     * Each point can replace the outgoing list or delay it. icallback is called once, with either
     * the last point's list or, on error in release builds, the original list.
     */
    public static void dealSendMessageBeforeAction(String identifier, String channelType, final List<SendMessageModel> messageModelList, final Map<String, Object> extInfo, final IMsgSendBeforeCallback icallback) {
        List pointList = DataOpenPointManager.getInstance().getOpenPointInstance(identifier, channelType, ISendMessageOpenSdkPoint.class);
        // With no registered points, the callback runs at once on the caller's thread. Otherwise
        // it runs later from the chain scheduler.
        if (pointList == null) {
            icallback.callback(messageModelList, extInfo);
            return;
        }
        AbstractChainExecutor.ChainScheduler chainScheduler = new AbstractChainExecutor.ChainScheduler();
        chainScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                // This seed stage emits the caller's list once, so the first point receives it.
                Observable<List<SendMessageModel>> observable = Observable.create(new OnSubscribe<List<SendMessageModel>> () {
                    @Override
                    public void call(Subscriber<? super List<SendMessageModel>> subscriber) {
                        subscriber.onNext(messageModelList);
                        subscriber.onCompleted();
                    }
                });

                // Each point adds one flatMap stage, so points run in list order and each sees the
                // previous stage's output. Example: point A returns false and emits the original
                // list L. Point B receives L, returns true, and later calls back with L2. The
                // subscriber's last onNext is then L2. With an empty point list, only the seed
                // emits, and L is passed through.
                for (final Object object : pointList) {
                        observable = observable.flatMap(new Func1<List<SendMessageModel>, Observable<? extends List<SendMessageModel>>>() {

                            @Override
                            public Observable<? extends List<SendMessageModel>> call(final List<SendMessageModel> sendMessageModelList) {
                                return Observable.create(new OnSubscribe<List<SendMessageModel>>() {
                                    @Override
                                    public void call(final Subscriber<? super List<SendMessageModel>> subscriber) {
                                        boolean isAsync = ((ISendMessageOpenSdkPoint) object).onMsgSendBefore(sendMessageModelList, new OpenPointCallBack<List<SendMessageModel>>() {
                                            @Override
                                            public void onCallBackData(List<SendMessageModel> dataList) {
                                                subscriber.onNext(dataList);
                                                subscriber.onCompleted();
                                            }
                                        });
                                        // A point that returns true is treated as async. It must
                                        // call onCallBackData itself, because the chain waits for
                                        // that emission before moving to the next point. A false
                                        // return forwards the list the point was given.
                                        if (!isAsync) {
                                            subscriber.onNext(sendMessageModelList);
                                            subscriber.onCompleted();
                                        }
                                    }
                                });
                            }
                        });
                }
                observable.subscribe(new Subscriber<List<SendMessageModel>>() {
                    // Starts as the original list, so a completion with no onNext still hands back
                    // the input.
                    private List<SendMessageModel> resultList = messageModelList;

                    @Override
                    public void onCompleted() {
                        MessageLog.i(TAG, "openPoint  all onCompeleted");
                        // This passes the list emitted by the last point.
                        icallback.callback(resultList, extInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Debug builds rethrow the error. Release builds log it and fall back to
                        // the list the caller passed in, dropping any lists the points emitted.
                        if (Env.isDebug()) {
                            throw new RuntimeException(throwable);
                        } else {
                            MessageLog.e(TAG, "openPoint.onError(" + Log.getStackTraceString(throwable));
                            icallback.callback(messageModelList, extInfo);
                        }
                    }

                    @Override
                    public void onNext(List<SendMessageModel> data) {
                        resultList = data;
                    }
                });
            }
        });
    }

    /**
     * Notifies each point with a null callback. The points' return values are ignored, and nothing
     * runs when no points are registered.
     */
    public static void dealSendMessageAfterAction(String identifier, String channelType, final List<SendMessageProgress> messageModelList) {
        List pointList = DataOpenPointManager.getInstance().getOpenPointInstance(identifier, channelType, ISendMessageOpenSdkPoint.class);
        if (pointList == null) {
            return;
        }
        AbstractChainExecutor.ChainScheduler chainScheduler = new AbstractChainExecutor.ChainScheduler();
        chainScheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                for (final Object object : pointList) {
                    // Each point has its own try block, so in release builds one failing point
                    // does not stop the rest. In debug builds the rethrow ends the loop.
                    try {
                        ((ISendMessageOpenSdkPoint) object).onMsgSendAfter(messageModelList, null);
                    } catch (Throwable throwable) {
                        if (Env.isDebug()) {
                            throw new RuntimeException(throwable);
                        } else {
                            MessageLog.e(TAG, "error is " + Log.getStackTraceString(throwable));
                        }
                    }
                }
            }
        });

    }
}
