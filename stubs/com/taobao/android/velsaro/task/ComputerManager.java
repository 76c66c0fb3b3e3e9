// Stand-in for the outside class ComputerManager (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

public class ComputerManager {
    public ComputerManager() {
    }

    public static void runCompute(String a0, String a1, Object a2, Object a3) {
    }

    public static void runComputeByAlias(String a0, String a1, Object a2, Object a3) {
    }
}
