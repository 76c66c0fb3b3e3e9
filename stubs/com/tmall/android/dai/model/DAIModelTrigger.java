// Stand-in for the DAI on-device computing SDK class DAIModelTrigger: what starts a model (its type) and the data of that trigger.
package com.tmall.android.dai.model;

public class DAIModelTrigger {
    private DAIModelTriggerType type;
    private Object data;

    public Object getData() { return data; }
    public DAIModelTriggerType getType() { return type; }
    public void setData(Object data) { this.data = data; }
    public void setType(DAIModelTriggerType type) { this.type = type; }
}
