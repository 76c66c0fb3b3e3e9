/*
 * Bridges container bubble events to an open-API subscriber for "componentAPI.msgflow.subscribe".
 * call stores the observer, maps the requested key through a compatibility table, and subscribes
 * to the container's event stream with the intercept and sticky options parsed from param. Each
 * BubbleEvent is then converted with MsgflowEventConvert and forwarded. unsubscribe uses the
 * stored observer and the Disposable captured in onSubscribe to end the caller's stream and stop
 * events, so it has an effect only after call has run. One instance tracks one subscription, and a
 * second call overwrites both fields.
 */
package com.taobao.message.message_open_api.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.convert.event.IEventConvert;
import com.taobao.message.message_open_api.convert.event.MsgflowEventConvert;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.message_open_api.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.msgflow.subscribe")
public class MsgFlowSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {
    private static final String TAG = "MsgFlowSubscribeCall";
    /**
     * Stored at the very start of call, even when the key is later rejected, so unsubscribe can
     * still complete it.
     */
    private IObserver mObserver;
    /**
     * Stays null until the container stream calls onSubscribe, which is why unsubscribe checks it
     * first.
     */
    private Disposable mDisposable;
    private IEventConvert mEventConvert = new MsgflowEventConvert();

    /**
     * Static and shared by all instances, filled once in the static block. A key with no entry is
     * subscribed under its own name.
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
        //兼容旧版事件
        mCompatMapping.put("event.component.msgflow.messageExposed", "event.message.msgflow.itemExpose");
    }

    @Override
    public void call(String s, JSONObject param, Map<String, Object> context, final IObserver<SubscribeEvent<Object>> observer) {
        mObserver = observer;

        if (param.containsKey("key")) {
            final String key = param.getString("key");
            if (!TextUtils.isEmpty(key)) {
                SubscribeOption subscribeOption = ParamsUtil.parseSubscribeOption(param);

                // Without "id" the subscription is made with a null openContextId.
                String openContextId = param.containsKey("id") ? param.getString("id") : null;

                // For example, key "event.component.msgflow.messageExposed" is subscribed as
                // "event.message.msgflow.itemExpose", while the converter below still receives the
                // original key.
                String compatType = mCompatMapping.get(key);
                CUtil.getContainerFromContext(context).subscribeEvents(TextUtils.isEmpty(compatType) ? key : compatType, subscribeOption.intercept, subscribeOption.sticky, openContextId)
                        .subscribe(new Observer<BubbleEvent>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(BubbleEvent bubbleEvent) {
                                //bubbleEvent convert
                                SubscribeEvent subscribeEvent = mEventConvert.convert(key, bubbleEvent);
                                observer.onNext(subscribeEvent);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Every stream error is reported with code "-1" and the
                                // throwable's text.
                                observer.onError(new CallException("-1", e.toString()));
                            }

                            @Override
                            public void onComplete() {
                                observer.onComplete();
                            }
                        });
                // Returning here skips the fallback error below, which is reached only when "key"
                // is missing or empty.
                return;
            }
        }
        observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
    }

    @Override
    public void unsubscribe() {
        if (mObserver != null) {
            // The observer is completed before disposal. This lets the caller hear the end even
            // though disposing stops any later events, including the stream's own onComplete.
            mObserver.onComplete();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
