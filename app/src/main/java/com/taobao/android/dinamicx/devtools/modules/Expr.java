/*
 * Turns expression-result recording on and off: both methods first hand the current session to the
 * DXDevToolsExprRecorder singleton, then set its enabled flag and template filter.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import org.json.JSONObject;

/**
 * Expr 表达式求值结果跟踪功能模块。
 */
public class Expr implements LifecycleAwareDevtoolsDomain {



    @DevtoolsMethod
    public JsonRpcResult enable(Context context, SimpleSession simpleSession, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        try {
            DXDevToolsExprRecorder.getInstance().setupSession(simpleSession);
            JSONObject params = request.params;
            String  runtimeExprTemplateFilter = "";
            if(params != null){
                runtimeExprTemplateFilter = params.getString("templateFilter");
            }
            DXDevToolsExprRecorder.getInstance().enableExprRecorder(true, runtimeExprTemplateFilter);
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }

    @DevtoolsMethod
    public JsonRpcResult disable(Context context, SimpleSession simpleSession, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        try {
            DXDevToolsExprRecorder.getInstance().setupSession(simpleSession);
            DXDevToolsExprRecorder.getInstance().enableExprRecorder(false, "");
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }

    @Override
    public void onDestroy() {

    }
}
