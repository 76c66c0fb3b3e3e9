// Stand-in for the DAI on-device computing SDK class DAIModelTriggerAfterData: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelTriggerAfterData {
    public DAIModelTriggerAfterData(String arg0) { }
    public DAIModelTriggerAfterData() { }
    public String getModelName() { return null; }
}
