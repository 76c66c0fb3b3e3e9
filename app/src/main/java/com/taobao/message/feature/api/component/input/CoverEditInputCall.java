/*
 * Covers the chat's edit input with a Weex-rendered view for componentAPI.input.coverEditInput. It
 * waits for both the chat input named by the "id" parameter and the container's base Weex
 * component. It then sets the vo parameter as the Weex props, assembles the Weex component into
 * the input's parent group and gives its view to the input. Errors from either lookup or from the
 * combiner reach the caller as ERR_CODE_INVALID_PARAM.
 */
package com.taobao.message.feature.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.api.component.chatinput.InputContract;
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

@Call(name = "componentAPI.input.coverEditInput")
public class CoverEditInputCall implements ICall<Void> {

    private static final String TAG = "CoverEditInput";
    private static final String VO = "vo";

    @Override
    public void call(final String id, final JSONObject params, Map<String, Object> ctx, final IObserver<Void> callback) {
        if (!params.containsKey(VO)) {
            // The message is built by plain concatenation, so it reads "CoverEditInputvo is null".
            callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "CoverEditInput" + VO + " is null"));
            return;
        }
        Observable.combineLatest(CUtil.getChatInput(CUtil.getOpenContextFromContext(ctx), params.getString("id")),
                CUtil.getContainerFromContext(ctx).getComponent("component.key.base.weex"), new BiFunction<InputContract.IInput, IComponentized, Object>() {
                    @Override
                    public Object apply(InputContract.IInput input, IComponentized weex) {
                        WeexContract.WeexProps weexProps = new WeexContract.WeexProps();
                        weexProps.setWeexVO(params.getObject(VO, WeexVO.class));
                        ((AbsComponentGroup) ((AbsComponent) input).getParent()).assembleComponent(weex, weexProps);
                        input.coverEditInput(weex.getUIView());
                        callback.onComplete();
                        // The returned value only satisfies the combiner's signature; the
                        // subscriber below ignores it.
                        return Boolean.TRUE;
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A null throwable message is concatenated as the text "null", giving
                // "CoverEditInput null".
                callback.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "CoverEditInput " + throwable.getMessage()));
            }
        });
    }
}
