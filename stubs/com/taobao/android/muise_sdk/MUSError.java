// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSError: what an error code of the engine
// means. Negative codes are failures of the engine itself (such as the engine being absent), after which its instance
// can't go on: those are fatal; other codes are failures of one render, refresh or script run.
package com.taobao.android.muise_sdk;

public class MUSError {
    public static boolean isFatal(int code) {
        return code < 0;
    }
}
