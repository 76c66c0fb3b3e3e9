// Stand-in for the outside class GlobalVelsaRo (com.taobao.android.velsaro.status, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.status;

public class GlobalVelsaRo {
    public GlobalVelsaRo() {
    }

    public static String userId;
}
