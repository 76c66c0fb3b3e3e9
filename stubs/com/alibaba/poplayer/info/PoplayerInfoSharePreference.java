// Stand-in for the PopLayer (pop-up layer) SDK class PoplayerInfoSharePreference: only what the app calls.
package com.alibaba.poplayer.info;

public class PoplayerInfoSharePreference {
    public static Object getIncrementMaxEffectTime() { return null; }
    public static boolean isIncrementEnable() { return false; }
    public static void setIncrementMaxEffectTime(long arg0) { }
    public static void updateIsIncrementEnable(boolean arg0) { }
}
