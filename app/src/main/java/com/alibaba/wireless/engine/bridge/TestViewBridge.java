/*
 * Handles test calls from JavaScript, dispatching on the method name in argument 0. "createView"
 * returns a new TextView, "setText" returns what the local setText gives for a null view, and any
 * other name returns null.
 */
package com.alibaba.wireless.engine.bridge;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.JSEngineInstance;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;

import com.alibaba.wireless.engine.utils.V8ObjectUtils;

public class TestViewBridge extends BaseBridge {
    public TestViewBridge(JSEngineInstance engineInstance) {
        super(engineInstance);
    }

    @Override
    public Object invoke(V8Object iv8Object, V8Array v8Array) {
        String methodName = v8Array.getString(0);
        V8Object params = v8Array.getObject(1);
        V8ObjectUtils.getJsonString(params);
        // Names are compared with equals on the constant, so a null method name simply falls
        // through.
        if("createView".equals(methodName)){
            return createView();
        }
        if("setText".equals(methodName)){
            return setText(null,"haha");
        }
        return null;
    }

    private View createView(){
        // Uses the application context, not an activity context.
        return new TextView(AppUtil.getApplication());
    }

    private View setText(TextView textView,String text){
        return textView;
    }
}
