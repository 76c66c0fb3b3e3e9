/*
 * Handles the devtools request that turns on remote JavaScript debugging in a separate debugger
 * library, which the app may or may not include. Both library classes are looked up by name once,
 * when this class loads. Each request then finds the switch method, the singleton accessor and the
 * connect method by reflection and calls them in that order.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.utils.ReflectionUtil;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import java.lang.reflect.Method;
import java.util.HashMap;

public class Debugger implements DevtoolsDomain {
    public Debugger() {
        mXSDebugger = clazzMap.get(CLASS_MUISE_DEBUGGER);
        mXSDebuggerInterface = clazzMap.get(CLASS_MUISE_DEBUGGER_INTERFACE);
    }

    private final Class<?> mXSDebugger;
    private final Class<?> mXSDebuggerInterface;

    private final static String DEBUG_URL_STRING_TEMPLATE = "http://debug.example/inspect_breakpt_connect?server_url=";
    private final static String CLASS_MUISE_DEBUGGER = "com.taobao.android.muise_sdk.chrome.XSDebugger";
    private final static String CLASS_MUISE_DEBUGGER_INTERFACE = "com.taobao.android.muise_sdk.chrome.XSDebugger$XSDebuggerInterface";
    /**
     * The static block fills this map once; each entry holds whatever tryGetClassForName returned
     * for that name.
     */
    private static final HashMap<String, Class<?>> clazzMap = new HashMap<>();

    static {
        String[] array = new String[]{CLASS_MUISE_DEBUGGER, CLASS_MUISE_DEBUGGER_INTERFACE};
        for (String pos : array) {
            clazzMap.put(pos, ReflectionUtil.tryGetClassForName(pos));
        }
    }

    @DevtoolsMethod()
    public JsonRpcResult enableJsDebug(Context appContext, SimpleSession session, JsonRpcRequest request) {
        StatusResult result = new StatusResult();

        // A request without params, or with a missing or empty "url" param, gets status false
        // without touching the debugger.
        if (request.params == null) {
            result.status = false;
            return result;
        }

        try {
            String debugUrl = request.params.getString("url");
            if (TextUtils.isEmpty(debugUrl)) {
                result.status = false;
                return result;
            }

            Method turnOnMethod = ReflectionUtil.tryGetMethod(mXSDebugger, "turnOn");
            Method getInstanceMethod = ReflectionUtil.tryGetMethod(mXSDebugger, "getInstance");
            Method connectMethod = ReflectionUtil.tryGetDeclaredMethod(mXSDebuggerInterface, "connect", String.class);

            // 打开XSD调试开关
            ReflectionUtil.tryInvokeMethod(mXSDebugger, turnOnMethod);

            // 连接XSD远程调试
            Object inst = ReflectionUtil.tryInvokeMethod(mXSDebugger, getInstanceMethod);
            // The url supplied by the client is appended unchanged after the fixed prefix to form
            // the connect address.
            ReflectionUtil.tryInvokeMethod(inst, connectMethod, DEBUG_URL_STRING_TEMPLATE + debugUrl);

            // Status is true once the calls return without throwing; any Throwable, including one
            // from reading the params, becomes status false plus a log line.
            result.status = true;
        } catch (Throwable e) {
            result.status = false;
            LogUtils.e("[Debugger.enableJsDebug] invalid params: ", e.getMessage());
        }
        return result;
    }
}
