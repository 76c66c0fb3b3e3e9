/*
 * Lets a script call a plugin method by name. invoke reads the names and params, fills a
 * WVCallMethodContext and hands it to WVJsBridge.exCallMethod along with this bridge's plugin
 * manager. Each answer callback checks the context, then calls one script function with the answer
 * string inside an engine scope and deletes every held handle. invoke always returns null, so the
 * script gets its result only through those functions.
 */
package com.alibaba.wireless.engine.jsibridge;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.wireless.util.AppUtil;

/**
 * Forwards a script call of the form (objectName, methodName, params, success, error) to ZenlaRex
 * and reports the answer through one of the two callbacks.
 */
public class WVBridge extends BaseWVBridge {
    /**
     * Each bridge builds its own plugin manager from the application context and a FackWebView,
     * and its calls pass through that manager.
     */
    private WVPluginEntryManager mWVPluginEntryManager = new WVPluginEntryManager(AppUtil.getApplication(), new FackWebView(AppUtil.getApplication()));

    public WVBridge(JSContext jsContext) {
        super(jsContext);
    }

    @Override
    JSValue invoke(Arguments args) {
        // If the engine or context is disposed, it returns null before reading any argument; the
        // engine is checked first.
        if (mJSContext.getJSEngine().isDisposed()) {
            return null;
        }

        if (mJSContext.isDisposed()) {
            return null;
        }

        final JSValue thiz = args.thiz();

        // Arguments 0 and 1 go through toString, so a value that is not a string is passed on as
        // its string form.
        JSValue objNameValue= args.get(0);
        final String objectName = objNameValue.toString(mJSContext);
        objNameValue.delete();

        JSValue methodNameValue= args.get(1);
        final String methodName = methodNameValue.toString(mJSContext);
        methodNameValue.delete();

        JSValue paramsValue= args.get(2);
        // Argument 2 must be a JS object; its properties are turned into a JSON string for
        // ZenlaRex.
        String params = JsiUtil.getJsonString(args, (JSObject)paramsValue);
        paramsValue.delete();

        // The callbacks and the receiver are not released here, because ZenlaRex may answer later.
        // Whichever callback runs releases all three.
        final JSFunction successFunction = (JSFunction)args.get(3);
        final JSFunction errorFunction = (JSFunction)args.get(4);

        WVCallMethodContext context = new WVCallMethodContext();
        context.objectName = objectName;
        context.methodName = methodName;
        context.params = params;
        // Each callback first checks isENVOK and returns without calling the script if the context
        // was disposed in the meantime.
        WVJsBridge.getInstance().exCallMethod(mWVPluginEntryManager, context, new IJsApiFailedCallBack() {
            @Override
            public void fail(String s) {
                if (!JsiUtil.isENVOK(mJSContext)) {
                    return;
                }
                EngineScope es = new EngineScope(mJSContext.getJSEngine());
                try {
                    // The answer string becomes the single argument. Its JSString is deleted after
                    // the call, together with both functions and the receiver.
                    JSValue[] args = new JSValue[1];
                    JSString jstr = new JSString(s);
                    args[0] = jstr;
                    errorFunction.call(mJSContext, thiz, args);
                    successFunction.delete();
                    errorFunction.delete();
                    jstr.delete();
                    thiz.delete();
                } finally {
                    es.exit();
                }

            }
        }, new IJsApiSucceedCallBack() {
            @Override
            public void succeed(String s) {
                if (!JsiUtil.isENVOK(mJSContext)) {
                    return;
                }
                EngineScope es = new EngineScope(mJSContext.getJSEngine());
                try {
                    // This is the same sequence as fail but calls successFunction. Both functions
                    // are deleted whichever one ran.
                    JSValue[] args = new JSValue[1];
                    JSString jstr = new JSString(s);
                    args[0] = jstr;
                    successFunction.call(mJSContext, thiz, args);
                    successFunction.delete();
                    errorFunction.delete();
                    jstr.delete();
                    thiz.delete();
                } finally {
                    es.exit();
                }
            }
        });

        // The plugin's answer arrives through the callbacks above, so the script receives null
        // from this call.
        return null;
    }


}
