/*
 * Script-facing inspector module that relays messages between an instance and the inspector
 * session mapped from that instance's id. postMessage sends a single request and answers once.
 * subscribeMessage keeps one live subscription per module, replacing any earlier one. The
 * subscription is unregistered when the JS thread is destroyed.
 */
package com.taobao.android.weex.inspector;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.taobao.android.riverlogger.inspector.InspectorAPI;
import com.taobao.android.riverlogger.inspector.InspectorAPICallback;
import com.taobao.android.riverlogger.inspector.InspectorHandlerToken;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex.WeexMethod;
import com.taobao.android.weex.WeexModule;
import com.taobao.android.weex.WeexModuleInterface;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexInspectorModule implements WeexModule {
    public static final String NAME = "inspector";
    private WeexModuleInterface api;
    private InspectorHandlerToken token;

    @WorkerThread
    @Override
    public void onInit(String instanceId, WeexModuleInterface moduleInterface) {
        // The stored interface supplies the instance id, which is mapped to the session id in each
        // call.
        api = moduleInterface;
    }

    @MainThread
    @Override
    public void onMainThreadDestroy() {
    }

    @WorkerThread
    @Override
    public void onJSThreadDestroy() {
        // Releases the subscription so no callbacks reach a destroyed JS context.
        if (token != null) {
            token.unregister();
        }
    }

    @WeexMethod(uiThread = false)
    public void postMessage(JSONObject params, final WeexCallback callback) {
        InspectorAPI.postMessage(params, WeexInspector.getSessionId(api.getInstance().getInstanceId()), new InspectorAPICallback() {
            @Override
            public void invoke(JSONObject result) {
                callback.invoke(result);
            }
        });
    }

    @WeexMethod(uiThread = false)
    public void subscribeMessage(JSONObject params, final WeexCallback callback) {
        // A new subscription replaces the old one, so each module holds at most one token.
        if (token != null) {
            token.unregister();
        }
        token = InspectorAPI.subscribeMessage(
                params, WeexInspector.getSessionId(api.getInstance().getInstanceId()), new InspectorAPICallback() {
            @Override
            public void invoke(JSONObject result) {
                // invokeAndKeepAlive keeps the script callback valid, so every message delivered
                // to the subscription can reach it.
                callback.invokeAndKeepAlive(result);
            }
        });
    }
}
