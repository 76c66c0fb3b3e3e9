// Stand-in for the DAI on-device computing SDK class DAITimingTriggerData: only what the app calls.
package com.tmall.android.dai.internal.behaviorcollect.trigger;

public class DAITimingTriggerData {
}
