// Stand-in for the PopLayer (pop-up layer) SDK class CommonConfigRule: only what the app calls.
package com.alibaba.poplayer.trigger;

public class CommonConfigRule {
    public static Object paramContainsCheck(String arg0, Object arg1, String arg2) { return null; }
}
