/*
 * Places a Weex-rendered header above the chat input. The chat component, found by the id field of
 * params, and a base weex component from the container are joined with combineLatest, so the
 * header is built only after both have emitted. The weex component is assembled under the chat
 * component's parent with props built from the vo entry, and its view is then handed to the chat
 * as the input header. Completion is reported from inside the combiner, and a failure from either
 * source reaches onError with the invalid-param code.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 添加上下文内容区域
 */
@Call(name = "componentAPI.input.addInputHeader")
public class AddInputHeaderCall implements ICall<Void> {

    private static final String TAG = "AddInputHeaderCall";

    /**
     * Optional boolean passed through to addInputHeader; when the key is absent, false is passed.
     */
    private static final String AFFECT_MESSAGE_FLOW = "affectMessageFlow";
    private static final String VO = "vo";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, final Map<String, Object> context,
                     final IObserver<Void> observer) {
        if (params.containsKey(VO)) {
            Observable.combineLatest(CUtil.getChatComponent(CUtil.getOpenContextFromContext(context), params.getString("id")),
                    CUtil.getContainerFromContext(context).getComponent("component.key.base.weex"),
                    new BiFunction<ChatContract.IChat, IComponentized, Object>() {
                        @Override
                        public Object apply(ChatContract.IChat iChat, IComponentized weexInputHeader) {
                            WeexContract.WeexProps props = new WeexContract.WeexProps();
                            props.setWeexVO(params.getObject(VO, WeexVO.class));
                            ((AbsComponentGroup) ((AbsComponent) iChat).getParent()).assembleComponent(weexInputHeader, props);
                            iChat.addInputHeader(weexInputHeader.getUIView(), params.containsKey(AFFECT_MESSAGE_FLOW) ? params.getBoolean(AFFECT_MESSAGE_FLOW) : false);
                            observer.onComplete();
                            return weexInputHeader;
                        }
                    }).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // String.valueOf keeps a null throwable message from failing here; in that
                    // case the text sent is "null".
                    observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, String.valueOf(throwable.getMessage())));
                }
            });
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "vo is null"));
        }
    }
}
