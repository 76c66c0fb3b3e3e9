// Stand-in for the outside class TaopaiModule (com.taobao.android.taopai.common, not served): the members that the app calls, with plain default answers.
package com.taobao.android.taopai.common;

import android.content.Context;

public class TaopaiModule {
    public TaopaiModule() {
    }

    public static void setParams(Context context, String a1, String a2) {
    }

    public static void start(Context context, String a1, String a2) {
    }
}
