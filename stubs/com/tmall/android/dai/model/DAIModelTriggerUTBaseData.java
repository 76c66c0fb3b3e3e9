// Stand-in for the DAI on-device computing SDK class DAIModelTriggerUTBaseData: only what the app calls.
package com.tmall.android.dai.model;

public class DAIModelTriggerUTBaseData {
    public int getBatch() { return 0; }
    public int getCurrentBatchNum() { return 0; }
    public boolean matchModelTrigger(com.tmall.android.dai.internal.usertrack.UserTrackDO arg0) { return false; }
    public void setCurrentBatchNum(int arg0) { }
}
