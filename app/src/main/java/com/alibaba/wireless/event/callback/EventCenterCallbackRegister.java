/*
 * Holds one process-wide static map from a type string to an IEventCallback, so that a callback
 * registered under a type can later be fetched by that type.
 */
package com.alibaba.wireless.event.callback;

import android.text.TextUtils;

import java.util.HashMap;

public class EventCenterCallbackRegister {
    private static HashMap<String, IEventCallback> CALL_BACK_MAP = new HashMap<>();

    private EventCenterCallbackRegister() {
    }

    /**
     * 注册回调
     *
     * @param type     类型
     * @param iApiback 回调接口
     */
    public static void registerCallBack(String type, IEventCallback iApiback) {
        // Empty or null types and null callbacks are skipped, and a repeated type replaces the
        // earlier callback.
        if (!TextUtils.isEmpty(type) && iApiback != null) {
            CALL_BACK_MAP.put(type, iApiback);
        }
    }

    /**
     * 通过类型来获取调用的接口
     *
     * @param type 类型
     * @return 返回调用的接口，没有则返回null
     */
    public static IEventCallback getEventCallBack(String type) {
        // An unregistered type returns null.
        return CALL_BACK_MAP.get(type);
    }
}
