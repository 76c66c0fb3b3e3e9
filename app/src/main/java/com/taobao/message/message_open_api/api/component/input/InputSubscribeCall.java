/*
 * Subscribes a caller to input events that bubble through the container. A non-empty key names the
 * event, and it may be swapped for another name through mCompatMapping; the id, intercept and
 * sticky options are passed along with it. Each BubbleEvent is converted, using the original key,
 * into a SubscribeEvent and forwarded to the observer, while errors and completion pass straight
 * through. The Disposable from the subscription is kept so that unsubscribe can stop the stream
 * later.
 */
package com.taobao.message.message_open_api.api.component.input;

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
import com.taobao.message.message_open_api.convert.event.InputEventConvert;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;
import com.taobao.message.message_open_api.util.ParamsUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

@Call(name = "componentAPI.input.subscribe")
public class InputSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {

    private static final String TAG = "InputSubscribeCall";

    /**
     * Converter applied to every event before it reaches the caller.
     */
    private IEventConvert mEventConvert = new InputEventConvert();

    /**
     * Maps a caller-facing event key to the name used for the container subscription; it is
     * static, so all instances share it.
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();


    /**
     * Set in onSubscribe and disposed by unsubscribe; it holds the handle of the latest
     * subscription made through this object.
     */
    private Disposable mDisposable;

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, JSONObject params, Map<String, Object> context,
                     final IObserver<SubscribeEvent<Object>> observer) {
        if (params.containsKey("key")) {
            final String key = params.getString("key");
            if (!TextUtils.isEmpty(key)) {
                SubscribeOption subscribeOption = ParamsUtil.parseSubscribeOption(params);
                // Stays null when params has no id field and is passed on as null.
                String targetId = null;
                if (params.containsKey("id")) {
                    targetId = params.getString("id");
                }
                //处理兼容性
                String compatKey = mCompatMapping.get(key);
                // Falls back to the key itself when it has no mapping or maps to an empty string.
                CUtil.getContainerFromContext(context)
                        .subscribeEvents(TextUtils.isEmpty(compatKey)?key:compatKey, subscribeOption.intercept, subscribeOption.sticky, targetId)
                        .subscribe(new Observer<BubbleEvent>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(BubbleEvent bubbleEvent) {
                                // The original key, not the compat name, is given to the
                                // converter.
                                observer.onNext(mEventConvert.convert(key, bubbleEvent));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Container stream errors are reported with code "-1" and the
                                // throwable's toString as the message.
                                observer.onError(new CallException("-1", e.toString()));
                            }

                            @Override
                            public void onComplete() {
                                observer.onComplete();
                            }
                        });
            } else {
                // A key that is present but empty gets the same error as a missing key.
                observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            }
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
        }
    }

    @Override
    public void unsubscribe() {
        // Guards against unsubscribe being called before call has subscribed, while mDisposable is
        // still null.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
