// Stand-in for the outside class VelsaRoAppAdapter (com.taobao.android.velsaro.adapter, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.adapter;

public class VelsaRoAppAdapter {
    public VelsaRoAppAdapter() {
    }

    public static java.util.Map<String, Object> initParams;
}
