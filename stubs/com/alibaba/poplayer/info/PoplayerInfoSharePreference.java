// Stand-in for the PopLayer (pop-up layer) SDK class PoplayerInfoSharePreference: only what the app calls.
// Values set are kept for the life of the process.
package com.alibaba.poplayer.info;

public class PoplayerInfoSharePreference {
    private static long sIncrementMaxEffectTime;
    private static boolean sIncrementEnable;

    public static long getIncrementMaxEffectTime() { return sIncrementMaxEffectTime; }
    public static boolean isIncrementEnable() { return sIncrementEnable; }
    public static void setIncrementMaxEffectTime(long arg0) { sIncrementMaxEffectTime = arg0; }
    public static void updateIsIncrementEnable(boolean arg0) { sIncrementEnable = arg0; }
}
