// Stand-in for the outside class UtUtils (com.taobao.android.almelor.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

import org.json.JSONObject;

public class UtUtils {
    public UtUtils() {
    }

    public static void commitEvent(Object a0, int a1, Object a2, Object a3, Object a4, Object a5) {
    }

    public static void commitUppEvent(Object a0, Object a1, Object a2, JSONObject a3) {
    }

    public static void commitUppEvent(Object a0, Object a1, Object a2, Object a3) {
    }
}
