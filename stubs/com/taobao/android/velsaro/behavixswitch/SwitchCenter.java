// Stand-in for the outside class SwitchCenter (com.taobao.android.velsaro.behavixswitch, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class SwitchCenter {
    public SwitchCenter() {
    }

    public static class Cache {
        public Cache() {
        }

        public static java.util.Set<String> disabledConfigIds;
    }
}
