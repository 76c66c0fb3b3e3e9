// Stand-in for the PopLayer (pop-up layer) SDK class InternalTriggerController: only what the app calls.
package com.alibaba.poplayer.trigger;

public class InternalTriggerController {
    public static String getActivityKeyCode(android.app.Activity arg0) { return null; }
}
