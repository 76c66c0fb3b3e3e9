// Stand-in for the DAI on-device computing SDK class DAIModelTriggerUTDataExtend: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelTriggerUTDataExtend {
    public DAIModelTriggerUTDataExtend(Object arg0) { }
    public DAIModelTriggerUTDataExtend() { }
}
