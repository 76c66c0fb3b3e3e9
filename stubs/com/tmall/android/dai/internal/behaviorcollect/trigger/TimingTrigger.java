// Stand-in for the DAI on-device computing SDK class TimingTrigger: only what the app calls.
package com.tmall.android.dai.internal.behaviorcollect.trigger;

public class TimingTrigger {
    public static Object getInstance() { return null; }
}
