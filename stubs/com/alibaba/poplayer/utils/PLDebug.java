// Stand-in for the PopLayer (pop-up layer) SDK class PLDebug: only what the app calls.
package com.alibaba.poplayer.utils;

public class PLDebug {
    public static boolean isForceDisplay(com.alibaba.poplayer.norm.IConfigItem arg0) { return false; }
}
