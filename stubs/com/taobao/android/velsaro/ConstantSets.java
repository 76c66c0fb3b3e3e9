// Stand-in for the outside class ConstantSets (com.taobao.android.velsaro, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro;

public class ConstantSets {
    public ConstantSets() {
    }

    public static <T> T b(Class a0) {
        return null;
    }

    public static <T> T valuesOf(Class a0) {
        return null;
    }
}
