// Stand-in for the outside class a_2 (com.taobao.android.velsaro.adapter, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.adapter;

public class a_2 {
    public a_2() {
    }

    public static com.taobao.android.velsaro.adapter.a_2 a() {
        return null;
    }
}
