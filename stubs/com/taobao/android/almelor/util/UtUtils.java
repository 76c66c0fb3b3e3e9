// Stand-in for the outside class UtUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

import com.alibaba.fastjson.JSONObject;

public class UtUtils {
    public UtUtils() {
    }

    public static void commitEvent(String a0, int a1, String a2, String a3, String a4, String a5) {
    }

    public static void commitUppEvent(String a0, String a1, Object a2, JSONObject a3) {
    }

    public static void commitUppEvent(String a0, String a1, Object a2, Object a3) {
    }

    public static void commitUppEvent(String a0, String a1, String a2, Object a3) {
    }
}
