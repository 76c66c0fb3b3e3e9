// Stand-in for the PopLayer (pop-up layer) SDK class TriggerControllerInfoManager: only what the app calls.
package com.alibaba.poplayer.trigger.adapter;

public class TriggerControllerInfoManager {
    public static Object instance() { return null; }
}
