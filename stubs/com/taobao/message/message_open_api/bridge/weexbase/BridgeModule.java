// Part of the stand-ins for the message SDK's weex-style bridge modules (outside code, not in the tree): what the
// modules share: the Android context that the open-API call carries, and the answer of a module whose engine or server
// is not here.
package com.taobao.message.message_open_api.bridge.weexbase;

import android.content.Context;

import com.taobao.message.message_open_api.bridge.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class BridgeModule {

    protected Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The failure a module answers when what it hands on to (engine, server) is not here. */
    protected static Map<String, Object> absent(String what) {
        Map<String, Object> result = new HashMap<>();
        result.put("result", "HY_FAILED");
        result.put("ok", false);
        result.put("msg", "no connection: " + what + " is not available");
        return result;
    }

    protected static void answer(JSCallback callback, Object data) {
        if (callback != null) {
            callback.invoke(data);
        }
    }
}
