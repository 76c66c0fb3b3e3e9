// Stand-in for the message SDK class com.taobao.message.message_open_api.util.ContextUtil (outside code, not in the
// tree): reads the Android context that an open-API call's context map carries under "context".
package com.taobao.message.message_open_api.util;

import android.content.Context;

import java.util.Map;

public class ContextUtil {

    public static Context getContext(Map<String, ?> callContext) {
        Object context = callContext == null ? null : callContext.get("context");
        return context instanceof Context ? (Context) context : null;
    }
}
