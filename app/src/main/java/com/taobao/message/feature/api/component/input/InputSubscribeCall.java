/*
 * Lets a caller subscribe to the chat container's bubble events under a given event key for
 * componentAPI.input.subscribe. call validates the key, reads the subscribe options and an
 * optional chat id, and subscribes to the container's event stream. Each event is converted by
 * InputEventConvert and forwarded to the callback until unsubscribe disposes the subscription.
 * Errors in the stream reach the caller with the code "-1".
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.feature.api.event.InputEventConvert;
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

@Call(name = "componentAPI.input.subscribe")
public class InputSubscribeCall implements ISubscribeCall<SubscribeEvent<Object>> {

    private static final String TAG = "InputSubscribeCall";
    /**
     * Converts each raw BubbleEvent into the SubscribeEvent sent to the caller, using the
     * requested key.
     */
    private IEventConvert mEventConvert = new InputEventConvert();
    /**
     * Shared by all instances. A non-empty entry for a key makes the container subscription use
     * the mapped key instead of the requested one.
     */
    private static Map<String, String> mCompatMapping = new HashMap<>();
    /**
     * Set in onSubscribe and disposed by unsubscribe. A second call on the same instance
     * overwrites it, so only the latest subscription is disposed.
     */
    private Disposable mDisposable;

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<SubscribeEvent<Object>> callback) {
        // For example, a missing key or {"key":""} fails with ERR_CODE_EVENT_KEY_NULL, while
        // {"key":"x"} subscribes.
        if (params.containsKey("key") && !TextUtils.isEmpty(params.getString("key"))) {
            final String key = params.getString("key");
            final SubscribeOption option = ParamsUtil.parseSubscribeOption(params);
            // An absent id leaves chatId null, and that null is passed to subscribeEvents
            // unchanged.
            final String chatId = params.containsKey("id") ? params.getString("id") : null;
            final String compatKey = InputSubscribeCall.mCompatMapping.get(key);
            CUtil.getContainerFromContext(ctx).subscribeEvents(TextUtils.isEmpty(compatKey) ? key : compatKey, option.intercept, option.sticky, chatId)
                    .subscribe(new Observer<BubbleEvent>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mDisposable = disposable;
                        }

                        @Override
                        public void onNext(BubbleEvent event) {
                            // The converter receives the original key, not the compat-mapped one.
                            callback.onNext(mEventConvert.convert(key, event));
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onError(new CallException("-1", e.toString()));
                        }

                        @Override
                        public void onComplete() {
                            callback.onComplete();
                        }
                    });
        } else {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
        }

    }

    @Override
    public void unsubscribe() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
