/*
 * Bridges container bubble events to an open-API subscriber. call checks the "key" param, renames
 * legacy keys through a static table, and subscribes to the container's event stream using the
 * parsed intercept and sticky options and an optional instance id. Each event is converted by
 * MsgflowEventConvert before it is forwarded. call stores the observer and the Rx disposable in
 * fields; unsubscribe later uses them to complete the observer and cancel the stream, and a second
 * call on the same instance overwrites both.
 */
package com.taobao.message.feature.api.component.msgflow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.feature.api.event.MsgflowEventConvert;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.convert.event.IEventConvert;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.bean.SubscribeOption;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.ISubscribeCall;
import com.taobao.message.message_open_api.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.msgflow.subscribe")
public class MsgFlowSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {

    private static final String TAG = "MsgFlowSubscribeCall";
    /**
     * Set in onSubscribe once the container stream starts. It stays null when call rejects the
     * key, so unsubscribe then only completes the observer.
     */
    private Disposable mDisposable;
    /**
     * Raw-typed so unsubscribe can complete it. It is assigned before validation, so even the
     * observer of a rejected call is completed again by unsubscribe.
     */
    private IObserver mObserver;
    private IEventConvert mEventConvert = new MsgflowEventConvert();
    /**
     * Static and shared by every instance. It maps a caller's event key to the key the container
     * publishes under; keys not listed are passed through unchanged.
     */
    private static Map<String,String> mCompatMapping = new HashMap<>();

    static {
        mCompatMapping.put("event.component.msgflow.messageExposed", "event.message.msgflow.itemExpose");
    }

    @Override
    public void call(String type, final JSONObject param,
                     Map<String, Object> context, final IObserver<SubscribeEvent<Object>> observer) {
        mObserver = observer;
        // A missing key and an empty key both fall through to the ERR_CODE_EVENT_KEY_NULL error at
        // the end.
        if(param.containsKey("key")){
            final String key = param.getString("key");
            if(!TextUtils.isEmpty(key)){
                SubscribeOption subscribeOption = ParamsUtil.parseSubscribeOption(param);
                String instanceId = null;
                if(param.containsKey("id")){
                    instanceId = param.getString("id");
                }
                // For example, "event.component.msgflow.messageExposed" subscribes under
                // "event.message.msgflow.itemExpose". The converter at onNext still receives the
                // caller's original key.
                String realKey = mCompatMapping.get(key);//兼容老接口
                CUtil.getContainerFromContext(context).subscribeEvents(TextUtils.isEmpty(realKey) ? key:realKey, subscribeOption.intercept, subscribeOption.sticky, instanceId)
                        .subscribe(new Observer<BubbleEvent>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(BubbleEvent msgflowEvent) {
                                observer.onNext(mEventConvert.convert(key, msgflowEvent));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Stream errors are wrapped with code "-1" and the throwable's
                                // text.
                                observer.onError(new CallException("-1", e.toString()));
                            }

                            @Override
                            public void onComplete() {
                                observer.onComplete();
                            }
                        });
                return ;
            }
        }
        observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
    }

    @Override
    public void unsubscribe() {
        // The observer is completed before the stream is disposed.
        if(mObserver != null){
            mObserver.onComplete();
        }
        if(mDisposable != null){
            mDisposable.dispose();
        }
    }
}
