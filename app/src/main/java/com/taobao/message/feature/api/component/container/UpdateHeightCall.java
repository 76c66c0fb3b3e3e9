/*
 * Handles the componentAPI.container.updateHeight call by resizing one component's view inside the
 * chat container. It checks for "id" and "height" and resolves the open context from the bundle.
 * CUtil then supplies the chat component, and if that is an AbsComponentGroup, its parent looks up
 * the component with the given id. The height is scaled by CompatWXViewUtil and written into the
 * view's layout params. A UI-handler post then requests layout and completes the observer, and
 * stream errors are reported through the observer's onError.
 */
package com.taobao.message.feature.api.component.container;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.c_2;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.feature.api.util.CUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Map;

@Call(name = "componentAPI.container.updateHeight")
public class UpdateHeightCall implements ICall<Void> {

    /**
     * Log tag for both the height trace and stream errors.
     */
    private static final String TAG = "UpdateHeightCall";

    @Override
    public void call(String callName, JSONObject jsonObject, Map<String, Object> bundle, IObserver<Void> observer) {
        // Both keys must be present, but their values are parsed only later, so a present but
        // non-numeric height fails inside the subscriber, not here.
        if(!jsonObject.containsKey("id") || !jsonObject.containsKey("height")){
            observer.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM,"param invalid!!!"));
            return;
        }
        OpenContext openContext = CUtil.getOpenContextFromContext(bundle);
        // Only emissions that are AbsComponentGroup pass ofType. Any other chat component is
        // dropped, and because no completion consumer is given, the observer gets no callback for
        // it.
        CUtil.getChatComponent(openContext, null)
                .ofType(AbsComponentGroup.class)
                .flatMap(new Function<AbsComponentGroup, ObservableSource<IComponentized>>() {
                    @Override
                    public ObservableSource<IComponentized> apply(AbsComponentGroup absComponentGroup) throws Exception {
                        // The id is looked up through the group's parent, not through the group
                        // itself.
                        return absComponentGroup.getParent().observeComponentById(jsonObject.getString("id"));
                    }
                }).subscribe(new Consumer<IComponentized>() {
                    @Override
                    public void accept(final IComponentized component) throws Exception {
                        // Without a view or its layout params there is nothing to resize, so the
                        // call stops before the height is touched.
                        if(component.getUIView() == null || component.getUIView().getLayoutParams() == null){
                            c_2.b("-1","component view null", observer);
                            return;
                        }
                        ViewGroup.LayoutParams layoutParams = component.getUIView().getLayoutParams();
                        // The height is parsed as a float, scaled by getRealPxByWidth and
                        // truncated by intValue, so a scaled 187.5 becomes 187. A
                        // NumberFormatException thrown here in onNext is routed by RxJava to the
                        // error consumer below.
                        layoutParams.height = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(Float.valueOf(jsonObject.getString("height")))).intValue();
                        // The new height is already stored in the params. The posted runnable only
                        // logs it, asks the view to lay out again and then completes, so
                        // completion follows the layout request on the UI handler.
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MessageLog.d(TAG, component.getUIView().getLayoutParams().height);
                                component.getUIView().requestLayout();
                                observer.onComplete();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any stream error is logged and then reported with code "-1" and the
                        // throwable's text.
                        MessageLog.e(TAG, throwable.toString());
                        observer.onError(new CallException("-1",throwable.toString()));
                    }
                });
    }
}
