/*
 * Converts values between Java and the JSI engine. Java strings, booleans and numbers become
 * JSValue arguments, and JS results become Java strings, numbers, booleans, or fastjson JSONArray
 * and JSONObject trees. castJSValueToObject takes ownership of the value it converts, deleting it
 * once read. It recurses into array elements and object properties using the same context.
 */
package com.taobao.pha.core.appworker.jsi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;

import java.util.ArrayList;

public class JSTypeUtils {

    /**
     * Null and empty lists both yield null rather than an empty array; otherwise each element is
     * converted in order by castObjectToJSValue.
     */
    public static JSValue[] castObjectListToJSValueArray(ArrayList<Object> args) {
        if (args == null || args.size() <= 0) {
            return null;
        }
        JSValue[] jsArgs = new JSValue[args.size()];
        for (int i = 0; i < args.size(); ++i) {
            jsArgs[i] = castObjectToJSValue(args.get(i));
        }
        return jsArgs;
    }

    /**
     * Any type not listed, including null, Float and fastjson objects, becomes a JSVoid. A Long is
     * widened to double, so values above 2^53 lose precision: 9007199254740993 becomes
     * 9007199254740992.
     */
    public static JSValue castObjectToJSValue(Object param) {
        if (param instanceof String) {
            //将string转成JSValue
            return new JSString((String) param);
        } else if (param instanceof Boolean) {
            //将bool值转成JSValue
            return new JSBoolean((Boolean) param);
        } else if (param instanceof Integer) {
            //将int值转成JSValue，暂不支持int转成JSInteger
            return new JSNumber((Integer) param);
        } else if (param instanceof Double) {
            //将double转成JSValue
            return new JSNumber((Double) param);
        } else if (param instanceof Long) {
            //将long转成JSValue
            return new JSNumber(((Long) param).doubleValue());
        } else if (param instanceof JSValue) {
            //如果本身就是JSValue，则直接返回
            return (JSValue) param;
        }
        // TODO: JSONObject和JSONArray需要转成对应的JSValue
        return new JSVoid();
    }

    /**
     * Each handled branch reads the Java value before deleting the JS handle. Values of other
     * kinds, such as undefined or null, return null and are not deleted here.
     */
    public static Object castJSValueToObject(JSValue value, JSContext jsContext) {
        // String
        if (value instanceof JSString) {
            String result = ((JSString) value).valueOf();
            value.delete();
            return result;
        }

        // Boolean
        if (value instanceof JSBoolean) {
            Boolean result = ((JSBoolean) value).valueOf();
            value.delete();
            return result;
        }

        // Number
        if (value instanceof JSNumber) {
            JSNumber jsNumber = (JSNumber) value;
            // Integral numbers come back boxed from asInteger and others as a double, so 3 yields
            // 3 and 3.5 yields 3.5.
            Number result = jsNumber.isInteger() ? (Number) jsNumber.asInteger() : (Number) jsNumber.valueOf();
            value.delete();
            return result;
        }

        // Array
        if (value instanceof JSArray) {
            JSArray jsArray = (JSArray) value;
            JSONArray resultArray = null;
            // An empty array returns null, not an empty JSONArray.
            int length = jsArray.length(jsContext);
            if (length > 0) {
                resultArray = new JSONArray();
                for (int i = 0; i < length; i++) {
                    JSValue jsValue = jsArray.get(jsContext, i);
                    // Each element handle is consumed by the recursive call, which deletes it
                    // after reading.
                    Object object = castJSValueToObject(jsValue, jsContext);
                    resultArray.add(object);
                }
            }
            value.delete();
            return resultArray;
        }

        // Function
        if (value instanceof JSFunction) {
            JSFunction jsFunction = (JSFunction) value;
            // Only the function's source text from toString is kept, so the result cannot be
            // called.
            String result = jsFunction.toString(jsContext);
            value.delete();
            return result;
        }

        // Object
        if (value instanceof JSObject) {
            JSObject jsObject = (JSObject) value;
            // Only own property names are read, so inherited properties are not copied.
            JSArray attributeNames = jsObject.getOwnPropertyNames(jsContext);
            JSONObject resultJSON = null;

            if (attributeNames != null) {
                resultJSON = new JSONObject();

                for (int i = 0; i < attributeNames.length(jsContext); i++) {
                    JSValue keyJSValue = attributeNames.get(jsContext, i);
                    JSValue valueJSValue = jsObject.get(jsContext, keyJSValue);
                    // Properties whose key is not a JSString are left out of the result, but their
                    // key and value handles are still deleted below.
                    if (keyJSValue instanceof JSString) {
                        Object resultObject = castJSValueToObject(valueJSValue, jsContext);
                        resultJSON.put(((JSString) keyJSValue).valueOf(), resultObject);
                    }
                    // TODO: 如果key非String类型，则不加入结果，需要compareTo之后处理

                    keyJSValue.delete();
                    valueJSValue.delete();
                }
                attributeNames.delete();
                value.delete();
            }
            // This is null when getOwnPropertyNames returns null, and in that case value is not
            // deleted.
            return resultJSON;
        }
        return null;
    }
}
