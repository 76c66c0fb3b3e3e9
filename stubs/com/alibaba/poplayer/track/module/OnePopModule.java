// Stand-in for the PopLayer (pop-up layer) SDK class OnePopModule: only what the app calls.
package com.alibaba.poplayer.track.module;

public class OnePopModule {
    public static Object OnePopLoseReasonCode;
}
