// Stand-in for the DAI on-device computing SDK class TimingTrigger: only what the app calls.
// The engine that runs models on a timer is not here: told that the models changed, it has no
// timers to set again.
package com.tmall.android.dai.internal.behaviorcollect.trigger;

public class TimingTrigger {
    private static final TimingTrigger INSTANCE = new TimingTrigger();

    public static TimingTrigger getInstance() { return INSTANCE; }

    public void onModelUpadated() { }
}
