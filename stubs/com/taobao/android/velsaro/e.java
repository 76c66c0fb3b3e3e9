// Stand-in for the outside class e (com.taobao.android.velsaro, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro;

import android.app.Application;

public class e {
    public e() {
    }

    public static void b(String a0, Application application) {
    }

    public static void c(String a0, Application application) {
    }
}
