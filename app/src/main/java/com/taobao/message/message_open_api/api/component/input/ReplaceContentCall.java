/*
 * Swaps the chat input's content area for a Weex view. The input component, found by the id field
 * of params, and a base weex component from the container are combined with combineLatest. When
 * both are available, the weex component is assembled under the input's parent using a WeexVO read
 * from vo, and its view is passed to replaceContent. Completion is signaled from the combiner; a
 * missing vo, a failed lookup or an exception in the combiner ends in onError with the
 * invalid-param code.
 */
package com.taobao.message.message_open_api.api.component.input;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.api.component.chatinput.InputContract;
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
 * 代替内容区域
 */
@Call(name = "componentAPI.input.replaceContent")
public class ReplaceContentCall implements ICall<Void> {

    private static final String TAG = "ReplaceContent";
    /**
     * Key of the WeexVO in params; only its presence is checked up front, and the object itself is
     * read later inside the combiner.
     */
    private static final String VO = "vo";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String id, final JSONObject params, final Map<String, Object> context,
                     final IObserver<Void> observer) {
        if (params.containsKey(VO)) {
            Observable.combineLatest(CUtil.getChatInput(CUtil.getOpenContextFromContext(context), params.getString("id")),
                    CUtil.getContainerFromContext(context).getComponent("component.key.base.weex"),
                    new BiFunction<InputContract.IInput, IComponentized, Object>() {
                        @Override
                        public Object apply(InputContract.IInput iInput,
                                            IComponentized weexContentComponent) {
                            WeexContract.WeexProps props = new WeexContract.WeexProps();
                            props.setWeexVO(params.getObject(VO, WeexVO.class));
                            ((AbsComponentGroup) ((AbsComponent) iInput).getParent()).assembleComponent(weexContentComponent, props);
                            iInput.replaceContent(weexContentComponent.getUIView());
                            // onComplete is sent from the combiner, before the combined value
                            // reaches the empty subscriber.
                            observer.onComplete();
                            return Boolean.TRUE;
                        }
                    }
            ).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Concatenating the throwable uses its toString, so the message carries the
                    // exception class as well as its text.
                    observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "ReplaceContent failed: " + throwable));
                }
            });
        } else {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "ReplaceContentvo is null"));
        }
    }
}
