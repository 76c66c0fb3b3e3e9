/*
 * Places a Weex-rendered view above a chat's input box for componentAPI.input.addInputHeader. It
 * waits for two lookups: the chat component named by the "id" parameter and the container's base
 * Weex component. It then sets the vo parameter as the Weex props, assembles that component into
 * the chat's parent group and gives its view to the chat as the input header. Any error from
 * either lookup or from the combiner is reported as ERR_CODE_INVALID_PARAM.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Map;

@Call(name = "componentAPI.input.addInputHeader")
public class AddInputHeaderCall implements ICall<Void> {
    private static final String TAG = "AddInputHeaderCall";
    private static final String VO = "vo";
    private static final String AFFECT_MESSAGE_FLOW = "affectMessageFlow";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Void> callback) {
        if (!params.containsKey(VO) ) {
            callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "vo is null"));
            return;
        }
        // combineLatest runs the combiner only after the chat lookup and the Weex component lookup
        // have each emitted at least once.
        Observable.combineLatest(CUtil.getChatComponent(CUtil.getOpenContextFromContext(ctx), params.getString("id")),
                CUtil.getContainerFromContext(ctx).getComponent("component.key.base.weex"), new BiFunction<ChatContract.IChat, IComponentized, Object>() {
            @Override
            public Object apply(ChatContract.IChat chat, IComponentized weex) {
                WeexContract.WeexProps weexProps = new WeexContract.WeexProps();
                weexProps.setWeexVO(params.getObject(VO, WeexVO.class));
                ((AbsComponentGroup) ((AbsComponent) chat).getParent()).assembleComponent(weex, weexProps);
                // affectMessageFlow is false when the key is absent. For example, {"vo":{...}}
                // gives false and {"vo":{...},"affectMessageFlow":true} gives true.
                chat.addInputHeader(weex.getUIView(), params.containsKey(AFFECT_MESSAGE_FLOW) ? params.getBoolean(AFFECT_MESSAGE_FLOW) : false);
                callback.onComplete();
                return weex;
            }
        }).subscribe(new Consumer<Object>() {
            // The combined value is not needed; all work happens in apply, so this consumer only
            // starts the subscription.
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, String.valueOf(throwable.getMessage())));
            }
        });
    }
}
