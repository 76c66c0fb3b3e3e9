// Stand-in for the DAI on-device computing SDK class DAIModelTriggerUTData: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelTriggerUTData {
    public int getEventId() { return 0; }
}
