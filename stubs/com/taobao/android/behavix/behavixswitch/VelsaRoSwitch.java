// Stand-in for the BehaviR/BehaviX user-behaviour SDK class VelsaRoSwitch: only what the app calls.
package com.taobao.android.behavix.behavixswitch;

public class VelsaRoSwitch {
    public static boolean getBoolConfig(String arg0, boolean arg1) { return false; }
    public static int getIntConfig(String arg0, int arg1) { return 0; }
}
