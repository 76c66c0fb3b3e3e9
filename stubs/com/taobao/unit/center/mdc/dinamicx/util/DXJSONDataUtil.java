// Stand-in for the outside class DXJSONDataUtil (com.taobao.unit.center.mdc.dinamicx.util, not served): the members that the app calls, with plain default answers.
package com.taobao.unit.center.mdc.dinamicx.util;

import android.os.Message;
import org.json.JSONObject;

public class DXJSONDataUtil {
    public DXJSONDataUtil() {
    }

    public static JSONObject getMessageBasicData(Message a0) {
        return null;
    }

    public static JSONObject getMessageFullData(Message a0) {
        return null;
    }

    public static void optMessageUiDataV2(JSONObject a0, Message a1) {
    }
}
