// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHXCXXBaseBridge: only what the app calls.
package com.taobao.android.behavix.bhxbridge;

public class BHXCXXBaseBridge {
    public static boolean LoadCXXLib() { return false; }
}
