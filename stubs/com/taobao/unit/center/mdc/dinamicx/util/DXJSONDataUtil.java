// Stand-in for the outside class DXJSONDataUtil (com.taobao.unit.center.mdc.dinamicx.util, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.mdc.dinamicx.util;

import com.alibaba.fastjson.JSONObject;

public class DXJSONDataUtil {
    public DXJSONDataUtil() {
    }

    public static JSONObject getMessageBasicData(Object a0) {
        return null;
    }

    public static JSONObject getMessageFullData(Object a0) {
        return null;
    }

    public static void optMessageUiDataV2(JSONObject a0, Object a1) {
    }
}
