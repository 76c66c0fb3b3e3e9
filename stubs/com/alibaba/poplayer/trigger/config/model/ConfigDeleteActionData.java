// Stand-in for the PopLayer (pop-up layer) SDK class ConfigDeleteActionData: only what the app calls.
package com.alibaba.poplayer.trigger.config.model;

public class ConfigDeleteActionData {
    public String getBizTypes() { return null; }
    public Object getIndexIDs() { return null; }
    public int getSequence() { return 0; }
    public Object getUuids() { return null; }
    public boolean isDeleteAll() { return false; }
}
