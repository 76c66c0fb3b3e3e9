/*
 * Background looper thread that restyles a component when a message key arrives. For each message
 * it looks up a matching response in the shared componentInfo, copies the response style's
 * position and size into the component and applies the same style to its view. handleMessage
 * returns false on every path.
 */
package com.taobao.taopai.dsl.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.container.base.ActionCallback;
import com.taobao.taopai.dsl.ComponentInfo;
import com.taobao.taopai.dsl.TPDSLBindUtil;

public class TPDSLHandlerThread extends HandlerThread implements Handler.Callback {

    // 组件树描述信息，需要根据组件树、事件对象更新组件树
    public static ComponentInfo componentInfo;
    private ActionCallback actionCallback;

    @Override
    public boolean handleMessage(Message msg) {

        // componentInfo must be set before messages arrive; a message that no response entry
        // matches is rejected before any styling.
        if (componentInfo.responseInfos == null || !componentInfo.responseInfos.contains(msg.obj)) {
            return false;
        }

        // Takes the stored response from the list, so its own styleInfo and action are the ones
        // used.
        int index = componentInfo.responseInfos.indexOf(msg.obj);
        ComponentInfo.ResponseInfo responseInfo = componentInfo.responseInfos.get(index);
        JSONObject styleInfo = responseInfo.styleInfo;

        //对每个组件的style分别赋值，去掉syle字段，直接写到组件属性中。
        TPDSLBindUtil.bindViewParams(componentInfo, styleInfo);
        // Styles the view through the shared factory, keyed by the view's runtime class; the
        // layout numbers were already copied by the call above.
        TPDSLBindUtil.bindStyle(componentInfo.view, styleInfo);

        String action = responseInfo.action;
        if (!TextUtils.isEmpty(action)) {
            if (actionCallback instanceof ActionCallback) {
            }
        }

        return false;
    }

    protected TPDSLHandlerThread() {
        // The thread is named after the class; its looper exists only after start().
        super(TPDSLHandlerThread.class.getSimpleName());
    }
}
