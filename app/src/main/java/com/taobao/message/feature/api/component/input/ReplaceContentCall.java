/*
 * Handles the componentAPI.input.replaceContent call by putting a Weex component, built from the
 * request's vo field, in place of the chat input's content. The request must contain vo.
 * combineLatest then waits for both the chat input named by id and the container's base Weex
 * component. The combiner attaches the Weex component, with its props, to the input's parent
 * group, hands its view to the input, and completes the observer. Any failure is reported as an
 * invalid-parameter error.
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

@Call(name = "componentAPI.input.replaceContent")
public class ReplaceContentCall implements ICall<Void> {

  private static final String TAG = "ReplaceContent";
  /**
   * Request key holding the WeexVO. Its presence is the only check made before the lookups start.
   */
  private static final String VO = "vo";


  @Override
  public void call(String callName, final JSONObject param, final Map<String, Object> callContext, final IObserver<Void> observer) {
    if (param.containsKey(VO)) {
      // The combiner runs only once both lookups have emitted a value. An error from either source
      // skips the combiner and goes to the error consumer.
      Observable.combineLatest(CUtil.getChatInput(CUtil.getOpenContextFromContext(callContext), param.getString("id")),
          CUtil.getContainerFromContext(callContext).getComponent("component.key.base.weex"),
          new BiFunction<InputContract.IInput, IComponentized, Object>() {
            @Override
            public Object apply(InputContract.IInput input,
                IComponentized weexPublicComponent) throws Exception {
              WeexContract.WeexProps props = new WeexContract.WeexProps();
              WeexVO vo = param.getObject(VO, WeexVO.class);
              props.setWeexVO(vo);
              // The input must be an AbsComponent whose parent is an AbsComponentGroup. The Weex
              // component is assembled into that group with its props before getUIView is taken
              // for the replacement.
              AbsComponentGroup absComponentGroup = (AbsComponentGroup) ((AbsComponent) input).getParent();
              absComponentGroup.assembleComponent(weexPublicComponent, props);
              input.replaceContent(weexPublicComponent.getUIView());
              // Any exception thrown before this line goes to the error consumer, which reports it
              // to the observer.
              observer.onComplete();
              return Boolean.TRUE;
            }
          }).subscribe(new Consumer<Object>() {
        // The combined value is ignored. The observer has already been completed inside the
        // combiner.
        @Override
        public void accept(Object o) throws Exception {

        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "ReplaceContent failed: " + throwable));
        }
      });
    } else {
      observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "ReplaceContentvo is null"));
    }
  }

}
