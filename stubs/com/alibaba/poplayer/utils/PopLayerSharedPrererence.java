// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerSharedPrererence: only what the app calls.
package com.alibaba.poplayer.utils;

public class PopLayerSharedPrererence {
    public static Object getPopCountsFor(Object arg0, int arg1) { return null; }
}
