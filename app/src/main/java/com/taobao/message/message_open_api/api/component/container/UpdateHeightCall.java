/*
 * Sets the layout height of a component, found by the id argument, to the height argument
 * converted to pixels. It gets the chat component from CUtil, keeps it only if it is an
 * AbsComponentGroup, and waits for its parent to produce the child with that id. The height is
 * written into the layout params when the component arrives. The layout request and onComplete are
 * then posted to the UI thread through UIHandler.
 */
package com.taobao.message.message_open_api.api.component.container;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentParent;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.Map;

@Call(name = "componentAPI.container.updateHeight")
public class UpdateHeightCall implements ICall<Void> {

    private static final String TAG = "UpdateHeightCall";

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String method, JSONObject argJson, Map<String, Object> contextMap, @NonNull IObserver<Void> observer) {
        // Both keys must be present, but their values are parsed only later, inside the
        // subscription.
        if(!argJson.containsKey("id") || !argJson.containsKey("height")) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param invalid!!!"));
            return;
        }
        CUtil.getChatComponent(CUtil.getOpenContextFromContext(contextMap), null)
                .ofType(AbsComponentGroup.class)
                .flatMap(abs -> ((IComponentParent<?>) abs.getParent()).observeComponentById(argJson.getString("id")))
                .subscribe(component -> {
                    if(component.getUIView() == null || component.getUIView().getLayoutParams() == null) {
                        observer.onError(new CallException("-1", "component view null"));
                    } else {
                        // CompatWXViewUtil converts the height in relation to screen width.
                        // Float.valueOf fails on text that is not a number.
                        component.getUIView().getLayoutParams().height = (int) CompatWXViewUtil.getRealPxByWidth(Float.valueOf(argJson.getString("height")));
                        UIHandler.post(() -> {
                           MessageLog.d(TAG, component.getUIView().getLayoutParams().height);
                            component.getUIView().requestLayout();
                            observer.onComplete();
                        });

                    }
                }, throwable -> {
                    MessageLog.e(TAG, throwable.toString());
                    observer.onError(new CallException("-1", throwable.toString()));
                });

    }
}
