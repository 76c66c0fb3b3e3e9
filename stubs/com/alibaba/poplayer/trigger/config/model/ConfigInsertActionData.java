// Stand-in for the PopLayer (pop-up layer) SDK class ConfigInsertActionData: only what the app calls.
// The data of an "insert configs" action, filled from its JSON: the configs' JSON texts and the action's sequence.
package com.alibaba.poplayer.trigger.config.model;

public class ConfigInsertActionData {
    private java.util.List<String> configs;
    private int sequence;

    public java.util.List<String> getConfigs() { return configs; }
    public void setConfigs(java.util.List<String> configs) { this.configs = configs; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
}
