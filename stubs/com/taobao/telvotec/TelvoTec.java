// Stand-in for the outside class TelvoTec (com.taobao.telvotec, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec;

import android.app.Application;
import android.content.Context;

public class TelvoTec {
    public TelvoTec() {
    }

    public static void setConfig(TelvoTecConfig a0) {
    }

    public static void setContext(Application application) {
    }

    public static void setEnv(Environment a0) {
    }

    public static void setup(Context context, String a1, String a2) {
    }
}
