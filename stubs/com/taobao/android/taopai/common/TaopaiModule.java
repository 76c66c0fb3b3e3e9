// Stand-in for the outside class TaopaiModule (com.taobao.android.taopai.common, not served): the members that the app calls, with plain default answers.
package com.taobao.android.taopai.common;

import android.content.Context;

public class TaopaiModule {
    public TaopaiModule() {
    }

    public static void setParams(Context a0, String a1, String a2) {
    }

    public static void start(Context a0, String a1, String a2) {
    }
}
