/*
 * Helpers for the JSI bridge: registering a native callback as a global function, checking that a
 * context and its engine are still usable, and turning a JS object's own properties into a JSON
 * string. Each helper deletes the JS handles it fetches or creates once it has read them.
 */
package com.alibaba.wireless.engine.jsibridge;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

public class JsiUtil {
    /**
     * If the context or its engine is disposed, it only logs at info level. Otherwise the function
     * is set on the global object under name, and then both local handles are deleted.
     */
    public static void registerFunction(JSContext ctx, String name, JSCallback callback) {
        if (ctx.isDisposed()) {
            onExecuteResult(ctx, "<JSContext disposed>");
            return;
        }

        if (ctx.getJSEngine().isDisposed()) {
            onExecuteResult(ctx, "<JSEngine disposed>");
            return;
        }

        JSFunction function = new JSFunction(ctx, callback, name);
        JSObject global = ctx.globalObject();
        global.set(ctx, name, function);
        global.delete();
        function.delete();
    }

    private static void onExecuteResult(JSContext ctx, String text) {
        Log.i("JSI_Worker", ctx.getTitle() + " : " + text);
    }

    /**
     * Nested JS objects are converted recursively and parsed back into JSONObjects; any other
     * value is stored as its string form. An object with no own properties gives an empty string,
     * not "{}". For example, {a: 1, b: {c: true}} gives an object with "a":"1" and
     * "b":{"c":"true"}.
     */
    public static String getJsonString(Arguments args, JSObject jobject) {
        JSContext jsContext = args.getContext();
        JSArray propertyNames = jobject.getOwnPropertyNames(jsContext);
        int len = propertyNames.length(jsContext);
        if (len == 0) {
            propertyNames.delete();
            return "";
        }
        JSONObject jsondata = new JSONObject();
        for (int i = 0;i < len;i++) {
            JSValue key = propertyNames.get(jsContext, i);
            String sKey = key.toString(jsContext);
            key.delete();

            JSValue value = jobject.get(jsContext, sKey);
            if (value instanceof JSObject) {
                JSONObject childObj = JSON.parseObject(getJsonString(args, (JSObject)value));
                jsondata.put(sKey, childObj);
            } else {
                jsondata.put(sKey, value.toString(jsContext));
            }
            value.delete();
        }
        propertyNames.delete();
        return jsondata.toJSONString();
    }

    /**
     * The engine's dispose state is checked before the context's; a null context or engine also
     * gives false.
     */
    public static boolean isENVOK(JSContext context) {
        if (context == null) {
            return false;
        }
        if (context.getJSEngine() == null) {
            return false;
        }
        if (context.getJSEngine().isDisposed()) {
            return false;
        }

        if (context.isDisposed()) {
            return false;
        }

        return true;
    }

    /**
     * The result has the form "[count] {v0, v1}", with (null) for a missing value, and each value
     * is deleted after it is read. For example, the arguments 1 and "x" give "[2] {1, x}".
     */
    private static String argsToString(Arguments args) {
        int count = args.count();
        JSContext ctx = args.getContext();
        String log = "[" + count + "] {";
        for (int i = 0;i < count;i++) {
            if (i > 0) {
                log += ", ";
            }
            JSValue value = args.get(i);
            if (value != null) {
                log += value.toString(ctx);
                value.delete();
            } else {
                log += "(null)";
            }
        }
        log += "}";
        return log;
    }
}
