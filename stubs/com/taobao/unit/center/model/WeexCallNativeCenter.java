// Stand-in for the outside class WeexCallNativeCenter (com.taobao.unit.center.model, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.model;

import com.alibaba.fastjson.JSONObject;

public class WeexCallNativeCenter {
    public WeexCallNativeCenter() {
    }

    public static void registerListener(Object a0) {
    }

    public static void unRegisterListener(Object a0) {
    }

    public static void weexCallNative(JSONObject a0) {
    }
}
