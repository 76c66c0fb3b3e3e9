// Stand-in for the outside class b_2 (com.taobao.android.velsaro, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro;

import android.app.Application;

public class b_2 {
    public b_2() {
    }

    public static Application a;

    public static String b;
}
