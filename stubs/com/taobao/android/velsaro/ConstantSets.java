// Stand-in for the outside class ConstantSets (com.taobao.android.velsaro, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro;

public class ConstantSets {
    public ConstantSets() {
    }

    public static java.util.Set<java.lang.String> b(Class a0) {
        return null;
    }

    public static java.util.HashSet<java.lang.String> valuesOf(Class a0) {
        return null;
    }
}
