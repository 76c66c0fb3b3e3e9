// Stand-in for the outside class VelsaRoTaskCallback (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

public class VelsaRoTaskCallback {
    public VelsaRoTaskCallback() {
    }
}
