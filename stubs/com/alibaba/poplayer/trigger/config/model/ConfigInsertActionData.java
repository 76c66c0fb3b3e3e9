// Stand-in for the PopLayer (pop-up layer) SDK class ConfigInsertActionData: only what the app calls.
package com.alibaba.poplayer.trigger.config.model;

public class ConfigInsertActionData {
    public java.util.List<String> getConfigs() { return null; }
    public int getSequence() { return 0; }
}
