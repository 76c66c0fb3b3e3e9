// Stand-in for the outside class BoundItemClickListener (com.taobao.android.velsaro.behavixswitch, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class BoundItemClickListener {
    public BoundItemClickListener() {
    }

    public static class AppInitializer {
        public AppInitializer() {
        }

        public static int samplingRate;
    }
}
