// Stand-in for the DAI on-device computing SDK class DAIModelTriggerUTDataExtend: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelTriggerUTDataExtend {
    private int batch;
    private String ownerId;

    public DAIModelTriggerUTDataExtend(Object arg0) { }
    public DAIModelTriggerUTDataExtend() { }
    public void setBatch(int batch) { this.batch = batch; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
}
