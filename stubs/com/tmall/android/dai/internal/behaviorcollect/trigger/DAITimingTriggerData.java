// Stand-in for the DAI on-device computing SDK class DAITimingTriggerData: only what the app calls.
// The data of a timing trigger, as the model's configuration gives it.
package com.tmall.android.dai.internal.behaviorcollect.trigger;

import java.util.Map;

public class DAITimingTriggerData {
    private final Map<String, Object> data;

    public DAITimingTriggerData(Map<String, Object> data) {
        this.data = data;
    }
}
