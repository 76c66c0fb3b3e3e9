// Stand-in for the outside class NativeTaskCenter (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

public class NativeTaskCenter {
    public NativeTaskCenter() {
    }

    public static Object getNativeTask(String a0, Object a1) {
        return null;
    }
}
