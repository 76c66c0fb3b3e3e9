// Stand-in for the PopLayer (pop-up layer) SDK class PopMiscInfoFileHelper: only what the app calls.
package com.alibaba.poplayer.info.misc;

public class PopMiscInfoFileHelper {
    public static Object instance() { return null; }
}
